/*
 * Loads the user's Spotify playlists, artists, albums or tracks, searches within the kind on
 * screen, and lists songs stored on the device, publishing lists of MusicModel through
 * successLiveData. The mediaType field, set by each fetch method, picks the repo call, the parser
 * and the cache for an answer, and search reuses it as the query type. Each kind keeps its own
 * cached list, so returning to a tab republishes it without a network call. Failures go to
 * errorLiveData, and progress goes through showProgress and hideProgress from the base view model.
 */
package com.evvivik.music.mymusic.viewmodel

import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.evvivik.EvviVikApp
import com.evvivik.R
import com.evvivik.music.mymusic.model.MusicConstants
import com.evvivik.music.mymusic.model.MusicModel
import com.evvivik.music.mymusic.model.MyMusicRepo
import com.evvivik.music.mymusic.model.SearchResponse
import com.evvivik.music.mymusic.model.SpotifyAlbumResponse
import com.evvivik.music.mymusic.model.SpotifyArtistsResponse
import com.evvivik.music.mymusic.model.SpotifyPlayListsResponse
import com.evvivik.music.mymusic.model.SpotifyTrackResponse
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.viewmodel.BaseViewModel

import kotlinx.coroutines.launch

class MyMusicViewModel(private val musicRepo: MyMusicRepo) : BaseViewModel() {

    /**
     * This state is shared by the fetch, search and response handlers, and coroutines read it
     * again when an answer arrives, so it always reflects the most recently chosen tab.
     */
    private var mediaType: String = "playlist"
    /**
     * A null or empty cache means the next visit fetches again, so an empty answer from Spotify is
     * refetched each time its tab is opened.
     */
    private var playListsData: ArrayList<MusicModel>? = null
    private var artistsData: ArrayList<MusicModel>? = null
    private var albumsData: ArrayList<MusicModel>? = null
    private var tracksData: ArrayList<MusicModel>? = null
    /**
     * Holds whichever list was published last, of any kind, so observers learn the kind only from
     * the call they made.
     */
    val successLiveData: MutableLiveData<ArrayList<MusicModel>> = MutableLiveData()

    fun fetchPlayLists() {
        mediaType = "playlist"
        // For example, a second fetchPlayLists after a filled answer republishes the cached list,
        // while one after an empty answer calls fetchMedia again.
        if (playListsData.isNullOrEmpty()) {
            fetchMedia()
        } else {
            successLiveData.value = playListsData
        }
    }

    fun fetchArtists() {
        mediaType = "artist"
        if (artistsData.isNullOrEmpty()) {
            fetchMedia()
        } else {
            successLiveData.value = artistsData
        }
    }

    fun fetchAlbums() {
        mediaType = "album"
        if (albumsData.isNullOrEmpty()) {
            fetchMedia()
        } else {
            successLiveData.value = albumsData
        }
    }

    fun fetchTracks() {
        mediaType = "track"
        if (tracksData.isNullOrEmpty()) {
            fetchMedia()
        } else {
            successLiveData.value = tracksData
        }
    }

    /**
     * Unlike the fetch methods, this skips the cache check and always asks the repo for the
     * current mediaType, replacing that kind's cache on success.
     */
    fun fetchMedia() {
        // Without a token this returns with progress hidden (ending a pull to refresh) and no
        // error posted.
        val authToken: String = MusicConstants.Spotify.spotifyAuthToken ?: return hideProgress()
        showProgress()
        // An answer that arrives after a switch to another tab is dropped, not read as that tab's.
        val requestedType = mediaType
        viewModelScope.launch {
            try {
                // Any unexpected mediaType falls back to playlists, but handleResponse has no
                // branch for such a value, so nothing would be published.
                val result = when (mediaType) {
                    "artist" -> musicRepo.fetchArtists(authToken)
                    "album" -> musicRepo.fetchAlbums(authToken)
                    "track" -> musicRepo.fetchTracks(authToken)
                    "playlist" -> musicRepo.fetchPlayLists(authToken)
                    else -> {
                        musicRepo.fetchPlayLists(authToken)
                    }
                }
                // Progress is hidden before the type check, so a dropped answer still clears the
                // spinner.
                hideProgress()
                if (result.isSuccessful) {
                    if (requestedType == mediaType) handleResponse(result.body())
                } else {
                    // Failed responses are reported even if the user has since switched tabs.
                    handleError(result.code())
                }
            } catch (e: Exception) {
                hideProgress()
                // Exceptions thrown by the repo call, such as network failures, land here as a
                // generic error.
                errorLiveData.value = R.string.something_went_wrong
            }
        }
    }

    /**
     * The safe casts turn a body of an unexpected type into null, and each handler then returns
     * without publishing or caching anything.
     */
    private fun handleResponse(responseBody: Any?) {
        when (mediaType) {
            "artist" -> {
                handleArtistsResponse(responseBody as? SpotifyArtistsResponse)
            }
            "album" -> {
                handleAlbumsResponse(responseBody as? SpotifyAlbumResponse)
            }
            "track" -> {
                handleTracksResponse(responseBody as? SpotifyTrackResponse)
            }
            "playlist" -> {
                handlePlayListsResponse(responseBody as? SpotifyPlayListsResponse)
            }
        }
    }

    private fun handleArtistsResponse(response: SpotifyArtistsResponse?) {
        if (response == null) return
        // The same list object is cached and published, so later changes to it show in both.
        artistsData = response.artists.items
        successLiveData.value = response.artists.items
    }

    private fun handleAlbumsResponse(response: SpotifyAlbumResponse?) {
        if (response == null) return
        // Only entries that carry an album are kept; for example, three items with one missing
        // album publish two.
        val items = response.items ?: return
        val albums = ArrayList<MusicModel>()
        for (item in items) {
            item.album?.let {
                albums.add(it)
            }
        }
        albumsData = albums
        successLiveData.value = albums
    }

    private fun handleTracksResponse(response: SpotifyTrackResponse?) {
        if (response == null) return
        val items = response.items ?: return
        val tracks = ArrayList<MusicModel>()
        // Every item yields a model, even one with no track, whose fields then all come out null.
        for (item in items) {
            val track = item.track
            val image = track?.album?.images
            // The track's href, id, name, type and uri fill the middle positions and its album's
            // images the seventh, while the first and last stay null.
            tracks.add(
                MusicModel(
                    null,
                    track?.href,
                    track?.id,
                    track?.name,
                    track?.type,
                    track?.uri,
                    image,
                    null
                )
            )
        }
        tracksData = tracks
        successLiveData.value = tracks
    }

    private fun handlePlayListsResponse(response: SpotifyPlayListsResponse?) {
        if (response == null) return
        playListsData = response.items
        successLiveData.value = response.items
    }

    private fun handleError(errorCode: Int) {
        when (errorCode) {
            401 -> {
                // Clearing the shared token makes fetchMedia and searchMedia return early until a
                // new token is stored.
                MusicConstants.Spotify.spotifyAuthToken = null
                errorLiveData.value = R.string.spotify_not_authorized
            }
            429 -> {
                errorLiveData.value = R.string.spotify_too_many_requests
            }
            else -> {
                errorLiveData.value = R.string.something_went_wrong
            }
        }
    }

    /**
     * Empty text or a missing token returns silently, with no progress and no error; results are
     * never cached, so the tab's fetch method later restores the cached list.
     */
    fun searchMedia(searchText: String) {
        if (TextUtils.isEmpty(searchText)) return
        val authToken: String = MusicConstants.Spotify.spotifyAuthToken ?: return
        showProgress()
        val requestedType = mediaType
        viewModelScope.launch {
            try {
                val searchResult = musicRepo.searchMedia(authToken, searchText, mediaType)
                hideProgress()
                if (searchResult.isSuccessful) {
                    if (requestedType == mediaType) handleSearchResponse(searchResult.body())
                } else {
                    handleError(searchResult.code())
                }
            } catch (e: Exception) {
                hideProgress()
                errorLiveData.value = R.string.something_went_wrong
            }
        }
    }

    private fun handleSearchResponse(searchResponse: SearchResponse?) {
        if (searchResponse == null) return
        when (mediaType) {
            "artist" -> {
                // A kind missing from the response publishes null rather than an empty list.
                successLiveData.value = searchResponse.artists?.items
            }
            "album" -> {
                successLiveData.value = searchResponse.albums?.items
            }
            "track" -> {
                successLiveData.value = searchResponse.tracks?.items
            }
            "playlist" -> {
                successLiveData.value = searchResponse.playlists?.items
            }

        }
    }

    /**
     * Runs the MediaStore query and album image reads synchronously on the calling thread and
     * returns the list directly instead of posting it to successLiveData.
     */
    fun fetchDeviceMusic(): ArrayList<MusicModel> {
        showProgress()
        val data: ArrayList<MusicModel> = ArrayList()
        val projection = arrayOf(
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID
        )
        // Keeps only rows whose is_music column is non-zero.
        val selection = "is_music!= 0"
        val audioCursor: Cursor? = EvviVikApp.appContext.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            null,
            null
        )
        // A null cursor yields an empty list; column indexes follow the projection order, so
        // reordering it changes what is read.
        audioCursor?.let {
            while (audioCursor.moveToNext()) {
                val path = audioCursor.getString(0)
                val title = audioCursor.getString(1)
                val artistName = audioCursor.getString(2)
                val image = Utils.getAlbumImage(path)
                // The file path goes into the same position that Spotify tracks fill with their
                // uri.
                val musicModel = MusicModel(
                    artistName,
                    null,
                    null,
                    title,
                    null,
                    path,
                    null,
                    image
                )
                data.add(musicModel)
            }
            audioCursor.close()
        }
        hideProgress()
        return data
    }
}
