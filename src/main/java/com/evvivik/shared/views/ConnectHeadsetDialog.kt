/*
 * Shows a title-less dialog with a transparent window background, the text given by the caller and
 * an OK button that dismisses it; newInstance only calls the constructor.
 */
package com.evvivik.shared.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import com.evvivik.databinding.ConnectHeadsetDialogBinding

class ConnectHeadsetDialog(context: Context, dialogText: String) : Dialog(context) {
    lateinit var binding: ConnectHeadsetDialogBinding
    private val dialogText = dialogText

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before setContentView, since window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // binding is set only here, so reading it before the dialog is first shown throws
        // UninitializedPropertyAccessException.
        binding = ConnectHeadsetDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvWelcomeText.text = dialogText
        binding.btnOk.setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(context: Context, dialogText: String): ConnectHeadsetDialog {
            return ConnectHeadsetDialog(context, dialogText)
        }
    }
}
