/*
 * Shows the medical disclaimer screen and reports acceptance to the hosting activity. The host is
 * captured as a MedicalFragmentListener when the fragment attaches and released on detach. The
 * accept button's click is forwarded to it, so the activity decides where onboarding goes next.
 */
package com.evvivik.onboarding.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evvivik.databinding.FragmentMedicalDisclaimerBinding
import com.evvivik.shared.views.BaseFragment

class MedicalDisclaimerFragment : BaseFragment<FragmentMedicalDisclaimerBinding>() {
    companion object {
        fun newInstance() = MedicalDisclaimerFragment()
    }

    private var listener: MedicalFragmentListener? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMedicalDisclaimerBinding = FragmentMedicalDisclaimerBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to an activity that does not implement the listener fails at once with an
        // exception, rather than later when the button is tapped.
        if (context is MedicalFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement WelcomeFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to a detached activity; a click arriving
        // afterwards meets the null check and is ignored.
        listener = null
    }

    interface MedicalFragmentListener {
        fun onMedicalAccept()
    }

    private fun bindClickListeners() {
        binding.btnAccept.setOnClickListener {
            listener?.onMedicalAccept()
        }
    }
}
