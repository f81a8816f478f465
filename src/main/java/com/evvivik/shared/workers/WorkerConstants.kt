/*
 * Reminder types carried as enum names in worker input data, plus the one-minute cutoff in
 * milliseconds.
 */
package com.evvivik.shared.workers

object WorkerConstants {
    enum class ReminderType {
        EVENING_REMINDER,
        MORNING_REMINDER,
        DISABLE_REMINDER,
        THERAPY_AUDIBLE_REMINDER,
        TWO_DAYS_REMINDER,
        FIFTEEN_DAYS_REMINDER
    }


    const val ONE_MINUTE = 60000
}
