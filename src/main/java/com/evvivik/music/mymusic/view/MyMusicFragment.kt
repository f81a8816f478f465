/*
 * Shows a music list from one of two sources, chosen by a fragment argument. The Spotify source
 * starts with an empty adapter that successLiveData fills, and tab selection, search and pull to
 * refresh ask MyMusicViewModel for new data. The device source hides the Spotify views and builds
 * its adapter from viewModel.fetchDeviceMusic() once the audio read permission is held.
 * onViewCreated sets things up in a fixed order: click actions before any adapter uses them, then
 * the adapter, tabs, search, observers and pull to refresh.
 */
package com.evvivik.music.mymusic.view

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.evvivik.R
import com.evvivik.databinding.FragmentMyMusicBinding
import com.evvivik.home.views.HomeActivity
import com.evvivik.music.mymusic.adapters.MusicListAdapter
import com.evvivik.music.mymusic.model.MusicConstants
import com.evvivik.music.mymusic.model.MusicModel
import com.evvivik.music.mymusic.viewmodel.MyMusicViewModel
import com.evvivik.shared.utility.hideKeyboard
import com.evvivik.shared.utility.showToast
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MyMusicFragment : BaseFragment<FragmentMyMusicBinding>() {

    /**
     * Kept in the arguments, so a fragment the system recreates shows the same source.
     */
    private val musicSource
        get() = MusicConstants.MusicSource.valueOf(requireArguments().getString("music_source")!!)

    /**
     * Both are lateinit and set only in initClickAction, which setupRecyclerView calls before
     * building any adapter; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickActionSpotify: (String) -> Unit
    private lateinit var itemClickActionDevice: (Int, ArrayList<MusicModel>) -> Unit

    companion object {
        fun newInstance(musicSource: MusicConstants.MusicSource) =
            MyMusicFragment().apply {
                // The musicSource getter turns this name back into the enum with valueOf, so a
                // fragment built without this argument throws on its first read.
                arguments = Bundle().apply { putString("music_source", musicSource.name) }
            }
    }

    /**
     * Null until an adapter is built, and replaced rather than updated on each device reload, so
     * later uses go through ?. and act on whichever instance is current.
     */
    private var adapter: MusicListAdapter? = null

    private val viewModel by lazy {
        getViewModel<MyMusicViewModel>()
    }

    /**
     * Registered as a property initializer, so it exists before the fragment starts, as the
     * Activity Result API requires.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // On grant the new adapter is attached here, because the attach in
                // setupRecyclerView or the refresh listener has already run without it.
                adapter = MusicListAdapter(viewModel.fetchDeviceMusic(), null, itemClickActionDevice)
                binding.rvMusicList.adapter = adapter
            } else {
                // A pull to refresh that asked for the permission ends here.
                binding.pullToRefresh.isRefreshing = false
                val message = getString(R.string.permission_not_issued)
                showToast(message)
            }
        }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyMusicBinding =
        FragmentMyMusicBinding::inflate

    private fun removeSpotifyViews() {
        binding.etSearch.visibility = View.GONE
        binding.imageView13.visibility = View.GONE
        binding.tvMusicHeading.text = getString(R.string.stored_music)
        binding.tabs.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        initTabView()
        bindClickListeners()
        bindSearchViewListeners()
        setObservers()
        initPullToRefresh()
    }

    private fun setupRecyclerView() {
        initClickAction()
        when (musicSource) {
            MusicConstants.MusicSource.SPOTIFY -> adapter = MusicListAdapter(
                arrayListOf(),
                itemClickActionSpotify,
                null
            )

            MusicConstants.MusicSource.DEVICE -> {
                removeSpotifyViews()
                getMusicFromDevice()
            }
        }
        binding.rvMusicList.adapter = adapter
    }

    private fun initClickAction() {
        itemClickActionSpotify = { uri ->
            (context as HomeActivity).openUniversalMediaPlayer(uri)
        }
        itemClickActionDevice = { position, list ->
            (context as HomeActivity).openDeviceMediaPlayer(position, list)
        }
    }

    private fun initTabView() {
        // Depends on setupRecyclerView running first: the device path has already hidden the tabs,
        // so only Spotify screens load playlists here.
        fetchSpotifyPlayList()
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions 0 to 3 each pick one fetch; any other position does nothing.
                // Reselecting a tab does not fetch again.
                when (tab.position) {
                    0 -> viewModel.fetchPlayLists()
                    1 -> viewModel.fetchArtists()
                    2 -> viewModel.fetchAlbums()
                    3 -> viewModel.fetchTracks()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

        })
    }

    private fun fetchSpotifyPlayList() {
        if (binding.tabs.visibility == View.VISIBLE)
            viewModel.fetchPlayLists()
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener {
            (context as BaseActivity).onBackPressed()
        }
    }

    private fun bindSearchViewListeners() {
        addSearchTextChangeListener()
        addSearchEditorListener()
    }

    private fun addSearchTextChangeListener() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters the current adapter's list locally on every keystroke, including when
                // the text is cleared; a remote search happens only on the IME search action.
                adapter?.filter?.filter(s)
            }

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    private fun addSearchEditorListener() {
        binding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed: the keyboard is hidden and the trimmed text
                // goes to the view model. Returning false lets the system handle other actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    activity?.hideKeyboard()
                    binding.etSearch.text.trim().toString().run {
                        viewModel.searchMedia(this)
                    }
                    return true
                }
                return false
            }
        })
    }

    private fun setObservers() {
        viewModel.errorLiveData.observe(viewLifecycleOwner) { errorMsgId ->
            Toast.makeText(context, getString(errorMsgId), Toast.LENGTH_LONG).show()
            // After the toast, an unauthorized Spotify session also leaves this screen.
            if (errorMsgId == R.string.spotify_not_authorized) (context as BaseActivity).onBackPressed()
        }

        viewModel.progressBar.observe(viewLifecycleOwner) { shouldShow ->
            if (!shouldShow)
                // Only the hide signal stops the pull to refresh spinner; a show signal does not
                // start it.
                binding.pullToRefresh.isRefreshing = false
        }

        viewModel.successLiveData.observe(viewLifecycleOwner) {
            TransitionManager.beginDelayedTransition(binding.rootLayout)
            // A null or empty result clears the list, so results from an earlier tab or search are
            // not left on screen.
            when (it.isNullOrEmpty()) {
                true -> handleEmptyDataCase()
                false -> adapter?.updateDataSet(it)
            }
        }
    }

    private fun handleEmptyDataCase() {
        adapter?.updateDataSet(arrayListOf())
    }

    private fun initPullToRefresh() {
        binding.pullToRefresh.setOnRefreshListener {
            when (musicSource) {
                MusicConstants.MusicSource.SPOTIFY -> viewModel.fetchMedia()
                MusicConstants.MusicSource.DEVICE -> {
                    getMusicFromDevice()
                    // Reattaches because getMusicFromDevice may have replaced the adapter. If it
                    // launched a permission request instead, the grant callback attaches the new
                    // adapter.
                    binding.rvMusicList.adapter = adapter
                }
            }
        }
    }

    private fun getMusicFromDevice() {
        // API 33 (TIRAMISU) and above use READ_MEDIA_AUDIO; older versions use
        // READ_EXTERNAL_STORAGE.
        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                permission
            ) != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            requestPermission.launch(permission)
        } else {
            // Only builds the adapter; the caller attaches it to the RecyclerView.
            adapter = MusicListAdapter(viewModel.fetchDeviceMusic(), null, itemClickActionDevice)
        }
    }
}
