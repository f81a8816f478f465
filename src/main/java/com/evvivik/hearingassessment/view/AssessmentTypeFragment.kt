/*
 * Lets the user pick a full or partial hearing assessment, or leave. The choice opens
 * ConnectHeadphonesFragment with a partial flag and passes on the frequency-reset argument given
 * to newInstance. Back clears the same in-progress and frequency-targeting state as the exit
 * popup's yes button and closes the activity.
 */
package com.evvivik.hearingassessment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentAssessmentTypeBinding
import com.evvivik.hearingassessment.model.HearingAssessmentConstants
import com.evvivik.onboarding.views.ConnectHeadphonesFragment
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment

class AssessmentTypeFragment : BaseFragment<FragmentAssessmentTypeBinding>() {

    /**
     * Stays true when the fragment is created without arguments or without this key.
     */
    private var resetFrequency: Boolean = true

    companion object{
        fun newInstance(resetFrequency: Boolean): AssessmentTypeFragment{
            val fragment = AssessmentTypeFragment()
            val args = Bundle()
            args.putBoolean("resetTargetedFrequency", resetFrequency)
            fragment.arguments = args
            return fragment
        }
    }
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentAssessmentTypeBinding =
        FragmentAssessmentTypeBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            resetFrequency = it.getBoolean("resetTargetedFrequency", true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListener()
    }

    private fun bindClickListener() {
        binding.backBtn.setOnClickListener{
            resetConstants()
            activity?.finish()
        }
        binding.btnFull.setOnClickListener{
            navigateToConnectHeadphones(false)
        }
        binding.btnPartial.setOnClickListener{
            navigateToConnectHeadphones(true)
        }
    }

    /**
     * The host must be a BaseActivity, or the cast throws; the first argument passed to
     * ConnectHeadphonesFragment is always true here.
     */
    private fun navigateToConnectHeadphones(isPartialAssessment: Boolean){
        (activity as BaseActivity).replaceFragment(
            false,
            ConnectHeadphonesFragment.newInstance(
                true,
                resetFrequency,
                isPartialAssessment
            ),
            false
        )
    }


    /**
     * Without this, the in-progress and targeting flags would stay set after leaving through back.
     */
    private fun resetConstants(){
        EvviVikPref.put("assessment_in_progress",false);

        //If sub programming flow , reset the flag and program type value to null
        EvviVikPref.put("frequency_targeted", false)
        HearingAssessmentConstants.freqTargetingAssessmentFlow = false
        ProgramConstants.tentativeProgramType = null
    }
}
