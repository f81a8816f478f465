/*
 * Hosts one child screen: when its view is created without saved state, it asks the base class's
 * replaceFragment to show a new TherapySessionFragment, tagged with that class's name. When saved
 * state is present, nothing is added here.
 */
package com.evvivik.therapysession.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentMusicContainerBinding
import com.evvivik.shared.views.BaseFragment

/**
 * A wrapper for the therapy fragment.
 */
class TherapyContainerFragment : BaseFragment<FragmentMusicContainerBinding>() {
    /**
     * Hands the generated binding's inflate function to the base class, which calls it to build
     * this fragment's view.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicContainerBinding =
        FragmentMusicContainerBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setup initial fragment
        if (savedInstanceState == null) {
            // The two boolean flags are interpreted by the base class's replaceFragment.
            replaceFragment(
                false,
                TherapySessionFragment.newInstance(),
                TherapySessionFragment::class.java.name,
                false
            )
        }
    }

    companion object {
        /**
         * Returns the new instance of [TherapyContainerFragment].
         */
        fun newInstance(): TherapyContainerFragment = TherapyContainerFragment()
    }
}
