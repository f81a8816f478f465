/*
 * Shows a dialog opened from the pre-test screen's learn-more button. It adds nothing beyond its
 * layout, except that the accept button dismisses it. The dialog is shown through the host
 * fragment's childFragmentManager, using its class name as the tag.
 */
package com.evvivik.hearingassessment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentPretestLearnmoreBinding
import com.evvivik.shared.views.BaseDialogFragment

class PreTestLearnMoreFragment : BaseDialogFragment<FragmentPretestLearnmoreBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPretestLearnmoreBinding = FragmentPretestLearnmoreBinding::inflate

    companion object {
        fun newInstance() = PreTestLearnMoreFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.btnAccept.setOnClickListener {
            dismiss()
        }
    }
}
