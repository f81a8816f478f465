/*
 * Holds one track's fields; each is nullable and defaults to null, so absent values stay null.
 */
package com.evvivik.music.mymusic.model

data class  SpotifyTrack(
    val href: String? = null,
    val id: String? = null,
    val is_local: Boolean? = null,
    val name: String? = null,
    val type: String? = null,
    val uri: String? = null,
    val album: MusicModel? = null
)
