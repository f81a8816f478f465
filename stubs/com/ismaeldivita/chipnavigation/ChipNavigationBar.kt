// Stand-in for com.ismaeldivita.chipnavigation.ChipNavigationBar (chip-navigation-bar, served by no registry):
// a horizontal bottom bar whose tabs come from a menu resource (XML attribute app:cnb_menuResource, declared in
// res/values/attrs_stubs.xml, or setMenuResource). Each tab is a clickable child view carrying the menu item's
// id, with its icon above its title; the chosen tab is marked with setSelected (tinted, on a rounded chip) and
// reported to the OnItemSelectedListener. A badge is a small dot on the tab's top end corner.
package com.ismaeldivita.chipnavigation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.MenuRes
import com.evvivik.R

class ChipNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(id: Int)
    }

    private var listener: OnItemSelectedListener? = null
    private val items = mutableListOf<FrameLayout>()
    private val badges = mutableMapOf<Int, View>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.ChipNavigationBar, defStyleAttr, 0)
        val menuRes = a.getResourceId(R.styleable.ChipNavigationBar_cnb_menuResource, 0)
        a.recycle()
        if (menuRes != 0) {
            setMenuResource(menuRes)
        }
    }

    /** Replaces the tabs with the items of [menuRes]; none is selected afterwards. */
    fun setMenuResource(@MenuRes menuRes: Int) {
        removeAllViews()
        items.clear()
        badges.clear()
        val menu = PopupMenu(context, this).menu
        MenuInflater(context).inflate(menuRes, menu)
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            if (!menuItem.isVisible) continue
            val item = createItem(menuItem.itemId, menuItem.title, menuItem.icon)
            item.isEnabled = menuItem.isEnabled
            items.add(item)
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    /**
     * Selecting a tab deselects the others and, when [dispatchAction] is set, reports it to the listener
     * (also when it was already selected). Deselecting only clears that tab's selected state.
     */
    fun setItemSelected(id: Int, isSelected: Boolean = true, dispatchAction: Boolean = true) {
        val target = items.firstOrNull { it.id == id } ?: return
        if (isSelected) {
            items.forEach { it.isSelected = it === target }
            if (dispatchAction) {
                listener?.onItemSelected(id)
            }
        } else {
            target.isSelected = false
        }
    }

    fun showBadge(id: Int) {
        badges[id]?.visibility = View.VISIBLE
    }

    fun dismissBadge(id: Int) {
        badges[id]?.visibility = View.GONE
    }

    private fun createItem(id: Int, title: CharSequence?, icon: android.graphics.drawable.Drawable?): FrameLayout {
        val colors = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(SELECTED_COLOR, UNSELECTED_COLOR)
        )
        val label = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(colors)
            maxLines = 1
            val tinted = icon?.mutate()?.also { it.setTintList(colors) }
            setCompoundDrawablesWithIntrinsicBounds(null, tinted, null, null)
            compoundDrawablePadding = dp(2)
            setPadding(dp(6), dp(4), dp(6), dp(4))
            background = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), GradientDrawable().apply {
                    cornerRadius = dp(16).toFloat()
                    setColor(CHIP_COLOR)
                })
            }
        }
        val badge = View(context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(BADGE_COLOR)
            }
            visibility = View.GONE
        }
        badges[id] = badge
        return FrameLayout(context).apply {
            this.id = id
            contentDescription = title
            isClickable = true
            isFocusable = true
            addView(label, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(badge, FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP or Gravity.END).apply {
                setMargins(0, dp(4), dp(12), 0)
            })
            setOnClickListener { setItemSelected(id) }
        }
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private companion object {
        val SELECTED_COLOR = Color.parseColor("#1E6FD9")
        val UNSELECTED_COLOR = Color.parseColor("#8A8F9C")
        val CHIP_COLOR = Color.parseColor("#261E6FD9")
        val BADGE_COLOR = Color.parseColor("#E53935")
    }
}
