/*
 * Shows subscription plan cards in a RecyclerView, one item per entry in planName. The details and
 * planIcon lists are indexed by the same position. Each must hold at least as many entries as
 * planName, or binding throws. Because holders are recycled, each bind sets the title gravity, the
 * planText visibility and the plus icon for the current page. The detail rows are set according to
 * how many detail strings that position has.
 */
package com.evvivik.subsciptions.models

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvivik.R

class SubscriptionTextDetailsAdapter(private var details: List<List<String>>,
                                     private var planName: List<String>,
                                     private var planIcon : List<Int>) :
  RecyclerView.Adapter<SubscriptionTextDetailsAdapter.PagerViewHolder>() {

  /**
   * The layout is inflated without attaching it to the parent; RecyclerView adds it itself.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
    return PagerViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(R.layout.subscription_text_detail, parent, false)
    )
  }

  /**
   * Only planName sets the count; the other two lists are never checked against it.
   */
  override fun getItemCount(): Int {
    return planName.size
  }

  override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
    // The "Benefits" page centres its title and hides planText; a recycled holder gets both back
    // for other pages.
    if(planName[position] == "Benefits") {
      holder.itemName.gravity = Gravity.CENTER
      holder.planText.visibility = GONE
    } else {
      holder.itemName.gravity = Gravity.START
      holder.planText.visibility = VISIBLE
    }
    // The comparison is exact and case-sensitive, so only a page named Pro shows the plus icon.
    if(planName[position] == "Pro"){
      holder.plusIcon.visibility = VISIBLE
    } else {
      holder.plusIcon.visibility = GONE
    }
    holder.itemName.text = planName[position]
    // Each planIcon entry must be a drawable resource id.
    holder.itemImage.setImageResource(planIcon[position])
    // With three or more entries, rows 1 to 3 are filled and left visible. Hidden rows use
    // INVISIBLE, not GONE, so they keep their space and card heights stay equal.
    if(details[position].size == 3){
      holder.itemDetail1.text =  details[position][0]
      holder.itemDetail2.text =  details[position][1]
      holder.itemDetail3.text =  details[position][2]
      holder.itemCheck4.visibility = INVISIBLE
      holder.itemCheck5.visibility = INVISIBLE
      holder.itemDetail4.visibility = INVISIBLE
      holder.itemDetail5.visibility = INVISIBLE
    } else if (details[position].size == 4){
      holder.itemDetail1.text =  details[position][0]
      holder.itemDetail2.text =  details[position][1]
      holder.itemDetail3.text =  details[position][2]
      holder.itemDetail4.text =  details[position][3]
      holder.itemCheck4.visibility = VISIBLE
      holder.itemDetail4.visibility = VISIBLE
      holder.itemCheck5.visibility = INVISIBLE
      holder.itemDetail5.visibility = INVISIBLE
    } else if(details[position].size >= 5){
      holder.itemDetail1.text =  details[position][0]
      holder.itemDetail2.text =  details[position][1]
      holder.itemDetail3.text =  details[position][2]
      holder.itemDetail4.text =  details[position][3]
      holder.itemDetail5.text =  details[position][4]
      holder.itemCheck4.visibility = VISIBLE
      holder.itemCheck5.visibility = VISIBLE
      holder.itemDetail4.visibility = VISIBLE
      holder.itemDetail5.visibility = VISIBLE
    }
  }

  /**
   * Each view is looked up once, when the holder is created, so every later bind reuses these
   * references.
   */
  inner class PagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val itemName: TextView = itemView.findViewById(R.id.planTitle)
    val planText : TextView = itemView.findViewById(R.id.planTv)
    val plusIcon : ImageView = itemView.findViewById(R.id.plusIcon)
    val itemImage: ImageView = itemView.findViewById(R.id.planIcon)
    val itemDetail1: TextView = itemView.findViewById(R.id.detail1)
    val itemDetail2: TextView = itemView.findViewById(R.id.detail2)
    val itemDetail3: TextView = itemView.findViewById(R.id.detail3)
    val itemDetail4: TextView = itemView.findViewById(R.id.detail4)
    val itemDetail5: TextView = itemView.findViewById(R.id.detail5)
    val itemCheck4: ImageView = itemView.findViewById(R.id.check4)
    val itemCheck5: ImageView = itemView.findViewById(R.id.check5)
  }
}
