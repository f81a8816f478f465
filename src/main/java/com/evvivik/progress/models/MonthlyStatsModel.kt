/*
 * One month's longest streak, total duration and dates, as read from Firestore.
 */
package com.evvivik.progress.models

data class MonthlyStatsModel(
    var longest_streak: Int = 0,
    var total_duration: Long = 0,
    var dates: ArrayList<String>? = null
)
