/*
 * Names the Firestore collections and fields that ProgressRepo queries, plus the session duration
 * threshold for streaks.
 */
package com.evvivik.progress.models

object ProgressConstants {
    const val COLLECTION_PROGRESS_STATS = "user_progress_stats"
    const val COLLECTION_LATEST_ASSESSMENT = "latest_assessments"
    const val COLLECTION_ASSESSMENT = "assessments"
    const val COLLECTION_RECORDS = "records"
    const val COLLECTION_MONTHLY_STATS = "user_monthly_progress_stats"
    /**
     * Equals 1800; therapy session records with a smaller duration are excluded from the streak
     * query.
     */
    const val STREAK_LIMIT_DURATION = 60 * 30 //30 mins
    const val FIELD_DATE = "date"
    const val FIELD_DURATION = "duration"

}
