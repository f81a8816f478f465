/*
 * Declares the backend and Spotify Web API calls that Retrofit implements at runtime. Each method
 * suspends and returns a Response, so a non-2xx reply comes back as a Response to inspect rather
 * than as an exception.
 */
package com.evvivik.shared.network.apis

import com.android.billingclient.api.Purchase
import com.evvivik.home.models.SubscriptionResponse
import com.evvivik.music.mymusic.model.SearchResponse
import com.evvivik.music.mymusic.model.SpotifyAlbumResponse
import com.evvivik.music.mymusic.model.SpotifyArtistsResponse
import com.evvivik.music.mymusic.model.SpotifyPlayListsResponse
import com.evvivik.music.mymusic.model.SpotifyTrackResponse

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiInterface {

    @POST(EndPoints.VERIFY_PURCHASE)
    suspend fun verifyPurchase(
        @Header("uid") uid: String,
        @Body purchase: Purchase
    ): Response<Void>

    @GET(EndPoints.GET_SUBSCRIPTION)
    suspend fun getSubscription(
        @Header("Authorization") authorization: String
    ): Response<SubscriptionResponse>

    @HTTP(method = "DELETE", path = EndPoints.DELETE_USER, hasBody = true)
    suspend fun deleteUser(
        @Header("Authorization") authorization: String,
        @Body deleteUserPostBody: HashMap<String, String>
    ): Response<Void>

    // spotify music related api calls

    @GET
    suspend fun fetchSpotifyTracks(
        @Url url: String,
        @Header("Authorization") authorization: String
    ): Response<SpotifyTrackResponse>

    @GET
    suspend fun fetchSpotifyArtists(
        @Url url: String,
        @Header("Authorization") authorization: String
    ): Response<SpotifyArtistsResponse>

    @GET
    suspend fun fetchSpotifyAlbums(
        @Url url: String,
        @Header("Authorization") authorization: String
    ): Response<SpotifyAlbumResponse>

    @GET
    suspend fun fetchSpotifyPlayLists(
        @Url url: String,
        @Header("Authorization") authorization: String
    ): Response<SpotifyPlayListsResponse>


    /**
     * Retrofit URL-encodes q and type and appends them to the given URL.
     */
    @GET
    suspend fun searchSpotifyMedia(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("q") queryString: String,
        @Query("type") type: String
    ): Response<SearchResponse>
}
