/*
 * Holds aggregate progress figures, all mutable, defaulting to zero or null.
 */
package com.evvivik.progress.models

data class ProgressStatsModel (
        var average_daily_session : Long = 0,
        var best_month : String? = null,
        var current_streak : Int = 0,
        var longest_streak : Int = 0,
        var total_sessions : Int = 0
)
