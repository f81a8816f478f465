/*
 * Artists nest their items list one level deeper than playlists do.
 */
package com.evvivik.music.mymusic.model

data class SpotifyArtistsResponse(
    val artists: SpotifyPlayListsResponse
)
