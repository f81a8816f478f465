/*
 * Shows a dialog with three choices: close it, or open one of two fixed web pages through an
 * implicit view intent. The layout binding comes from the inflate function this class hands to its
 * base class, and the button listeners are attached in onViewCreated only after the base call
 * returns.
 */
package com.evvivik.subsciptions.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentExitAppBinding
import com.evvivik.shared.views.BaseDialogFragment

class ExitAppFragment : BaseDialogFragment<FragmentExitAppBinding>() {
    companion object {
        fun newInstance(): ExitAppFragment {
            return ExitAppFragment()
        }
    }

    /**
     * Returned as a function reference, so its binding type must match the class's type argument.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentExitAppBinding {
        return FragmentExitAppBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    /**
     * Only the dismiss button closes the dialog; both web buttons leave it open behind the opened
     * page.
     */
    private fun bindClickListeners() {
        binding.btnDismiss.setOnClickListener {
            dismiss()
        }
        binding.btnContinueToWeb.setOnClickListener {
            openLoginOnWeb()
        }
        binding.btnLearnMoreOnWeb.setOnClickListener {
            openDetailsOnWeb()
        }
    }

    private fun openDetailsOnWeb() {
        // The implicit intent lets the system choose which installed app opens the address.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(getSubscriptionDetailsURL())
        startActivity(intent)
    }

    private fun openLoginOnWeb() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(getLoginToSubscribeURL())
        startActivity(intent)
    }

    private fun getLoginToSubscribeURL(): String {
        return "https://app.vendor-site.example/login"
    }

    private fun getSubscriptionDetailsURL(): String {
        return "https://vendor-site.example/managing-subscription/"
    }
}
