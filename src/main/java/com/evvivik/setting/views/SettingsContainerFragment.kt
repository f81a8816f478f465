/*
 * Hosts the settings screen: on first creation of its view it makes a new SettingFragment and puts
 * it in place through the base class's replaceFragment, tagged with that class's full name.
 */
package com.evvivik.setting.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evvivik.databinding.FragmentMusicContainerBinding
import com.evvivik.shared.views.BaseFragment

/**
 * This class is responsible showing container of settings screen
 */
class SettingsContainerFragment : BaseFragment<FragmentMusicContainerBinding>() {

    companion object {
        fun newInstance(): SettingsContainerFragment {
            return SettingsContainerFragment()
        }
    }

    /**
     * Given to the base class as the way to inflate this fragment's view binding; the constructor
     * reference takes inflater, parent and attach flag.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicContainerBinding =
        FragmentMusicContainerBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new child is made only when there is no saved state, so a SettingFragment placed
        // earlier is not swapped for a fresh instance.
        if (savedInstanceState == null) {
            val fragment: Fragment = SettingFragment.newInstance()
            replaceFragment(false, fragment, SettingFragment::class.java.name, false)
        }
    }
}
