/*
 * A list of album entries, where items is null unless it is set.
 */
package com.evvivik.music.mymusic.model

data class SpotifyAlbumResponse(
    val items: ArrayList<SpotifyAlbum>? = null
)
