/*
 * Holds a nullable list of track items; an absent list stays null, not empty.
 */
package com.evvivik.music.mymusic.model

import java.util.ArrayList

data class SpotifyTrackResponse(
    val items: ArrayList<SpotifyTrackItem>? = null
)
