package com.evvivik.music.mymusic.model

import android.graphics.Bitmap

/**
 * One row of the music list: a Spotify playlist, artist, album or track, or a song stored on the
 * device. Gson fills the Spotify ones straight from the Web API JSON, so the property names must
 * match its field names. Device songs carry the artist in description, the file path in uri and
 * the embedded cover in songImage.
 */
data class MusicModel(
    val description: String? = null,
    val href: String? = null,
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    val uri: String? = null,
    val images: List<SpotifyImage>? = null,
    // Transient, so Gson neither reads nor writes the bitmap.
    @Transient
    val songImage: Bitmap? = null
)
