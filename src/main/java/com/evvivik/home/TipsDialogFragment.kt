package com.evvivik.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentTipsBinding
import com.evvivik.shared.views.BaseDialogFragment

/**
 * Shows the usage tips from the home tabs, full screen, with the same content as the onboarding
 * tips step. The done button only closes the dialog.
 */
class TipsDialogFragment : BaseDialogFragment<FragmentTipsBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentTipsBinding =
        FragmentTipsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.doneButton.setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(): TipsDialogFragment = TipsDialogFragment()
    }
}
