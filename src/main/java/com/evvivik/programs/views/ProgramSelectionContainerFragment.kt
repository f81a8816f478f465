/*
 * Hosts ProgramSelectionFragment as a child inside a container fragment whose view is inflated
 * with the music container binding.
 */
package com.evvivik.programs.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentMusicContainerBinding
import com.evvivik.shared.views.BaseFragment

class ProgramSelectionContainerFragment : BaseFragment<FragmentMusicContainerBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicContainerBinding =
        FragmentMusicContainerBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds the child only on a fresh start. After recreation savedInstanceState is non-null,
        // so the fragment the system restores is kept and no duplicate is stacked on top.
        savedInstanceState ?: replaceFragment(
            false,
            ProgramSelectionFragment.newInstance(),
            ProgramSelectionFragment::class.java.name,
            false
        )
    }

    companion object {
        fun newInstance() = ProgramSelectionContainerFragment()
    }
}
