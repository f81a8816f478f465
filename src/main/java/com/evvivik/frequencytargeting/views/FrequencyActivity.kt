package com.evvivik.frequencytargeting.views

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evvivik.frequencytargeting.viewmodels.FrequencyTargetingViewModel
import com.evvivik.hearingassessment.model.HearingAssessmentConstants
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.views.BaseActivity
import org.koin.android.ext.android.inject

/**
 * Hosts the target picker opened from the therapy screen's targeting dialogs. It shows
 * FrequencyLeftFragment, which opens FrequencyRightFragment; that one stores the picks, starts the
 * targeted assessment and finishes this activity. The pickers are full-screen dialogs, so the
 * activity needs no layout of its own.
 */
class FrequencyActivity : BaseActivity() {

    /**
     * The Koin single the two pickers share; injected rather than scoped to this activity so that
     * destroying the activity does not clear it.
     */
    private val viewModel: FrequencyTargetingViewModel by inject()

    /**
     * A left picker closed by its back icon or system back (not by Continue, which finishes this
     * activity first) means the user left targeting: the switch state is undone and the empty host
     * closes too.
     */
    private val pickerClosedCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            if (f is FrequencyLeftFragment && !isFinishing && !isChangingConfigurations) {
                viewModel.restoreProgramSwitchStates()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(pickerClosedCallback, false)
        // On re-creation the fragment manager restores the picker itself.
        if (savedInstanceState == null) {
            // As ProgramDetailsViewModel.programSelectedAction does for this program: with a
            // tentative program set, OnBoardingAssessmentActivity skips the full/partial choice and
            // the assessment pages are built from the stored targets (SliderPageHelper).
            ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.FREQ_TARGETING
            HearingAssessmentConstants.freqTargetingAssessmentFlow = true
            FrequencyLeftFragment.newInstance()
                .show(supportFragmentManager, FrequencyLeftFragment::class.java.name)
        }
    }

    override fun onDestroy() {
        // Unregistered first, so fragments torn down with the activity are not taken for a close.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(pickerClosedCallback)
        super.onDestroy()
    }
}
