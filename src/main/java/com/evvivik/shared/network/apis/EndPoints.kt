package com.evvivik.shared.network.apis

object EndPoints {

    /**
     * Retrofit resolves a path starting with '/' from the host root and drops the base URL's path;
     * paths without one resolve under it.
     */
    const val LOGIN = "/tscapp/login"
    const val SAVE_ASSESSMENT_VALUES = "/tscapp/savedbr"
    const val SAVE_THERAPY_SESSION_TIME = "/tscapp/update-usage-time"
    const val SIGN_UP = "/tscapp/signup"
    const val UPDATE_PROFILE = "tscapp/customers/{id}/update"
    const val END_POINT_NAME = "end_point_name"
    const val VERIFY_PURCHASE = "v2/verify_android_purchases/"
    const val GET_SUBSCRIPTION = "v2/update/user/subscription"
    const val DELETE_USER = "v1/users/delete-user"

    object Spotify {
        /**
         * The system property "evvivik.spotify.url" replaces it (read on every use), e.g. to point the app at the
         * Web API stand-in in stubs/.
         */
        val BASE_URL: String get() = System.getProperty("evvivik.spotify.url", "https://api.spotify.com/v1/")
        /**
         * This already has a query string, so further parameters must be joined with '&'.
         */
        val ARTISTS get() = "${BASE_URL}me/following?type=artist"
        val ALBUMS get() = "${BASE_URL}me/albums"
        val PLAYLISTS get() = "${BASE_URL}me/playlists"
        val RECENTLY_PLAYED_SONGS get() = "${BASE_URL}me/player/recently-played"
        val SEARCH get() = "${BASE_URL}search"

    }
}
