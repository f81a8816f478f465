/*
 * Shows a dialog stating how many sessions remain, with the number drawn larger and in a colour
 * resource. Its buttons either close it or pass a fixed address to openLink. The count is stored
 * once by newInstance and read back from the arguments on each access. It is formatted into spans
 * after the view exists.
 */
package com.evvivik.frequencytargeting.views

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.evvivik.R
import com.evvivik.databinding.FragmentDialogRemainingSessionsBinding
import com.evvivik.shared.views.BaseDialogFragment

/**
 * The count is used only for display. Zero or negative values are shown as they are. It goes into
 * the arguments Bundle, so it is restored with the dialog when it is recreated.
 */
class RemainingSessionsDialogFragment
    : BaseDialogFragment<FragmentDialogRemainingSessionsBinding>() {

    // Reads the Bundle on every access; requireArguments throws if the fragment was built without
    // arguments, so create it through newInstance.
    private val remainingSessions: Int
        get() = requireArguments().getInt("remaining_sessions")

    companion object {
        fun newInstance(remainingSessions: Int): RemainingSessionsDialogFragment {
            return RemainingSessionsDialogFragment().apply {
                arguments = Bundle().apply { putInt("remaining_sessions", remainingSessions) }
            }
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDialogRemainingSessionsBinding {
        return FragmentDialogRemainingSessionsBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setRemainingText()
    }

    private fun setRemainingText() {
        // The text after the count is 19 characters, so the end index text.length - 18 also takes
        // in the space after the number: for 5 the text is 20 long and both spans cover indices 0
        // to 1, the digit and that space.
        val text = "$remainingSessions Sessions Remaining"
        val spannableText = SpannableString(text)

        // Enlarge and colour the leading session count
        spannableText.setSpan(RelativeSizeSpan(1.5f), 0, text.length - 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.bitter_sweet_red)), 0, text.length - 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        binding.tvRemaining.text = spannableText
    }

    private fun bindClickListeners() {
        binding.ivCross.setOnClickListener { dismiss() }
        binding.btGotIt.setOnClickListener { dismiss() }
        binding.btMoreInfo.setOnClickListener { openLink("https://vendor.example/frequency-targeting/") }
    }
}
