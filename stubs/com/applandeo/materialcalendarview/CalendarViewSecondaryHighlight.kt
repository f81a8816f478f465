// Stands in for CalendarView.setSecondaryHighlightedDays, which the applandeo material-calendar-view 1.9.2 on the
// class path lacks. Built on the library's public API: each day becomes a CalendarDay (CalendarView.setCalendarDays)
// drawn inside an orange ring, apart from the primary highlight of setHighlightedDays (a label colour). A day in both
// sets shows the primary highlight, which the library paints after the day's own CalendarDay look; today keeps the
// library's today look. The call replaces the previous secondary set (and any other CalendarDay properties).
@file:JvmName("CalendarViewSecondaryHighlight")

package com.applandeo.materialcalendarview

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import java.util.Calendar

private val SECONDARY_HIGHLIGHT_COLOR = Color.parseColor("#F5A623")

fun CalendarView.setSecondaryHighlightedDays(days: List<Calendar>) {
    val strokeWidth = (2 * resources.displayMetrics.density).toInt().coerceAtLeast(1)
    setCalendarDays(days.map { day ->
        CalendarDay(day).apply {
            // One drawable per day: a drawable shared between cells would share its bounds.
            backgroundDrawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.TRANSPARENT)
                setStroke(strokeWidth, SECONDARY_HIGHLIGHT_COLOR)
            }
        }
    })
}
