/*
 * A shared wrapper that holds a nullable list of MusicModel items.
 */
package com.evvivik.music.mymusic.model

data class SpotifyPlayListsResponse(
    val items: ArrayList<MusicModel>? = null
)
