package com.evvivik.music.connectmusic.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.databinding.FragmentConnectMusicBinding
import com.evvivik.music.mymusic.model.MusicConstants
import com.evvivik.music.view.MusicContainerFragment
import com.evvivik.shared.views.BaseFragment
import com.spotify.sdk.android.auth.AuthorizationClient
import com.spotify.sdk.android.auth.AuthorizationRequest
import org.koin.android.ext.android.inject

/**
 * First screen of the music tab: link Spotify, or open the songs stored on the device. Both lists
 * open on top of this screen inside MusicContainerFragment, so back returns here.
 */
class ConnectMusicFragment : BaseFragment<FragmentConnectMusicBinding>() {

    companion object {
        fun newInstance() = ConnectMusicFragment()
    }

    private val authorizationRequest: AuthorizationRequest by inject()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentConnectMusicBinding =
        FragmentConnectMusicBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.connectBtn.setOnClickListener {
            // A token from an earlier login in this process is reused; if it has expired, the
            // Spotify list gets a 401, clears it and comes back here for a new login.
            if (MusicConstants.Spotify.spotifyAuthToken != null) {
                redirectToMusicFragment()
            } else {
                connectToSpotify()
            }
        }
        binding.openBtn.setOnClickListener {
            openMyMusic(MusicConstants.MusicSource.DEVICE)
        }
    }

    /**
     * Started from the activity, not the fragment, so the result reaches
     * HomeActivity.onActivityResult with the unchanged request code; on success it stores the
     * token and calls [redirectToMusicFragment].
     */
    private fun connectToSpotify() {
        AuthorizationClient.openLoginActivity(
            requireActivity(),
            MusicConstants.Spotify.REQUEST_CODE,
            authorizationRequest
        )
    }

    /**
     * Opens the Spotify library once an access token is stored.
     */
    fun redirectToMusicFragment() {
        openMyMusic(MusicConstants.MusicSource.SPOTIFY)
    }

    private fun openMyMusic(musicSource: MusicConstants.MusicSource) {
        (parentFragment as? MusicContainerFragment)?.openMyMusic(musicSource)
    }
}
