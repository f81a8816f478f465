/*
 * Shared helpers for the app: they read login, assessment and device-id state from EvviVikPref,
 * format, parse and compare dates with Calendar, SimpleDateFormat and Joda-Time, build reminder
 * notifications, read embedded album art, size an ExpandableListView to its content and map volume
 * percentages. The object also holds one shared instance of each observer and a lateinit
 * TextToSpeech that must be assigned before anything reads it. The helpers keep no state between
 * calls and read the clock or preferences each time.
 */
package com.evvivik.shared.utility

import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Build
import android.speech.tts.TextToSpeech
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View
import android.widget.ExpandableListView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.evvivik.EvviVikApp
import com.evvivik.R
import com.evvivik.home.views.HomeActivity
import com.evvivik.onboarding.views.OnBoardingAssessmentActivity
import com.evvivik.shared.services.HeadsetConnectionObserver
import com.evvivik.shared.services.SessionTimeoutObserver
import com.evvivik.shared.workers.WorkerConstants
import com.evvivik.subsciptions.service.SubscriptionStateObserver
import com.evvivik.therapysession.service.TherapySessionObserver
import com.evvivik.therapysession.service.TherapySessionStatusObserver
import com.evvivik.therapysession.service.TimerProgressObserver

import io.branch.referral.Branch

import java.io.FileInputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

import kotlin.math.ln
import kotlin.math.roundToLong

import org.joda.time.DateTime
import org.joda.time.DateTimeComparator
import org.joda.time.format.DateTimeFormat

object Utils {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var textToSpeech: TextToSpeech
    /**
     * The observers are created once, when the object is first accessed, and all callers share
     * them; the var ones can be replaced.
     */
    var headsetConnectionObserver = HeadsetConnectionObserver()
    val therapySessionObserver = TherapySessionObserver()
    val timerProgressObserver = TimerProgressObserver()
    val therapySessionStatusObserver = TherapySessionStatusObserver()
    var sessionTimedOutObserver = SessionTimeoutObserver()
    var subscriptionStateObserver = SubscriptionStateObserver()

    /**
     * Returns false when the flag was never stored.
     */
    fun hearingAssessmentCompleted(): Boolean {
        return EvviVikPref.getBoolean("assessment_completed", false)
    }

    const val CURRENT_DATE_KEY = "current_date"
    const val AUTHORIZATION_TOKEN_KEY = "authorization_token"
    const val TSC_API_DATE_FORMAT = "yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'"
    const val ASSESSMENT_DATE_FORMAT = "yyyy-MM-dd"
    const val MONTHLY_DATE_FORMAT = "yyyy-MM"
    const val ASSESSMENT_DATE_FORMAT_SHOW = "MMMM dd, yyyy"

    fun loggedIn(): Boolean {
        // A missing token reads as the "" default, so absent and empty both count as logged out.
        return !TextUtils.isEmpty(EvviVikPref.getString("token", ""))
    }

    fun getCurrentDateInString(): String {
        val currentDate = Calendar.getInstance().time
        // Date.toString uses the fixed "EEE MMM dd HH:mm:ss zzz yyyy" form in the default time
        // zone, which sameDate can parse back.
        return currentDate.toString()
    }

    fun sameDate(dateString: String?): Boolean {
        if (dateString == null) {
            return false
        }
        val currentDate = Calendar.getInstance().time
        // The Date(String) constructor throws IllegalArgumentException on text it cannot parse.
        val comparisonDate = Date(dateString)
        // The date-only comparator ignores time of day, so any two instants on the same calendar
        // day compare as equal.
        return DateTimeComparator.getDateOnlyInstance().compare(currentDate, comparisonDate) == 0
    }

    fun isEmailValid(email: String): Boolean {
        val expression = Patterns.EMAIL_ADDRESS.pattern()
        val pattern = Pattern.compile(expression)
        val matcher = pattern.matcher(email)
        // matches() needs the whole string to be an address, not just a substring.
        return matcher.matches()
    }

    fun getAuthorizationToken(): String {
        return "Bearer ${EvviVikPref.getString("token")}"
    }

    fun getSpannableString(text: String, start: Int, end: Int): SpannableString {
        // start and end must lie within text or setSpan throws; with EXCLUSIVE_EXCLUSIVE, text
        // inserted at either edge is not coloured.
        val spannableString = SpannableString(text)
        spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#F76860")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun getFormattedDate(date: DateTime, format: String): String {
        return date.toString(DateTimeFormat.forPattern(format))
    }

    fun getCurrentDate(): String {
        return getFormattedDate(DateTime(), ASSESSMENT_DATE_FORMAT)
    }

    fun getCurrentYear(): Int {
        val c = Calendar.getInstance()
        return c[Calendar.YEAR]
    }

    fun getLastYear(): Int {
        val c = Calendar.getInstance()
        return c[Calendar.YEAR] - 1
    }

    fun calculateAge(yearBirth: Int): Int {
        // Only calendar years are subtracted; birth month and day play no part.
        return getCurrentYear() - yearBirth
    }

    fun getDeviceUUID(): String {
        var id = EvviVikPref.getString("device_id")
        // The first call generates and stores a random id, and later calls return that same stored
        // id.
        if (id == null) {
            id = UUID.randomUUID().toString()
            EvviVikPref.put("device_id", id)
        }
        return id
    }

    fun getAssessmentFormattedDate(date: String?): String {
        if (date == null) {
            return ""
        }
        // The input must match yyyy-MM-dd or Joda throws IllegalArgumentException; null gives an
        // empty string.
        val dateTime = DateTimeFormat.forPattern(ASSESSMENT_DATE_FORMAT).parseDateTime(date)
        return getFormattedDate(dateTime, ASSESSMENT_DATE_FORMAT_SHOW)
    }

    fun getDateStringFromCalendar(calendar: Calendar, format: String): String {
        // Month names and digits follow the device's default locale.
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        return simpleDateFormat.format(calendar.time)
    }

    fun getCalendarFromDate(dateString: String?): Calendar {
        if (dateString == null) {
            return Calendar.getInstance()
        }
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat(ASSESSMENT_DATE_FORMAT, Locale.getDefault())
        // Parsed text becomes midnight of that day in the default zone; unparseable text makes
        // parse throw ParseException.
        val date = dateFormat.parse(dateString)
        if (date != null) {
            calendar.time = date
        }
        return calendar
    }

    fun getTotalDuration(seconds: Long): String {
        // Worked values: 45 s gives "0m"; 150 s rounds 2.5 to "3m"; 3570 s rounds 59.5 to "60m".
        // From 3600 s on, minutes are truncated, so 3725 s gives "1h 2m".
        return when {
            seconds < 60 -> {
                "0m"
            }

            seconds < 3600 -> {
                val minutes = getMinutesFromSeconds(seconds)
                "${minutes}m"
            }
            else -> {
                val hours = seconds / 3600
                val minutes = (seconds / 60) % 60
                "${hours}h ${minutes}m"
            }
        }
    }

    fun isCurrentMonth(calendar: Calendar): Boolean {
        val currentCalendar = Calendar.getInstance()
        return calendar[Calendar.YEAR] == currentCalendar[Calendar.YEAR] && calendar[Calendar.MONTH] == currentCalendar[Calendar.MONTH]
    }

    fun isCurrentDate(calendar: Calendar): Boolean {
        val currentCalendar = Calendar.getInstance()
        return calendar[Calendar.YEAR] == currentCalendar[Calendar.YEAR] &&
                calendar[Calendar.MONTH] == currentCalendar[Calendar.MONTH] &&
                calendar[Calendar.DAY_OF_MONTH] == currentCalendar[Calendar.DAY_OF_MONTH]
    }

    fun getMinutesFromSeconds(seconds: Long): Long {
        // The float division rounds to the nearest minute, with halves going up: 90 s gives 2.
        return (seconds.toFloat() / 60.toFloat()).roundToLong()
    }

    fun buildNotification(
            title: String, text: String,
            applicationContext: Context,
            workType: WorkerConstants.ReminderType?
    ): Notification {
        // Tapping the notification opens HomeActivity by default, and also when workType is null.
        val notificationIntent = Intent(
                applicationContext,
                HomeActivity::class.java
        )

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes
        // its extras; FLAG_IMMUTABLE is required when targeting Android 12 and later.
        var pendingIntent =
                PendingIntent.getActivity(
                        applicationContext,
                        0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

        if (workType == WorkerConstants.ReminderType.THERAPY_AUDIBLE_REMINDER ||
                workType == WorkerConstants.ReminderType.TWO_DAYS_REMINDER
        ) {
            val intentToHearingAssessment = Intent(applicationContext, OnBoardingAssessmentActivity::class.java)
            // Building with the parent stack means Back from the assessment screen returns to its
            // declared parent instead of leaving the app.
            val taskBuilder = TaskStackBuilder.create(applicationContext)
            taskBuilder.addNextIntentWithParentStack(intentToHearingAssessment)
            pendingIntent = taskBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        // On Android 8 and later, a channel with this id must already exist or the notification is
        // not shown.
        return NotificationCompat.Builder(applicationContext, "TherapySessionService")
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_notif_icon)
                .setColor(ContextCompat.getColor(applicationContext, R.color.red))
                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle())
                .build()
    }

    fun setAndReturnTime(hours: Int, minutes: Int): Calendar {
        // Keeps today's date and the current seconds and milliseconds, so the result may already
        // be past; getTimeDiff compensates for that.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hours)
        calendar.set(Calendar.MINUTE, minutes)
        return calendar
    }

    fun getTwoMinutesFromNow(): Calendar {
        val calendar = Calendar.getInstance()
        val now = calendar.timeInMillis
        // 120000 ms is two minutes.
        calendar.time = Date(now + 120000)
        return calendar
    }

    fun getDaysAfter(days: Int): Calendar {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        // Calendar is lenient, so overflow rolls forward: day 30 + 5 in a 31-day month becomes day
        // 4 of the next month. The time of day is left unchanged.
        val dayAfter = calendar[Calendar.DAY_OF_MONTH] + days
        calendar.set(year, month, dayAfter)
        return calendar
    }

    fun getTimeDiff(dueDate: Calendar): Long {
        val currentDate = Calendar.getInstance()
        if (dueDate.before(currentDate)) {
            // This mutates the caller's Calendar and moves it forward only once. With a due time
            // of 08:00 at 09:00, it moves to 08:00 tomorrow for a 23 h wait; a due time over a day
            // past still gives a negative result.
            dueDate.add(Calendar.HOUR_OF_DAY, 24)
        }
        return dueDate.timeInMillis - currentDate.timeInMillis
    }

    fun logBranchEvent(actionName: String) {
        val branch: Branch = Branch.getAutoInstance(EvviVikApp.appContext)
        // Records a named custom action with the Branch instance built from the application
        // context.
        branch.userCompletedAction(actionName)
    }

    fun getAlbumImage(path: String?): Bitmap? {
        val mmr = MediaMetadataRetriever()
        var inputStream: FileInputStream? = null
        // Returns null when the file carries no embedded artwork. The file and the retriever are
        // released once the picture is read.
        val data: ByteArray? = try {
            if (path != null) {
                inputStream = FileInputStream(path)
                mmr.setDataSource(inputStream.fd)
            }
            mmr.embeddedPicture
        } finally {
            inputStream?.close()
            mmr.release()
        }
        if (data != null) {
            // decodeByteArray returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(data, 0, data.size)
        }
        return null
    }

    fun getCurrentUnixTime(): String {
        // Milliseconds times 1000 gives microseconds; a scale of 6 then turns that back into
        // seconds with six decimals, so 1234 ms becomes "1.234000".
        val serverTime: Long = System.currentTimeMillis() * 1000
        val bnum = BigInteger.valueOf(serverTime)
        val bigDec = BigDecimal(bnum, 6)
        return bigDec.toString()
    }

    fun getCountry(): String {
        // API 24 and later read the first entry of the locale list; older versions use the single
        // legacy locale. The country code can be empty.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            EvviVikApp.appContext.resources.configuration.locales[0].country
        } else {
            EvviVikApp.appContext.resources.configuration.locale.country
        }
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showDebugToast(context: Context, message: String) {
    }

    fun setListViewHeight(listView: ExpandableListView) {
        // The list must already have an adapter and a width, because a list that is not yet laid
        // out measures its rows at width 0.
        val expandableListAdapter = listView.expandableListAdapter
        val desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.EXACTLY)
        var totalHeight = 0
        val groupCount = expandableListAdapter.groupCount
        for (i in 0 until groupCount) {
            // Each row is inflated fresh with a null convertView, so this is costly for large
            // adapters.
            val groupItem = expandableListAdapter.getGroupView(i, false, null, listView)
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
            totalHeight += groupItem.measuredHeight
            if (listView.isGroupExpanded(i)) {
                val listItemCount = expandableListAdapter.getChildrenCount(i)
                for (j in 0 until listItemCount) {
                    val listItem =
                            expandableListAdapter.getChildView(i, j, false, null, listView)
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
                    totalHeight += listItem.measuredHeight
                }
                // Counts the dividers between children only, one fewer than the child count.
                totalHeight += listView.dividerHeight * (expandableListAdapter.getChildrenCount(i) - 1)
            }
        }
        val params = listView.layoutParams
        val augmentedTotalHeight =
                totalHeight + listView.dividerHeight * (expandableListAdapter.groupCount - 1)
        // Heights under 10 px, such as from an empty adapter, fall back to 200 px.
        params.height = if (augmentedTotalHeight < 10) 200 else augmentedTotalHeight
        listView.layoutParams = params
        listView.requestLayout()
    }

    /**
     * Converts a Linear percentage 0-100 to logarithmic scale
     */
    fun getRelativeVolume(volume: Int): Float {
        // Maps 0 to 0.0, 90 to about 0.48 (1 - ln11/ln101) and 100 to 1.0, so the whole 0-100
        // range stays within 0..1.
        val percent = (101 - volume)
        // Valid only for 0..100; above 100 the log input drops to zero or below. For example, 50
        // gives 1 - ln51/ln101 ≈ 0.15.
        val maxPercent = 101
        return (1 - (ln(percent.toFloat()) / ln(maxPercent.toFloat())))
    }

    fun getActualAmount(priceString: String): Double {
        var amount = 0.0
        try {
            amount = priceString.replace(Regex("[^\\d.]"), "").toDouble()
        } catch (e: Exception) {

        }
        return amount
    }
}
