/*
 * Checklist screen shown before a hearing test: it asks whether the room is quiet and the
 * headphones are connected, then hands off to PreTestFragment. Three flags arrive through the
 * arguments Bundle written by newInstance and read in onCreate, and they are passed unchanged to
 * the next fragment. Leaving by the back key or the cross button clears the assessment preferences
 * and shared flags, then finishes the activity.
 */
package com.evvivik.onboarding.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.evvivik.R
import com.evvivik.databinding.FragmentConnectHeadphonesBinding
import com.evvivik.hearingassessment.model.HearingAssessmentConstants
import com.evvivik.hearingassessment.view.PreTestFragment
import com.evvivik.onboarding.models.GetStartedItem
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment

class ConnectHeadphonesFragment : BaseFragment<FragmentConnectHeadphonesBinding>() {
    /**
     * The defaults here and in onCreate match newInstance's defaults: retake false, reset true,
     * partial false.
     */
    private var retakeAssessmentFlow: Boolean = false
    private var isPartialAssessment: Boolean = false
    private var resetFrequency: Boolean = true

    override fun getBindingInflater(): (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) -> FragmentConnectHeadphonesBinding {
        return FragmentConnectHeadphonesBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            retakeAssessmentFlow = args.getBoolean("retake_assessment_flow", false)
            resetFrequency = args.getBoolean("resetTargetedFrequency", true)
            isPartialAssessment = args.getBoolean("partial_assessment", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        bindBackClick()
        setCrossButtonVisibility()

        val dataList = arrayListOf(
            GetStartedItem(R.string.are_you_in_a_silent_room, R.drawable.ic_quiet),
            GetStartedItem(R.string.connected_your_headphones, R.drawable.ic_headphone_grey_bg),
        )
        binding.rvGetStarted.adapter = GetStartedAdapter(dataList)
    }

    private fun bindBackClick() {
        // Tied to viewLifecycleOwner, so the callback is removed along with the view. It is
        // enabled from the start, so back resets state and closes the activity instead of taking
        // the default back behavior.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    resetConstants()
                    activity?.finish()
                }
            })
    }

    private fun bindClickListeners() {
        // Casts the host to BaseActivity, which throws if the fragment is hosted by any other
        // activity; the three flags go to PreTestFragment in the same order newInstance received
        // them.
        binding.doneButton.setOnClickListener {
            (activity as BaseActivity).replaceFragment(
                false,
                fragment = PreTestFragment.newInstance(
                    retakeAssessmentFlow,
                    resetFrequency,
                    isPartialAssessment
                ),
                animate = true
            )
        }
        binding.crossButton.setOnClickListener {
            resetConstants()
            activity?.finish()
        }
    }

    private fun setCrossButtonVisibility() {
        // Only the retake flow shows the cross button; otherwise the button keeps whatever
        // visibility the layout declares.
        if (retakeAssessmentFlow) {
            binding.crossButton.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the persisted in-progress and frequency-targeted flags, plus the static flags on
     * HearingAssessmentConstants and ProgramConstants. Both exit paths run this before finish.
     */
    private fun resetConstants() {
        EvviVikPref.put("assessment_in_progress", false)
        EvviVikPref.put("frequency_targeted", false)
        HearingAssessmentConstants.freqTargetingAssessmentFlow =
            false
        ProgramConstants.tentativeProgramType = null
    }

    companion object {

        fun newInstance(
            retakeAssessmentFlow: Boolean,
            resetFrequency: Boolean = true,
            isPartialAssessment: Boolean = false
        ) = ConnectHeadphonesFragment().apply {
            arguments = Bundle().apply {
                putBoolean("retake_assessment_flow", retakeAssessmentFlow)
                putBoolean("resetTargetedFrequency", resetFrequency)
                putBoolean("partial_assessment", isPartialAssessment)
            }
        }
    }
}
