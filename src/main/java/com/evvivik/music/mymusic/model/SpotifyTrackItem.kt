/*
 * Wraps a single nullable track, adding one nesting level per list entry.
 */
package com.evvivik.music.mymusic.model

data class SpotifyTrackItem(
    val track: SpotifyTrack? = null
)
