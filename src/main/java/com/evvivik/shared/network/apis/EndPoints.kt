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
        const val BASE_URL = "https://api.spotify.com/v1/"
        /**
         * This already has a query string, so further parameters must be joined with '&'.
         */
        const val ARTISTS = "${BASE_URL}me/following?type=artist"
        const val ALBUMS = "${BASE_URL}me/albums"
        const val PLAYLISTS = "${BASE_URL}me/playlists"
        const val RECENTLY_PLAYED_SONGS = "${BASE_URL}me/player/recently-played"
        const val SEARCH = "${BASE_URL}search"

    }
}
