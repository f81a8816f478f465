/*
 * Shows the hearing score over a LoadingFragment. On create it asks the fragment to load score
 * data, then refreshes the score text each time the fragment's score LiveData emits. The Continue
 * button dismisses the popup and then either finishes the host activity for a retake or swaps in
 * NotificationPermissionFragment.
 */
package com.evvivik.hearingassessment.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import com.evvivik.databinding.PopupHearingScoreBinding
import com.evvivik.onboarding.views.NotificationPermissionFragment
import com.evvivik.shared.views.BaseActivity

class HearingScorePopup(
    private val loadingFragment: LoadingFragment,
    private val retakeAssessmentFlow: Boolean
) : Dialog(loadingFragment.requireContext()) {

    /**
     * This is assigned in onCreate before setListener runs, and the click listener depends on it.
     */
    private lateinit var binding: PopupHearingScoreBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = PopupHearingScoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The load is requested before the observer is attached, but LiveData still hands any
        // value set in between to the new observer once its owner is active.
        loadingFragment.getHearingScoreData()

        loadingFragment.scoreLiveData.observe(loadingFragment) {
            // The emitted Boolean is ignored, and the text is read afresh from the fragment's
            // score getter.
            binding.tvScore.text = loadingFragment.score
        }

        setListener()
    }

    private fun setListener() {
        binding.btnContinue.setOnClickListener {
            dismiss()
            if (retakeAssessmentFlow) {
                loadingFragment.activity?.finish()
            } else {
                (loadingFragment.activity as BaseActivity).replaceFragment(
                    false,
                    NotificationPermissionFragment.newInstance(),
                    true
                )
            }
        }
    }

    companion object {
        fun newInstance(loadingFragment: LoadingFragment, retakeAssessmentFlow: Boolean): HearingScorePopup {
            return HearingScorePopup(loadingFragment, retakeAssessmentFlow)
        }
    }
}
