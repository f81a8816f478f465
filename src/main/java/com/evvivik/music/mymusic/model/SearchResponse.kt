/*
 * Each search category reuses the items-list wrapper, and any may be null.
 */
package com.evvivik.music.mymusic.model

data class SearchResponse(
    val playlists: SpotifyPlayListsResponse?,
    val artists: SpotifyPlayListsResponse?,
    val albums: SpotifyPlayListsResponse?,
    val tracks: SpotifyPlayListsResponse?
)
