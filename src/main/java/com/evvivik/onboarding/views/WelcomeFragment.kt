/*
 * Shows the welcome screen with two partly colored texts and two buttons that forward taps to the
 * hosting activity. The host must implement WelcomeFragmentListener. onAttach stores it and
 * onDetach clears it, so the click handlers use safe calls and do nothing after detach. Text
 * styling and click setup run in onViewCreated, once the binding exists.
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
import com.evvivik.databinding.FragmentWelcomeBinding
import com.evvivik.shared.views.BaseFragment

class WelcomeFragment: BaseFragment<FragmentWelcomeBinding>() {

    companion object {
        fun newInstance() = WelcomeFragment()
    }

    interface WelcomeFragmentListener {
        fun onNewHere()
        fun onLogin()
    }

    private var listener: WelcomeFragmentListener? = null

    override fun getBindingInflater(): (LayoutInflater, container: ViewGroup?, Boolean) -> FragmentWelcomeBinding {
        return FragmentWelcomeBinding::inflate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WelcomeFragmentListener) {
            listener = context
        } else {
            // Failing here exposes a host without the callbacks as soon as the fragment is
            // attached, rather than at the first button tap.
            throw RuntimeException(context.toString() + " must implement WelcomeFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setWelcomeText()
        setListeners()
    }

    private fun setWelcomeText() {
        val spannableTitle = SpannableString(getString(R.string.welcome_to))
        // Colors characters 0 to 12 of the title, since the end index 13 is exclusive. setSpan
        // throws if the resource string is shorter than 13 characters.
        spannableTitle.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.bitter_sweet_red)), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvWelcomeText.text = spannableTitle

        val spannableHeading = SpannableString(getString(R.string.welcome_screen_heading))
        // Colors characters 12 to 25 of the heading, which must therefore be at least 26
        // characters long.
        spannableHeading.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.bitter_sweet_red)),12, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.secondaryWelcomeMessage.text = spannableHeading
    }

    private fun setListeners() {
        binding.btnNewHere.setOnClickListener {
            listener?.onNewHere()
        }
        binding.btnLogin.setOnClickListener {
            listener?.onLogin()
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
