package com.evvivik.music.mymusic.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evvivik.R
import com.evvivik.databinding.MusicItemListBinding
import com.evvivik.music.mymusic.model.MusicModel
import com.evvivik.shared.utility.loadBitmapWithRoundCorner
import com.evvivik.shared.utility.loadUrlRoundCorner

/**
 * Lists Spotify media or device songs. Exactly one click action is expected: Spotify rows hand
 * their uri to [spotifyItemClick], device rows hand their position and the shown list to
 * [deviceItemClick]. The filter narrows the shown rows by name or description without losing the
 * full list.
 */
class MusicListAdapter(
    data: ArrayList<MusicModel>,
    private val spotifyItemClick: ((String) -> Unit)?,
    private val deviceItemClick: ((Int, ArrayList<MusicModel>) -> Unit)?
) : RecyclerView.Adapter<MusicListAdapter.MusicViewHolder>(), Filterable {

    // Copies, so the view model's cached lists are never changed through the adapter.
    private var allItems: ArrayList<MusicModel> = ArrayList(data)
    private var shownItems: ArrayList<MusicModel> = ArrayList(data)

    class MusicViewHolder(val binding: MusicItemListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder {
        val binding = MusicItemListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = MusicViewHolder(binding)
        binding.root.setOnClickListener {
            // The position is read at click time, so it is right even after the list changed.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            spotifyItemClick?.let { click ->
                shownItems[position].uri?.let { click(it) }
            }
            // The player keeps and shuffles the list it gets, so it receives a copy.
            deviceItemClick?.invoke(position, ArrayList(shownItems))
        }
        return holder
    }

    override fun onBindViewHolder(holder: MusicViewHolder, position: Int) {
        val item = shownItems[position]
        val artView = holder.binding.ivMusicArt
        holder.binding.tvMusicName.text = item.name
        val imageUrl = item.images?.firstOrNull()?.url
        when {
            item.songImage != null -> artView.loadBitmapWithRoundCorner(item.songImage)
            imageUrl != null -> artView.loadUrlRoundCorner(imageUrl)
            else -> {
                // Cancels a load still running for the row this view showed before.
                Glide.with(artView).clear(artView)
                artView.setImageResource(R.drawable.evvivik_logo)
            }
        }
    }

    override fun getItemCount(): Int = shownItems.size

    /**
     * Replaces the whole list; an active filter text is not reapplied.
     */
    fun updateDataSet(data: ArrayList<MusicModel>) {
        allItems = ArrayList(data)
        shownItems = ArrayList(data)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()?.trim().orEmpty()
            val source = allItems
            val filtered = if (query.isEmpty()) {
                ArrayList(source)
            } else {
                source.filterTo(ArrayList()) {
                    it.name?.contains(query, ignoreCase = true) == true ||
                            it.description?.contains(query, ignoreCase = true) == true
                }
            }
            return FilterResults().apply {
                values = filtered
                count = filtered.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            shownItems = (results?.values as? ArrayList<MusicModel>) ?: ArrayList(allItems)
            notifyDataSetChanged()
        }
    }
}
