/*
 * Shows the clinically tested onboarding screen and forwards its two button presses to the hosting
 * activity. The host is captured as a ClinicallyTestedListener in onAttach and released in
 * onDetach, so clicks are only forwarded between those two points. Once the view exists, the title
 * is tinted and the click listeners are wired.
 */
package com.evvivik.onboarding.views

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.evvivik.R
import com.evvivik.databinding.FragmentClinicallyTestedBinding
import com.evvivik.shared.views.BaseFragment

/**
 * This fragment will display the clinically tested screen
 */

class ClinicallyTestedFragment : BaseFragment<FragmentClinicallyTestedBinding>() {
    /**
     * Holds the host activity only while attached; it is null after onDetach, and the safe calls
     * in the click handlers then do nothing.
     */
    private var listener: ClinicallyTestedListener? = null

    companion object {
        fun newInstance(): ClinicallyTestedFragment {
            return ClinicallyTestedFragment()
        }
    }

    override fun getBindingInflater(): (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) -> FragmentClinicallyTestedBinding {
        return FragmentClinicallyTestedBinding::inflate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement the listener interface; any other context makes attachment fail
        // with a RuntimeException.
        if (context is ClinicallyTestedListener) {
            listener = context
        } else {
            throw RuntimeException(
                "$context must implement WelcomeFragmentListener"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleColor()
        bindClickListeners()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Builds a SpannableString from the title text and colors its first ten characters (indices 0
     * to 9, end exclusive). setSpan throws if the string has fewer than ten characters. Without a
     * context the title is shown uncolored.
     */
    private fun setTitleColor() {
        val clinicallyTestedTitle =
            SpannableString(getString(R.string.clinically_tested_title))
        context?.let { context ->
            ContextCompat.getColor(context, R.color.cornflower_blue).let { cornflowerBlue ->
                clinicallyTestedTitle.setSpan(
                    ForegroundColorSpan(cornflowerBlue),
                    0,
                    10,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding.clinicallyTitle.text = clinicallyTestedTitle
    }

    private fun bindClickListeners() {
        binding.btnAccept.setOnClickListener {
            listener?.onClinicallyTestedAccept()
        }

        binding.backBtn.setOnClickListener {
            listener?.onClinicallyTestedBack()
        }
    }

    interface ClinicallyTestedListener {
        fun onClinicallyTestedAccept()
        fun onClinicallyTestedBack()
    }

}
