package com.evvivik.home

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.media.AudioManager
import android.media.SoundPool
import android.provider.Settings
import android.view.View
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.music.mymusic.model.MusicModel
import com.evvivik.therapysession.view.TherapyContainerFragment
import com.evvivik.therapysession.view.TherapySessionFragment
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.views.HomeActivity
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.services.HeadsetConnectionObserver
import com.evvivik.shared.services.SessionTimeoutObserver
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseActivity
import com.evvivik.stubs.server.ServerStandIn
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.therapysession.model.TherapySessionConstants
import com.evvivik.therapysession.service.TherapySessionService
import com.sun.net.httpserver.HttpServer
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.evvivik.shared.workers.DailyWorker
import com.evvivik.shared.workers.WorkerConstants.ReminderType
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.concurrent.thread
import java.net.InetSocketAddress

/** Shared test steps for the home / therapy-session tests: a signed-in user with an assessment, the home screen. */
internal val koin get() = GlobalContext.get().koin
internal val context get() = RuntimeEnvironment.getApplication()
internal val today: String get() = Utils.getCurrentDate()

/** Process-wide state the app keeps in objects; Robolectric keeps it between tests, a fresh process would not. */
internal fun freshProcessState() {
    // Animations off, as in the device setting: an endless animation would otherwise keep the test looper busy.
    Settings.Global.putFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    ValueAnimator.setDurationScale(0f)
    // Inside the therapy range (50-60 % of the stream), so no volume alert unless a test moves it.
    context.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0)
    Utils.therapySessionStatusObserver.therapyInProgress = false
    Utils.therapySessionObserver.therapySessionCompleted = false
    Utils.headsetConnectionObserver = HeadsetConnectionObserver()
    Utils.sessionTimedOutObserver = SessionTimeoutObserver()
    TherapySessionConstants.mediaPlayerObserver.mediaPaused = false
    TherapySessionConstants.therapySessionCount = 0
    SubscriptionConstants.isPremiumUser = false
    SubscriptionConstants.appSubscriptionState = AppSubscriptionState.FREE
    SubscriptionConstants.isSubscriptionPlatformSet = false
    SubscriptionConstants.isAssessmentRequired = false
    SubscriptionConstants.subscriptionSwitchFlow = false
    ProgramConstants.selectedProgram = null
    ProgramConstants.tentativeProgramType = null
    ProgramConstants.programSwitchFlow = false
    HearingAssessmentHelper.setHearingAssessmentTaken(false)
    BaseActivity.IS_FOREGROUND = false
}

/** A signed-in user with a profile, today's "pro" assessment and [count] completed session days. */
internal fun AppRule.user(count: Int = 0, extra: Map<String, Any?> = emptyMap()): String {
    val uid = signUp()
    put("users/$uid", mapOf("uid" to uid, "first_name" to "Ann", "birth_year" to 1960, "gender" to "F",
        "voice_notifications_enabled" to true, "notifications_enabled" to true,
        "therapy_count_info" to mapOf("count" to count, "last_counter_date" to "2020-01-01")) + extra)
    val hearing = mapOf("1000" to 10, "1500" to 10, "2000" to 15, "3000" to 15, "4000" to 20, "6000" to 25, "8000" to 30, "12000" to 35)
    put("assessments/$uid/records/$today", mapOf("date" to today, "program" to "pro", "isGoodHearing" to false,
        "left" to mapOf("hearing_data" to hearing, "weakest_dbr" to 20, "weakest_frequency" to 4000,
            "weakest_dbr_2" to 25, "weakest_frequency_2" to 6000),
        "right" to mapOf("hearing_data" to hearing, "weakest_dbr" to 15, "weakest_frequency" to 2000,
            "weakest_dbr_2" to 30, "weakest_frequency_2" to 8000)))
    return uid
}

/**
 * Test-only answer for the subscription endpoint (GET v2/update/user/subscription) giving [accessType]; the app is
 * pointed at it before it builds Retrofit. The project's stand-in server stays "free" for everyone.
 */
internal fun subscriptionServer(accessType: String): HttpServer {
    val json = "{\"status\":\"success\",\"status_code\":200,\"data\":{\"access_type\":\"$accessType\"," +
        "\"subscription_platform\":\"android\",\"subscription_duration\":\"Annually\"}}"
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    server.createContext("/") { exchange ->
        val ok = exchange.requestURI.path.endsWith("/v2/update/user/subscription")
        val bytes = (if (ok) json else "{}").toByteArray()
        exchange.sendResponseHeaders(if (ok) 200 else 404, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    System.setProperty(ServerStandIn.URL_PROPERTY, "http://127.0.0.1:${server.address.port}/api/")
    return server
}

private val opened = mutableListOf<ActivityController<HomeActivity>>()

/** Closes the home screens a test opened, so their listeners on the process-wide observers go with them. */
internal fun closeScreens() {
    opened.forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
}

/** Runs the main looper (and gives the HTTP client's threads time) until [done] or 10 s of real time. */
internal fun AppRule.waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(20)
    }
    idle()
}

/** The home screen, as SplashActivity opens it, once the subscription state has arrived from the server. */
internal fun AppRule.home(): ActivityController<HomeActivity> {
    val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
    opened += controller
    waitFor { SubscriptionConstants.isSubscriptionPlatformSet }
    idle(1)
    return controller
}

internal fun <T : View> HomeActivity.view(id: Int): T = findViewById(id)

/** Starts the service the app asked for as the system would; null when it asked for none. */
internal fun startedService(): ServiceController<TherapySessionService>? {
    val intent: Intent = shadowOf(context).nextStartedService ?: return null
    return Robolectric.buildService(TherapySessionService::class.java, intent).create().startCommand(0, 1)
}

internal inline fun <reified T : Dialog> shownDialog(): T? = ShadowDialog.getShownDialogs().filterIsInstance<T>().lastOrNull()

internal fun therapyScreen(home: HomeActivity): View =
    home.supportFragmentManager.findFragmentByTag(TherapyContainerFragment::class.java.name)!!
        .childFragmentManager.fragments.first { it is TherapySessionFragment }.requireView()

/** The service's SoundPool, as the Robolectric shadow that records loads and plays. */
internal fun TherapySessionService.pool() = shadowOf(
    TherapySessionService::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(this) as SoundPool)

/** A premium user on the home screen who has started a session from the therapy screen; returns the service. */
internal fun AppRule.runningSession(home: HomeActivity): ServiceController<TherapySessionService> {
    therapyScreen(home).findViewById<View>(R.id.btStartStopTherapy).performClick()
    idle()
    return startedService()!!
}

/** A song file the device player can open. */
internal fun deviceSong(path: String = "/music/song.mp3"): MusicModel {
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(180_000, 0))
    return MusicModel(description = "Artist", name = "Song", uri = path)
}

/** Runs doWork on a thread of its own, as WorkManager does; returns its result. */
internal fun DailyWorker.doWorkInBackground(): ListenableWorker.Result {
    var result: ListenableWorker.Result? = null
    thread { result = doWork() }.join()
    return result!!
}

/** A DailyWorker for [type] as WorkManager builds it, to run its doWork directly. */
internal fun dailyWorker(type: ReminderType) = DailyWorker(context, WorkerParameters(UUID.randomUUID(),
    workDataOf("workerType" to type.name), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, Executor { it.run() },
    WorkManagerTaskExecutor(Executor { it.run() }), WorkerFactory.getDefaultWorkerFactory(),
    ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() }))
