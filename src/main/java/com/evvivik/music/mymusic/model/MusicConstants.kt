package com.evvivik.music.mymusic.model

/**
 * Shared music settings: where the playing music comes from, and the Spotify account link.
 */
object MusicConstants {

    /**
     * HomeActivity and MyMusicFragment branch on these two values with exhaustive `when`s, so a
     * new source must be handled there too.
     */
    enum class MusicSource {
        SPOTIFY,
        DEVICE
    }

    object Spotify {
        /**
         * Client id of the app registered in the Spotify developer dashboard. Replace with the
         * real id before release; Spotify rejects the login with an unknown one.
         */
        const val CLIENT_ID = "SPOTIFY_CLIENT_ID"

        /**
         * Must be listed as a redirect URI of the app in the Spotify developer dashboard.
         */
        const val REDIRECT_URI = "com.evvivik://spotify-callback"

        /**
         * HomeActivity.onActivityResult treats results with this code (1337) as the login answer.
         */
        const val REQUEST_CODE = 1337

        /**
         * What MyMusicRepo reads: followed artists, saved albums, recently played tracks and
         * private playlists; app-remote-control lets the app drive playback in the Spotify app.
         */
        val SCOPES = arrayOf(
            "user-follow-read",
            "user-library-read",
            "user-read-recently-played",
            "playlist-read-private",
            "app-remote-control"
        )

        /**
         * Access token of the linked account, kept in memory only and already prefixed with
         * "Bearer ", so it goes into the Authorization header as it is. Null until a login
         * succeeds, and cleared again when Spotify answers 401.
         */
        var spotifyAuthToken: String? = null
    }
}
