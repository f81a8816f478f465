/*
 * Renders a fixed list of GetStartedItem rows, each a text label with an icon. The list is given
 * at construction and never changed here, so the item count stays constant. Animated icons are
 * loaded through Glide, and static ones are set directly.
 */
package com.evvivik.onboarding.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvivik.databinding.ItemGetStartedBinding
import com.evvivik.onboarding.models.GetStartedItem
import com.bumptech.glide.Glide

class GetStartedAdapter(private var dataList: ArrayList<GetStartedItem>) :
    RecyclerView.Adapter<GetStartedAdapter.GetStartedViewHolder>() {
    inner class GetStartedViewHolder(val binding: ItemGetStartedBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: GetStartedItem) {
            binding.label.setText(item.stringResId)
            // GIF icons are loaded through Glide as animations, and other icons use
            // setImageResource. Label and icon are both set on every bind because rows are
            // recycled.
            if(item.isGif) {
                Glide.with(binding.icon)
                    .asGif()
                    .load(item.iconResId)
                    .into(binding.icon)
            }else {
                binding.icon.setImageResource(item.iconResId)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GetStartedViewHolder {
        val binding =
            ItemGetStartedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GetStartedViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: GetStartedViewHolder, position: Int) {
        val currentItem = dataList[position]
        holder.bind(currentItem)
    }
}
