/*
 * Shows an explanatory dialog with three exits: the back icon closes it, Learn More passes a fixed
 * address to openLink, and Continue launches FrequencyActivity and then dismisses.
 */
package com.evvivik.frequencytargeting.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentFrequencyDialogBinding
import com.evvivik.shared.views.BaseDialogFragment

class TargetingDetailDialogFragment : BaseDialogFragment<FragmentFrequencyDialogBinding>() {

    companion object {
        fun newInstance(): TargetingDetailDialogFragment {
            return TargetingDetailDialogFragment()
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentFrequencyDialogBinding {
        return FragmentFrequencyDialogBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener { dismiss() }
        binding.btLearnMore.setOnClickListener { openLink("https://vendor.example/frequency-targeting/") }
        binding.btContinue.setOnClickListener {
            // The activity is started before dismiss, while the fragment is still attached,
            // because a fragment that is no longer attached cannot start an activity.
            startActivity(Intent(context, FrequencyActivity::class.java))
            dismiss()
        }
    }
}
