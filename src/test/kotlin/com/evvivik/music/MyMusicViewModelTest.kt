/*
 * Checks MyMusicViewModel against an in-test ApiInterface whose Spotify requests all go through
 * answer. That method logs the request name in calls and then returns a fixed body, an error
 * response with the status held in failure, or throws thrown. The view model reaches this object
 * through MyMusicRepo. setUp puts a token into the static MusicConstants and registers observers
 * that copy successLiveData values into posted and errorLiveData values into errors. Each step
 * wraps its call in run, which pumps the main looper until one of those lists grows, so assertions
 * can read the last entry. Comparing calls at the end shows which steps reached the API and which
 * were served from the cache or skipped.
 */
package com.evvivik.music

import android.app.Application
import android.os.Looper
import com.android.billingclient.api.Purchase
import com.evvivik.R
import com.evvivik.home.models.SubscriptionResponse
import com.evvivik.music.mymusic.model.MusicConstants
import com.evvivik.music.mymusic.model.MusicModel
import com.evvivik.music.mymusic.model.MyMusicRepo
import com.evvivik.music.mymusic.model.SearchResponse
import com.evvivik.music.mymusic.model.SpotifyAlbum
import com.evvivik.music.mymusic.model.SpotifyAlbumResponse
import com.evvivik.music.mymusic.model.SpotifyArtistsResponse
import com.evvivik.music.mymusic.model.SpotifyImage
import com.evvivik.music.mymusic.model.SpotifyPlayListsResponse
import com.evvivik.music.mymusic.model.SpotifyTrack
import com.evvivik.music.mymusic.model.SpotifyTrackItem
import com.evvivik.music.mymusic.model.SpotifyTrackResponse
import com.evvivik.music.mymusic.viewmodel.MyMusicViewModel
import com.evvivik.shared.network.apis.ApiInterface
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import java.util.HashMap

/** How MyMusicViewModel turns each Spotify answer (or failure) into the list of MusicModel it posts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyMusicViewModelTest {
    /**
     * Shared by the tracks answer and by the model the first test expects, so the two lists
     * compare equal.
     */
    private val image = listOf(SpotifyImage("http://img/a.png", 64, 64))
    /**
     * Request names in the order they were made; a cached or skipped fetch adds nothing here.
     */
    private val calls = mutableListOf<String>()
    /**
     * When non-null, every request returns Response.error with this HTTP status instead of its
     * body.
     */
    private var failure: Int? = null
    /**
     * Checked before failure, so while it is set every request throws, even if a status is also
     * set.
     */
    private var thrown: Exception? = null

    /** The Web API answering [body] (or [failure] as the status, or throwing [thrown]) and noting each call. */
    private val api = object : ApiInterface {
        // The call is logged before any failure applies, so failed requests still appear in calls,
        // as the last test expects.
        private fun <T> answer(call: String, body: T): Response<T> {
            calls.add(call)
            thrown?.let { throw it }
            return failure?.let { Response.error(it, "{}".toResponseBody()) } ?: Response.success(body)
        }
        override suspend fun fetchSpotifyPlayLists(url: String, authorization: String) =
            answer("playlists", SpotifyPlayListsResponse(arrayListOf(MusicModel(name = "Calm", uri = "spotify:playlist:1"))))
        override suspend fun fetchSpotifyArtists(url: String, authorization: String) =
            answer("artists", SpotifyArtistsResponse(SpotifyPlayListsResponse(arrayListOf(MusicModel(name = "Waves")))))
        override suspend fun fetchSpotifyAlbums(url: String, authorization: String) =
            answer("albums", SpotifyAlbumResponse(arrayListOf(SpotifyAlbum(MusicModel(name = "Shores")), SpotifyAlbum(null))))
        override suspend fun fetchSpotifyTracks(url: String, authorization: String) =
            answer("tracks", SpotifyTrackResponse(arrayListOf(
                SpotifyTrackItem(SpotifyTrack("h", "t1", false, "Tide", "track", "spotify:track:t1", MusicModel(name = "Shores", images = image))),
                SpotifyTrackItem(null))))
        override suspend fun searchSpotifyMedia(url: String, authorization: String, queryString: String, type: String) =
            answer("search $queryString $type", SearchResponse(null, null, null,
                SpotifyPlayListsResponse(arrayListOf(MusicModel(name = "Found", type = "track")))))
        // Endpoints the view model must not touch throw at once if called.
        override suspend fun verifyPurchase(uid: String, purchase: Purchase): Response<Void> = error("not used")
        override suspend fun getSubscription(authorization: String): Response<SubscriptionResponse> = error("not used")
        override suspend fun deleteUser(authorization: String, deleteUserPostBody: HashMap<String, String>): Response<Void> =
            error("not used")
    }
    private val viewModel = MyMusicViewModel(MyMusicRepo(api))
    /**
     * Nullable because a search whose section is missing posts null.
     */
    private val posted = mutableListOf<List<MusicModel>?>()
    private val errors = mutableListOf<Int>()

    @Before
    fun setUp() {
        // The token lives in a static object; the last test shows no request is made without one.
        MusicConstants.Spotify.spotifyAuthToken = "Bearer t"
        viewModel.successLiveData.observeForever { posted.add(it) }
        viewModel.errorLiveData.observeForever { errors.add(it) }
    }

    @After
    fun tearDown() {
        // Cleared so a token does not leak into other test classes.
        MusicConstants.Spotify.spotifyAuthToken = null
    }

    /** Runs [action] and the main looper until something is posted (the repo answers on another thread). */
    private fun run(action: () -> Unit) {
        // Counts both lists, so either a result or an error ends the wait.
        val before = posted.size + errors.size
        action()
        val end = System.currentTimeMillis() + 5_000
        // The five-second deadline stops the loop if nothing is posted, leaving the following
        // assertion to fail; a synchronous post from the cache ends it on the first check.
        while (posted.size + errors.size == before && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, where the view model's answers are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun eachTabsAnswerBecomesItsList() {
        run { viewModel.fetchPlayLists() }
        assertEquals(listOf("Calm"), posted.last()!!.map { it.name })
        run { viewModel.fetchArtists() }
        assertEquals(listOf("Waves"), posted.last()!!.map { it.name })
        // Saved albums without an album are left out.
        run { viewModel.fetchAlbums() }
        assertEquals(listOf("Shores"), posted.last()!!.map { it.name })
        // A played track becomes a model with the album's images; an item without a track an empty model.
        run { viewModel.fetchTracks() }
        assertEquals(listOf(MusicModel(null, "h", "t1", "Tide", "track", "spotify:track:t1", image, null), MusicModel()),
            posted.last())
        // A tab already loaded comes from the cache.
        run { viewModel.fetchArtists() }
        assertEquals(listOf("Waves"), posted.last()!!.map { it.name })
        assertEquals(listOf("playlists", "artists", "albums", "tracks"), calls)
    }

    @Test
    fun searchPostsTheCurrentTabsSectionAndLeavesTheCacheAlone() {
        run { viewModel.fetchTracks() }
        // With the tracks tab current, the search is sent with type "track".
        run { viewModel.searchMedia("tide") }
        assertEquals(listOf("Found"), posted.last()!!.map { it.name })
        // Another tab's section is missing from the answer: null is posted.
        run { viewModel.fetchPlayLists() }
        run { viewModel.searchMedia("calm") }
        assertNull(posted.last())
        // No second "tracks" call, and the track from the first fetch returns, so the search
        // results did not replace the cached list.
        run { viewModel.fetchTracks() }
        assertEquals("Tide", posted.last()!!.first().name)
        // An empty query sends nothing and posts nothing, so it is called without run.
        viewModel.searchMedia("")
        assertEquals(listOf("tracks", "search tide track", "playlists", "search calm playlist"), calls)
    }

    @Test
    fun failuresBecomeMessagesAndA401DropsTheToken() {
        // A 429 status maps to the rate-limit message.
        failure = 429
        run { viewModel.fetchPlayLists() }
        assertEquals(R.string.spotify_too_many_requests, errors.last())
        // Any other status maps to the generic message; searches report failures the same way as
        // tab fetches.
        failure = 500
        run { viewModel.searchMedia("x") }
        assertEquals(R.string.something_went_wrong, errors.last())
        failure = null
        // An exception from the request also maps to the generic message.
        thrown = java.io.IOException("offline")
        run { viewModel.fetchArtists() }
        assertEquals(R.string.something_went_wrong, errors.last())
        thrown = null
        // A 401 shows the not-authorized message and also clears the stored token.
        failure = 401
        run { viewModel.fetchAlbums() }
        assertEquals(R.string.spotify_not_authorized, errors.last())
        assertNull(MusicConstants.Spotify.spotifyAuthToken)
        // Without a token nothing is asked.
        viewModel.fetchTracks()
        viewModel.searchMedia("x")
        // Still four errors, and calls holds no "tracks" or second search: without a token these
        // calls return before any request and report no error.
        assertEquals(4, errors.size)
        assertEquals(listOf("playlists", "search x playlist", "artists", "albums"), calls)
        // No failure in this test posted anything to successLiveData.
        assertEquals(emptyList<List<MusicModel>?>(), posted)
    }
}
