/*
 * Shows an animated slider GIF and a start button between the pre-test and the assessment in the
 * non-retake flow. The flags and the chosen volume arrive as arguments and are read in
 * onViewCreated. The start button passes them unchanged to HearingAssessmentFragment, which
 * replaces this screen.
 */
package com.evvivik.hearingassessment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.R
import com.evvivik.databinding.FragmentSliderAnimationBinding
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment
import com.bumptech.glide.Glide

class SliderAnimationFragment : BaseFragment<FragmentSliderAnimationBinding>() {

    private var retakeAssessmentFlow = false
    private var resetFrequency = false
    private var isPartialAssessment = false
    /**
     * volume holds the upper range chosen on the pre-test screen and stays 0 until the arguments
     * are read.
     */
    private var volume: Int = 0

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSliderAnimationBinding = FragmentSliderAnimationBinding::inflate

    companion object {
        fun newInstance(retakeAssessmentFlow: Boolean, resetFrequency: Boolean = true, volume: Int,
                        isPartialAssessment: Boolean) =
                SliderAnimationFragment().apply {
                    // The keys must match the ones read in onViewCreated; volume is always
                    // written, so the read never falls back to 0.
                    arguments = Bundle().apply {
                        putBoolean("retake_assessment_flow", retakeAssessmentFlow)
                        putBoolean("resetTargetedFrequency", resetFrequency)
                        putInt("volume_upper_range", volume)
                        putBoolean("partial_assessment", isPartialAssessment)
                    }
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are read here rather than in onCreate, so the fields are set each time the
        // view is rebuilt, before the listener uses them.
        arguments?.let {
            retakeAssessmentFlow = it.getBoolean("retake_assessment_flow")
            resetFrequency = it.getBoolean("resetTargetedFrequency", true)
            volume = it.getInt("volume_upper_range")
            isPartialAssessment = it.getBoolean("partial_assessment")
        }
        bindListener()
        // Glide is bound to the view itself, so loading the GIF follows that view's lifecycle.
        Glide.with(binding.gifView).asGif().load(R.raw.slider).into(binding.gifView)
    }


    private fun bindListener() {
        // This is the same call as PreTestFragment's retake route, so both paths build
        // HearingAssessmentFragment with identical arguments.
        binding.startButton.setOnClickListener {
            val assessmentFragment = HearingAssessmentFragment.newInstance(retakeAssessmentFlow, upperRange = volume,
                    resetFrequency = resetFrequency, isPartialAssessment = isPartialAssessment)
            (activity as BaseActivity).replaceFragment(false, assessmentFragment, false)
        }
    }
}
