/*
 * Hosts the progress screen: on first creation it places a ProgressFragment inside itself through
 * the base class's replaceFragment, with no animation and no back-stack entry.
 */
package com.evvivik.progress.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentMusicContainerBinding
import com.evvivik.shared.views.BaseFragment

class ProgressContainerFragment : BaseFragment<FragmentMusicContainerBinding>() {

    companion object {
        fun newInstance() = ProgressContainerFragment()
    }

    override fun getBindingInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentMusicContainerBinding  = FragmentMusicContainerBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // child fragment itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(
                addToBackStack = false,
                fragment = ProgressFragment.newInstance(),
                tag = ProgressFragment::class.java.name,
                animated = false
            )
        }
    }

}
