/*
 * Starts the hearing assessment, both during onboarding and when it is retaken. Two intent extras
 * choose the first fragment. A retake with no tentative program type starts at assessment-type
 * selection, and every other case starts at headphone connection, which receives both flags.
 */
package com.evvivik.onboarding.views

import android.os.Bundle

import com.evvivik.R
import com.evvivik.hearingassessment.view.AssessmentTypeFragment
import com.evvivik.hearingassessment.viewmodel.HearingAssessmentViewModel
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.views.BaseActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

class OnBoardingAssessmentActivity : BaseActivity() {
    companion object {
        const val VOLUME_UPPER_RANGE = "volume_upper_range"
        const val RETAKE_ASSESSMENT_FLOW = "retake_assessment_flow"
    }

    private val viewModel: HearingAssessmentViewModel by viewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        val retakeAssessmentFlow = intent.getBooleanExtra(RETAKE_ASSESSMENT_FLOW,false)
        // An absent extra defaults to true, unlike the retake flag, which defaults to false.
        val resetTargetedFrequency = intent.getBooleanExtra("resetTargetedFrequency",true)
        // Example: retake true with tentativeProgramType null goes to AssessmentTypeFragment.
        // Retake true with a type already set, or retake false, falls to the else branch.
        if(retakeAssessmentFlow && ProgramConstants.tentativeProgramType == null){
            replaceFragment(
                false,
                AssessmentTypeFragment.newInstance(resetTargetedFrequency),
                false)
        }
        else {
            replaceFragment(
                false,
                ConnectHeadphonesFragment.newInstance(
                    retakeAssessmentFlow,
                    resetTargetedFrequency
                ),
                false
            )
        }
    }
}
