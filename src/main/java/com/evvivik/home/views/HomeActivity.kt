/*
 * Hosts the main screen: a bottom navigation bar that switches between five container fragments,
 * and a bottom sheet music player that drives either a Spotify player or an on-device audio
 * player, selected by musicSource. Therapy sessions run in TherapySessionService; the activity
 * starts and stops the service and redraws the sheet when shared observers in Utils and
 * TherapySessionConstants report changes. Phone call events reach the activity as a local
 * broadcast. On a call it records what was playing in the view model, stops the session and pauses
 * music, and it resumes each of these when the call ends. onCreate creates and registers the
 * billing client, reminders, call listeners, receivers and observers, and onDestroy releases them.
 */
package com.evvivik.home.views

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.android.billingclient.api.Purchase
import com.evvivik.EvviVikApp
import com.evvivik.R
import com.evvivik.databinding.ActivityMainBinding
import com.evvivik.databinding.BottomSheetBinding
import com.evvivik.hearingassessment.model.HearingAssessmentConstants
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.hearingassessment.view.HearingAssessmentPopup
import com.evvivik.home.CallState
import com.evvivik.home.DeviceAudioPlayer
import com.evvivik.home.PhoneCallDetectListener
import com.evvivik.home.PhoneCallDetectListenerLegacy
import com.evvivik.home.PASS_CALL_STATE
import com.evvivik.home.SpotifyAudioPlayer
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.viewmodels.HomeViewModel
import com.evvivik.music.TrackProgressBar
import com.evvivik.music.connectmusic.view.ConnectMusicFragment
import com.evvivik.music.mymusic.model.MusicConstants
import com.evvivik.music.mymusic.model.MusicModel
import com.evvivik.music.view.MusicContainerFragment
import com.evvivik.programs.views.ProgramSelectionContainerFragment
import com.evvivik.progress.views.ProgressContainerFragment
import com.evvivik.progress.views.ProgressFragment
import com.evvivik.setting.views.SettingsContainerFragment
import com.evvivik.shared.analytics.AppsFlyerAnalytics
import com.evvivik.shared.analytics.GoogleAnalytics
import com.evvivik.shared.services.BluetoothStateMonitor
import com.evvivik.shared.services.WiredHeadsetStateMonitor
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.BillingManager
import com.evvivik.shared.utility.BillingUpdatesListener
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.utility.setFormattedTimeFromMilliSeconds
import com.evvivik.shared.utility.setTextWithTag
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment
import com.evvivik.shared.workers.WorkerConstants
import com.evvivik.shared.workers.WorkerHelper
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.views.FreeTrialDialogFragment
import com.evvivik.therapysession.model.TherapySessionConstants
import com.evvivik.therapysession.service.TherapySessionService
import com.evvivik.therapysession.view.TherapyContainerFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.installations.FirebaseInstallations
import com.ismaeldivita.chipnavigation.ChipNavigationBar
import com.spotify.protocol.types.PlayerState
import com.spotify.protocol.types.Repeat
import com.spotify.sdk.android.auth.AuthorizationClient
import com.spotify.sdk.android.auth.AuthorizationResponse

import java.beans.PropertyChangeListener
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Extra key holding a CallState name in PASS_CALL_STATE broadcasts; broadcastHandleCall maps it
 * back to the enum by name.
 */
const val CALL_STATE = "callState"

/**
 * Holds the navigation state and fragment switching, the bottom sheet player and its controls,
 * therapy service control, billing callbacks and Spotify player callbacks. BaseActivity supplies
 * showProgress, hideProgress and onTherapyComplete.
 */
class HomeActivity : BaseActivity(), ChipNavigationBar.OnItemSelectedListener,
    BillingUpdatesListener, SpotifyAudioPlayer.SpotifyPlayerListener {
    /**
     * Holds state that must outlive view redraws: which tab is active, whether the sheet is
     * collapsed or animating, and what was playing before a phone call.
     */
    private val viewModel by viewModel<HomeViewModel>()
    private lateinit var binding: ActivityMainBinding
    private lateinit var bottomSheetBinding: BottomSheetBinding
    /**
     * Created in initViews with this activity as its BillingUpdatesListener; nullable so destroy
     * and query calls are skipped if it is absent.
     */
    private var billingManager: BillingManager? = null
    /**
     * Seek bar helper for the expanded player; created lazily by initTrackSeekBars the first time
     * a player is opened.
     */
    private lateinit var trackProgressBar: TrackProgressBar
    /**
     * Seek bar helper for the collapsed player strip; it is created in the same call as
     * trackProgressBar, so updateTrackProgress checks only trackProgressBar before using both.
     */
    private lateinit var minimizePlayerProgress: TrackProgressBar
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private val spotifyAudioPlayer: SpotifyAudioPlayer by inject()
    private val deviceAudioPlayer: DeviceAudioPlayer by inject()
    /**
     * Decides which player every transport button, seek action and progress update targets; it
     * stays null until openUniversalMediaPlayer or openDeviceMediaPlayer runs, and the buttons do
     * nothing while it is null.
     */
    private var musicSource: MusicConstants.MusicSource? = null
    /**
     * Only one of the two call listeners is initialized, depending on the API level;
     * startPhoneListener and stopPhoneListener pick the same one by the same check.
     */
    private lateinit var legacyCallStateListener: PhoneCallDetectListenerLegacy

    /**
     * Fetched in startPhoneListener, so it stays null until that method first runs.
     */
    private var telephoneManager: TelephonyManager? = null
    private lateinit var callStateListener: PhoneCallDetectListener

    /**
     * The WorkManager requests returned by WorkerHelper for the three reminders are kept here.
     */
    private var morningWorkRequest: OneTimeWorkRequest? = null
    private var eveningWorkRequest: OneTimeWorkRequest? = null
    private var therapyAudibleNotificationWorkRequest: OneTimeWorkRequest? = null
    /**
     * Started only once BLUETOOTH_CONNECT is granted, either at creation or in the permission
     * result.
     */
    private var blueToothHeadsetReceiver: BluetoothStateMonitor? = null
    private lateinit var wiredHeadsetReceiver: WiredHeadsetStateMonitor

    /**
     * Receives call state broadcasts. The string extra is matched against CallState names; a
     * missing or unknown name becomes null and is ignored. INCOMING and CALLING both stop therapy
     * and pause music, and NO_CALL restores what was running.
     */
    private val broadcastHandleCall: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val callState = intent.getStringExtra(CALL_STATE)?.let { name ->
                CallState.values().firstOrNull { it.name == name }
            }
            when (callState) {
                CallState.INCOMING, CallState.CALLING -> handleTherapyCallStart()
                CallState.NO_CALL -> handleTherapyCallEnd()
                else -> Unit
            }
        }
    }

    /**
     * The three listeners below are built in initTherapyStatusObserver and
     * initTimerProgressObserver. They must be assigned before addTherapySessionObservers adds
     * them, and onDestroy removes them.
     */
    private lateinit var therapySessionStatusObserver: PropertyChangeListener

    private lateinit var timerProgressObserver: PropertyChangeListener

    private lateinit var deviceMediaPausedObserver: PropertyChangeListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any other step, because every later step reads views
        // through binding or bottomSheetBinding.
        binding = ActivityMainBinding.inflate(layoutInflater)
        bottomSheetBinding = binding.mainBottomSheet
        setContentView(binding.root)
        viewModel.setAssessmentInProgress(false)
        // On re-creation the FragmentManager restores the fragments it already holds, so adding
        // them again would stack duplicate containers with the same tags.
        if (savedInstanceState == null) {
            loadFragments()
        }
        deviceAudioPlayer.connect()
        // initViews attaches the navigation listener, but onItemSelected reads
        // bottomSheetBehavior, so the tab is selected only after setupBottomSheet has assigned it.
        initViews()
        setupBottomSheet()
        binding.navigation.setItemSelected(R.id.icHeadset, true)
        // The observers are attached before the first UI refresh, so a session that is already
        // running is shown right away and later changes are also caught.
        addTherapySessionObservers()
        updateTherapySessionUI()
        initFireBaseToken()
        addProgressListener()
        initEveningReminder()
        initMorningReminder()
        // The call listener for the running API level must exist before startPhoneListener
        // registers it a few lines below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            callStateListener = PhoneCallDetectListener(this)
        } else {
            legacyCallStateListener = PhoneCallDetectListenerLegacy(this)
        }
        // The engine reports its setup result asynchronously, and the US locale is applied only if
        // setup succeeded.
        Utils.textToSpeech =
            TextToSpeech(this@HomeActivity) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    Utils.textToSpeech.language = Locale.US
                }
            }
        startPhoneListener()
        registerBroadcastReceiver()
        cancelTwoDaysNotification()
        viewModel.subscriptionApiError.observe(this){
            Toast.makeText(this,it,Toast.LENGTH_LONG).show()
        }
        if(isAppUpdated()){
            AppsFlyerAnalytics.logAppUpdatedEvent(this)
        }
        // The Bluetooth monitor starts immediately only if the permission is already held;
        // otherwise onRequestPermissionsResult starts it after the user grants it.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            blueToothHeadsetReceiver = BluetoothStateMonitor(applicationContext)
            blueToothHeadsetReceiver?.start()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // BLUETOOTH_CONNECT is a runtime permission only from API 31, and READ_PHONE_STATE gates the
            // call listener there, so both are asked for together; the request code must match
            // onRequestPermissionsResult.
            val missing = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE)
                .filter { ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
            if (missing.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    this,
                    missing.toTypedArray(),
                    HearingAssessmentConstants.BLUETOOTH_CONNECTION_REQUEST_CODE
                )
            }
        }
        // Listens for ACTION_HEADSET_PLUG for the activity's lifetime; onDestroy unregisters it.
        wiredHeadsetReceiver = WiredHeadsetStateMonitor()
        val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        registerReceiver(wiredHeadsetReceiver, filter)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Refreshes the therapy count on every resume, which feeds addTherapyCountObserver and the
        // badge on the frequencies tab.
        viewModel.fetchTherapyCount()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Starts what each granted permission allows; an empty result (cancelled dialog) is ignored.
        if (requestCode == HearingAssessmentConstants.BLUETOOTH_CONNECTION_REQUEST_CODE) {
            // Pairs each permission with the result at the same index; getOrNull treats a shorter
            // results array as not granted rather than throwing.
            val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
            if (Manifest.permission.BLUETOOTH_CONNECT in granted) {
                // Permission granted, initialize blueToothHeadsetReceiver here
                blueToothHeadsetReceiver = BluetoothStateMonitor(applicationContext)
                blueToothHeadsetReceiver?.start()
            }
            if (Manifest.permission.READ_PHONE_STATE in granted) startPhoneListener()
        }
    }

    /**
     * Returns true only when a previous launch stored a different value under "app_version". The
     * first launch stores 75 and returns false. For example, a stored 74 returns true once and
     * then 75 is written, so the update event is logged only once per change.
     */
    private fun isAppUpdated():Boolean{
        val currVersion = EvviVikPref.getInt("app_version",-1)
        var isUpdated = false
        if(currVersion != -1 && currVersion != 75){
            isUpdated = true
        }
        EvviVikPref.put("app_version",75)
        return isUpdated
    }

    private fun cancelTwoDaysNotification(){
        // Runs on every creation and removes any pending work tagged "two_days_notification".
        WorkManager.getInstance(EvviVikApp.appContext).cancelAllWorkByTag("two_days_notification")
    }


    private fun addProgressListener() {
        // Shows or hides the shared progress overlay whenever the view model changes its loading
        // flag.
        viewModel.progressBar.observe(this) {
            if (it) showProgress() else hideProgress()
        }
    }

    private fun startPhoneListener() {
        // From API 31 the callback is registered only while READ_PHONE_STATE is held; below that
        // level, the legacy listener is registered without a check.
        telephoneManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                telephoneManager?.registerTelephonyCallback(mainExecutor, callStateListener)
            }
        } else {
            telephoneManager?.listen(legacyCallStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    private fun stopPhoneListener() {
        // Repeats the permission check used in startPhoneListener, so the callback is unregistered
        // only on the same condition under which it was registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                telephoneManager?.unregisterTelephonyCallback(callStateListener)
            }
        } else {
            telephoneManager?.listen(legacyCallStateListener, PhoneStateListener.LISTEN_NONE)
        }
    }

    /**
     * The view model records whether therapy, Spotify and device music were active before it
     * changes them. The order matters: the therapy progress is saved before the service is
     * stopped, and handleTherapyCallEnd reads these flags.
     */
    private fun handleTherapyCallStart() {
        viewModel.setTherapyProgressBeforeCall()
        stopTherapySessionService()
        viewModel.setSpotifyForCall(spotifyAudioPlayer)
        viewModel.setMusicForCall(deviceAudioPlayer, bottomSheetBinding.playButton)
    }

    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(PASS_CALL_STATE)
        // RECEIVER_NOT_EXPORTED limits the call state receiver to broadcasts from this app.
        ContextCompat.registerReceiver(
            this,
            broadcastHandleCall,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Each flag restores one activity and is then cleared, so a second NO_CALL broadcast resumes
     * nothing. Device music resumes through a click on the play button, which toggles the device
     * player and redraws the button through the same path a user tap takes.
     */
    private fun handleTherapyCallEnd() {
        if (viewModel.therapyInProgressBeforeCall) {
            startTherapySession()
            viewModel.therapyInProgressBeforeCall = false
        }
        if (viewModel.spotifyInProgressBeforeCall) {
            spotifyAudioPlayer.playPausePlayer()
            viewModel.spotifyInProgressBeforeCall = false
        }
        if (viewModel.musicInProgressBeforeCall) {
            bottomSheetBinding.playButton.performClick()
            viewModel.musicInProgressBeforeCall = false
        }
    }

    private fun initMorningReminder() {
        // Passes the view model's morning time and the reminder type to WorkerHelper and keeps the
        // returned request; the evening and audible reminders follow the same pattern.
        morningWorkRequest = WorkerHelper.getAndStartWorker(viewModel.getMorningReminderTime(), WorkerConstants.ReminderType.MORNING_REMINDER)
    }

    private fun initTherapyAudibleReminder() {
        // Uses a time two minutes from now, as computed by the view model.
        therapyAudibleNotificationWorkRequest = WorkerHelper.getAndStartWorker(viewModel.getTwoMinutesFromNow(), WorkerConstants.ReminderType.THERAPY_AUDIBLE_REMINDER)
    }

    private fun initEveningReminder() {
        eveningWorkRequest = WorkerHelper.getAndStartWorker(viewModel.getEveningReminderTime(), WorkerConstants.ReminderType.EVENING_REMINDER)
    }

    private fun initFireBaseToken() {
        // Requests the installation token with forced refresh; only a successful result is saved,
        // and its token may still be null.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener {
            if (it.isSuccessful) {
                viewModel.saveFCMToken(it.result?.token)
            }
        }
    }

    private fun addTherapySessionObservers() {
        initTimerProgressObserver()
        initTherapyStatusObserver()
        addTherapyCountObserver()
        Utils.timerProgressObserver.addObserver(timerProgressObserver)
        Utils.therapySessionStatusObserver.addObserver(therapySessionStatusObserver)
        TherapySessionConstants.mediaPlayerObserver.addObserver(deviceMediaPausedObserver)
    }



    private fun addTherapyCountObserver() {
        viewModel.therapyCount.observe(this) {
            // The badge shows only for PRO subscribers with at least 45 sessions. For example, 44
            // sessions, or 45 without PRO, dismisses it.
            if (it >= 45 && SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
                binding.navigation.showBadge(R.id.icFrequencies)
            } else {
                binding.navigation.dismissBadge(R.id.icFrequencies)
            }
        }
    }

    private fun initTherapyStatusObserver() {
        // Runs whenever the therapy status changes. It re-enables the start/stop button that
        // startTherapySessionService disabled and switches the button between start and stop.
        // Player controls are recolored because their enabled colour depends on whether therapy
        // runs.
        therapySessionStatusObserver = PropertyChangeListener { evt ->
            bottomSheetBinding.btStartStopTherapy.isEnabled = true
            updateTherapySessionUI()
            // Spotify controls are redrawn only when the Spotify player has a state to read.
            spotifyAudioPlayer.getPlayerState()?.let {
                updateShuffleButton(it)
                updateRepeatButton(it)
                updatePlayPauseButton(it)
                updateTrackProgressBarThumb()
            }
            if (musicSource == MusicConstants.MusicSource.DEVICE) {
                updatePlayPauseButton(null)
                updateRepeatButton()
            }
            // The audible reminder is scheduled when the view model reports the seventh session
            // and cancelled in every other case.
            if (viewModel.isTherapySevenTimes()) {
                initTherapyAudibleReminder()
            } else {
                cancelTherapyAudibleReminder()
            }
        }

        // When the therapy media player signals a pause, device music is paused too, but only if
        // it is actually playing, so the play button reflects the real state.
        deviceMediaPausedObserver = PropertyChangeListener { evt ->
            if (TherapySessionConstants.mediaPlayerObserver.mediaPaused) {
                if (deviceAudioPlayer.mp?.isPlaying == true) {
                    deviceAudioPlayer.pausePlayer()
                    updatePlayPauseButton(null)
                }
            }
        }
    }

    private fun cancelTherapyAudibleReminder(){
        // Cancels every piece of work tagged "audible_notification".
        WorkManager.getInstance(EvviVikApp.appContext).cancelAllWorkByTag("audible_notification")
    }

    private fun updateTherapySessionUI() {
        // Redraws are skipped while the sheet is animating; status changes that arrive during the
        // animation are not queued.
        if (viewModel.bottomSheetAnimating) {
            return
        }
        TransitionManager.beginDelayedTransition(binding.mainLayout)
        if (Utils.therapySessionStatusObserver.therapyInProgress) {
            // The tag set here is what the click listener passes to handleTherapySession: "stop"
            // while a session runs, "start" otherwise.
            bottomSheetBinding.btStartStopTherapy.setTextWithTag("stop", getString(R.string.stop_sound_therapy))
            setStartStopTherapyViewState(true)
        } else {
            bottomSheetBinding.btStartStopTherapy.setTextWithTag("start", getString(R.string.start_sound_therapy))
            setStartStopTherapyViewState(false)
        }
    }

    private fun setStartStopTherapyViewState(isSelected: Boolean) {
        bottomSheetBinding.startTherapyBox.isSelected = isSelected
        bottomSheetBinding.btStartStopTherapy.isSelected = isSelected
    }

    private fun initTimerProgressObserver() {
        // Fires on each timer tick from the therapy session and redraws the remaining time.
        timerProgressObserver = PropertyChangeListener { evt -> setTimerProgress() }
    }

    private fun setTimerProgress() {
        if (viewModel.bottomSheetAnimating) {
            return
        }
        // getTherapyTime returns the time already formatted as text, which setSessionTimeText
        // makes larger.
        val remainingTime = viewModel.getTherapyTime()
        setSessionTimeText(remainingTime)
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetBinding.bottomSheet)
        // Connects sheet state changes to player actions. Hiding the sheet pauses Spotify.
        // Reaching the expanded state connects Spotify only while connectToSpotify is set, which
        // happens only through showUniversalMediaPlayerScreen.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // A drag clears the pending connect request and flips the stored collapse
                    // state as soon as the drag begins, whatever state the drag later settles in.
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        viewModel.connectToSpotify = false
                        handleCollapseExpandState(!viewModel.bottomSheetState)
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        spotifyAudioPlayer.pausePlayer()
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (viewModel.connectToSpotify) {
                            spotifyAudioPlayer.connect(this@HomeActivity)
                        }
                    }
                    else -> Unit
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // do nothing
            }
        })
        // The volume bar controls only the device player, so it stays disabled until
        // openDeviceMediaPlayer enables it.
        disableVolumeSeekBar()
        bindBottomSheetClickListeners()
    }

    /**
     * Stores the new state and animates it over 100 ms. During the animation, bottomSheetAnimating
     * makes updateTherapySessionUI, setTimerProgress and playerStateListener return early. true
     * shows the navigation bar and the mini player, and false hides them for the full player.
     */
    private fun handleCollapseExpandState(collapseState: Boolean) {
        viewModel.bottomSheetState = collapseState
        val transition: Transition = AutoTransition()
        transition.duration = 100
        transition.addListener(object : Transition.TransitionListener {
            // Spotify progress bars are frozen while the layout moves.
            override fun onTransitionStart(transition: Transition) {
                viewModel.bottomSheetAnimating = true
                if(musicSource == MusicConstants.MusicSource.SPOTIFY) {
                    trackProgressBar.pause()
                    minimizePlayerProgress.pause()
                }
            }

            override fun onTransitionEnd(transition: Transition) {
                viewModel.bottomSheetAnimating = false
                // The bars resume only if Spotify reports a playback speed above zero, which keeps
                // a paused track frozen.
                spotifyAudioPlayer.getPlayerState()?.let {
                    if(it.playbackSpeed > 0){
                        trackProgressBar.unpause()
                        minimizePlayerProgress.unpause()
                    }
                }
            }

            override fun onTransitionCancel(transition: Transition) {
                viewModel.bottomSheetAnimating = false
            }

            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
        TransitionManager.beginDelayedTransition(binding.mainLayout, transition)
        if (collapseState) {
            binding.navigation.visibility = View.VISIBLE
            bottomSheetBinding.minimizePlayerView.visibility = View.VISIBLE
        } else {
            binding.navigation.visibility = View.GONE
            bottomSheetBinding.minimizePlayerView.visibility = View.GONE
        }
    }

    private fun setBottomSheetPeekHeight() {
        // The collapsed sheet shows the mini player's measured height less 10 px; for example, a
        // 200 px mini player gives a peek of 190. The height is read after the sheet becomes
        // visible in handleBottomSheetVisibility.
        bottomSheetBehavior.peekHeight = bottomSheetBinding.minimizePlayerView.height - 10
    }

    private fun disableVolumeSeekBar() {
        bottomSheetBinding.volumeSeekBar.isEnabled = false
    }

    private fun enableVolumeSeekBar() {
        // Each enable resets the bar to 100 and attaches the listener again.
        bottomSheetBinding.volumeSeekBar.isEnabled = true
        setVolumeListener()
    }

    private fun setSessionTimeText(time: String) {
        // The span covers only the time that follows the 16-character label. For example, with
        // time "12:30" the span runs from 16 to 21, and those characters are drawn at twice the
        // size.
        val sessionText = "Current Session\n"
        val spannableString = SpannableString(sessionText + time)
        spannableString.setSpan(
            RelativeSizeSpan(2f),
            sessionText.length,
            sessionText.length + time.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        bottomSheetBinding.tvHearingTherapy.text = spannableString
    }

    private fun bindBottomSheetClickListeners() {
        bottomSheetBinding.expandPlayer.setOnClickListener {
            expandBottomSheet()
        }
        bottomSheetBinding.minimizePlayer.setOnClickListener {
            collapseBottomSheet()
        }
        bottomSheetBinding.btStartStopTherapy.setOnClickListener {
            // The button's tag, not its text, decides whether the tap starts or stops a session.
            handleTherapySession(bottomSheetBinding.btStartStopTherapy.tag.toString())
        }
        bottomSheetBinding.next.setOnClickListener {
            when (musicSource) {
                MusicConstants.MusicSource.SPOTIFY -> spotifyAudioPlayer.skipToNext()
                MusicConstants.MusicSource.DEVICE -> {
                    // The device player returns the model of the track it moved to, and that model
                    // is used to redraw the song details.
                    updateSongInfo(deviceAudioPlayer.skipToNext())
                    updateRepeatButton()
                }
                else -> Unit
            }
        }
        bottomSheetBinding.previous.setOnClickListener {
            when (musicSource) {
                MusicConstants.MusicSource.SPOTIFY -> spotifyAudioPlayer.skipToPrevious()
                MusicConstants.MusicSource.DEVICE -> {
                    updateSongInfo(deviceAudioPlayer.skipToPrevious())
                    updateRepeatButton()
                }
                else -> Unit
            }
        }
        bottomSheetBinding.shuffle.setOnClickListener {
            when (musicSource) {
                MusicConstants.MusicSource.SPOTIFY -> spotifyAudioPlayer.shuffle()
                MusicConstants.MusicSource.DEVICE -> {
                    deviceAudioPlayer.shuffle()
                    updateShuffleButton(null)
                }
                else -> Unit
            }
        }
        bottomSheetBinding.bottomRepeat.setOnClickListener {
            when (musicSource) {
                MusicConstants.MusicSource.SPOTIFY -> spotifyAudioPlayer.repeat()
                MusicConstants.MusicSource.DEVICE -> {
                    deviceAudioPlayer.repeat()
                    updateRepeatButton()
                }
                else -> Unit
            }
        }

        // The full player and the mini player share the same play/pause behavior. For Spotify, the
        // button is redrawn later through playerStateListener; for the device player, it is
        // redrawn right away.
        bottomSheetBinding.playButton.setOnClickListener {
            when (musicSource) {
                MusicConstants.MusicSource.SPOTIFY -> spotifyAudioPlayer.playPausePlayer()
                MusicConstants.MusicSource.DEVICE -> {
                    deviceAudioPlayer.playPausePlayer()
                    updatePlayPauseButton(null)
                }
                else -> Unit
            }
        }
        bottomSheetBinding.minimizePlayPauseBtn.setOnClickListener {
            when (musicSource) {
                MusicConstants.MusicSource.SPOTIFY -> spotifyAudioPlayer.playPausePlayer()
                MusicConstants.MusicSource.DEVICE -> {
                    deviceAudioPlayer.playPausePlayer()
                    updatePlayPauseButton(null)
                }
                else -> Unit
            }
        }

        // Set only if the device player's media player exists at this point. When a track
        // finishes, the player moves to the next one and the repeat button and song details are
        // refreshed.
        deviceAudioPlayer.mp?.setOnCompletionListener {
            val songModel = deviceAudioPlayer.moveToNext()
            updateRepeatButton()
            updateSongInfo(songModel)
        }
    }

    private fun collapseBottomSheet() {
        // The sheet's content is scrolled back to the top, so the next expansion opens at the top.
        bottomSheetBinding.bottomSheet.smoothScrollTo(0, 0)
        viewModel.connectToSpotify = false
        handleCollapseExpandState(true)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun expandBottomSheet() {
        viewModel.connectToSpotify = false
        handleCollapseExpandState(false)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Any tag other than "start" stops the service. Starting needs a premium user; others get the
     * free trial dialog, whose listener starts the session afterwards.
     */
    private fun handleTherapySession(tag: String) {
        if (tag == "start") {
            if (SubscriptionConstants.isPremiumUser) {
                startTherapySession()
            } else {
                openFreeTrialFragment()
            }
        } else {
            stopTherapySessionService()
        }
    }

    private fun openFreeTrialFragment() {
        // The billing client is destroyed before the dialog opens.
        removeBillingClient()
        FreeTrialDialogFragment.newInstance(freeTrialDialogListener)
            .show(supportFragmentManager, FreeTrialDialogFragment::class.java.name)
    }

    private val freeTrialDialogListener = {
        startTherapySession()
    }

    private fun startTherapySession() {
        // A session starts only after the hearing assessment has been taken; otherwise the
        // assessment popup is shown in its place.
        if (!HearingAssessmentHelper.getHearingAssessmentTaken()) {
            showHearingAssessmentPopup()
        } else
            startTherapySessionService()
    }

    private fun showHearingAssessmentPopup() {
        HearingAssessmentPopup.newInstance(this).show()
    }

    private fun startTherapySessionService() {
        // The button stays disabled until the therapy status observer re-enables it, which blocks
        // repeated taps while the service is starting.
        bottomSheetBinding.btStartStopTherapy.isEnabled = false
        val intent = Intent(this, TherapySessionService::class.java)
        ContextCompat.startForegroundService(this, intent)
    }

    private fun stopTherapySessionService() {
        stopService(Intent(this, TherapySessionService::class.java))
    }

    private fun addBillingManagerObserver() {
        // Each verified purchase reported by the view model is passed back to the billing manager,
        // together with the purchase stored in the view model.
        viewModel.successLiveData.observe(this) {
            billingManager?.onPurchasedVerified(viewModel.purchase)
        }
    }

    /**
     * Called when the user stops dragging a seek bar, with the chosen position in milliseconds.
     * Spotify seeks on its own side; the device player takes the position as an Int and the bars
     * are redrawn right away.
     */
    private val seekStopListener: (Long) -> Unit = {
        when (musicSource) {
            MusicConstants.MusicSource.SPOTIFY -> spotifyAudioPlayer.seekTo(it)
            MusicConstants.MusicSource.DEVICE -> {
                deviceAudioPlayer.mp?.seekTo(it.toInt())
                updateTrackProgress()
            }
            null -> TODO()
        }
    }

    /**
     * Updates the elapsed time label while the main seek bar is dragged; the mini bar has no such
     * listener.
     */
    private val seekProgressListener: (Long) -> Unit = {
        bottomSheetBinding.tvRunningTime.setFormattedTimeFromMilliSeconds(it)
    }

    /**
     * Adds all five containers, each in its own transaction and tagged with its class name, the
     * tag that onItemSelected and loadSelectedFragment look up. Every container except the therapy
     * one is hidden, so therapy is the visible tab on a fresh start.
     */
    private fun loadFragments() {
        val settingsContainerFragment = SettingsContainerFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, settingsContainerFragment, SettingsContainerFragment::class.java.name)
            hide(settingsContainerFragment)
            commit()
        }

        val progressContainerFragment = ProgressContainerFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, progressContainerFragment, ProgressContainerFragment::class.java.name)
            hide(progressContainerFragment)
            commit()
        }

        val myMusicContainerFragment = MusicContainerFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, myMusicContainerFragment, MusicContainerFragment::class.java.name)
            hide(myMusicContainerFragment)
            commit()
        }

        val programSelectionContainerFragment = ProgramSelectionContainerFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, programSelectionContainerFragment, ProgramSelectionContainerFragment::class.java.name)
            hide(programSelectionContainerFragment)
            commit()
        }

        val therapyContainerFragment = TherapyContainerFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, therapyContainerFragment, TherapyContainerFragment::class.java.name)
            commit()
        }
    }

    private fun addNavigationSelectionListener() {
        binding.navigation.setOnItemSelectedListener(this)
    }

    private fun initViews() {
        addNavigationSelectionListener()
        // This activity is both the context and the BillingUpdatesListener, so billing results
        // come back to the overrides below.
        billingManager = BillingManager(this, this)
        addBillingManagerObserver()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // A "progress_screen" extra on a relaunch intent switches to the stats tab.
            if (it.getBooleanExtra("progress_screen", false)) {
                binding.navigation.setItemSelected(R.id.icStat, true)
            }
        }
    }

    fun navigateToTherapyContainer() {
        // Selects the headset tab; onItemSelected then switches to the therapy container.
        binding.navigation.setItemSelected(R.id.icHeadset)
    }

    override fun onItemSelected(id: Int) {
        // Any tab change first collapses an expanded player, so the chosen tab is visible.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            collapseBottomSheet()
        }
        when (id) {
            R.id.icFrequencies -> loadSelectedFragment(
                supportFragmentManager.findFragmentByTag(ProgramSelectionContainerFragment::class.java.name) as? ProgramSelectionContainerFragment,
                ProgramSelectionContainerFragment::class.java.name,
                HomeViewModel.FREQUENCIES_FRAGMENT_INDEX
            )
            R.id.icHeadset -> loadSelectedFragment(
                supportFragmentManager.findFragmentByTag(TherapyContainerFragment::class.java.name) as? TherapyContainerFragment,
                TherapyContainerFragment::class.java.name,
                HomeViewModel.THERAPY_SESSION_FRAGMENT_INDEX
            )
            R.id.icMusic -> loadSelectedFragment(
                supportFragmentManager.findFragmentByTag(MusicContainerFragment::class.java.name) as? MusicContainerFragment,
                MusicContainerFragment::class.java.name,
                HomeViewModel.MUSIC_FRAGMENT_INDEX
            )
            R.id.icSetting -> loadSelectedFragment(
                supportFragmentManager.findFragmentByTag(SettingsContainerFragment::class.java.name) as? SettingsContainerFragment,
                SettingsContainerFragment::class.java.name,
                HomeViewModel.SETTINGS_FRAGMENT_INDEX
            )
            R.id.icStat -> loadSelectedFragment(
                supportFragmentManager.findFragmentByTag(ProgressContainerFragment::class.java.name) as? ProgressContainerFragment,
                ProgressContainerFragment::class.java.name,
                HomeViewModel.PROGRESS_FRAGMENT_INDEX
            )
        }
    }

    /**
     * The switch happens only if the target fragment exists, is not already active, and the
     * current active fragment can be found by its tag. If the active fragment is missing, nothing
     * changes, and the stored tag and index also keep their old values.
     */
    private fun loadSelectedFragment(fragment: Fragment?, fragmentTag: String, activeFragmentIndex: Int) {
        if (fragment != null && viewModel.activeFragmentTag != fragmentTag) {
            supportFragmentManager.findFragmentByTag(viewModel.activeFragmentTag)?.let {
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    hide(it)
                    show(fragment)
                    commit()
                }
                viewModel.activeFragmentTag = fragmentTag
                viewModel.activeFragmentIndex = activeFragmentIndex
                // Opening the progress tab asks its inner ProgressFragment to reset its view each
                // time.
                if (activeFragmentIndex == HomeViewModel.PROGRESS_FRAGMENT_INDEX) {
                    (fragment.childFragmentManager
                        .findFragmentByTag(ProgressFragment::class.java.name) as ProgressFragment?)?.resetView()
                }
            }
        }
    }

    fun removeBillingClient() {
        billingManager?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Purchases are queried again on every resume so that subscription changes made outside
        // the app are picked up.
        billingManager?.queryPurchases()
    }

    override fun onDestroy() {
        // The shared observers are removed here because they outlive the activity and would
        // otherwise call into destroyed views.
        spotifyAudioPlayer.disconnect()
        deviceAudioPlayer.disconnect()
        Utils.timerProgressObserver.deleteObserver(timerProgressObserver)
        Utils.therapySessionStatusObserver.deleteObserver(therapySessionStatusObserver)
        TherapySessionConstants.mediaPlayerObserver.deleteObserver(deviceMediaPausedObserver)
        Utils.textToSpeech.stop();
        Utils.textToSpeech.shutdown();
        billingManager?.destroy()
        unregisterReceiver(broadcastHandleCall)
        unregisterReceiver(wiredHeadsetReceiver)
        stopPhoneListener()
        viewModel.onDestroy()
        super.onDestroy()
    }

    override fun onBillingClientSetupFinished() {
        // The first purchase query runs once the billing client reports that setup is finished.
        billingManager?.queryPurchases()
    }

    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        viewModel.validateUpdatedPurchase(purchases)
    }

    override fun verifyPurchase(purchase: Purchase) {
        viewModel.validatePurchase(purchase)
    }

    override fun onPurchaseNotFound() {
        viewModel.getUserSubscriptionStatus()
    }

    override fun onBackPressed() {
        // The back press first collapses an expanded player. Otherwise the active fragment gets
        // the back press; the activity's default runs unless the fragment returns true, which
        // includes the case where no BaseFragment is found under the active tag.
        when {
            bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED -> {
                collapseBottomSheet()
            }
            (supportFragmentManager.findFragmentByTag(viewModel.activeFragmentTag) as? BaseFragment<*>)?.onBackPressed() != true -> {
                super.onBackPressed()
            }
            else -> Unit
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results carrying the Spotify request code are handled as Spotify authorization responses.
        if (requestCode == MusicConstants.Spotify.REQUEST_CODE) {
            val response = AuthorizationClient.getResponse(resultCode, data)
            when (response.type) {
                AuthorizationResponse.Type.TOKEN -> {
                    Log.i("testing", "Spotify auth token received")
                    // The token is stored with a "Bearer " prefix, ready for use as an
                    // authorization header value.
                    MusicConstants.Spotify.spotifyAuthToken = "Bearer ${response.accessToken}"
                    Toast.makeText(this, "Spotify connected successfully", Toast.LENGTH_SHORT).show()
                    GoogleAnalytics.logEventSingleParam(this, "spotify", "connected")
                    openMyMusicFragment()
                }
                // Auth flow returned an error
                AuthorizationResponse.Type.ERROR -> {
                    Toast.makeText(this, "Error connecting to Spotify due to: ${response.error}", Toast.LENGTH_LONG)
                        .show()
                }
                else -> {
                    Toast.makeText(this, getString(R.string.unable_to_connect_to_spotify), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * After a Spotify login, the ConnectMusicFragment inside the music container is asked to
     * redirect to the music list; if either fragment is missing, nothing happens.
     */
    private fun openMyMusicFragment() {
        (supportFragmentManager.findFragmentByTag(MusicContainerFragment::class.java.name) as? MusicContainerFragment)?.let {
            (it.childFragmentManager.findFragmentByTag(ConnectMusicFragment::class.java.name) as? ConnectMusicFragment)
                ?.redirectToMusicFragment()
        }
    }

    /**
     * Device music is paused first, so only one source plays. The Spotify connection itself starts
     * later, when the sheet reaches the expanded state with connectToSpotify set by
     * showUniversalMediaPlayerScreen.
     */
    fun openUniversalMediaPlayer(uri: String) {
        deviceAudioPlayer.pausePlayer()
        musicSource = MusicConstants.MusicSource.SPOTIFY
        spotifyAudioPlayer.setUri(uri)
        initTrackSeekBars()
        showUniversalMediaPlayerScreen()
    }

    /**
     * songPos must be a valid index into listOfSongs, because the song at that index is read
     * directly to start playback.
     */
    fun openDeviceMediaPlayer(songPos: Int, listOfSongs: ArrayList<MusicModel>) {
        deviceAudioPlayer.songsList = listOfSongs
        deviceAudioPlayer.songPositionPlay = songPos
        musicSource = MusicConstants.MusicSource.DEVICE
        initTrackSeekBars()
        showMediaPlayerScreen(listOfSongs[songPos])
        enableVolumeSeekBar()
    }

    private fun setVolumeListener() {
        bottomSheetBinding.volumeSeekBar.progress = 100
        bottomSheetBinding.volumeSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Utils.getRelativeVolume converts each seek bar position before it is passed to
                // the device player.
                deviceAudioPlayer.setVolume(Utils.getRelativeVolume(progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun initTrackSeekBars() {
        // Both bars are created once and reused for either source, since their listeners dispatch
        // on musicSource when they run.
        if (!this::trackProgressBar.isInitialized) {
            trackProgressBar =
                TrackProgressBar(
                    bottomSheetBinding.songSeekBar,
                    seekStopListener,
                    seekProgressListener
                )
        }
        if (!this::minimizePlayerProgress.isInitialized) {
            minimizePlayerProgress = TrackProgressBar(bottomSheetBinding.minimizeSeekBar, seekStopListener, null)
        }
    }

    /**
     * Called when the Spotify player connects. It redraws the session time and starts a session if
     * the view model asks for one.
     */
    private fun handleTherapySession(){
        setTimerProgress()
        if (viewModel.shouldStartTherapySession()) {
            startTherapySession()
        }
    }

    override fun onPlayerConnected() {
        handleTherapySession()
    }

    private fun handleBottomSheetVisibility() {
        // The sheet starts INVISIBLE. On the first open, the peek height and container padding are
        // set from views that are already laid out by then; later opens only expand the sheet.
        bottomSheetBinding.bottomSheet.run {
            if (visibility == View.INVISIBLE) {
                setBottomSheetPeekHeight()
                addBottomSheetPadding()
                visibility = View.VISIBLE
            }
        }
        handleCollapseExpandState(false)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showUniversalMediaPlayerScreen() {
        handleBottomSheetVisibility()
        viewModel.connectToSpotify = true
    }

    private fun showMediaPlayerScreen(musicModel: MusicModel) {
        handleBottomSheetVisibility()
        // A song without a uri still updates the displayed details, but it does not stop Spotify
        // or start playback.
        musicModel.uri?.let {
            spotifyAudioPlayer.pausePlayer()
            deviceAudioPlayer.playUri(it)
        }
        updateSongInfo(musicModel)
        updatePlayPauseButton(null)
    }

    private fun addBottomSheetPadding() {
        // Adds bottom padding equal to the navigation bar's height less 10 px, so content is not
        // hidden behind the collapsed sheet.
        binding.container.setPadding(0, 0, 0, binding.navigation.height - 10)
    }

    override fun onPlayerError(errorMessage: String) {
        hideProgress()
        Toast.makeText(this, "Spotify Error: $errorMessage", Toast.LENGTH_SHORT).show()
    }

    override fun onUserNotAuthenticated() {
        hideProgress()
        Toast.makeText(this, getString(R.string.spotify_not_authorized), Toast.LENGTH_SHORT).show()
        // Goes back after a failed Spotify authorization; if the player is expanded, this
        // collapses it first.
        onBackPressed()
    }

    override fun onSpotifyAppNotInstalled() {
        hideProgress()
        spotifyAudioPlayer.showSpotifyInstallationAlert(this)
    }

    override fun playerStateListener(playerState: PlayerState) {
        // Spotify state updates are dropped while the sheet animates, and the next update redraws
        // everything.
        if (viewModel.bottomSheetAnimating) {
            return
        }
        TransitionManager.beginDelayedTransition(bottomSheetBinding.bottomSheet)
        updateShuffleButton(playerState)
        updateRepeatButton(playerState)
        updatePlayPauseButton(playerState)
        updateTrackCoverImage(playerState)
        updateTrackInfo(playerState)
        updateTrackProgress(playerState)
    }

    private fun updateShuffleButton(playerState: PlayerState?) {
        // The icon is always the shuffle-off drawable; only its tint shows the state. With no
        // Spotify state (device source), the enabled colour is used unconditionally; Spotify uses
        // it only while shuffling.
        val shuffleIcon = ContextCompat.getDrawable(this, R.drawable.ic_shuffle_off)
        var textColor = ContextCompat.getColor(this, R.color.dark_blue)

        playerState?.let {
            if (it.playbackOptions.isShuffling) {
                textColor = getEnabledStateColor()
            }
        } ?: run {
            textColor = getEnabledStateColor()
        }

        val textView = bottomSheetBinding.shuffle
        updateButtonState(textView, shuffleIcon, textColor)
    }

    private fun updateRepeatButton(playbackState: PlayerState) {
        // Spotify's ONE and ALL modes get their own icons in the enabled colour; every other mode
        // is shown as off in dark_blue.
        val repeatMode: Int = playbackState.playbackOptions.repeatMode
        when (repeatMode) {
            Repeat.ONE -> {
                val repeatIcon = ContextCompat.getDrawable(
                    this,
                    R.drawable.repeat_one
                )
                updateButtonState(bottomSheetBinding.bottomRepeat, repeatIcon, getEnabledStateColor())
            }
            Repeat.ALL -> {
                val repeatIcon = ContextCompat.getDrawable(
                    this,
                    R.drawable.repeat_all
                )
                updateButtonState(bottomSheetBinding.bottomRepeat, repeatIcon, getEnabledStateColor())
            }
            else -> {
                val repeatIcon = ContextCompat.getDrawable(
                    this,
                    R.drawable.repeat_off
                )
                val textColor = ContextCompat.getColor(this, R.color.dark_blue)
                updateButtonState(bottomSheetBinding.bottomRepeat, repeatIcon, textColor)
            }
        }
    }

    private fun updateRepeatButton() {
        var repeatIcon: Drawable?
        val textColor: Int
        // The device player has only on or off, shown with the repeat-all icon. The off colour is
        // midnight_blue here, whereas the Spotify version uses dark_blue.
        if (deviceAudioPlayer.isRepeat) {
            repeatIcon = ContextCompat.getDrawable(this, R.drawable.repeat_all)
            textColor = getEnabledStateColor()
        } else {
            repeatIcon = ContextCompat.getDrawable(this, R.drawable.repeat_off)
            textColor = ContextCompat.getColor(this, R.color.midnight_blue)
        }

        updateButtonState(bottomSheetBinding.bottomRepeat, repeatIcon, textColor)
    }

    private fun updateButtonState(
        textView: TextView,
        drawable: Drawable?,
        color: Int
    ) {
        // Text and icon share one colour, and the icon is placed above the text.
        drawable?.setTint(color)
        textView.setTextColor(color)
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    private fun getEnabledStateColor(): Int {
        // Controls use the running colour while a therapy session is in progress and the stopped
        // colour otherwise, so they match the session state.
        return if (Utils.therapySessionStatusObserver.therapyInProgress) ContextCompat.getColor(this, R.color.therapy_running_color) else ContextCompat.getColor(
            this,
            R.color.therapy_stopped_color
        )
    }

    private fun updatePlayPauseButton(playerState: PlayerState?) {
        // The button image is orange while therapy runs and blue otherwise, and its selected state
        // marks playback.
        var drawable = ContextCompat.getDrawable(this, R.drawable.play_button_blue_selector)
        if (Utils.therapySessionStatusObserver.therapyInProgress) {
            drawable = ContextCompat.getDrawable(this, R.drawable.play_button_orange_selector)
        }
        bottomSheetBinding.playButton.setImageDrawable(drawable)
        // With a Spotify state, selection follows its paused flag. With null, the device player's
        // isPlaying is used and the progress bars are redrawn as well.
        playerState?.let {
            bottomSheetBinding.playButton.isSelected = !it.isPaused
            bottomSheetBinding.minimizePlayPauseBtn.isSelected = !it.isPaused
        } ?: run {
            bottomSheetBinding.playButton.isSelected = deviceAudioPlayer.mp?.isPlaying ?: false
            bottomSheetBinding.minimizePlayPauseBtn.isSelected = deviceAudioPlayer.mp?.isPlaying ?: false
            updateTrackProgress()
        }
    }

    private fun updateTrackCoverImage(playerState: PlayerState) {
        spotifyAudioPlayer.loadTrackImage(bottomSheetBinding.songImage, playerState)
    }

    private fun updateTrackInfo(playerState: PlayerState) {
        bottomSheetBinding.songName.text = playerState.track.name
        // The mini player's track label shows the same name as the full player's title.
        bottomSheetBinding.trackInfo.text = playerState.track.name
        bottomSheetBinding.artistName.text = playerState.track.artist.name
    }

    private fun updateSongInfo(audioModel: MusicModel) {
        bottomSheetBinding.songName.text = audioModel.name
        bottomSheetBinding.trackInfo.text = audioModel.name
        // Device tracks show their description where Spotify shows the artist.
        bottomSheetBinding.artistName.text = audioModel.description
        deviceAudioPlayer.loadTrackImage(bottomSheetBinding.songImage, audioModel.songImage)
        updateTrackProgress()
    }

    private fun updateTrackProgress(playerState: PlayerState) {
        // trackProgressBar must already exist; initTrackSeekBars runs in openUniversalMediaPlayer
        // before the sheet expands and triggers the Spotify connection.
        updateSeekBar(trackProgressBar, playerState)
        updateTrackProgressBarThumb()
        updateSeekBar(minimizePlayerProgress, playerState)
        bottomSheetBinding.tvRunningTime.setFormattedTimeFromMilliSeconds(playerState.playbackPosition)
        bottomSheetBinding.trackTotalDuration.setFormattedTimeFromMilliSeconds(playerState.track.duration)
    }

    private fun updateTrackProgress() {
        // Does nothing before any player has opened. Both bars exist once this check passes,
        // because they are created together.
        if (this::trackProgressBar.isInitialized) {
            updateSeekBar(trackProgressBar, null)
            updateSeekBar(minimizePlayerProgress, null)
            deviceAudioPlayer.mp?.currentPosition?.toLong()
                ?.let { bottomSheetBinding.tvRunningTime.setFormattedTimeFromMilliSeconds(it) }
            deviceAudioPlayer.mp?.duration?.toLong()
                ?.let { bottomSheetBinding.trackTotalDuration.setFormattedTimeFromMilliSeconds(it) }
        }
    }

    private fun updateTrackProgressBarThumb() {
        // The seek bar thumb uses its selected look while a therapy session runs.
        bottomSheetBinding.songSeekBar.isSelected = Utils.therapySessionStatusObserver.therapyInProgress
    }

    private fun updateSeekBar(
        trackProgressBar: TrackProgressBar,
        playerState: PlayerState?
    ) {
        // First decides whether the bar runs: Spotify's speed above zero, or the device player
        // playing.
        playerState?.let {
            if (it.playbackSpeed > 0) {
                trackProgressBar.unpause()
            } else {
                trackProgressBar.pause()
            }
        } ?: run {
            if (deviceAudioPlayer.mp?.isPlaying == true) {
                trackProgressBar.unpause()
            } else {
                trackProgressBar.pause()
            }
        }
        // Spotify sets seekability, duration and position only when a state is given; the device
        // branch reads duration and position in milliseconds from the media player.
        when (musicSource) {
            MusicConstants.MusicSource.SPOTIFY -> {
                playerState?.let {
                    trackProgressBar.setEnable(it.playbackRestrictions.canSeek)
                    trackProgressBar.setDuration(it.track.duration)
                    trackProgressBar.update(it.playbackPosition)
                }
            }
            MusicConstants.MusicSource.DEVICE -> {
                deviceAudioPlayer.mp?.let {
                    trackProgressBar.setDuration(it.duration)
                }
                deviceAudioPlayer.mp?.let {
                    trackProgressBar.update(it.currentPosition)
                }
            }
            else -> Unit
        }
    }

    override fun onTherapyComplete() {
        super.onTherapyComplete()
        // Refreshes the count after a completed session, so the frequencies badge can appear once
        // the count reaches 45.
        viewModel.fetchTherapyCount()
    }

}
