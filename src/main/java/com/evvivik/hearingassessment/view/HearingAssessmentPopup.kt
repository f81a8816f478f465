/*
 * Shows a title-less popup that cannot be cancelled. Its OK button launches
 * OnBoardingAssessmentActivity in the retake flow and then dismisses the popup.
 */
package com.evvivik.hearingassessment.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import com.evvivik.databinding.PopupHearingAssessmentBinding
import com.evvivik.onboarding.views.OnBoardingAssessmentActivity

class HearingAssessmentPopup(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the inflated layout's own shape visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val binding = PopupHearingAssessmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back presses and outside taps are ignored, so btnOk is the only way to close the popup.
        setCancelable(false)

        binding.btnOk.setOnClickListener {
            openHearingAssessmentScreen()
            dismiss()
        }
    }

    private fun openHearingAssessmentScreen() {
        val intent = Intent(context, OnBoardingAssessmentActivity::class.java).apply {
            // This is the same key that LoadingFragment.newInstance writes into its arguments
            // bundle for the retake flow.
            putExtra("retake_assessment_flow", true)
        }

        context.startActivity(intent)
    }

    companion object {
        fun newInstance(context: Context): HearingAssessmentPopup {
            return HearingAssessmentPopup(context)
        }
    }
}
