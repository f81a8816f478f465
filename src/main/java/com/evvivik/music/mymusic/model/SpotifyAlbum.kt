/*
 * Album entries wrap their MusicModel one level down, defaulting to null.
 */
package com.evvivik.music.mymusic.model

data class SpotifyAlbum(
    val album: MusicModel? = null
)
