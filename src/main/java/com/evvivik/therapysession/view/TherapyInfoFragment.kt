/*
 * Shows a dialog that reports each ear's weakest frequency, using the arguments written by
 * newInstance. Continue dismisses the dialog and posts an empty result under REQUEST_KEY on the
 * parent fragment manager, so a listener there can go on. Back only dismisses.
 */
package com.evvivik.therapysession.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.evvivik.R
import com.evvivik.databinding.FragmentTherapyInfoBinding
import com.evvivik.shared.views.BaseDialogFragment

class TherapyInfoFragment : BaseDialogFragment<FragmentTherapyInfoBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentTherapyInfoBinding =
        FragmentTherapyInfoBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        // With no arguments, the text and the Continue button keep the values from the layout.
        arguments?.let { args ->
            binding.tvWeakestFreq.text =
                getString(
                    R.string.weakest_info,
                    args.getString(WEAKEST_LEFT),
                    args.getString(WEAKEST_RIGHT)
                )
            // The false default applies only if the key is absent; newInstance always writes it,
            // and defaults it to true.
            binding.btnContinue.isVisible = args.getBoolean(SHOW_ACTION_BUTTON, false)
        }
    }

    private fun setListeners() {
        // The result bundle is empty, so the key alone tells the listener that the user chose to
        // continue.
        binding.btnContinue.setOnClickListener {
            dismiss()
            parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf())
        }
        // Posts no result, so a listener on REQUEST_KEY is not called.
        binding.btnBack.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val WEAKEST_LEFT = "weakest_left"

        private const val WEAKEST_RIGHT = "weakest_right"

        /**
         * Public so a caller can register a matching result listener on the same fragment manager.
         */
        const val REQUEST_KEY = "therapy_info_request_key"

        private const val SHOW_ACTION_BUTTON = "show_action_button"

        /**
         * Returns a new instance of [TherapyInfoFragment].
         *
         * @param weakestLeft the weakest frequency of the left ear.
         * @param weakestRight the weakest frequency of the right ear.
         * @param showActionButton to show or hide the "Ok, Continue" button.
         */
        fun newInstance(
            weakestLeft: String,
            weakestRight: String,
            showActionButton: Boolean = true
        ):
                TherapyInfoFragment {
            return TherapyInfoFragment().apply {
                // The argument keys are private, so other classes set them only through this
                // method.
                arguments = bundleOf(
                    WEAKEST_LEFT to weakestLeft,
                    WEAKEST_RIGHT to weakestRight,
                    SHOW_ACTION_BUTTON to showActionButton
                )
            }
        }
    }
}
