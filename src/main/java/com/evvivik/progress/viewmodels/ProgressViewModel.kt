/*
 * Loads hearing-assessment and practice statistics through a ProgressRepo and turns them into
 * display strings, calendar highlights and an expandable history list. Each fetch method hands the
 * repo one of the callback lambdas below. That callback stores the result in a nullable field and
 * then sets a Boolean LiveData to true for data or false for null, so observers know when to read
 * the derived properties. Two pairs of callbacks write the same field: assessmentModel and
 * monthlyStats. Whichever response arrives last decides what the getters return. prepareListData
 * relies on historicalAssessments and recordLimit being set first, and onCleared detaches the repo
 * listeners.
 */
package com.evvivik.progress.viewmodels

import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import androidx.lifecycle.MutableLiveData
import com.evvivik.EvviVikApp
import com.evvivik.R
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.progress.adapters.HistoricalAssessmentListAdapter
import com.evvivik.progress.models.AssessmentModel
import com.evvivik.progress.models.MonthlyStatsModel
import com.evvivik.progress.models.ProgressRepo
import com.evvivik.progress.models.ProgressStatsModel
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.viewmodel.BaseViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Only holds and derives state. No getter caches anything, so every read recomputes from whichever
 * model the last callback stored.
 */
class ProgressViewModel(private val progressRepo: ProgressRepo) : BaseViewModel() {

    /**
     * Written by both hearingScoreCallback and assessmentDataOnDateCallback. The score, dBr,
     * frequency and date getters all read whichever of the two responses arrived last.
     */
    var assessmentModel: AssessmentModel? = null

    /**
     * Each flag is set to true when the matching response carried data and to false when it was
     * null. Assigning value requires the main thread, so the callbacks must be invoked there.
     */
    var latestAssessmentValuesLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var assessmentOnDateLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var historicalAssessmentsLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var progressStatsLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val monthlyStatsUpdateLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val currentMonthStatsUpdateLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Shared by monthlyStatsCallback and currentMonthStatsCallback. highlightedDays,
     * totalDurationMonthly and longestStreakInMonth show the later of the two responses.
     */
    var monthlyStats: MonthlyStatsModel? = null
    var progressStatsModel: ProgressStatsModel? = null
    var historicalAssessments: ArrayList<AssessmentModel>? = null
    /**
     * The maximum number of rows prepareListData shows. It must be set before that call and must
     * not be negative, because subList would then throw. At the default of 0 a non-empty history
     * shows no rows.
     */
    var recordLimit: Int = 0

    /**
     * Rebuilt on every read from monthlyStats.dates, one Calendar per date in list order. The list
     * is empty when there are no stats or no dates.
     */
    val highlightedDays: List<Calendar>
        get() {
            val calendarList: MutableList<Calendar> = ArrayList()
            monthlyStats?.let { stats ->
                stats.dates?.forEach {
                    calendarList.add(Utils.getCalendarFromDate(it))
                }
            }
            return calendarList
        }


    val assessmentHighlightedDays: List<Calendar>
        get() {
            val calendarList: MutableList<Calendar> = ArrayList()
            // One entry per historical assessment, in list order. It is empty until
            // getAssessmentStats has returned.
            historicalAssessments?.forEach {
                calendarList.add(Utils.getCalendarFromDate(it.date))
            }
            return calendarList
        }

    /**
     * Delivery point for getHearingScoreData. Observers of latestAssessmentValuesLiveData then
     * read the score getters.
     */
    private val hearingScoreCallback = { assessmentData: AssessmentModel? ->
        assessmentModel = assessmentData
        latestAssessmentValuesLiveData.value = assessmentData != null
    }

    /**
     * This callback and currentMonthStatsCallback store into the same field but signal separate
     * LiveData, so an observer can tell which request finished.
     */
    private val monthlyStatsCallback = { monthlyStatsData: MonthlyStatsModel? ->
        monthlyStats = monthlyStatsData
        monthlyStatsUpdateLiveData.value = monthlyStatsData != null
    }

    private val currentMonthStatsCallback = { monthlyStatsData: MonthlyStatsModel? ->
        monthlyStats = monthlyStatsData
        currentMonthStatsUpdateLiveData.value = monthlyStatsData != null
    }

    /**
     * Overwrites the same assessmentModel as hearingScoreCallback. After a date lookup, the score
     * getters describe that day's assessment instead of the latest one.
     */
    private val assessmentDataOnDateCallback = { assessmentData: AssessmentModel? ->
        assessmentModel = assessmentData
        assessmentOnDateLiveData.value = assessmentData != null
    }

    private val progressStatsCallback = { progressStats: ProgressStatsModel? ->
        progressStatsModel = progressStats
        progressStatsLiveData.value = progressStats != null
    }

    /**
     * The flag is derived from the field just assigned, so a null list signals false and leaves
     * historicalAssessments null.
     */
    private val historicalAssessmentsCallback = { assessments: ArrayList<AssessmentModel>? ->
        historicalAssessments = assessments
        historicalAssessmentsLiveData.value = historicalAssessments != null
    }

    fun getHearingScoreData() {
        // The result arrives in hearingScoreCallback and is then exposed via
        // latestAssessmentValuesLiveData.
        progressRepo.getHearingScoreData(hearingScoreCallback)
    }

    fun getAssessmentValuesOnDate(calendar: Calendar) {
        // The day is sent as a four-digit year, two-digit month and two-digit day joined by
        // hyphens. The answer comes back through assessmentDataOnDateCallback.
        progressRepo.getAssessmentDataOnDate(Utils.getDateStringFromCalendar(calendar, "yyyy-MM-dd"), assessmentDataOnDateCallback)
    }

    fun getMonthlyStats(calendar: Calendar) {
        // Only year and month are sent, so any day within a month yields the same request key.
        progressRepo.getMonthlyStats(
                Utils.getDateStringFromCalendar(
                        calendar,
                        "yyyy-MM"
                ), monthlyStatsCallback
        )
    }

    fun getAssessmentStats() {
        // Fills historicalAssessments, which both assessmentHighlightedDays and prepareListData
        // read.
        progressRepo.getAssessmentDates(historicalAssessmentsCallback)
    }

    fun getCurrentMonthStats(calendar: Calendar) {
        // Uses the same month key as getMonthlyStats, but the answer goes to
        // currentMonthStatsCallback and currentMonthStatsUpdateLiveData.
        progressRepo.getCurrentMonthStats(
                Utils.getDateStringFromCalendar(
                        calendar,
                        "yyyy-MM"
                ), currentMonthStatsCallback
        )
    }

    fun getProgressStats() {
        // The answer fills progressStatsModel through progressStatsCallback, and the streak,
        // session and best-month getters read that model.
        progressRepo.getProgressStats(progressStatsCallback)
    }

    /**
     * Looked up again on every access from the stored program string. When there is no assessment,
     * null is passed through to getProgramTypeFromString.
     */
    private val userCurrentProgram: ProgramConstants.ProgramType?
        get() = ProgramConstants.getProgramTypeFromString(assessmentModel?.program)

    val leftHearingScore: String
        get() {
            // A missing ear or score becomes 0.0. String.format with no locale uses the device
            // default, so 72.46 prints as "72.5", or "72,5" where the comma is the decimal
            // separator.
            val score = assessmentModel?.left?.hearing_score_v1 ?: 0.0f
            return String.format("%.1f", score)
        }

    val rightHearingScore: String
        get() {
            val score = assessmentModel?.right?.hearing_score_v1 ?: 0.0f
            return String.format("%.1f", score)
        }

    /**
     * For frequency targeting, targeted_frequency is turned into a map key, so 6000 looks up
     * "6000". Each fixed-band program reads its own constant key. Anything else falls back to
     * weakest_dbr. A missing key or a null link in the chain renders as the text "null".
     */
    val leftWeakestDbr: String
        get() = when {
            userCurrentProgram == ProgramConstants.ProgramType.FREQ_TARGETING -> assessmentModel?.left?.hearing_data?.get(
                    assessmentModel?.left?.targeted_frequency.toString()).toString()
            userCurrentProgram == ProgramConstants.ProgramType.HIGH -> assessmentModel?.left?.hearing_data?.get(
                    "8000").toString()
            userCurrentProgram == ProgramConstants.ProgramType.MID_HIGH -> assessmentModel?.left?.hearing_data?.get(
                    "4000").toString()
            userCurrentProgram == ProgramConstants.ProgramType.LOW -> assessmentModel?.left?.hearing_data?.get(
                    "1000").toString()
            userCurrentProgram == ProgramConstants.ProgramType.LOW_MID -> assessmentModel?.left?.hearing_data?.get(
                    "2000").toString()
            else -> assessmentModel?.left?.weakest_dbr.toString()
        }

    /**
     * Same selection as leftWeakestDbr, applied to the right ear.
     */
    val rightWeakestDbr: String
        get() = when {
            userCurrentProgram == ProgramConstants.ProgramType.FREQ_TARGETING -> assessmentModel?.right?.hearing_data?.get(
                    assessmentModel?.right?.targeted_frequency.toString()).toString()
            userCurrentProgram == ProgramConstants.ProgramType.HIGH -> assessmentModel?.right?.hearing_data?.get(
                    "8000").toString()
            userCurrentProgram == ProgramConstants.ProgramType.MID_HIGH -> assessmentModel?.right?.hearing_data?.get(
                    "4000").toString()
            userCurrentProgram == ProgramConstants.ProgramType.LOW -> assessmentModel?.right?.hearing_data?.get(
                    "1000").toString()
            userCurrentProgram == ProgramConstants.ProgramType.LOW_MID -> assessmentModel?.right?.hearing_data?.get(
                    "2000").toString()
            else -> assessmentModel?.right?.weakest_dbr.toString()
        }

    /**
     * isStandardProgram is tested before the fixed-band types, so any type for which it returns
     * true takes weakest_dbr_2 rather than a constant key. A null or unmatched program yields null
     * rather than text.
     */
    val leftWeakestDbr2: String?
        get() = when {
            userCurrentProgram == ProgramConstants.ProgramType.FREQ_TARGETING -> assessmentModel?.left?.hearing_data?.get(
                    assessmentModel?.left?.targeted_frequency_2.toString()).toString()
            userCurrentProgram?.isStandardProgram() == true -> assessmentModel?.left?.weakest_dbr_2.toString()
            userCurrentProgram == ProgramConstants.ProgramType.HIGH -> assessmentModel?.left?.hearing_data?.get(
                    "12000").toString()
            userCurrentProgram == ProgramConstants.ProgramType.MID_HIGH -> assessmentModel?.left?.hearing_data?.get(
                    "6000").toString()
            userCurrentProgram == ProgramConstants.ProgramType.LOW -> assessmentModel?.left?.hearing_data?.get(
                    "1500").toString()
            userCurrentProgram == ProgramConstants.ProgramType.LOW_MID -> assessmentModel?.left?.hearing_data?.get(
                    "3000").toString()
            else -> null
        }

    /**
     * Same branch order as leftWeakestDbr2, applied to the right ear.
     */
    val rightWeakestDbr2: String?
        get() = when {
            userCurrentProgram == ProgramConstants.ProgramType.FREQ_TARGETING -> assessmentModel?.right?.hearing_data?.get(
                    assessmentModel?.right?.targeted_frequency_2.toString()).toString()
            userCurrentProgram?.isStandardProgram() == true -> assessmentModel?.right?.weakest_dbr_2.toString()
            userCurrentProgram == ProgramConstants.ProgramType.HIGH -> assessmentModel?.right?.hearing_data?.get(
                    "12000").toString()
            userCurrentProgram == ProgramConstants.ProgramType.MID_HIGH -> assessmentModel?.right?.hearing_data?.get(
                    "6000").toString()
            userCurrentProgram == ProgramConstants.ProgramType.LOW -> assessmentModel?.right?.hearing_data?.get(
                    "1500").toString()
            userCurrentProgram == ProgramConstants.ProgramType.LOW_MID -> assessmentModel?.right?.hearing_data?.get(
                    "3000").toString()
            else -> null
        }

    /**
     * The labels name the same frequencies whose values leftWeakestDbr reads. Concatenating a null
     * frequency produces "at nullHz".
     */
    val leftWeakestFrequency: String
        get() = when {
            userCurrentProgram == ProgramConstants.ProgramType.FREQ_TARGETING -> "at " + assessmentModel?.left?.targeted_frequency + "Hz"
            userCurrentProgram == ProgramConstants.ProgramType.HIGH -> "at 8000Hz"
            userCurrentProgram == ProgramConstants.ProgramType.MID_HIGH -> "at 4000Hz"
            userCurrentProgram == ProgramConstants.ProgramType.LOW -> "at 1000Hz"
            userCurrentProgram == ProgramConstants.ProgramType.LOW_MID -> "at 2000Hz"
            else -> "at " + assessmentModel?.left?.weakest_frequency+"Hz"
        }

    /**
     * Right-ear label matching rightWeakestDbr's key choice.
     */
    val rightWeakestFrequency: String
        get() = when {
            userCurrentProgram == ProgramConstants.ProgramType.FREQ_TARGETING -> "at " + assessmentModel?.right?.targeted_frequency + "Hz"
            userCurrentProgram == ProgramConstants.ProgramType.HIGH -> "at 8000Hz"
            userCurrentProgram == ProgramConstants.ProgramType.MID_HIGH -> "at 4000Hz"
            userCurrentProgram == ProgramConstants.ProgramType.LOW -> "at 1000Hz"
            userCurrentProgram == ProgramConstants.ProgramType.LOW_MID -> "at 2000Hz"
            else -> "at " + assessmentModel?.right?.weakest_frequency + "Hz"
        }

    /**
     * Here the fixed-band types are matched before isStandardProgram, which is the reverse of the
     * order in leftWeakestDbr2. The label and the value can therefore refer to different
     * frequencies if isStandardProgram is true for a fixed-band type.
     */
    val leftWeakestFrequency2: String?
        get() = when {
            userCurrentProgram == ProgramConstants.ProgramType.FREQ_TARGETING -> "at " + assessmentModel?.left?.targeted_frequency_2 + "Hz"
            userCurrentProgram == ProgramConstants.ProgramType.HIGH -> "at 12000Hz"
            userCurrentProgram == ProgramConstants.ProgramType.MID_HIGH -> "at 6000Hz"
            userCurrentProgram == ProgramConstants.ProgramType.LOW -> "at 1500Hz"
            userCurrentProgram == ProgramConstants.ProgramType.LOW_MID -> "at 3000Hz"
            userCurrentProgram?.isStandardProgram() == true -> "at " + assessmentModel?.left?.weakest_frequency_2 + "Hz"
            else -> null
        }

    /**
     * Same branch order as leftWeakestFrequency2, applied to the right ear.
     */
    val rightWeakestFrequency2: String?
        get() = when {
            userCurrentProgram == ProgramConstants.ProgramType.FREQ_TARGETING -> "at " + assessmentModel?.right?.targeted_frequency_2 + "Hz"
            userCurrentProgram == ProgramConstants.ProgramType.HIGH -> "at 12000Hz"
            userCurrentProgram == ProgramConstants.ProgramType.MID_HIGH -> "at 6000Hz"
            userCurrentProgram == ProgramConstants.ProgramType.LOW -> "at 1500Hz"
            userCurrentProgram == ProgramConstants.ProgramType.LOW_MID -> "at 3000Hz"
            userCurrentProgram?.isStandardProgram() == true -> "at " + assessmentModel?.right?.weakest_frequency_2 + "Hz"
            else -> null
        }

    /**
     * Only the left ear's targeted_frequency is checked; a null value and 0 both count as not
     * targeted.
     */
    val isFrequencyTargeted: Boolean
        get() = (assessmentModel?.left?.targeted_frequency ?: 0) != 0

    /**
     * The raw assessment date, which may be null, goes to Utils for formatting.
     */
    val updatedOnString: String
        get() = "Updated on: " + Utils.getAssessmentFormattedDate(assessmentModel?.date)

    /**
     * Uses the same one-decimal, default-locale formatting and 0.0 fallback as the per-ear scores.
     */
    val totalHearingScore: String
        get() {
            val score = assessmentModel?.total_hearing_score ?: 0.0f
            return String.format("%.1f", score)
        }

    /**
     * Chooses the detail text resource from isFrequencyTargeted, so it follows the left ear's
     * targeted_frequency.
     */
    val progressDetailTextId: Int
        get() = when {
            isFrequencyTargeted -> R.string.freq_detail
            else -> R.string.progress_detail
        }

    val totalDurationMonthly: String
        get() = when {
            // The not-null check comes first, which makes the !! read safe from a null field. "0m"
            // is shown when no month has been loaded.
            monthlyStats != null -> Utils.getTotalDuration(monthlyStats!!.total_duration)
            else -> "0m"
        }

    val longestStreakInMonth: String
        get() {
            return when {
                // Falls back to "0 days" when no monthly stats are loaded.
                monthlyStats != null -> "${monthlyStats?.longest_streak} days"
                else -> "0 days"
            }
        }

    /**
     * Reads current_streak straight from the model filled by progressStatsCallback.
     */
    val currentStreak: String
        get() = "${progressStatsModel?.current_streak} days"

    val avgDailySession: String
        get() {
            return when {
                // average_daily_session is passed to Utils.getMinutesFromSeconds, and "0" is
                // returned when no stats are loaded.
                progressStatsModel != null -> Utils.getMinutesFromSeconds(progressStatsModel!!.average_daily_session)
                        .toString()
                else -> "0"
            }
        }

    val longestStreak: String
        get() = progressStatsModel?.longest_streak.toString()

    val bestMonth: String?
        get() = when {
            // An empty best_month maps to "N/A N/A". When the model is null, null compares unequal
            // to "" and null is returned.
            progressStatsModel?.best_month != "" -> progressStatsModel?.best_month
            else -> "N/A N/A"
        }

    val totalSessions: String
        get() = progressStatsModel?.total_sessions.toString()

    /**
     * Delegates the comparison with today's date to Utils.
     */
    fun isCurrentDate(calendar: Calendar): Boolean {
        return Utils.isCurrentDate(calendar)
    }

    /**
     * The WeakDbr lists hold each row's weakest dBr values as text and the WeakFreq lists their
     * frequencies in Hz, such as 8000; the adapter receives them under the same names.
     */
    fun prepareListData(showMore: Button, historicalRecordList: ExpandableListView) {
        // Row titles are formatted date strings that also serve as keys of expandableListDetail.
        // Two assessments on the same day therefore add two titles, and the map keeps only the
        // later one's values.
        val expandableListTitle: MutableList<String> = ArrayList()
        val expandableListDetail: HashMap<String, List<String>> = HashMap()
        val leftWeakDbr = ArrayList<String>()
        val rightWeakDbr = ArrayList<String>()
        val leftWeakDbr2 = ArrayList<String>()
        val rightWeakDbr2 = ArrayList<String>()
        val leftWeakFreq = ArrayList<Int>()
        val rightWeakFreq = ArrayList<Int>()
        val leftWeakFreq2 = ArrayList<Int>()
        val rightWeakFreq2 = ArrayList<Int>()
        // One flag per shown row: true when that row uses the extended eight-frequency layout from
        // mapAssessmentValues.
        val showExtraFrequencies = ArrayList<Boolean>()
        // With no history loaded, every list stays empty and the adapter gets an empty list.
        historicalAssessments?.let { assessments ->
            val shownAssessments = if (assessments.size > recordLimit) {

                // With 5 assessments and recordLimit 3, the first 3 are shown and showMore keeps
                // its current visibility.
                assessments.subList(
                        0,
                        recordLimit
                )
            } else {
                // The button is hidden when everything fits, including an exact fit: 3 assessments
                // with recordLimit 3 do not exceed the limit.
                showMore.visibility = View.GONE
                assessments.subList(
                        0,
                        assessments.size
                )
            }
            for (assessmentModel in shownAssessments) {
                // mapAssessmentValues dereferences both ears with !!, so an assessment missing
                // either ear throws here.
                val assessmentValues = mapAssessmentValues(assessmentModel)
                val left = assessmentModel.left
                val right = assessmentModel.right
                // Uses the same test as mapAssessmentValues: non-null, not "basic" and not empty.
                // This keeps the flag in step with the row's column count.
                if (assessmentModel.program != null) {
                    if (assessmentModel.program != "basic" && assessmentModel.program != "") {
                        showExtraFrequencies.add(true)
                    } else {
                        showExtraFrequencies.add(false)
                    }
                } else {
                    // showExtraFrequencies gains one entry for every assessment shown. Titles
                    // and the frequency lists gain one only when the date is present and parses,
                    // so indexes across these lists match only while every date does.
                    showExtraFrequencies.add(false)
                }
                // A null date skips the row entirely, but its showExtraFrequencies entry has
                // already been added.
                assessmentModel.date?.let {
                    setDateInFormat(it)?.let { date ->
                        expandableListTitle.add(date)
                        expandableListDetail[date] = assessmentValues
                        // Compares raw program strings rather than ProgramType. Each dBr value is
                        // looked up under its frequency's text form, so 6000 reads key "6000".
                        if (assessmentModel.program == "frequency-targeting") {
                            leftWeakDbr.add(left?.hearing_data?.get(left?.targeted_frequency.toString()).toString())
                            rightWeakDbr.add(right?.hearing_data?.get(right?.targeted_frequency.toString()).toString())
                            leftWeakDbr2.add(left?.hearing_data?.get(left?.targeted_frequency_2.toString()).toString())
                            rightWeakDbr2.add(right?.hearing_data?.get(right?.targeted_frequency_2.toString()).toString())
                            // The WeakFreq lists skip null frequencies while the WeakDbr lists still
                            // add "null", so the two can differ in length.
                            left?.targeted_frequency?.let { leftWeakFreq.add(it) }
                            right?.targeted_frequency?.let { rightWeakFreq.add(it) }
                            left?.targeted_frequency_2?.let { leftWeakFreq2.add(it) }
                            right?.targeted_frequency_2?.let { rightWeakFreq2.add(it) }
                        } else if (assessmentModel.program == "pro" || assessmentModel.program == "standard") {
                            leftWeakDbr.add(left?.hearing_data?.get(left?.weakest_frequency.toString()).toString())
                            rightWeakDbr.add(right?.hearing_data?.get(right?.weakest_frequency.toString()).toString())
                            leftWeakDbr2.add(left?.hearing_data?.get(left?.weakest_frequency_2.toString()).toString())
                            rightWeakDbr2.add(right?.hearing_data?.get(right?.weakest_frequency_2.toString()).toString())
                            left?.weakest_frequency?.let { leftWeakFreq.add(it) }
                            right?.weakest_frequency?.let { rightWeakFreq.add(it) }
                            left?.weakest_frequency_2?.let { leftWeakFreq2.add(it) }
                            right?.weakest_frequency_2?.let { rightWeakFreq2.add(it) }
                        } else {
                            // Each fixed band supplies a pair of frequencies: high 8000/12000,
                            // mid-high 4000/6000, low 1000/1500, low-mid 2000/3000. Both ears use
                            // the same pair.
                            if (assessmentModel.program == "high") {
                                leftWeakDbr.add(left?.hearing_data?.get("8000").toString())
                                rightWeakDbr.add(right?.hearing_data?.get("8000").toString())
                                leftWeakDbr2.add(left?.hearing_data?.get("12000").toString())
                                rightWeakDbr2.add(right?.hearing_data?.get("12000").toString())
                                leftWeakFreq.add(8000)
                                rightWeakFreq.add(8000)
                                leftWeakFreq2.add(12000)
                                rightWeakFreq2.add(12000)
                            } else if (assessmentModel.program == "mid-high") {
                                leftWeakDbr.add(left?.hearing_data?.get("4000").toString())
                                rightWeakDbr.add(right?.hearing_data?.get("4000").toString())
                                leftWeakDbr2.add(left?.hearing_data?.get("6000").toString())
                                rightWeakDbr2.add(right?.hearing_data?.get("6000").toString())
                                leftWeakFreq.add(4000)
                                rightWeakFreq.add(4000)
                                leftWeakFreq2.add(6000)
                                rightWeakFreq2.add(6000)
                            } else if (assessmentModel.program == "low") {
                                leftWeakDbr.add(left?.hearing_data?.get("1000").toString())
                                rightWeakDbr.add(right?.hearing_data?.get("1000").toString())
                                leftWeakDbr2.add(left?.hearing_data?.get("1500").toString())
                                rightWeakDbr2.add(right?.hearing_data?.get("1500").toString())
                                leftWeakFreq.add(1000)
                                rightWeakFreq.add(1000)
                                leftWeakFreq2.add(1500)
                                rightWeakFreq2.add(1500)
                            } else if (assessmentModel.program == "low-mid") {
                                leftWeakDbr.add(left?.hearing_data?.get("2000").toString())
                                rightWeakDbr.add(right?.hearing_data?.get("2000").toString())
                                leftWeakDbr2.add(left?.hearing_data?.get("3000").toString())
                                rightWeakDbr2.add(right?.hearing_data?.get("3000").toString())
                                leftWeakFreq.add(2000)
                                rightWeakFreq.add(2000)
                                leftWeakFreq2.add(3000)
                                rightWeakFreq2.add(3000)
                            } else {
                                // "basic", empty, null and unrecognised programs have only one
                                // weakest frequency per ear.
                                leftWeakDbr.add(left?.hearing_data?.get(left?.weakest_frequency.toString()).toString())
                                rightWeakDbr.add(right?.hearing_data?.get(right?.weakest_frequency.toString()).toString())
                                left?.weakest_frequency?.let { leftWeakFreq.add(it) }
                                right?.weakest_frequency?.let { rightWeakFreq.add(it) }
                                // The adapter reads every list by row: keep the second-weakest lists aligned.
                                leftWeakDbr2.add("")
                                rightWeakDbr2.add("")
                                leftWeakFreq2.add(0)
                                rightWeakFreq2.add(0)
                            }
                        }
                    }
                }
            }
        }
        // Built with the application context, so the adapter holds no reference to an activity.
        val expandableListAdapter = HistoricalAssessmentListAdapter(
                EvviVikApp.appContext,
                expandableListTitle,
                expandableListDetail,
                leftWeakFreq, rightWeakFreq,
                leftWeakFreq2, rightWeakFreq2,
                leftWeakDbr, rightWeakDbr, leftWeakDbr2, rightWeakDbr2, showExtraFrequencies
        )
        // Replaces any earlier adapter, so each call rebuilds the whole list from the current
        // history and recordLimit.
        historicalRecordList.setAdapter(expandableListAdapter)
    }

    /**
     * Converts the stored year-month-day text into the row title. SimpleDateFormat.parse(String)
     * throws ParseException when the start of the text does not match, and the exception leaves
     * prepareListData.
     */
    private fun setDateInFormat(assessmentDate: String): String? {
        // SimpleDateFormat is not thread-safe, so a fresh instance is created on each call.
        // Locale.US fixes English month names.
        val sourceFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return sourceFormat.parse(assessmentDate)?.run {
            // "MMMM d, yyyy" writes the full month name and an unpadded day, so a day of 05 prints
            // as 5.
            val targetFormat = SimpleDateFormat("MMMM d, yyyy", Locale.US)
            targetFormat.format(this)
        }
    }

    // Hearing values per frequency, left ear first, then right ear
    private fun mapAssessmentValues(assessment: AssessmentModel): ArrayList<String> {
        // Returns 16 entries for extended programs, eight per ear, or 10 for the basic layout,
        // five per ear. A frequency missing from the map appears as "null".
        val leftHearingData: HashMap<String, Int>? = assessment.left!!.hearing_data
        val rightHearingData: HashMap<String, Int>? = assessment.right!!.hearing_data
        val assessmentValues = ArrayList<String>()
        // Must stay identical to the showExtraFrequencies test in prepareListData, or the flag and
        // row length disagree.
        val showExtraFrequencies = assessment.program != null && assessment.program != "basic" && assessment.program != ""
        if (showExtraFrequencies) {
            assessmentValues.add(leftHearingData?.get("1000").toString())
            assessmentValues.add(leftHearingData?.get("1500").toString())
            assessmentValues.add(leftHearingData?.get("2000").toString())
            assessmentValues.add(leftHearingData?.get("3000").toString())
            assessmentValues.add(leftHearingData?.get("4000").toString())
            assessmentValues.add(leftHearingData?.get("6000").toString())
            assessmentValues.add(leftHearingData?.get("8000").toString())
            assessmentValues.add(leftHearingData?.get("12000").toString())

            assessmentValues.add(rightHearingData?.get("1000").toString())
            assessmentValues.add(rightHearingData?.get("1500").toString())
            assessmentValues.add(rightHearingData?.get("2000").toString())
            assessmentValues.add(rightHearingData?.get("3000").toString())
            assessmentValues.add(rightHearingData?.get("4000").toString())
            assessmentValues.add(rightHearingData?.get("6000").toString())
            assessmentValues.add(rightHearingData?.get("8000").toString())
            assessmentValues.add(rightHearingData?.get("12000").toString())
        } else {
            assessmentValues.add(leftHearingData?.get("1000").toString())
            assessmentValues.add(leftHearingData?.get("2000").toString())
            assessmentValues.add(leftHearingData?.get("4000").toString())
            assessmentValues.add(leftHearingData?.get("8000").toString())
            assessmentValues.add(leftHearingData?.get("12000").toString())

            assessmentValues.add(rightHearingData?.get("1000").toString())
            assessmentValues.add(rightHearingData?.get("2000").toString())
            assessmentValues.add(rightHearingData?.get("4000").toString())
            assessmentValues.add(rightHearingData?.get("8000").toString())
            assessmentValues.add(rightHearingData?.get("12000").toString())
        }
        return assessmentValues
    }

    /**
     * Detaching listeners stops the repo from invoking callbacks that would write to this cleared
     * ViewModel's fields and LiveData.
     */
    override fun onCleared() {
        super.onCleared()
        progressRepo.removeListeners()
    }
}
