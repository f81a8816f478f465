/*
 * Starts a reminder chain from outside the worker. It builds a one-time DailyWorker request for a
 * given type and due time, enqueues it as unique work and returns it, and DailyWorker then
 * re-enqueues itself from there.
 */
package com.evvivik.shared.workers

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.evvivik.EvviVikApp
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.workers.WorkerConstants.ReminderType

import java.util.Calendar
import java.util.concurrent.TimeUnit

object WorkerHelper {

        fun getAndStartWorker(dueDate: Calendar, workerType: WorkerConstants.ReminderType) : OneTimeWorkRequest{

            val dataBuilder = Data.Builder()
            // The enum's toString is its name, which doWork parses back with valueOf.
            dataBuilder.putString("workerType", workerType.toString())
            // Types without their own tag, such as TWO_DAYS_REMINDER, keep the evening tag.
            var tag = DailyWorker.TAG_EVENING_NOTIFICATION
            when(workerType){
                ReminderType.MORNING_REMINDER -> {
                    tag = DailyWorker.TAG_MORNING_NOTIFICATION
                }
                ReminderType.EVENING_REMINDER -> {
                    tag = DailyWorker.TAG_EVENING_NOTIFICATION
                }
                ReminderType.THERAPY_AUDIBLE_REMINDER -> {
                    tag = DailyWorker.TAG_AUDIBLE_NOTIFICATION
                }
                else -> {
                }
            }//worker type

            val request = OneTimeWorkRequest.Builder(DailyWorker::class.java)
                .setInitialDelay(Utils.getTimeDiff(dueDate),TimeUnit.MILLISECONDS)
                .setInputData(dataBuilder.build())
                .addTag(tag)
                .build()
            // This uses the same unique name as DailyWorker's self-scheduling, so REPLACE cancels
            // any pending request of this type.
            WorkManager.getInstance(EvviVikApp.appContext).enqueueUniqueWork(workerType.name,
                ExistingWorkPolicy.REPLACE,request)
            return request
        }
}
