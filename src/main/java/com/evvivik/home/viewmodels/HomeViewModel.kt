/*
 * Holds the home screen's state: which tab is active, whether therapy or audio was playing before
 * a phone call, and the user's subscription status. On construction it attaches a Firestore
 * snapshot listener to the signed-in user's document and loads the therapy count. Each snapshot
 * event calls getSubscriptionValue, which gets a fresh ID token, queries subscriptionRepo and
 * writes the parsed result into SubscriptionConstants. Billing purchases go through
 * validatePurchaseRequest, which re-reads the subscription on success. Loading and errors reach
 * the UI through progressBar and subscriptionApiError, and onDestroy must be called to detach the
 * listener.
 */
package com.evvivik.home.viewmodels

import android.util.Log
import android.widget.ImageButton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.billingclient.api.Purchase
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.home.DeviceAudioPlayer
import com.evvivik.home.SpotifyAudioPlayer
import com.evvivik.home.models.HomeRepo
import com.evvivik.home.models.parseSubscriptionResponse
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.getFormattedTimeFromSeconds
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.viewmodel.BaseViewModel
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.models.SubscriptionRepo
import com.evvivik.therapysession.model.TherapySessionConstants
import com.evvivik.therapysession.model.TherapySessionRepo
import com.evvivik.therapysession.view.TherapyContainerFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

import java.util.Calendar

import kotlinx.coroutines.launch

class HomeViewModel(
    private val homeRepo: HomeRepo,
    private val therapySessionRepo: TherapySessionRepo,
    internal val subscriptionRepo: SubscriptionRepo,
    private val hearingAssessmentRepo: HearingAssessmentRepo
) : BaseViewModel() {

    /**
     * The default tag is the therapy container fragment, which matches the default index 0
     * (THERAPY_SESSION_FRAGMENT_INDEX).
     */
    var activeFragmentTag = TherapyContainerFragment::class.java.name
    var activeFragmentIndex = 0
    /**
     * The three ...BeforeCall flags are only ever set to true by this class, never cleared here,
     * so whoever resumes playback after a call has to reset them.
     */
    var therapyInProgressBeforeCall: Boolean = false
    var spotifyInProgressBeforeCall: Boolean = false
    var musicInProgressBeforeCall: Boolean = false
    var connectToSpotify: Boolean = false
    var bottomSheetState: Boolean = false
    var bottomSheetAnimating: Boolean = false
    val iconSize = 24f
    val enlargeIconSize = 42f
    /**
     * Set to true by validatePurchase as soon as the purchase is stored, with no server round trip
     * before it.
     */
    val successLiveData = MutableLiveData<Boolean>()
    /**
     * Gets either the HTTP response message or the exception's localized message, from both
     * purchase verification and subscription fetching.
     */
    val subscriptionApiError = MutableLiveData<String>()

    /**
     * Private mutable backing field, exposed read-only through therapyCount.
     */
    private val therapyCountLiveData = MutableLiveData<Int>()
    val therapyCount: LiveData<Int> get() = therapyCountLiveData


    /**
     * Reading this before validatePurchase has run throws UninitializedPropertyAccessException.
     */
    lateinit var purchase: Purchase

    /**
     * Stays null when no user was signed in when the ViewModel was constructed.
     */
    private var snapshotListener: ListenerRegistration? = null

    /**
     * Tab indices run 0 to 4 in bottom-navigation order, with therapy first.
     */
    companion object {
        const val THERAPY_SESSION_FRAGMENT_INDEX = 0
        const val FREQUENCIES_FRAGMENT_INDEX = 1
        const val MUSIC_FRAGMENT_INDEX = 2
        const val PROGRESS_FRAGMENT_INDEX = 3
        const val SETTINGS_FRAGMENT_INDEX = 4
        const val REDIRECT_TO_PROGRESS_SCREEN = "progress_screen"
    }

    /**
     * Both calls need a signed-in user at construction time, or the subscription listener is never
     * attached.
     */
    init {
        snapshotListener = observeUserSubscription()
        fetchTherapyCount()
    }

    // Remember whether a therapy session was running before the call
    fun setTherapyProgressBeforeCall() {
        val isTherapyInProgress =
            Utils.therapySessionStatusObserver.therapyInProgress
        // Only ever sets the flag, so an earlier true value survives even if no session is running
        // now.
        if (isTherapyInProgress) {
            therapyInProgressBeforeCall = true
        }
    }

    // Pause spotify if any in progress
    fun setSpotifyForCall(spotifyAudioPlayer: SpotifyAudioPlayer) {
        val playerState = spotifyAudioPlayer.getPlayerState()

        // A null player state counts as nothing playing, so nothing is paused and the flag is left
        // alone.
        if (playerState != null && !playerState.isPaused) {
            spotifyAudioPlayer.pausePlayer()
            spotifyInProgressBeforeCall = true
        }
    }

    // Pause saved audio if any in progress
    fun setMusicForCall(
        deviceAudioPlayer: DeviceAudioPlayer,
        playButton: ImageButton
    ) {
        val mp = deviceAudioPlayer.mp
        val isMusicInProgress = mp != null && mp.isPlaying
        if (isMusicInProgress) {
            // Pauses by clicking the play button, so the pause runs through that button's own
            // click handler instead of calling the player directly.
            playButton.performClick()
            musicInProgressBeforeCall = true
        }
    }

    /**
     * For each purchase, the token is saved under one shared key, so with several purchases the
     * last one's token wins. The SKUs are then checked in a fixed order, 12 month, 6 month, 21
     * day, 14 day, and the first match is saved as old_sku and verified. A purchase that matches
     * none of the four keeps its token but is never verified.
     */
    fun validateUpdatedPurchase(purchases: List<Purchase>) {
        for (purchase in purchases) {
            EvviVikPref.put(
                "purchase_token",
                purchase.purchaseToken
            )
            if (purchase.skus.contains("com.evvivik.subs.12month")) {
                EvviVikPref.put(
                    "old_sku",
                    "com.evvivik.subs.12month"
                )
                validatePurchaseRequest(purchase)
            } else if (purchase.skus.contains("com.evvivik.subs.6month")) {
                EvviVikPref.put(
                    "old_sku",
                    "com.evvivik.subs.6month"
                )
                validatePurchaseRequest(purchase)
            }
            else if (purchase.skus.contains("com.evvivik.subs.21dayfreetrail")) {
                EvviVikPref.put(
                    "old_sku",
                    "com.evvivik.subs.21dayfreetrail"
                )
                validatePurchaseRequest(purchase)
            }else if (purchase.skus.contains("com.evvivik.subs.14dayfreetrialbasic")) {
                EvviVikPref.put(
                    "old_sku",
                    "com.evvivik.subs.14dayfreetrialbasic"
                )
                validatePurchaseRequest(purchase)
            }
        }
    }

    /**
     * Today's date at 10:00 for the morning reminder, and 20:00 below for the evening one.
     */
    fun getMorningReminderTime(): Calendar {
        return Utils.setAndReturnTime(
            10,
            0
        )
    }

    fun getTwoMinutesFromNow(): Calendar {
        return Utils.getTwoMinutesFromNow()
    }

    fun getEveningReminderTime(): Calendar {
        return Utils.setAndReturnTime(
            20,
            0
        )
    }

    /**
     * A count not loaded yet is treated as 0. For example, a count of 6 gives false and a count of
     * 7 gives true.
     */
    fun isTherapySevenTimes(): Boolean {
        return (therapyCountLiveData.value ?: 0) >= 7
    }

    fun setAssessmentInProgress(inProgress: Boolean) {
        EvviVikPref.put(
            "assessment_in_progress",
            inProgress
        )
    }

    fun getUserSubscriptionStatus() {
        getSubscriptionValue()
    }

    fun validatePurchase(purchase: Purchase) {
        // The purchase is stored before success is posted. postValue lets this be called from any
        // thread.
        this.purchase = purchase
        sendValidatePurchaseRequest()
    }

    private fun sendValidatePurchaseRequest() {
        successLiveData.postValue(true)
    }

    fun saveFCMToken(token: String?) {
        // A null token is dropped without calling the repo.
        token?.let {
            homeRepo.saveFCMToken(it)
        }
    }

    fun getTherapyTime(): String {
        return getFormattedTimeFromSeconds(therapySessionRepo.currentTherapyTimerProgress)
    }

    /**
     * True only for premium users when no session is already running.
     */
    fun shouldStartTherapySession(): Boolean {
        return SubscriptionConstants.isPremiumUser && !Utils.therapySessionStatusObserver.therapyInProgress
    }

    /**
     * Does nothing at all if no user is signed in. On success it leaves the spinner on, and
     * getSubscriptionValue turns it off when that second request finishes.
     */
    private fun validatePurchaseRequest(purchase: Purchase) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        firebaseUser?.let { user ->
            progressBar.postValue(true)
            // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
            viewModelScope.launch {
                try {
                    val response = subscriptionRepo.verifyPurchase(user.uid, purchase)
                    if (response.isSuccessful) {
                        getSubscriptionValue()
                    } else {
                        subscriptionApiError.value = response.message()
                        progressBar.postValue(false)
                    }
                } catch (exception: Exception) {
                    progressBar.postValue(false)
                    subscriptionApiError.value = exception.localizedMessage
                }
            }
        }

    }

    fun fetchTherapyCount() {
        // postValue is used because the callback may run off the main thread. The count is also
        // copied into the global TherapySessionConstants.
        hearingAssessmentRepo.readTherapyCountInfo { count ->
            therapyCountLiveData.postValue(count)
            TherapySessionConstants.therapySessionCount = count
        }
    }

    /**
     * Returns null when no user is signed in. Otherwise it watches the document at users/{uid}.
     */
    private fun observeUserSubscription(): ListenerRegistration? {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        return firebaseUser?.uid?.let { uid ->
            val pathForUser = "users/$uid"
            val documentReference = FirebaseFirestore.getInstance().document(pathForUser)
            // Both the snapshot and the error argument are ignored, so every event triggers a full
            // subscription refresh, including the first one Firestore delivers on registration and
            // any error event.
            documentReference.addSnapshotListener { _, _ ->
                Log.d("HomeViewModel", "snapshotListener triggered")
                getSubscriptionValue()
            }
        }
    }

    fun onDestroy() {
        //Remove SnapShotListener for user doc in firebase
        snapshotListener?.remove()
    }

    private fun getSubscriptionValue() {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        firebaseUser?.let { user ->
            user.getIdToken(true).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val idToken = task.result?.token
                    if (idToken != null) {
                        // Uses value rather than postValue because the Task listener and the
                        // viewModelScope coroutine both run on the main thread.
                        progressBar.value = true
                        viewModelScope.launch {
                            try {
                                val response = subscriptionRepo.getSubscriptionValue(idToken)
                                progressBar.value = false
                                if (response.isSuccessful) {
                                    parseSubscriptionResponse(response)
                                    // A non-premium user loses both the saved program preference
                                    // and the in-memory program selection.
                                    if(!SubscriptionConstants.isPremiumUser){
                                        EvviVikPref.remove("userCurrentProgram")
                                        ProgramConstants.selectedProgram = null
                                    }
                                    // Set only after a successful response, marking that the state
                                    // and platform have been resolved.
                                    SubscriptionConstants.isSubscriptionPlatformSet = true

                                    val state = SubscriptionConstants.appSubscriptionState.toString()
                                    val platform = SubscriptionConstants.appSubscriptionPlatform.toString()
                                    Log.w("CHECK_STATE_HOME: ", state)
                                    Log.w("CHECK_PLATFORM_HOME: ", platform)
                                    Log.w("CHECK_IS_PREMIUM: ", SubscriptionConstants.isPremiumUser.toString())
                                } else {
                                    subscriptionApiError.value = response.message()
                                }
                            } catch (exception: Exception) {
                                progressBar.value = false
                                subscriptionApiError.value = exception.localizedMessage
                            }
                        }
                    }
                }
            }
        }
    }
}
