package com.evvivik.music.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentMusicContainerBinding
import com.evvivik.music.connectmusic.view.ConnectMusicFragment
import com.evvivik.music.mymusic.model.MusicConstants
import com.evvivik.music.mymusic.view.MyMusicFragment
import com.evvivik.shared.views.BaseFragment

/**
 * The music tab. It starts on ConnectMusicFragment and puts a music list on top of it once Spotify
 * is linked or stored music is chosen; BaseFragment.onBackPressed pops back to the connect screen.
 */
class MusicContainerFragment : BaseFragment<FragmentMusicContainerBinding>() {

    companion object {
        fun newInstance() = MusicContainerFragment()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicContainerBinding =
        FragmentMusicContainerBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the children.
        // The tag is the class name, which HomeActivity uses to find the connect screen.
        if (savedInstanceState == null) {
            replaceFragment(
                false,
                ConnectMusicFragment.newInstance(),
                ConnectMusicFragment::class.java.name,
                false
            )
        }
    }

    /**
     * Shows the list of [musicSource] on top of the current screen, on the back stack.
     */
    fun openMyMusic(musicSource: MusicConstants.MusicSource) {
        replaceFragment(
            true,
            MyMusicFragment.newInstance(musicSource),
            MyMusicFragment::class.java.name,
            true
        )
    }
}
