package com.evvivik.frequencytargeting.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentDialogChangeFrequencyBinding
import com.evvivik.shared.views.BaseDialogFragment

/**
 * The confirmation is reported only through the constructor lambda. Back and Cancel close the
 * dialog without calling it. A dialog the framework recreates has no lambda and closes at once.
 */
class UpdateFrequencyDialogFragment(private val updateFrequencyConfirmed: (() -> Unit)? = null)
    : BaseDialogFragment<FragmentDialogChangeFrequencyBinding>() {
    companion object {
        fun newInstance(updateFrequencyConfirmed: () -> Unit): UpdateFrequencyDialogFragment {
            return UpdateFrequencyDialogFragment(updateFrequencyConfirmed)
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDialogChangeFrequencyBinding {
        return FragmentDialogChangeFrequencyBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (updateFrequencyConfirmed == null) {
            dismiss()
            return
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener { dismiss() }
        binding.btCancel.setOnClickListener { dismiss() }
        // The callback runs before dismiss(), so it executes while the dialog is still showing.
        binding.btYes.setOnClickListener {
            updateFrequencyConfirmed?.invoke()
            dismiss()
        }
    }
}
