/*
 * Runs the music tab's jobs from the launch intent under Robolectric. These are connecting Spotify
 * through its login activity, browsing and searching the library, playing a Spotify track in the
 * bottom sheet, restoring stored music after recreation, and listing and playing device audio.
 * Spotify Web API calls go to a local server from SpotifyWebApiStandIn, whose address the app gets
 * through a system property. The server records each request's path, query and token, so tests can
 * check what the app sent. setUp starts it and clears the token kept in the shared MusicConstants
 * object, and tearDown undoes both, so nothing carries into the next test.
 */
package com.evvivik.music

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.home.DeviceAudioPlayer
import com.evvivik.home.SpotifyAudioPlayer
import com.evvivik.home.views.HomeActivity
import com.evvivik.music.connectmusic.view.ConnectMusicFragment
import com.evvivik.music.mymusic.model.MusicConstants
import com.evvivik.music.mymusic.view.MyMusicFragment
import com.evvivik.music.view.MusicContainerFragment
import com.evvivik.stubs.spotify.SpotifyWebApiStandIn
import com.google.android.material.tabs.TabLayout
import com.spotify.protocol.types.Repeat
import com.spotify.sdk.android.auth.AuthorizationResponse
import com.spotify.sdk.android.auth.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The music tab's jobs, from the app's start: connect Spotify, browse and search it, play through it, device music. */
@RunWith(RobolectricTestRunner::class)
class MusicJobsTest {
    @get:Rule
    val app = AppRule()
    @get:Rule
    val files = TemporaryFolder()
    private lateinit var spotify: SpotifyWebApiStandIn

    @Before
    fun setUp() {
        // Started before its URL is read, then announced to the app through URL_PROPERTY.
        spotify = SpotifyWebApiStandIn().start()
        System.setProperty(SpotifyWebApiStandIn.URL_PROPERTY, spotify.url())
        // Cleared so that a token left by another test cannot skip the login.
        MusicConstants.Spotify.spotifyAuthToken = null
    }

    @After
    fun tearDown() {
        spotify.stop()
        System.clearProperty(SpotifyWebApiStandIn.URL_PROPERTY)
        MusicConstants.Spotify.spotifyAuthToken = null
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls for up to 10 seconds, idling the main looper and sleeping 20 ms between checks,
        // since replies arrive off the main thread. It never fails on timeout; the next assertion
        // does that.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            app.idle()
            Thread.sleep(20)
        }
        app.idle()
    }

    /** A signed-in user with a profile and an assessment starts the app, reaches home and opens the music tab. */
    private fun musicTab(): HomeActivity {
        // The profile and an assessment record are written so that the launch lands on
        // HomeActivity; the cast below throws otherwise.
        val uid = app.signUp()
        app.put("users/$uid", mapOf("uid" to uid, "first_name" to "Ann", "birth_year" to 1960, "gender" to "F"))
        app.put("assessments/$uid/records/2026-12-01", mapOf("date" to "2026-12-01"))
        val ctx = RuntimeEnvironment.getApplication()
        val home = app.follow(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!) as HomeActivity
        // Cleared so that a later nextStartedActivityForResult sees only what the music tab
        // starts.
        shadowOf(home).clearNextStartedActivities()
        home.findViewById<View>(R.id.icMusic).performClick()
        app.idle()
        return home
    }

    private fun HomeActivity.musicScreen(): Fragment {
        // The shown screen is the child in R.id.container of MusicContainerFragment; the !! fails
        // if the music tab is not open.
        val container = supportFragmentManager.findFragmentByTag(MusicContainerFragment::class.java.name)!!
        return container.childFragmentManager.findFragmentById(R.id.container)!!
    }

    private fun HomeActivity.click(id: Int) {
        musicScreen().requireView().findViewById<View>(id).performClick()
        app.idle()
    }

    /** Every row of the shown list, laid out in full. */
    private fun HomeActivity.rows(): List<View> {
        // A screen without the list gives no rows, so names() is empty instead of throwing.
        val list = musicScreen().view?.findViewById<RecyclerView>(R.id.rvMusicList) ?: return emptyList()
        // Measured and laid out at 1080 by 20 000 pixels, so the RecyclerView binds every row and
        // not only the few that fit its default size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun HomeActivity.names() = rows().map { it.findViewById<TextView>(R.id.tvMusicName).text.toString() }

    /** Picks a tab and waits for the list the app asked for (tabs not yet loaded send one request). */
    private fun HomeActivity.tab(position: Int, expected: List<String>) {
        // Tab 0 holds the playlists shown on connect; tabs 1 to 3 ask for followed artists, saved
        // albums and recently played tracks, as the request paths in the browse test show.
        musicScreen().requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(position)!!.select()
        waitFor { names() == expected }
    }

    /**
     * Builds the Intent the auth library reads back: a Bundle under EXTRA_AUTH_RESPONSE holding
     * the AuthorizationResponse parsed from the redirect. A token arrives in the URI fragment, an
     * error in the query.
     */
    private fun loginResult(redirect: String) = Intent().putExtra("EXTRA_AUTH_RESPONSE",
        Bundle().apply { putParcelable("response", AuthorizationResponse.fromUri(Uri.parse(redirect))) })

    /**
     * Looks in the whole activity, because the player sheet sits outside the music fragment.
     */
    private fun <T : View> HomeActivity.sheet(id: Int): T = findViewById(id)

    @Test
    fun connectSpotifyStartsTheLoginAndTakesItsAnswer() {
        val home = musicTab()
        assertTrue(home.musicScreen() is ConnectMusicFragment)

        home.click(R.id.connectBtn)
        val login = shadowOf(home).nextStartedActivityForResult
        // Connecting launches the library's LoginActivity for a result, with the app's own request
        // code.
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(MusicConstants.Spotify.REQUEST_CODE, login.requestCode)
        // The user cancels: the library answers RESULT_CANCELED with no data.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        assertEquals(home.getString(R.string.unable_to_connect_to_spotify), ShadowToast.getTextOfLatestToast())
        // Spotify refuses: the redirect carries an error.
        home.click(R.id.connectBtn)
        val denied = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(denied.intent, Activity.RESULT_OK, loginResult("com.evvivik://spotify-callback?error=access_denied"))
        assertEquals("Error connecting to Spotify due to: access_denied", ShadowToast.getTextOfLatestToast())
        assertNull(MusicConstants.Spotify.spotifyAuthToken)
        assertTrue(home.musicScreen() is ConnectMusicFragment)
        // Spotify grants a token: it is stored and the Spotify library opens with the user's playlists.
        home.click(R.id.connectBtn)
        val granted = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(granted.intent, Activity.RESULT_OK,
            loginResult("com.evvivik://spotify-callback#access_token=tok1&token_type=Bearer&expires_in=3600"))
        waitFor { home.names().size == 3 }
        // The token is stored with a "Bearer " prefix, while the server saw the bare token.
        assertEquals("Bearer tok1", MusicConstants.Spotify.spotifyAuthToken)
        assertEquals("Spotify connected successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(home.musicScreen() is MyMusicFragment)
        assertEquals(listOf("Morning Calm", "Deep Focus", "Rain Sounds"), home.names())
        // Exactly one request went out: the playlists for the first list.
        assertEquals("/me/playlists", spotify.requests().single().path)
        assertEquals("tok1", spotify.requests().single().token)
    }

    @Test
    fun browseAndSearchTheSpotifyLibraryUntilTheTokenExpires() {
        MusicConstants.Spotify.spotifyAuthToken = "Bearer tok2" // from an earlier login in this process
        val home = musicTab()
        home.click(R.id.connectBtn)
        // With a token already held, connect opens the library without starting the login.
        assertNull(shadowOf(home).nextStartedActivityForResult)
        waitFor { home.names().size == 3 }
        home.tab(1, listOf("Ocean Waves Collective", "Calm Piano Trio"))
        home.tab(2, listOf("Quiet Shores", "Evening Piano"))
        home.tab(3, listOf("Tide Pools", "Soft Rain", "Piano at Dusk"))
        // Going back to tab 2 sends no new request; the path list below has one entry per tab plus
        // the search.
        home.tab(2, listOf("Quiet Shores", "Evening Piano"))
        // Typing filters the shown albums by name; the search key asks Spotify, which also matches artists.
        val search = home.musicScreen().requireView().findViewById<EditText>(R.id.etSearch)
        search.setText("calm")
        // The local filter matches album names only, and neither saved album holds "calm".
        waitFor { home.names().isEmpty() }
        assertEquals(emptyList<String>(), home.names())
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { home.names().isNotEmpty() }
        // The search key sends /search, and its answer lists an album that the local filter had
        // dropped.
        assertEquals(listOf("Evening Piano"), home.names())
        assertEquals(listOf("/me/playlists", "/me/following", "/me/albums", "/me/player/recently-played", "/search"),
            spotify.paths())
        // The followed-artists request asks for type=artist.
        assertEquals("artist", spotify.requests()[1].query["type"])
        assertEquals(mapOf("q" to "calm", "type" to "album"), spotify.requests()[4].query)
        assertTrue(spotify.requests().all { it.token == "tok2" })

        // The token expires: the next search is refused, the token dropped, and the connect screen comes back.
        spotify.expire("tok2")
        search.setText("rain")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { home.musicScreen() is ConnectMusicFragment }
        assertEquals(home.getString(R.string.spotify_not_authorized), ShadowToast.getTextOfLatestToast())
        assertNull(MusicConstants.Spotify.spotifyAuthToken)
        assertTrue(home.musicScreen() is ConnectMusicFragment)
        // The refused search is the sixth request; nothing is retried after it.
        assertEquals(6, spotify.requests().size)
    }

    @Test
    fun pickedSpotifyTrackPlaysInTheBottomSheet() {
        MusicConstants.Spotify.spotifyAuthToken = "Bearer tok3"
        val home = musicTab()
        home.click(R.id.connectBtn)
        waitFor { home.names().size == 3 }
        home.tab(3, listOf("Tide Pools", "Soft Rain", "Piano at Dusk"))
        // The first recently played row is the track with uri spotify:track:tr1tide.
        home.rows()[0].performClick()
        app.idle(1)
        val player = GlobalContext.get().koin.get<SpotifyAudioPlayer>()
        val state = player.playerState!!
        assertEquals("spotify:track:tr1tide", state.track.uri)
        assertFalse(state.isPaused)
        assertEquals(state.track.name, home.sheet<TextView>(R.id.songName).text.toString())
        assertEquals(state.track.artist.name, home.sheet<TextView>(R.id.artistName).text.toString())
        // A 180 000 ms track shows as 03:00 and also sets the seek bar's max.
        assertEquals("03:00", home.sheet<TextView>(R.id.trackTotalDuration).text.toString())
        assertTrue(home.sheet<View>(R.id.playButton).isSelected)
        // TrackProgressBar follows the playing track.
        val seekBar = home.sheet<SeekBar>(R.id.songSeekBar)
        assertEquals(180_000, seekBar.max)
        val before = seekBar.progress
        app.idle(5)
        // Five seconds on, progress has moved at least 4 000 ms, which leaves room for tick
        // timing.
        assertTrue(seekBar.progress >= before + 4_000)

        home.sheet<View>(R.id.playButton).performClick()
        app.idle()
        assertTrue(player.playerState!!.isPaused)
        assertFalse(home.sheet<View>(R.id.playButton).isSelected)
        val paused = seekBar.progress
        app.idle(5)
        // While paused, the bar holds still.
        assertEquals(paused, seekBar.progress)

        // Shuffle and repeat go to Spotify, and their buttons follow the state it pushes back.
        val shuffling = player.playerState!!.playbackOptions.isShuffling
        home.sheet<View>(R.id.shuffle).performClick()
        app.idle()
        assertEquals(!shuffling, player.playerState!!.playbackOptions.isShuffling)
        val enabled = ContextCompat.getColor(home, R.color.therapy_stopped_color)
        val off = ContextCompat.getColor(home, R.color.dark_blue)
        // The shuffle label shows therapy_stopped_color when shuffle is on and dark_blue when it
        // is off.
        assertEquals(if (shuffling) off else enabled, home.sheet<TextView>(R.id.shuffle).currentTextColor)
        val repeat = player.playerState!!.playbackOptions.repeatMode
        home.sheet<View>(R.id.bottomRepeat).performClick()
        app.idle()
        // Repeat cycles OFF, ALL, ONE and back to OFF, and only OFF gets the off colour.
        val next = when (repeat) { Repeat.OFF -> Repeat.ALL; Repeat.ALL -> Repeat.ONE; else -> Repeat.OFF }
        assertEquals(next, player.playerState!!.playbackOptions.repeatMode)
        assertEquals(if (next == Repeat.OFF) off else enabled, home.sheet<TextView>(R.id.bottomRepeat).currentTextColor)
    }

    @Test
    fun storedMusicComesBackAsStoredMusicWhenTheScreenIsRecreated() {
        val uid = app.signUp()
        app.put("users/$uid", mapOf("uid" to uid, "first_name" to "Ann", "birth_year" to 1960, "gender" to "F"))
        app.put("assessments/$uid/records/2026-12-01", mapOf("date" to "2026-12-01"))
        // Built directly rather than from the launch intent, then idled four seconds before the
        // music tab is opened.
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        app.idle(4)
        screen.get().findViewById<View>(R.id.icMusic).performClick()
        app.idle()
        // openBtn opens the device music list, headed stored_music.
        screen.get().click(R.id.openBtn)
        // a rotation: the system builds the shown fragments again from their class and arguments
        screen.recreate()
        app.idle()
        val home = screen.get()
        // After recreation the screen is still MyMusicFragment with the same heading, so the
        // stored-music kind survives the rebuild.
        assertTrue(home.musicScreen() is MyMusicFragment)
        assertEquals(home.getString(R.string.stored_music),
            home.musicScreen().requireView().findViewById<TextView>(R.id.tvMusicHeading).text.toString())
    }

    /** MediaStore's audio table as the device would answer it. */
    class DeviceSongs : ContentProvider() {
        /**
         * Each row holds path, title, artist and 1L, and must line up with the app's projection,
         * since MatrixCursor takes its column names from that projection.
         */
        val rows = mutableListOf<Array<Any?>>()
        override fun onCreate() = true
        /**
         * Answers every query with all rows, ignoring selection, arguments and sort order; insert,
         * delete and update change nothing.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { rows.forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun deviceMusicAsksForThePermissionListsAndPlays() {
        val songs = DeviceSongs()
        for ((title, artist) in listOf("Brook" to "Ann", "Harbour" to "Ben", "Meadow" to "Cid")) {
            // Real files from TemporaryFolder give each song an existing path.
            val path = files.newFile("$title.mp3").path
            songs.rows.add(arrayOf(path, title, artist, 1L))
            // Lets the shadow MediaPlayer prepare this path with a 200 000 ms duration, shown
            // later as 03:20.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(200_000, 0))
        }
        // Queries against MediaStore's authority now reach these rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, songs)
        val home = musicTab()

        // Refused at first: the list stays empty and the user is told.
        home.click(R.id.openBtn)
        assertEquals(home.getString(R.string.stored_music),
            home.musicScreen().requireView().findViewById<TextView>(R.id.tvMusicHeading).text.toString())
        // The tabs stay hidden for device music.
        assertEquals(View.GONE, home.musicScreen().requireView().findViewById<View>(R.id.tabs).visibility)
        val refused = shadowOf(home).lastRequestedPermission
        // Only READ_MEDIA_AUDIO is asked for.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), refused.requestedPermissions.toList())
        home.onRequestPermissionsResult(refused.requestCode, refused.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        app.idle()
        assertEquals(home.getString(R.string.permission_not_issued), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), home.names())
        // Back to the connect screen and in again; this time it is granted.
        home.click(R.id.ivBack)
        home.click(R.id.openBtn)
        val granted = shadowOf(home).lastRequestedPermission
        // Granted both in the shadow application and through the callback, so a later permission
        // check by the app also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        home.onRequestPermissionsResult(granted.requestCode, granted.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        app.idle()
        // The rows come in provider order.
        assertEquals(listOf("Brook", "Harbour", "Meadow"), home.names())

        // Plays the second row; the player's data source must be that row's path.
        home.rows()[1].performClick()
        app.idle()
        val mp = GlobalContext.get().koin.get<DeviceAudioPlayer>().mp!!
        assertTrue(mp.isPlaying)
        assertEquals(DataSource.toDataSource(songs.rows[1][0] as String), shadowOf(mp).dataSource)
        assertEquals("Harbour", home.sheet<TextView>(R.id.songName).text.toString())
        assertEquals("Ben", home.sheet<TextView>(R.id.artistName).text.toString())
        assertEquals("03:20", home.sheet<TextView>(R.id.trackTotalDuration).text.toString())
        assertEquals(200_000, home.sheet<SeekBar>(R.id.songSeekBar).max)
        assertTrue(home.sheet<View>(R.id.playButton).isSelected)

        // Next moves on to the third row.
        home.sheet<View>(R.id.next).performClick()
        app.idle()
        assertEquals("Meadow", home.sheet<TextView>(R.id.songName).text.toString())
        assertEquals(DataSource.toDataSource(songs.rows[2][0] as String), shadowOf(mp).dataSource)

        // Minimised, the mini player stays above the tab bar and pauses and resumes the song.
        home.sheet<View>(R.id.minimizePlayer).performClick()
        app.idle(1)
        // After a one-second settle, both mini player controls must be wholly visible.
        assertTrue(app.shownWhole(home.sheet(R.id.minimizePlayPauseBtn)))
        assertTrue(app.shownWhole(home.sheet(R.id.expandPlayer)))
        home.sheet<View>(R.id.minimizePlayPauseBtn).performClick()
        app.idle()
        assertFalse(mp.isPlaying)
        assertFalse(home.sheet<View>(R.id.minimizePlayPauseBtn).isSelected)
        home.sheet<View>(R.id.minimizePlayPauseBtn).performClick()
        app.idle()
        assertTrue(mp.isPlaying)
        assertTrue(home.sheet<View>(R.id.minimizePlayPauseBtn).isSelected)
        // The full sheet's play button pauses the same player that the mini player drove.
        home.sheet<View>(R.id.playButton).performClick()
        app.idle()
        assertFalse(mp.isPlaying)
        assertFalse(home.sheet<View>(R.id.playButton).isSelected)
    }
}
