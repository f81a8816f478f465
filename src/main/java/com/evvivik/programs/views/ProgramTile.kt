/*
 * A selectable program tile view. It inflates its layout, applies ProgramTile styleable attributes
 * for the initial selection marks, icon, name and inner background, and passes taps on the inner
 * view to a replaceable callback. Afterwards setTileSelected and setTileLocked change the
 * selection marks and the lock icon.
 */
package com.evvivik.programs.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvivik.R
import com.evvivik.databinding.ProgramTileSelectedBinding

class ProgramTile(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * The field initializer runs before init, so the binding is ready when the attributes are
     * applied.
     */
    private val binding = ProgramTileSelectedBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ProgramTile
            )
            try {
                // The styled attributes are read by index, so these indexes must follow the
                // attribute order declared for ProgramTile. Index 0 is the initial selected flag.
                binding.selectedText.visibility = if(typedArray.getBoolean(0, false))
                    View.VISIBLE else View.GONE
                binding.selectedView.visibility = if(typedArray.getBoolean(0, false))
                    View.VISIBLE else View.GONE
                binding.programIcon.setImageDrawable(typedArray.getDrawable(2))
                binding.programName.text = typedArray.getText(3)
                binding.innerView.background = typedArray.getDrawable(1)
                // The outer view is only ever made visible here. When the flag is false, its
                // visibility from the layout is left as it is.
                if(typedArray.getBoolean(0, false)) {
                    binding.outerView.visibility = View.VISIBLE
                }
            } finally {
                // Recycling in finally frees the TypedArray even if applying an attribute throws.
                typedArray.recycle()
            }
        }

        initListeners()
    }

    var tileClickListener: (() -> Unit) = {}

    private fun initListeners() {
        // The lambda reads tileClickListener when the click happens, so a listener assigned after
        // construction works without registering it again.
        binding.innerView.setOnClickListener { tileClickListener() }
    }

    /**
     * Deselecting uses INVISIBLE, which keeps the marks' space in the layout, whereas the
     * attribute path in init hides them with GONE.
     */
    fun setTileSelected(isSelected: Boolean = true) {
        when (isSelected) {
            true -> {
                binding.selectedText.visibility = View.VISIBLE
                binding.selectedView.visibility = View.VISIBLE
                binding.outerView.visibility = View.VISIBLE
            }
            false -> {
                binding.selectedText.visibility = View.INVISIBLE
                binding.selectedView.visibility = View.INVISIBLE
                binding.outerView.visibility = View.INVISIBLE
            }
        }
    }

    fun setTileLocked(isLock: Boolean) {
        // GONE takes the lock icon out of the layout when the tile is unlocked.
        binding.lockIcon.visibility = if(isLock) View.VISIBLE else View.GONE
    }
}
