/*
 * Shows a non-cancelable, title-less alert with the caller's text and one button. Tapping the
 * button calls autoSetClicked on the Context the dialog was built with, cast to the nested
 * AutoSetListener interface, and then dismisses the dialog.
 */
package com.evvivik.shared.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import com.evvivik.databinding.AudioDialogBinding

class VolumeAlertDialog(mContext: Context, text: String) : Dialog(mContext) {
    lateinit var binding: AudioDialogBinding
    private val mContext = mContext
    private val text = text

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = AudioDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back presses and outside taps cannot close it, so only the button does.
        setCancelable(false)
        // The cast throws ClassCastException on first show if the Context does not implement
        // AutoSetListener.
        bindListener(mContext as AutoSetListener)
        binding.tvWelcomeText.text = text
    }

    private fun bindListener(autoSetListener: AutoSetListener) {
        binding.btAutioSet.setOnClickListener {
            // The listener runs before dismiss, so the volume changes while the alert is still on
            // screen.
            autoSetListener.autoSetClicked()
            dismiss()
        }
    }

    companion object {
        fun newInstance(context: Context, text: String): VolumeAlertDialog {
            return VolumeAlertDialog(context, text)
        }
    }

    interface AutoSetListener {
        fun autoSetClicked()
    }
}
