/*
 * Shows a title-less dialog after a therapy session, telling how many sessions remain from the
 * counters in TherapySessionConstants, and closes when tvDone is tapped. When sessions remain, the
 * count inside the message is colored with a span; otherwise a plain completion string is shown.
 */
package com.evvivik.shared.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Window
import androidx.core.content.ContextCompat
import com.evvivik.R
import com.evvivik.databinding.DialogTherapyCompletionBinding
import com.evvivik.therapysession.model.TherapySessionConstants

class TherapyCompletionDialog(context: Context) :
    Dialog(context) {
    private lateinit var binding: DialogTherapyCompletionBinding

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = DialogTherapyCompletionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupUI runs once, when the dialog is first created, so the text reflects the counters
        // at that moment.
        setupUI()
        binding.tvDone.setOnClickListener { dismiss() }
    }

    private fun setupUI() {
        // Subtracts one more than the stored count. For example, a SESSIONS_FOR_FREQUENCY_PROGRAMS
        // of 5 and a therapySessionCount of 2 give 2, so the count message is used; a count of 4
        // gives 0, so the plain text is used.
        val remainingSessions: Int =
            TherapySessionConstants.SESSIONS_FOR_FREQUENCY_PROGRAMS - (TherapySessionConstants.therapySessionCount + 1)
        if (remainingSessions > 0)
            binding.tvDetail.text = prepareDescriptionForRemainingSessions(remainingSessions)
        else
            binding.tvDetail.text = context.getString(R.string.you_ve_completed_today_s_session)
    }

    /**
     * Formats the count into the string resource, then colors the first place its digits occur in
     * the result; for 2, the span runs from that index to the index plus 1.
     */
    private fun prepareDescriptionForRemainingSessions(remainingSessions: Int): SpannableString {
        val description = context.getString(
            R.string.you_ve_completed_today_s_training_session,
            remainingSessions
        )
        val spannableDescription = SpannableString(description)
        spannableDescription.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.bitter_sweet_red)),
            description.indexOf(remainingSessions.toString()),
            description.indexOf(remainingSessions.toString()) + remainingSessions.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableDescription
    }

    companion object {
        fun newInstance(context: Context): TherapyCompletionDialog {
            return TherapyCompletionDialog(context)
        }
    }
}
