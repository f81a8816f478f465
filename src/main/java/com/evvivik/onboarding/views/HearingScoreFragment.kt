/*
 * Shows the user's hearing score and a partly colored benefits title, then moves on to the
 * testimonials screen. In onCreate the score load is started and an analytics event is logged.
 * Once the view exists, an observer on the view model's latest score LiveData writes the total
 * score text whenever that data changes.
 */
package com.evvivik.onboarding.views

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.evvivik.R
import com.evvivik.databinding.FragmentHearingScoreBinding
import com.evvivik.hearingassessment.viewmodel.HearingAssessmentViewModel
import com.evvivik.shared.analytics.GoogleAnalytics
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * This fragment will display the hearing score to user
 */

class HearingScoreFragment : BaseFragment<FragmentHearingScoreBinding>() {
    /**
     * Obtained through Koin's viewModel delegate and scoped to this fragment.
     */
    private val hearingAssessmentViewModel: HearingAssessmentViewModel by viewModel()
    companion object {
        fun newInstance(): HearingScoreFragment {
            return HearingScoreFragment()
        }
    }

    override fun getBindingInflater(): (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) -> FragmentHearingScoreBinding {
        return FragmentHearingScoreBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once per fragment creation, before the observer exists. LiveData replays its latest
        // value to a newly active observer, so a value set before onViewCreated still reaches the
        // screen.
        hearingAssessmentViewModel.getHearingScoreData()

        GoogleAnalytics.logAssessmentTrackFirstTime(requireContext())
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setTitleColor()

        // The emitted value is ignored and the text comes from getTotalHearingScore. The observer
        // stops with the view lifecycle.
        hearingAssessmentViewModel.latestHearingScoreLiveData.observe(viewLifecycleOwner){
            binding.tvScore.text = hearingAssessmentViewModel.getTotalHearingScore()
        }
    }

    private fun bindClickListeners() {
        binding.btnContinue.setOnClickListener {
            showTestimonialsFragment()
        }
    }

    private fun showTestimonialsFragment() {
        (activity as BaseActivity).replaceFragment(
            true,
            fragment = TestimonialsFragment.newInstance(),
            animate = true
        )
    }

    /**
     * Colors characters 0 to 7 of the benefits title. It throws if the string is shorter than
     * eight characters, and leaves the title uncolored when there is no context.
     */
    private fun setTitleColor() {
        val benefitsTitle =
            SpannableString(getString(R.string.benefits_title))
        context?.let { context ->
            ContextCompat.getColor(context, R.color.bitter_sweet_red).let { bitterSweetRed ->
                benefitsTitle.setSpan(
                    ForegroundColorSpan(bitterSweetRed),
                    0,
                    8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding.tvBenefitTitle.text = benefitsTitle
    }

}
