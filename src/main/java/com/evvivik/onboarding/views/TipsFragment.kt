/*
 * Shows the tips screen; tapping its done button opens the home activity and finishes the hosting
 * activity, so the onboarding screens are not left underneath.
 */
package com.evvivik.onboarding.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentTipsBinding
import com.evvivik.home.views.HomeActivity
import com.evvivik.shared.views.BaseFragment

class TipsFragment: BaseFragment<FragmentTipsBinding>() {

    companion object {
        fun newInstance() = TipsFragment()
    }

    override fun getBindingInflater(): (LayoutInflater, container: ViewGroup?, Boolean) -> FragmentTipsBinding {
        return FragmentTipsBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.doneButton.setOnClickListener{
            val intent = Intent(context, HomeActivity::class.java)
            startActivity(intent)
            // The safe call skips finishing when the fragment is no longer attached to an
            // activity.
            activity?.finish()
        }
    }
}
