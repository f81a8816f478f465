/*
 * Shows reminder notifications from a background worker and keeps daily reminders going by having
 * the worker re-enqueue itself. doWork reads the reminder type from input data, fetches the
 * signed-in user's Firestore document and blocks until that fetch settles; the success listener
 * then decides what to show. If notifications are enabled, an inactive_days value equal to
 * TOTAL_INACTIVE_DAYS shows a farewell message and schedules nothing. Any other value shows the
 * type's message; for every type except the two- and fifteen-day ones, it also writes
 * inactive_days + 1 and enqueues the next one-time request. The fields workType and inActiveCount
 * carry state from doWork through the listener into scheduling.
 */
package com.evvivik.shared.workers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.evvivik.EvviVikApp
import com.evvivik.onboarding.models.User
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.workers.WorkerConstants.ReminderType
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore

import java.util.Calendar
import java.util.concurrent.TimeUnit

class DailyWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    /**
     * Set from input data in doWork and may be switched to DISABLE_REMINDER in the listener; it
     * picks the message, the tag and the unique work name.
     */
    private var workType: WorkerConstants.ReminderType? = null
    /**
     * Loaded from the user's document, then raised by one before it is written back.
     */
    private var inActiveCount = 0

    companion object{
        const val TAG_MORNING_NOTIFICATION = "morning_notification"
        const val TAG_EVENING_NOTIFICATION = "evening_notification"
        const val TAG_AUDIBLE_NOTIFICATION = "audible_notification"
        const val TAG_TWO_DAYS_NOTIFICATION = "two_days_notification"
        const val TAG_FIFTEEN_DAYS_NOTIFICATION = "fifteen_days_notification"

        /**
         * Compared by equality with inactive_days, so only exactly this value takes the farewell
         * path.
         */
        const val TOTAL_INACTIVE_DAYS = 29
    }
    override fun doWork(): Result {
        // A missing key leaves workType null, while a string that is not an enum name makes
        // valueOf throw IllegalArgumentException.
        workType = inputData.getString("workerType")?.let { ReminderType.valueOf(it) }
        // The user fetch and what follows it run before the work is reported done; a failed fetch
        // is retried, so the daily chain goes on.
        val fetch = isActive() ?: return Result.success()
        // Tasks.await throws when the fetch fails, and runCatching turns that into retry. Listener
        // exceptions are caught inside the listener, so they still end in success.
        return if (runCatching { Tasks.await(fetch) }.isSuccess) Result.success() else Result.retry()
    }

    /**
     * Works out the delay to the type's next due time and enqueues itself again. For example, at
     * 21:30 an evening reminder's 20:00 is already past, so it moves to tomorrow's 20:00, a delay
     * of 22.5 hours.
     */
    private fun startWorkRequest(){
        val currentDate = Calendar.getInstance()
        // Other types keep roughly "now" here, so the difference is under a minute and the due
        // time moves 24 hours ahead.
        var dueDate = Calendar.getInstance()
        val dataBuilder = Data.Builder()
        dataBuilder.putString("workerType", workType.toString())
        var tag = ""
        when(workType){
            ReminderType.MORNING_REMINDER -> {
                dueDate = Utils.setAndReturnTime(10,0)
                tag = TAG_MORNING_NOTIFICATION
            }
            ReminderType.EVENING_REMINDER -> {
                dueDate = Utils.setAndReturnTime(20,0)
                tag = TAG_EVENING_NOTIFICATION
            }
            ReminderType.THERAPY_AUDIBLE_REMINDER -> {
                dueDate = Utils.setAndReturnTime(10,0)
                tag = TAG_AUDIBLE_NOTIFICATION
            }
            else -> {

            }
        }//worker type
        if (dueDate.before(currentDate))
            dueDate.add(Calendar.HOUR_OF_DAY, 24)
        var timeDiff = dueDate.timeInMillis - currentDate.timeInMillis
        // Too close to now: schedule for the following day instead
        if (timeDiff < WorkerConstants.ONE_MINUTE) {
            dueDate.add(Calendar.HOUR_OF_DAY, 24)
            timeDiff = dueDate.timeInMillis - currentDate.timeInMillis
        }

        val request = OneTimeWorkRequest.Builder(DailyWorker::class.java)
            .setInitialDelay(timeDiff,TimeUnit.MILLISECONDS)
            .setInputData(dataBuilder.build())
            .addTag(tag)
            .build()
        // With a null type nothing is enqueued, which ends the chain.
        workType?.let {
            // The unique name is the enum name, which WorkerHelper also uses. REPLACE leaves at
            // most one pending request per type, whichever path enqueued it.
            WorkManager.getInstance(EvviVikApp.appContext).enqueueUniqueWork(it.name,
                ExistingWorkPolicy.REPLACE,request)
        }
    }

    /**
     * With no signed-in user, nothing is shown or rescheduled and there is no fetch to return. The
     * listeners run on the thread that completes the fetch, before a wait on it returns.
     */
    private fun isActive(): Task<DocumentSnapshot>? {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        if(firebaseUser != null) {
            // get() returns at once. The listeners run when the fetch completes, and doWork waits
            // on this same Task.
            val fetch = FirebaseFirestore.getInstance().collection("users").document(firebaseUser.uid).get()
                fetch.addOnSuccessListener(Runnable::run) {
                    try {
                        // toObject maps the document fields onto User and gives null when the
                        // document does not exist, so nothing is shown.
                        val currentUser = it.toObject(User::class.java)
                        if (currentUser != null) {
                            // A missing inactive_days counts as 0.
                            inActiveCount = currentUser.inactive_days ?: 0
                            if (currentUser.inactive_days == TOTAL_INACTIVE_DAYS){
                                showNotificationIfEnabled(currentUser, false)
                            }else{
                                showNotificationIfEnabled(currentUser, true)
                            }
                } } catch (e: Exception) {
                    Log.d("Fetch User Exception", e.toString())
                } }
                .addOnFailureListener {
                }
            return fetch
        }
        return null
    }

    /**
     * Unless notifications_enabled is true, nothing is shown or scheduled, and the daily chain
     * stops.
     */
    private fun showNotificationIfEnabled(currentUser: User, active: Boolean) {
        if (currentUser.notifications_enabled == true) {
            if(active){
                showTherapyNotification()
                // Two- and fifteen-day reminders fire once and are not re-queued.
                if (workType != ReminderType.TWO_DAYS_REMINDER && workType != ReminderType.FIFTEEN_DAYS_REMINDER)
                    startNewWorkRequest()
            }else {
                // Switching the type changes the message and the type passed to buildNotification.
                // No new request is made, so the chain stops.
                workType = ReminderType.DISABLE_REMINDER
                showTherapyNotification()
            }
        }
    }


    private fun startNewWorkRequest(){
        // The count is raised before the next request is scheduled. For example, a stored 5 is
        // written back as 6.
        incrementInactiveCount()
        startWorkRequest()
    }
    private fun incrementInactiveCount() {
        inActiveCount += 1

        val updateMap = hashMapOf(
            "inactive_days" to inActiveCount
        )
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null) {
            // Only the inactive_days field is changed. The update is not awaited, so its result is
            // unknown when the worker finishes.
            FirebaseFirestore.getInstance().collection("users").document(currentUser.uid).update(updateMap as Map<String,Any>)
        }
    }



    private fun showTherapyNotification() {
        // The channel must exist before notify on API 26 and up.
        createChannelNotification()
        val notificationMessage: String = when (workType) {
            ReminderType.MORNING_REMINDER -> "Start each day with EvviVik by making it a part of your morning routine!👂🎧"
            ReminderType.EVENING_REMINDER -> "You haven’t completed your sound therapy today. Start now!😄🎧"
            ReminderType.THERAPY_AUDIBLE_REMINDER -> "Retake your assessment anytime your sound therapy becomes audible or at least once per week. 🔊👂 \uD83D\uDCC5"
            ReminderType.DISABLE_REMINDER -> "We’re sorry to see you go! Open EvviVik when you want to get started with your hearing training! 🙂🎧"
            ReminderType.TWO_DAYS_REMINDER -> "Start strengthening your hearing now with AudioCardio! \uD83D\uDCAA \uD83C\uDFA7"
            ReminderType.FIFTEEN_DAYS_REMINDER -> "Still interested in strengthening your hearing? Open EvviVik and get started now! \uD83D\uDCAA \uD83C\uDFA7"
            else -> ""
        }
        val notification = Utils.buildNotification("Hey!", notificationMessage, applicationContext, workType)
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 1 makes each reminder replace any earlier one still on screen.
        notificationManager.notify(1, notification)
    }
    private fun createChannelNotification() {
        // Notification channels exist only from Android O onward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "TherapySessionService",
                "Push Notification",
                NotificationManager.IMPORTANCE_HIGH
            )
            val notificationManager = applicationContext.getSystemService(
                NotificationManager::class.java
            )
            // Calling this with an existing channel id does not create a second channel, so it can
            // run before every notification.
            notificationManager?.createNotificationChannel(channel)
        }
    }
}
