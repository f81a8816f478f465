/*
 * Robolectric tests of the progress tab. Records are written through AppRule under users,
 * therapy_sessions and assessments, then the app is launched and the stats tab opened. Three tests
 * read the screen's texts, the calendar's properties and its day grids after launches and taps.
 * One test builds ProgressViewModel directly to check the layout and highlighting of history rows.
 * The helpers read the calendar's private calendarProperties by reflection and turn its Date and
 * Calendar items into LocalDate in the system zone, so they compare with the ISO day keys the
 * records use.
 */
package com.evvivik.progress

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.utils.CalendarProperties
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.hearingassessment.model.AssessmentModeData
import com.evvivik.progress.models.AssessmentModel
import com.evvivik.progress.models.ProgressRepo
import com.evvivik.progress.viewmodels.ProgressViewModel
import com.evvivik.progress.views.ProgressContainerFragment
import com.evvivik.progress.views.ProgressFragment
import com.evvivik.therapysession.model.TherapySessionRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Jobs 3 to 5 of the progress tab, on records the app writes or a test puts, and the stats the server derives. */
@RunWith(RobolectricTestRunner::class)
class ProgressJobsTest {
    @get:Rule
    val app = AppRule()

    /**
     * Fixed once per test instance, so records keyed by these values fall in the month the
     * calendar opens on and in the one before it.
     */
    private val today = LocalDate.now()
    private val thisMonth = YearMonth.now()
    private val lastMonth = thisMonth.minusMonths(1)

    @Test
    fun overallStatsFollowTheDailySessionRecords() {
        val uid = signedIn()
        // Five consecutive 3000 s days, the third to the seventh, make the longest streak 5 days.
        for (day in 3..7) session(uid, LocalDate.of(2025, 3, day), 3000)
        session(uid, LocalDate.of(2025, 3, 10), 600)  // short of a session
        session(uid, LocalDate.of(2025, 4, 1), 1800)
        // A session yesterday gives a current streak of 1 day until today's session is saved.
        session(uid, today.minusDays(1), 2400)
        // An assessment record is needed for the launch to reach home; its date does not matter to
        // these stats.
        assessment(uid, LocalDate.of(2025, 3, 3), 60.0)
        val screen = progressTab()
        assertEquals("1 days", text(screen, R.id.tvCurrentStreakValue))
        // Seven sessions: the five March days, the April day and yesterday; the 600 s day is not
        // counted.
        assertEquals("7\nsessions", text(screen, R.id.tvTotalSessionsNumber))

        // Today's half hour, saved by the app's own repo while the screen shows.
        TherapySessionRepo().apply { currentTherapyTimerProgress = 1800 }.saveTherapySessionTime(false)
        app.idle()
        // Yesterday plus the just-saved today extends the current streak to 2 days.
        assertEquals("2 days", text(screen, R.id.tvCurrentStreakValue))
        // 40 matches all 21600 seconds (5 × 3000 + 600 + 1800 + 2400 + 1800) spread over the nine
        // recorded days, 2400 s each.
        assertEquals("40\nmins", text(screen, R.id.tvAvgNumber))
        assertEquals("5\ndays", text(screen, R.id.tvLongestDays))
        // March has 15600 seconds, more than any other month, so it is the best month.
        assertEquals("March\n2025", text(screen, R.id.tvBestMonthName))
        assertEquals("8\nsessions", text(screen, R.id.tvTotalSessionsNumber))
    }

    @Test
    fun monthlyCalendarShowsTheMonthsFiguresAndReloadsOnPaging() {
        val uid = signedIn()
        // Days 2 to 4 form the month's 3-day streak; day 10 stands alone and is too short to be
        // highlighted.
        for (day in 2..4) session(uid, thisMonth.atDay(day), 2000)
        session(uid, thisMonth.atDay(10), 900)
        for (day in listOf(5, 6, 20)) session(uid, lastMonth.atDay(day), if (day == 20) 1800 else 3600)
        assessment(uid, thisMonth.atDay(3), 60.0)
        assessment(uid, lastMonth.atDay(6), 55.0)
        val screen = progressTab()
        val calendar = screen.findViewById<CalendarView>(R.id.materialCalendarView)
        assertEquals("3 days", text(screen, R.id.tvLongestStreakValue))
        // 3 × 2000 + 900 = 6900 s, shown as 1h 55m.
        assertEquals("1h 55m", text(screen, R.id.tvTotalValue))
        assertEquals((2..4).map { "${thisMonth.atDay(it)}" }, properties(calendar).highlightedDays.map { it.day() })
        // calendarDays hold the assessment days, this month's first and then last month's.
        assertEquals(
            listOf("${thisMonth.atDay(3)}", "${lastMonth.atDay(6)}"),
            properties(calendar).calendarDays.map { it.calendar.day() })
        // A session day's number stands out from the days of the next month on the same page.
        val page = page(screen, thisMonth)
        // Grid children exist only for visible cells, so a position is offset by
        // firstVisiblePosition before getChildAt.
        fun color(position: Int) = page.getChildAt(position - page.firstVisiblePosition)
            .findViewById<TextView>(com.applandeo.materialcalendarview.R.id.dayLabel).currentTextColor
        assertNotEquals(color(page.count - 1), color(position(page, thisMonth.atDay(2))))

        // Paging back reloads the figures for last month: days 5 and 6 give a 2-day streak, and
        // 3600 + 3600 + 1800 = 9000 s gives 2h 30m.
        screen.findViewById<View>(com.applandeo.materialcalendarview.R.id.previousButton).performClick()
        app.idle(1)
        assertEquals("2 days", text(screen, R.id.tvLongestStreakValue))
        assertEquals("2h 30m", text(screen, R.id.tvTotalValue))
        assertEquals(listOf(5, 6, 20).map { "${lastMonth.atDay(it)}" }, properties(calendar).highlightedDays.map { it.day() })
    }

    @Test
    fun scoresShowTheLatestOrATappedDayAndTheHistoryGrowsByTen() {
        val uid = signedIn()
        // 21 daily records scoring 51 to 71, so the latest one (day 21) scores 71, with ears at 61
        // and 51.
        for (day in 1..21) assessment(uid, lastMonth.atDay(day), 50.0 + day)
        val screen = progressTab()
        assertEquals("71.0", text(screen, R.id.tvScore))
        assertEquals("61.0", text(screen, R.id.tvLeftScore))
        assertEquals("51.0", text(screen, R.id.tvRightScore))
        assertEquals("at 4000Hz", text(screen, R.id.tvFreqLeft))
        assertEquals("40 dBr", text(screen, R.id.tvLeftDbr))
        assertEquals("at 8000Hz", text(screen, R.id.tvFreqRight2))
        val shown = DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.getDefault()).format(lastMonth.atDay(21))
        assertEquals("Updated on: $shown", text(screen, R.id.tvUpdatedOn))

        // Paging back first makes last month's grid the shown page, so its cells can be tapped.
        screen.findViewById<View>(com.applandeo.materialcalendarview.R.id.previousButton).performClick()
        app.idle(1)
        // Day 15 has a score of 50 + 15 = 65.
        tap(screen, lastMonth.atDay(15))
        assertEquals("65.0", text(screen, R.id.tvScore))
        // Day 25 has no record: a toast is shown and the score stays as it was.
        tap(screen, lastMonth.atDay(25))
        assertEquals("No assessment on this date.", ShadowToast.getTextOfLatestToast())
        assertEquals("65.0", text(screen, R.id.tvScore))

        val list = screen.findViewById<ExpandableListView>(R.id.historicalRecordList)
        screen.findViewById<View>(R.id.viewDetails).performClick()
        app.idle(1)
        assertEquals(View.VISIBLE, list.visibility)
        // The history shows the 10 newest records at first and 20 after showMore. showMore stays
        // visible because 21 records exceed 20.
        assertEquals(10, list.expandableListAdapter.groupCount)
        // History group labels use the US "MMMM d, yyyy" pattern, unlike the updated-on text,
        // which uses the default locale.
        assertEquals(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US).format(lastMonth.atDay(21)),
            list.expandableListAdapter.getGroup(0))
        screen.findViewById<View>(R.id.showMore).performClick()
        assertEquals(20, list.expandableListAdapter.groupCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.showMore).visibility)

        // Tapping the latest score shows an AlertDialog holding the hearing-score tip.
        screen.findViewById<View>(R.id.latestHearingScore).performClick()
        val tip = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(tip.isShowing)
        assertEquals(screen.context.getString(R.string.hearing_score_tip),
            tip.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun historyRowsTakeTheLayoutOfTheirProgramAndHighlightTheWeakest() {
        val ctx = RuntimeEnvironment.getApplication()
        // Both ears share the same data, so either ear's cells can be checked.
        val pro = AssessmentModel(date = "2025-03-05", program = "standard", left = ear(proData), right = ear(proData))
        val basic = AssessmentModel(date = "2025-04-01", program = "basic", left = ear(basicData), right = ear(basicData))
        val showMore = Button(ctx)
        val list = ExpandableListView(ctx)
        // Groups keep the list's order, basic first and pro second, which gives April before March
        // below.
        ProgressViewModel(ProgressRepo()).apply {
            historicalAssessments = arrayListOf(basic, pro)
            // A limit of 10 is above the 2 records, so showMore is hidden.
            recordLimit = 10
        }.prepareListData(showMore, list)

        val rows = list.expandableListAdapter
        assertEquals(listOf("April 1, 2025", "March 5, 2025"), (0 until rows.groupCount).map { rows.getGroup(it) })
        // A basic row holds five values in ascending frequency order: 1000, 2000, 4000, 8000 and
        // 12000 give 10, 20, 40, 30 and 20.
        assertEquals(listOf("10", "20", "40", "30", "20"), (rows.getChild(0, 0) as List<*>).take(5))
        // A pro row holds all eight frequencies in ascending order, from 1000 to 12000.
        assertEquals(listOf("10", "10", "20", "20", "40", "20", "30", "20"), (rows.getChild(1, 0) as List<*>).take(8))
        assertEquals(View.GONE, showMore.visibility)  // fewer records than the limit
        // The weakest (4000 Hz) and second weakest (8000 Hz) cells of each ear turn white on colour.
        val cells = listOf(R.id.tvLeftEar1, R.id.tvLeftEar2, R.id.tvLeftEar3, R.id.tvLeftEar4, R.id.tvLeftEar5,
            R.id.tvLeftEar6, R.id.tvLeftEar7, R.id.tvLeftEar8)
        // The basic row is built first, so the pro row must still take its own eight-cell layout
        // after it.
        rows.getChildView(0, 0, true, null, list)
        val row = rows.getChildView(1, 0, true, null, list)  // a pro row below a basic one
        // Among the eight cells, 4000 Hz sits at index 4 and 8000 Hz at index 6, matching the
        // weakest and second-weakest fields.
        assertEquals(listOf(4, 6), cells.indices.filter {
            row.findViewById<TextView>(cells[it]).currentTextColor == ctx.getColor(R.color.white)
        })
    }

    private val proData = mapOf(
        "1000" to 10, "1500" to 10, "2000" to 20, "3000" to 20, "4000" to 40, "6000" to 20, "8000" to 30, "12000" to 20
    )
    private val basicData = mapOf("1000" to 10, "2000" to 20, "4000" to 40, "8000" to 30, "12000" to 20)

    /**
     * Both layouts share the same weakest pairs, 4000 Hz at 40 dBr and 8000 Hz at 30 dBr.
     */
    private fun ear(data: Map<String, Int>) = AssessmentModeData(
        hearing_data = HashMap(data), weakest_frequency = 4000, weakest_dbr = 40, weakest_frequency_2 = 8000, weakest_dbr_2 = 30
    )

    private fun signedIn(): String {
        // A profile with no therapy_count_info; only the stats records each test writes drive the
        // screen.
        val uid = app.signUp()
        app.put("users/$uid", mapOf("uid" to uid, "first_name" to "Ann", "birth_year" to 1960, "gender" to "F"))
        return uid
    }

    /**
     * The record key and date field are LocalDate's ISO text, and duration is in seconds.
     */
    private fun session(uid: String, day: LocalDate, seconds: Int) =
        app.put("therapy_sessions/$uid/records/$day", mapOf("date" to "$day", "duration" to seconds, "user" to uid))

    /** A standard-program record whose ear scores are [score] - 10 (left) and - 20 (right). */
    private fun assessment(uid: String, day: LocalDate, score: Double) {
        // Every record uses proData and the same weakest pairs, so only the scores differ between
        // records.
        fun ear(earScore: Double) = mapOf(
            "hearing_data" to proData, "hearing_score_v1" to earScore, "weakest_frequency" to 4000, "weakest_dbr" to 40,
            "weakest_frequency_2" to 8000, "weakest_dbr_2" to 30
        )
        app.put("assessments/$uid/records/$day", mapOf(
            "date" to "$day", "program" to "standard", "user" to uid, "total_hearing_score" to score,
            "left" to ear(score - 10), "right" to ear(score - 20)
        ))
    }

    /** Starts the app (an assessment record lets it reach home) and opens the progress tab. */
    private fun progressTab(): View {
        val ctx = RuntimeEnvironment.getApplication()
        val home = app.follow(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!) as FragmentActivity
        // icStat is the bottom-bar entry for the progress tab. Its fragments are found by their
        // class-name tags, container first and child second.
        home.findViewById<View>(R.id.icStat).performClick()
        app.idle(1)
        return home.supportFragmentManager.findFragmentByTag(ProgressContainerFragment::class.java.name)!!
            .childFragmentManager.findFragmentByTag(ProgressFragment::class.java.name)!!.requireView()
    }

    private fun text(screen: View, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * calendarProperties is a private field, read through reflection because it holds the
     * highlighted and marked days.
     */
    private fun properties(calendar: CalendarView) = CalendarView::class.java.getDeclaredField("calendarProperties")
        .apply { isAccessible = true }.get(calendar) as CalendarProperties

    /**
     * Turned into ISO text in the system zone, so it equals the "${LocalDate}" strings used in the
     * assertions.
     */
    private fun Calendar.day() = time.local().toString()

    private fun Date.local() = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    /** The calendar page (a grid of days) of [month]. */
    private fun page(screen: View, month: YearMonth): GridView {
        val pager = screen.findViewById<ViewGroup>(com.applandeo.materialcalendarview.R.id.calendarViewPager)
        // The pager keeps several pages as children at once. A page's month is read from its cell
        // at position 15, which is taken to lie inside the page's own month.
        return (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<GridView>()
            .first { YearMonth.from((it.getItemAtPosition(15) as Date).local()) == month }
    }

    /**
     * Throws NoSuchElementException when the day is not on the grid.
     */
    private fun position(grid: GridView, day: LocalDate) =
        (0 until grid.count).first { (grid.getItemAtPosition(it) as Date).local() == day }

    /** Taps [day]'s cell on the calendar page of its month. */
    private fun tap(screen: View, day: LocalDate) {
        val grid = page(screen, YearMonth.from(day))
        val position = position(grid, day)
        // Item clicks go through the grid's listener with the cell's view, position and id, as a
        // real tap would.
        grid.performItemClick(grid.getChildAt(position - grid.firstVisiblePosition), position, position.toLong())
        app.idle(1)
    }
}
