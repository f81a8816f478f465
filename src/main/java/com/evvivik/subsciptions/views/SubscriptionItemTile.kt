/*
 * A reusable subscription plan tile that inflates its own layout and is first set up from XML
 * attributes. Callers then change its price text and selection through setters. Clicks on the
 * inner view go to tileClickListener, which callers replace.
 */
package com.evvivik.subsciptions.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvivik.R
import com.evvivik.databinding.SubscriptionItemTileBinding

class SubscriptionItemTile (context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val binding = SubscriptionItemTileBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * No-op by default; the click handler reads this property at click time, so assigning it after
     * construction takes effect.
     */
    var tileClickListener: () -> Unit = {  }

    init {
        // When the tile is built in code with null attrs, the layout's own defaults stay in place.
        if(attrs != null){
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SubscriptionItemTile)
            try {
                binding.productTypeTv.text = typedArray.getText(R.styleable.SubscriptionItemTile_product_type_text)
                binding.productNameTv.text = typedArray.getText(R.styleable.SubscriptionItemTile_product_name_text)
                binding.savePercentageTv.text = typedArray.getText(R.styleable.SubscriptionItemTile_save_percentage_text)
                binding.priceTv.text = typedArray.getText(R.styleable.SubscriptionItemTile_price_text)
                binding.priceDetailTv.text = typedArray.getText(R.styleable.SubscriptionItemTile_price_detail_text)
                // One annual flag controls both the product type label and the savings label.
                binding.productTypeTv.visibility = if(typedArray.getBoolean(R.styleable.SubscriptionItemTile_is_annual_product, false)) VISIBLE else GONE
                binding.savePercentageTv.visibility = if(typedArray.getBoolean(R.styleable.SubscriptionItemTile_is_annual_product, false)) VISIBLE else GONE
                binding.mostPopularTv.visibility = if(typedArray.getBoolean(R.styleable.SubscriptionItemTile_is_popular_tile, false)) VISIBLE else GONE
                binding.selectedTv.visibility = if(typedArray.getBoolean(R.styleable.SubscriptionItemTile_is_selected_tile, false)) VISIBLE else GONE
                // Must follow the line above: a free tile hides the savings label even when it is
                // also marked annual.
                if(typedArray.getBoolean(R.styleable.SubscriptionItemTile_is_free_version, false)){
                    binding.savePercentageTv.visibility = GONE
                }
                // Sets only the badge wording, annual giving "MOST POPULAR" and otherwise "BEST
                // VALUE"; whether the badge shows depends on the popular flag.
                if(typedArray.getBoolean(R.styleable.SubscriptionItemTile_is_annual_product, false)){
                    binding.mostPopularTv.text = "MOST POPULAR"
                } else {
                    binding.mostPopularTv.text = "BEST VALUE"
                }
                // Sets the same background and selected label that setTileSelected and
                // setTileUnselected later toggle.
                if(typedArray.getBoolean(R.styleable.SubscriptionItemTile_is_selected_tile, false))
                    binding.innerView.setBackgroundResource(R.drawable.bg_subscription_tile_selected)
                else
                    binding.innerView.setBackgroundResource(R.drawable.bg_subscription_tile_unselected)
            } finally {
                // Recycled in finally so the styled attributes are released even if reading one
                // throws.
                typedArray.recycle()
            }
        }

        initListeners()
    }

    private fun initListeners() {
        binding.innerView.setOnClickListener {
            tileClickListener()
        }
    }

    fun setPrice(price: String){
        binding.priceTv.text = price
    }

    fun setPriceDetail(priceDetail: String){
        binding.priceDetailTv.text = priceDetail
    }

    /**
     * Affects only this tile; callers must unselect the other tiles themselves.
     */
    fun setTileSelected(){
        binding.innerView.setBackgroundResource(R.drawable.bg_subscription_tile_selected)
        binding.selectedTv.visibility = VISIBLE
    }

    fun setTileUnselected(){
        binding.innerView.setBackgroundResource(R.drawable.bg_subscription_tile_unselected)
        binding.selectedTv.visibility = GONE
    }

    fun showProPlusIcon() {
        binding.proPlusIcon.visibility = VISIBLE
    }
}
