/*
 * Shows a dialog with two ways to move on from the current frequency setup, plus a back icon that
 * only closes it. One button opens FrequencyActivity. The other opens OnBoardingAssessmentActivity
 * with a retake flag set. Each of these two buttons starts its activity first and then dismisses,
 * so the dialog does not remain once the new screen is launched.
 */
package com.evvivik.frequencytargeting.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentDialogDeactivateFrequencyBinding
import com.evvivik.onboarding.views.OnBoardingAssessmentActivity
import com.evvivik.shared.views.BaseDialogFragment

class DeactivateFrequencyDialogFragment : BaseDialogFragment<FragmentDialogDeactivateFrequencyBinding>() {

    companion object {
        fun newInstance(): DeactivateFrequencyDialogFragment {
            return DeactivateFrequencyDialogFragment()
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDialogDeactivateFrequencyBinding {
        return FragmentDialogDeactivateFrequencyBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener { dismiss() }
        binding.btSetNewTargets.setOnClickListener {
            startActivity(Intent(context, FrequencyActivity::class.java))
            dismiss()
        }
        binding.btRetakeAssessment.setOnClickListener {
            startActivity(Intent(context, OnBoardingAssessmentActivity::class.java).apply {
                // The key must match the one the receiving activity reads; a mismatch would leave
                // the extra unseen without any error.
                putExtra("retake_assessment_flow", true)
            })
            dismiss()
        }
    }
}
