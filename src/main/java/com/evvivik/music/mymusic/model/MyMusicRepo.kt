/*
 * Fetches playlists, artists, albums, tracks and search results through ApiInterface, pairing each
 * call with a fixed EndPoints.Spotify endpoint and the caller's auth token. Each suspend method
 * runs its request on Dispatchers.IO and returns the raw Retrofit Response, so checking the status
 * and reading the body is left to the caller. The methods share no state, so they can be called in
 * any order.
 */
package com.evvivik.music.mymusic.model

import com.evvivik.shared.network.apis.ApiInterface
import com.evvivik.shared.network.apis.EndPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class MyMusicRepo(private val apiInterface: ApiInterface) {

    suspend fun fetchPlayLists(authToken: String): Response<SpotifyPlayListsResponse> {
        // withContext suspends the caller until the request on the IO dispatcher finishes, then
        // returns its Response.
        return withContext(Dispatchers.IO) {
            apiInterface.fetchSpotifyPlayLists(EndPoints.Spotify.PLAYLISTS, authToken)
        }
    }

    suspend fun fetchArtists(authToken: String): Response<SpotifyArtistsResponse> {
        return withContext(Dispatchers.IO) {
            apiInterface.fetchSpotifyArtists(EndPoints.Spotify.ARTISTS, authToken)
        }
    }

    suspend fun fetchAlbums(authToken: String): Response<SpotifyAlbumResponse> {
        return withContext(Dispatchers.IO) {
            apiInterface.fetchSpotifyAlbums(EndPoints.Spotify.ALBUMS, authToken)
        }
    }

    suspend fun fetchTracks(authToken: String): Response<SpotifyTrackResponse> {
        return withContext(Dispatchers.IO) {
            // Tracks come from the recently played songs endpoint.
            apiInterface.fetchSpotifyTracks(EndPoints.Spotify.RECENTLY_PLAYED_SONGS, authToken)
        }
    }

    /**
     * queryString and type are passed on unchecked.
     */
    suspend fun searchMedia(authToken: String, queryString: String, type: String): Response<SearchResponse> {
        return withContext(Dispatchers.IO) {
            apiInterface.searchSpotifyMedia(EndPoints.Spotify.SEARCH, authToken, queryString, type)
        }
    }
}
