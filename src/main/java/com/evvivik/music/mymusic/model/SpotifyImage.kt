package com.evvivik.music.mymusic.model

/**
 * One artwork size of a Spotify playlist, artist or album. Spotify lists the widest first;
 * height and width may be null when Spotify does not know them.
 */
data class SpotifyImage(
    val url: String? = null,
    val height: Int? = null,
    val width: Int? = null
)
