/*
 * Runs a progress screen that turns view model results into texts, calendar highlights and an
 * expandable list of historical assessments. On view creation it wires calendar, button and list
 * listeners, fills placeholder texts, subscribes to the view model's LiveData flags and then
 * requests hearing score, current month, progress and assessment data. The observers copy prepared
 * strings from the view model into views when their Boolean flags arrive. Calendar page changes
 * and day clicks send new requests to the view model. The details panel's open state is read from
 * its button text, and viewModel.recordLimit, shared by toggling and "show more", sets how many
 * historical records the list shows.
 */
package com.evvivik.progress.views

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager

import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import com.applandeo.materialcalendarview.setSecondaryHighlightedDays
import com.evvivik.R
import com.evvivik.databinding.FragmentProgressBinding
import com.evvivik.progress.viewmodels.ProgressViewModel
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

class ProgressFragment : BaseFragment<FragmentProgressBinding>(),
    OnCalendarPageChangeListener,
    OnDayClickListener {
    /**
     * Resolved lazily by Koin on first access and scoped to this fragment, so the same instance
     * serves every listener and observer below.
     */
    private val viewModel: ProgressViewModel by viewModel()
    /**
     * Hands the generated binding's inflate function to BaseFragment; the binding property used
     * throughout this class is not declared here.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentProgressBinding =
        FragmentProgressBinding::inflate

    companion object {
        fun newInstance(): ProgressFragment {
            return ProgressFragment()
        }
    }

    /**
     * Observers are bound before loadData, so results from those requests reach this view.
     * setDefaultTexts fills placeholders that the observers overwrite later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCalendarListeners()
        setDefaultTexts()
        setListeners()
        bindObservers()
        loadData()
    }

    /**
     * Acts only once records have been loaded (limit above 0). Forcing the button text to
     * hide_details makes showOrHideDetails take its closing branch, which hides the panel and sets
     * the limit back to 0; the scroll view then jumps to the top.
     */
    fun resetView() {
        if (viewModel.recordLimit > 0) {
            binding.viewDetails.text = getString(R.string.hide_details)
            showOrHideDetails()
            binding.progressScrollView.fullScroll(View.FOCUS_UP)
        }
    }

    private fun loadData() {
        viewModel.getHearingScoreData()
        // Uses the month of the page the calendar is showing.
        viewModel.getCurrentMonthStats(binding.materialCalendarView.currentPageDate)
        viewModel.getProgressStats()
        viewModel.getAssessmentStats()
    }

    private fun setListeners() {
        binding.latestHearingScore.setOnClickListener {
            showHearingScoreTip()
        }
        binding.viewDetails.setOnClickListener {
            showOrHideDetails()
        }
        binding.showMore.setOnClickListener {
            // Nothing happens while historicalAssessments is null. Otherwise the limit grows by
            // the list size when that is below the limit, else by 10: with 8 records and limit 10
            // it grows by 8 to 18; with 25 records and limit 10 it grows by 10 to 20.
            viewModel.historicalAssessments?.let {
                if (it.size < viewModel.recordLimit) showMoreRecord(it.size) else showMoreRecord(
                    10
                )
            }
        }
        // Expanding or collapsing a group changes how many rows the list shows, so its height is
        // recomputed each time.
        binding.historicalRecordList.setOnGroupExpandListener {
            Utils.setListViewHeight(
                binding.historicalRecordList
            )
        }
        binding.historicalRecordList.setOnGroupCollapseListener {
            Utils.setListViewHeight(
                binding.historicalRecordList
            )
        }
        // Fragment's scrollView listeners
        binding.progressScrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            if (binding.materialCalendarView.visibility != View.VISIBLE)
                binding.materialCalendarView.visibility = View.VISIBLE
        }
        // A tap on the scroll view also shows the calendar again if it has been hidden.
        binding.progressScrollView.setOnClickListener {
            if (binding.materialCalendarView.visibility != View.VISIBLE)
                binding.materialCalendarView.visibility = View.VISIBLE
        }
    }

    /**
     * The limit must be raised before prepareListData runs, because prepareListData is passed no
     * count; the list height is recomputed once the rows have changed.
     */
    private fun showMoreRecord(recordSize: Int) {
        viewModel.recordLimit += recordSize
        viewModel.prepareListData(binding.showMore, binding.historicalRecordList)
        Utils.setListViewHeight(binding.historicalRecordList)
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed and
     * are not delivered to a stale binding.
     */
    private fun bindObservers() {
        // Updated latest assessment values
        viewModel.latestAssessmentValuesLiveData.observe(viewLifecycleOwner) {
            if (it) {
                viewModel.getAssessmentStats()
                // The assessment texts are refreshed only while today is the selected day, so an
                // assessment shown for another date is not overwritten.
                if (viewModel.isCurrentDate(binding.materialCalendarView.firstSelectedDate))
                    setAssessmentTexts()
            }
        }

        // Updated assessment values on a date
        viewModel.assessmentOnDateLiveData.observe(viewLifecycleOwner) {
            // A false flag means the clicked date has no assessment, so a short toast is shown
            // instead.
            if (it) {
                setAssessmentTexts()
                scrollUp()
            } else Toast.makeText(
                activity,
                getString(R.string.no_assessment),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Monthly summary stats
        viewModel.monthlyStatsUpdateLiveData.observe(viewLifecycleOwner) {
            // The totals texts are refreshed on every emission, but highlights only on true.
            setMonthlyStatsTexts()
            if (it)
                setCalendarHighlightedDays()
        }

        // Current month's summary stats
        viewModel.currentMonthStatsUpdateLiveData.observe(viewLifecycleOwner) {
            // Applied only while the calendar shows the current month, so another month the user
            // is browsing keeps its numbers.
            if (Utils.isCurrentMonth(binding.materialCalendarView.currentPageDate)) {
                setMonthlyStatsTexts()
                if (it)
                    setCalendarHighlightedDays()
            }
        }

        // Progress Stats
        viewModel.progressStatsLiveData.observe(viewLifecycleOwner) {
            if (it) setProgressStatsTexts()
        }

        // Historical records for assessment summary expandable list
        viewModel.historicalAssessmentsLiveData.observe(viewLifecycleOwner) {
            if (it) {
                setCalendarHighlightedDays()
            }
        }
    }

    /**
     * Each statistic becomes a large first line ending in "\n" with a smaller, coloured unit below
     * it, through setStatsText.
     */
    private fun setProgressStatsTexts() {
        binding.tvCurrentStreakValue.text = viewModel.currentStreak
        setStatsText(
            text = "${viewModel.avgDailySession}\n",
            secondText = getString(R.string.mins),
            textView = binding.tvAvgNumber
        )

        setStatsText(
            text = "${viewModel.longestStreak}\n",
            secondText = getString(R.string.days),
            textView = binding.tvLongestDays
        )

        // bestMonth is split at its first space: "A B" gives "A\n" over "B". If there is no space,
        // both calls return the whole string, so "A" gives "A\nA". bestMonth must not be null
        // here, or the !! throws.
        setStatsText(
            text = "${viewModel.bestMonth?.substringBefore(" ")}\n",
            secondText = viewModel.bestMonth?.substringAfter(" ")!!,
            textView = binding.tvBestMonthName
        )

        setStatsText(
            text = "${viewModel.totalSessions}\n",
            secondText = getString(R.string.sessions),
            textView = binding.tvTotalSessionsNumber
        )
    }

    private fun setMonthlyStatsTexts() {
        binding.tvLongestStreakValue.text = viewModel.longestStreakInMonth
        binding.tvTotalValue.text = viewModel.totalDurationMonthly
    }

    private fun scrollUp() {
        TransitionManager.beginDelayedTransition(binding.progressScrollView)
        binding.progressScrollView.smoothScrollTo(0, 0)
    }

    /**
     * Texts are copied from the view model's prepared strings.
     */
    private fun setAssessmentTexts() {
        binding.tvLeftScore.text = viewModel.leftHearingScore
        binding.tvRightScore.text = viewModel.rightHearingScore
        // A null dBr value leaves that view's previous text in place.
        viewModel.leftWeakestDbr?.let { setDbrText(it, binding.tvLeftDbr) }
        viewModel.rightWeakestDbr?.let { setDbrText(it, binding.tvRightDbr) }
        viewModel.leftWeakestDbr2?.let { setDbrText(it, binding.tvLeftDbr2) }
        viewModel.rightWeakestDbr2?.let { setDbrText(it, binding.tvRightDbr2) }
        binding.tvFreqLeft.text = viewModel.leftWeakestFrequency
        binding.tvFreqRight.text = viewModel.rightWeakestFrequency
        viewModel.leftWeakestFrequency2?.let { binding.tvFreqLeft2.text = it }
        viewModel.rightWeakestFrequency2?.let { binding.tvFreqRight2.text = it }
        // Visibility of each second frequency/dBr pair depends only on its frequency. INVISIBLE
        // keeps the pair's space in the layout, so the rows do not shift.
        if (viewModel.leftWeakestFrequency2 == null) {
            binding.tvFreqLeft2.visibility = View.INVISIBLE
            binding.tvLeftDbr2.visibility = View.INVISIBLE
        } else {
            binding.tvFreqLeft2.visibility = View.VISIBLE
            binding.tvLeftDbr2.visibility = View.VISIBLE
        }
        if (viewModel.rightWeakestFrequency2 == null) {
            binding.tvFreqRight2.visibility = View.INVISIBLE
            binding.tvRightDbr2.visibility = View.INVISIBLE
        } else {
            binding.tvFreqRight2.visibility = View.VISIBLE
            binding.tvRightDbr2.visibility = View.VISIBLE
        }
        binding.tvUpdatedOn.text = viewModel.updatedOnString
        binding.tvScore.text = viewModel.totalHearingScore
        // progressDetailTextId is a string resource id, resolved here.
        binding.tvFreqDetail.text = getString(viewModel.progressDetailTextId)
    }

    private fun setCalendarListeners() {
        binding.materialCalendarView.apply {
            // Moving forward and moving back both call onChange.
            setOnForwardPageChangeListener(this@ProgressFragment)
            setOnPreviousPageChangeListener(this@ProgressFragment)
            setOnDayClickListener(this@ProgressFragment)
        }
    }

    /**
     * Session days use the calendar's primary highlight and assessment days the secondary
     * highlight, through the setSecondaryHighlightedDays extension.
     */
    private fun setCalendarHighlightedDays() {
        binding.materialCalendarView.apply {
            setHighlightedDays(viewModel.highlightedDays)
        }
        binding.materialCalendarView.apply {
            setSecondaryHighlightedDays(viewModel.assessmentHighlightedDays)
        }
    }

    override fun onChange() {
        // Reads currentPageDate, which already reflects the newly shown page, and requests that
        // month's stats.
        viewModel.getMonthlyStats(binding.materialCalendarView.currentPageDate)
    }

    override fun onDayClick(eventDay: EventDay) {
        val clickedCalendarDay = eventDay.calendar
        // Passes the clicked day's Calendar to the view model.
        viewModel.getAssessmentValuesOnDate(clickedCalendarDay)
    }

    /**
     * Placeholders shown until real values arrive. The best month has no unit, so both of its
     * lines read "N/A".
     */
    private fun setDefaultTexts() {
        binding.tvScore.text = "0.0"
        binding.tvRightScore.text = "0.0"
        binding.tvLeftScore.text = "0.0"
        setDbrText("0", binding.tvLeftDbr)
        setDbrText("0", binding.tvRightDbr)
        setStatsText(
            text = "0\n",
            secondText = getString(R.string.mins),
            textView = binding.tvAvgNumber
        )
        setStatsText(
            text = "0\n",
            secondText = getString(R.string.days),
            textView = binding.tvLongestDays
        )
        setStatsText(
            text = "N/A\n",
            secondText = "N/A",
            textView = binding.tvBestMonthName
        )
        setStatsText(
            text = "0\n",
            secondText = getString(R.string.sessions),
            textView = binding.tvTotalSessionsNumber
        )
    }

    // Set the dBr suffix in martinique color and half size
    private fun setDbrText(text: String, textView: TextView) {
        // Only the suffix is styled: for text "0" both spans cover from index 1 to 1 plus the
        // suffix length. EXCLUSIVE_EXCLUSIVE keeps the spans from growing over characters inserted
        // at either edge.
        val spn = SpannableString(text + getString(R.string.dbr))
        spn.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(), R.color.martinique
                )
            ), text.length, text.length + getString(R.string.dbr).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spn.setSpan(
            RelativeSizeSpan(0.5f),
            text.length,
            text.length + getString(R.string.dbr).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spn
    }

    /**
     * Same layout as setDbrText but at 0.4 size: for "0\n" the spans start at index 2 and cover
     * all of secondText.
     */
    private fun setStatsText(text: String, secondText: String, textView: TextView) {
        val spn = SpannableString(text + secondText)
        spn.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(), R.color.martinique
                )
            ), text.length, text.length + secondText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spn.setSpan(
            RelativeSizeSpan(0.4f),
            text.length,
            text.length + secondText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spn
    }

    private fun showHearingScoreTip() {
        // When the fragment has no context, no dialog is shown.
        context?.let {
            AlertDialog.Builder(it, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.hearing_score))
                .setMessage(
                    getString(R.string.hearing_score_tip)
                )
                .setCancelable(true)
                .setPositiveButton(
                    R.string.ok
                ) { di: DialogInterface, _: Int -> di.dismiss() }.show()
        }
    }

    private fun showOrHideDetails() {
        // The button text is the only record of whether the panel is open, so renaming either
        // string resource or setting the text elsewhere changes which branch runs.
        if (binding.viewDetails.text == getString(R.string.view_details)) {
            // List rows are prepared before the panel becomes visible, using the current
            // recordLimit.
            viewModel.prepareListData(binding.showMore, binding.historicalRecordList)
            binding.viewDetails.text = getString(R.string.hide_details)
            binding.viewDetails.setBackgroundResource(R.drawable.button_rounded_bg_blue)
            binding.textViewAssessmentDetails.visibility = View.VISIBLE
            binding.tvDetails.visibility = View.VISIBLE
            binding.showMore.visibility = View.VISIBLE
            binding.assessmentDetailDivider.visibility = View.VISIBLE
            binding.historicalRecordList.visibility = View.VISIBLE
            binding.viewDetails.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.arrow_up_white_24dp,
                0
            )
        } else {
            binding.viewDetails.text = getString(R.string.view_details)
            binding.viewDetails.setBackgroundResource(R.drawable.button_rounded_bg_grey)
            binding.textViewAssessmentDetails.visibility = View.GONE
            binding.tvDetails.visibility = View.GONE
            binding.showMore.visibility = View.GONE
            binding.assessmentDetailDivider.visibility = View.GONE
            binding.historicalRecordList.visibility = View.GONE
            binding.viewDetails.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.arrow_down_white_24dp,
                0
            )
            // Setting the limit to 0 makes the next opening start the progressive load again.
            viewModel.recordLimit = 0
        }
        val handler = Handler(Looper.getMainLooper())
        // When the limit is under 10, such as 0 right after opening, the first 10 records are
        // added 100 ms later on the main thread, if the panel is still open and the view still
        // there. After closing nothing is added, so the limit stays 0.
        if (viewModel.recordLimit < 10) //perform progressive load
            handler.postDelayed({
                if (view != null && binding.viewDetails.text == getString(R.string.hide_details)) showMoreRecord(10)
            }, 100)
    }
}
