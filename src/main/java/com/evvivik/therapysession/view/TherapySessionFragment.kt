/*
 * Runs the sound-therapy home screen: a start/stop button, a timer with a circular progress ring,
 * a wave animation, a help card and a frequency-targeting button. State arrives from
 * TherapySessionViewModel through LiveData and from two shared observers in Utils, which this
 * fragment joins in onViewCreated and leaves in onDestroyView. Start taps are gated by
 * SubscriptionConstants: non-premium users get a trial, subscription or exit dialog, while premium
 * users either see the hearing-assessment popup or start or stop TherapySessionService. Targeting
 * and store-review popups are tracked with boolean flags in EvviVikPref, so each threshold fires
 * its popup only once.
 */
package com.evvivik.therapysession.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import com.airbnb.lottie.LottieDrawable
import com.evvivik.EvviVikApp
import com.evvivik.R
import com.evvivik.databinding.FragmentTherapySessionBinding
import com.evvivik.frequencytargeting.views.DeactivateFrequencyDialogFragment
import com.evvivik.frequencytargeting.views.RemainingSessionsDialogFragment
import com.evvivik.frequencytargeting.views.TargetingDetailDialogFragment
import com.evvivik.frequencytargeting.views.UpdateFrequencyDialogFragment
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.hearingassessment.view.FrequencyTargetingPopup
import com.evvivik.hearingassessment.view.HearingAssessmentPopup
import com.evvivik.home.SpotifyAudioPlayer
import com.evvivik.home.TipsDialogFragment
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.SubscriptionPlatform
import com.evvivik.home.views.HomeActivity
import com.evvivik.onboarding.views.OnBoardingAssessmentActivity
import com.evvivik.shared.analytics.AppsFlyerAnalytics
import com.evvivik.shared.analytics.GoogleAnalytics
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.ReviewManager
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.utility.setFormattedTimeFromSeconds
import com.evvivik.shared.utility.setTextWithTag
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.views.ExitAppFragment
import com.evvivik.subsciptions.views.FreeTrialDialogFragment
import com.evvivik.subsciptions.views.SubscriptionDialogFragment
import com.evvivik.therapysession.model.TherapySessionConstants
import com.evvivik.therapysession.service.TherapySessionService
import com.evvivik.therapysession.viewmodel.TherapySessionViewModel
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import java.beans.PropertyChangeListener
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

class TherapySessionFragment :
    BaseFragment<FragmentTherapySessionBinding>() {

    /**
     * Koin supplies the view model, scoped to this fragment rather than to the activity.
     */
    private val viewModel: TherapySessionViewModel by viewModel()
    /**
     * Built in initTimerProgressObserver. The same instance must be passed to deleteObserver
     * later, so it is kept in a field rather than created inline.
     */
    private lateinit var timerProgressObserver: PropertyChangeListener
    /**
     * Built in initTherapySessionStatusObserver and kept for the same reason: removal needs the
     * exact instance that was registered.
     */
    private lateinit var therapySessionStatusObserver: PropertyChangeListener

    companion object {
        fun newInstance() = TherapySessionFragment()
    }

    override fun getBindingInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentTherapySessionBinding = FragmentTherapySessionBinding::inflate

    /**
     * initObservers runs first because addTherapySessionObservers needs the lateinit listeners,
     * and those exist only once it has run. The visual setup after it reads the binding, which is
     * ready at this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        setStartStopTherapyText()
        setSessionDescText()
        bindListeners()
        setLottieAnimation()
        setCircularProgress()
    }

    private fun setSessionDescText() {
        val boldSpan = StyleSpan(Typeface.BOLD)
        val spannable = SpannableString(getString(R.string.assessment_info))
        // The resource string must be at least 69 characters long, or setSpan throws. Characters
        // at indices 65 to 68 become bold.
        spannable.setSpan(boldSpan, 65, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.sessionDescTv.text = spannable
    }

    override fun onResume() {
        super.onResume()
        // In the program-switch flow, therapy data is not fetched again. Assessment stats are
        // always requested, and their result reaches the observer on getAssessmentSuccessLiveData.
        if (!viewModel.isProgramSwitchFlow()) {
            viewModel.fetchTherapyData()
        }
        viewModel.getAssessmentStats()

        playTherapyIfSubscriptionSwitchFLow()
    }

    /**
     * Clears the subscription-switch flag before acting, so a later resume does not start therapy
     * a second time. The service starts only if the user is premium at that point.
     */
    private fun playTherapyIfSubscriptionSwitchFLow() {
        if (viewModel.isSubscriptionSwitchFlow()) {
            viewModel.resetSubscriptionSwitch()
            if (SubscriptionConstants.isPremiumUser) {
                // handle Subscription Completion
                startTherapySessionService()
                (activity as? BaseActivity)?.checkHeadsetConnected()
            }
        }
    }

    private fun setLottieAnimation() {
        binding.waveAnimationView.apply {
            imageAssetsFolder = "images/"
            setAnimation("wave_faded.json")
            // The animation loops forever once started, but it only plays while playAnimation has
            // made the view visible.
            repeatCount = LottieDrawable.INFINITE
        }
    }

    private fun setCircularProgress() {
        binding.circularProgress.apply {
            // With a maximum of 360, a value of 180 from getCircularProgressTherapyTime fills half
            // the ring.
            progressMax = 360f
            progressBarColor = Color.parseColor("#6CCA8E")
            backgroundProgressBarColor = Color.parseColor("#F2F2F3")
            progressBarWidth = 16f
            backgroundProgressBarWidth = 16f
            roundBorder = true
            startAngle = 0f
            progressDirection = CircularProgressBar.ProgressDirection.TO_RIGHT
        }
    }

    private fun initObservers() {
        initProgressBarObserver()
        initTimerProgressObserver()
        initTherapySessionStatusObserver()
        addTherapySessionObservers()

        // Each time assessment stats arrive, the targeting icon, the button text and both one-time
        // popups are refreshed. The spinner is shown when no assessment has been taken, and it is
        // hidden again only through the progressBar LiveData.
        viewModel.getAssessmentSuccessLiveData().observe(viewLifecycleOwner) {
            setTargetingButton()
            setStartStopTherapyText()
            checkAndShowFreqTargetingPopup()
            checkAndShowRatingPopup()
            if (!HearingAssessmentHelper.getHearingAssessmentTaken()) {
                showProgress()
            }
        }

        viewModel.historicalAssessmentsLiveData.observe(viewLifecycleOwner) {
            // A false value starts a subscription lookup. Its reply reaches
            // subscriptionStatusLiveData, so a false here leads to the retake-assessment flow.
            if (!it) {
                viewModel.getSubscriptionValue()
            }
        }

        // Any emission, whatever its value, launches the assessment activity through
        // handleRetakeAssessment.
        viewModel.subscriptionStatusLiveData.observe(viewLifecycleOwner) {
            handleRetakeAssessment()
        }
    }

    private fun checkAndShowFreqTargetingPopup() {
        val isShown = EvviVikPref.getBoolean(
            "frequency_targeting_popup_shown_for_min_sessions", false
        )
        val isShownForAvg = EvviVikPref.getBoolean(
            "frequency_targeting_popup_shown_for_avg_sessions", false
        )
        // The min threshold is checked first, and else-if allows at most one popup per call. If
        // both thresholds are newly met, the min popup shows now and the avg popup waits for the
        // next stats update. Only the min case logs the level-achieved event.
        if (viewModel.isMinFreqTargetingLimitAttained() && !isShown) {
            showFreqTargetingPopup()
            EvviVikPref.put(
                "frequency_targeting_popup_shown_for_min_sessions", true
            )
            context?.let {
                AppsFlyerAnalytics.logLevelAchievedEvent(it)
            }
        } else if (viewModel.isAvgFreqTargetingLimitAttained() && !isShownForAvg) {
            showFreqTargetingPopup()
            EvviVikPref.put(
                "frequency_targeting_popup_shown_for_avg_sessions", true
            )
        }
    }

    private fun checkAndShowRatingPopup() {
        val avgPopup = EvviVikPref.getBoolean(
            "rating_popup_shown_for_avg_sessions", false
        )
        val maxPopup = EvviVikPref.getBoolean(
            "rating_popup_shown_for_max_sessions", false
        )
        val minPopup = EvviVikPref.getBoolean(
            "rating_popup_shown_for_min_sessions", false
        )
        // Same pattern as the targeting popup, over three thresholds in the order min, avg, max. A
        // call requests at most one review, and each flag is set right after its request so that
        // threshold never asks again.
        if (viewModel.isMinRatingLimitAttained().and(!minPopup)) {
            requestPlayStoreReview()
            EvviVikPref.put("rating_popup_shown_for_min_sessions", true)
        } else if (viewModel.isAvgRatingLimitAttained().and(!avgPopup)) {
            requestPlayStoreReview()
            EvviVikPref.put("rating_popup_shown_for_avg_sessions", true)
        } else if (viewModel.isMaxRatingLimitAttained().and(!maxPopup)) {
            requestPlayStoreReview()
            EvviVikPref.put("rating_popup_shown_for_max_sessions", true)
        }
    }

    /**
     * Builds a new popup bound to this fragment and shows it.
     */
    private fun showFreqTargetingPopup() {
        val freqTargetingPopup =
            FrequencyTargetingPopup.newInstance(this)
        if (!freqTargetingPopup.isShowing())
            freqTargetingPopup.show()
    }

    private fun requestPlayStoreReview() {
        // Does nothing unless both a context and an activity are attached.
        context?.let { c -> activity?.let { ReviewManager.requestReview(c, it) } }
    }

    private fun setTargetingButton() {
        binding.ivTargeting.apply {
            // Being targeted takes precedence over merely being enabled, and neither gives the off
            // icon. targetingButtonClicked branches in the same order.
            if (viewModel.isFrequencyTargeted()) {
                setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_targeting_home_on)
                )
            } else if (viewModel.isFrequencyTargetingEnabled()) {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.ic_targeting_home_notactive
                    )
                )
            } else {
                setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_targeting_home_off)
                )
            }
        }
    }

    private fun addTherapySessionObservers() {
        // The Utils observers are shared objects that outlive this view. Registration here must be
        // paired with deleteTherapySessionObservers.
        Utils.timerProgressObserver.addObserver(timerProgressObserver)
        Utils.therapySessionStatusObserver.addObserver(therapySessionStatusObserver)
    }

    private fun initProgressBarObserver() {
        viewModel.progressBar.observe(viewLifecycleOwner) {
            // True shows the spinner. False hides it and redraws the timer and ring, since loading
            // has finished.
            if (it) {
                showProgress()
            } else {
                hideProgress()
                setTimerProgress()
            }
        }
    }

    private fun initTherapySessionStatusObserver() {
        // Any status change re-enables the button, which startTherapySessionService disabled, and
        // redraws its text and animation for the new state.
        therapySessionStatusObserver = PropertyChangeListener {
            binding.btStartStopTherapy.isEnabled = true
            setStartStopTherapyText()
        }
    }

    private fun initTimerProgressObserver() {
        timerProgressObserver = PropertyChangeListener {
            setTimerProgress()
        }
    }

    private fun setStartStopTherapyText() {
        // therapyInProgress may be null, and only an explicit true counts as running; null and
        // false both show the start state. The tag set here ("start" or "stop") is read back by
        // the click listener.
        if (Utils.therapySessionStatusObserver.therapyInProgress == true) {
            playAnimation()
            binding.btStartStopTherapy.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_therapy)

            if (viewModel.isFrequencyTargeted()) {
                binding.btStartStopTherapy.setTextWithTag(
                    "stop", getString(R.string.stop_targeting)
                )
            } else {
                binding.btStartStopTherapy.setTextWithTag(
                    "stop", getString(R.string.stop_sound_therapy)
                )
            }
        } else {
            binding.btStartStopTherapy.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.button_rounded_bg_red)
            pauseAnimation()
            if (viewModel.isFrequencyTargeted()) {
                binding.btStartStopTherapy.setTextWithTag(
                    "start", getString(R.string.start_targeting)
                )
            } else {
                binding.btStartStopTherapy.setTextWithTag(
                    "start", getString(R.string.start_sound_therapy)
                )
            }
        }
    }

    private fun playAnimation() {
        // The static wave image acts as the guard, so repeated calls while already animating do
        // nothing. The animation appears 300 ms after the image hides, and the inner check keeps a
        // queued run from replaying a visible animation.
        if (binding.ivSoundWave.visibility == View.VISIBLE) {
            binding.ivSoundWave.visibility = View.GONE
            binding.waveAnimationView.postDelayed({
                if (binding.waveAnimationView.visibility != View.VISIBLE) {
                    binding.waveAnimationView.visibility = View.VISIBLE
                    binding.ivGradient.visibility = View.VISIBLE
                    binding.waveAnimationView.playAnimation()
                }
            }, 300)
        }
    }

    private fun pauseAnimation() {
        // Reverses playAnimation: the animation and gradient hide at once, and the static image
        // returns after 300 ms. If the animation is not visible, nothing happens.
        if (binding.waveAnimationView.visibility == View.VISIBLE) {
            binding.ivSoundWave.postDelayed({
                if (binding.ivSoundWave.visibility != View.VISIBLE) {
                    binding.ivSoundWave.visibility = View.VISIBLE
                }
            }, 300)
            binding.waveAnimationView.visibility = View.GONE
            binding.ivGradient.visibility = View.GONE
            binding.waveAnimationView.pauseAnimation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches from the shared observers so they stop calling into this fragment's destroyed
        // binding.
        deleteTherapySessionObservers()
    }

    private fun deleteTherapySessionObservers() {
        Utils.timerProgressObserver.deleteObserver(timerProgressObserver)
        Utils.therapySessionStatusObserver.deleteObserver(therapySessionStatusObserver)
    }

    private fun setTimerProgress() {
        // The timer text is formatted from the view model's seconds value, and the ring animates
        // to its new value over 1000 ms.
        binding.timerProgress.setFormattedTimeFromSeconds(viewModel.getTherapyTime())
        binding.circularProgress.setProgressWithAnimation(
            viewModel.getCircularProgressTherapyTime(), 1000
        )
    }

    private fun bindListeners() {
        binding.btStartStopTherapy.setOnClickListener {
            hideHelpCard()
            // The tag was set by setStartStopTherapyText, so it reads "start" or "stop".
            handleStartTherapyBtnAction(it.tag.toString())
        }
        binding.retakeAssessment.setOnClickListener {
            hideHelpCard()
            handleRetakeAssessment()
        }
        binding.ivHelp.setOnClickListener {
            binding.cvHelp.visibility = View.VISIBLE
        }
        binding.ivHelpCard.setOnClickListener {
            hideHelpCard()
        }
        binding.mainContainer.setOnClickListener {
            hideHelpCard()
        }
        binding.tvTips.setOnClickListener {
            hideHelpCard()
            TipsDialogFragment.newInstance().apply {
                show(
                    this@TherapySessionFragment.childFragmentManager,
                    javaClass.name
                )
            }
        }
        binding.tvScienceOfTherapy.setOnClickListener {
            hideHelpCard()
            // Passes an empty callback, so the info sheet's result triggers nothing here.
            showTherapyInfoFragment(false) {}
        }
        binding.tvHowToUse.setOnClickListener {
            hideHelpCard()
            openLink("https://www.youtube.com/watch?v=awIQDF5TZ5I&t=4s")
        }
        binding.tvfaqs.setOnClickListener {
            hideHelpCard()
            openLink("https://www.soundcare.example/faq/")
        }
        binding.tvContactUs.setOnClickListener {
            hideHelpCard()
            openLink("https://www.soundcare.example/contact/")
        }
        binding.ivTargeting.setOnClickListener {
            // Therapy audio and the media player are stopped before any targeting dialog opens.
            stopTherapySessionService()
            pauseMediaPlayer()
            targetingButtonClicked()
        }
    }

    private fun showTherapyInfoFragment(showActionButton: Boolean = false, callback: () -> Unit) {
        // The result listener is registered before the sheet is shown, so a result posted under
        // this key runs the callback. A later call replaces the listener for the key, and it is
        // dropped with the view lifecycle.
        childFragmentManager.setFragmentResultListener(
            "therapy_info_request_key", viewLifecycleOwner
        ) { _, _ ->
            callback()
        }
        TherapyInfoFragment.newInstance(
            viewModel.getWeakestFrequencyLeft(),
            viewModel.getWeakestFrequencyRight(),
            showActionButton
        ).apply {
            show(
                this@TherapySessionFragment.childFragmentManager,
                javaClass.name
            )
        }
    }

    /**
     * Handed to UpdateFrequencyDialogFragment; when that dialog invokes it, the deactivate dialog
     * opens on this fragment's child manager.
     */
    private val updateFrequencyConfirmed: () -> Unit = {
        DeactivateFrequencyDialogFragment.newInstance().apply {
            show(
                this@TherapySessionFragment.childFragmentManager,
                javaClass.name
            )
        }
    }

    private fun targetingButtonClicked() {
        // Targeted leads to the update dialog, enabled-but-not-targeted to the details dialog, and
        // anything else to the remaining-sessions count.
        if (viewModel.isFrequencyTargeted()) {
            UpdateFrequencyDialogFragment.newInstance(updateFrequencyConfirmed).apply {
                show(
                    this@TherapySessionFragment.childFragmentManager,
                    javaClass.name
                )
            }
        } else if (viewModel.isFrequencyTargetingEnabled()) {
            TargetingDetailDialogFragment.newInstance().apply {
                show(
                    this@TherapySessionFragment.childFragmentManager,
                    javaClass.name
                )
            }
        } else {
            RemainingSessionsDialogFragment
                .newInstance(viewModel.getRemainingSessions()).apply {
                    show(
                        this@TherapySessionFragment.childFragmentManager,
                        javaClass.name
                    )
                }
        }
    }

    private fun hideHelpCard() {
        if (binding.cvHelp.visibility == View.VISIBLE) {
            binding.cvHelp.visibility = View.GONE
        }
    }

    private fun handleRetakeAssessment() {
        // Therapy and the media player stop before the assessment screen opens.
        stopTherapySessionService()
        pauseMediaPlayer()
        context?.let { GoogleAnalytics.logAssessmentEvent(it, "Started") }
        // Computed before the program-type update calls, so it reflects targeting as it stood when
        // this method started. For example, a targeted user sends false.
        val resetTargetedFrequency = !viewModel.isFrequencyTargeted()
        // A null latest assessment selects the incomplete-assessment update instead of the regular
        // one.
        if (viewModel.getLatestAssessment() != null) {
            viewModel.checkAndUpdateProgramTypeForAssessment()
        } else {
            viewModel.checkAndUpdateProgramTypeForIncompleteAssessment()
        }
        val assessmentIntent = Intent(
            context, OnBoardingAssessmentActivity::class.java
        )
        assessmentIntent.putExtra("retake_assessment_flow", true)
        assessmentIntent.putExtra(
            "resetTargetedFrequency", resetTargetedFrequency
        )
        startActivity(assessmentIntent)
    }

    private fun pauseMediaPlayer() {
        // The player is read from Koin's root scope, so this is the app-wide instance.
        val mediaPlayer = getKoin().rootScope.get<SpotifyAudioPlayer>()
        val playerState = mediaPlayer.playerState

        // Only a state that is present and not paused gets pausePlayer. A null state or an already
        // paused player instead posts a paused notice to the media observer.
        if (playerState?.isPaused == false) {
            mediaPlayer.pausePlayer()
        } else {
            TherapySessionConstants.mediaPlayerObserver.postMediaPaused(true)
        }
    }

    private fun startStopTherapySession(tag: String) {
        // Only the exact tag "start" starts a session; any other value, including "stop", stops
        // the service.
        if (tag == "start") {
            cancelFifteenDaysNotification()
            startTherapySession()
        } else {
            stopTherapySessionService()
        }
    }

    private fun handleStartTherapyBtnAction(tag: String) {
        // Non-premium FREE users see the info sheet with its action button, and its result opens
        // the free-trial dialog. PAST_SUBSCRIBER users see the subscription dialog, or the exit
        // sheet when their platform is WEB. Any other state does nothing.
        if (!SubscriptionConstants.isPremiumUser) {
            if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.FREE) {
                Log.w("CHECK_THERAPYSESSIONFRAGMENT", "Show Free Trial")
                showTherapyInfoFragment(true) {
                    openFreeTrialFragment()
                }
            } else if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PAST_SUBSCRIBER) {
                if (SubscriptionConstants.appSubscriptionPlatform != SubscriptionPlatform.WEB) {
                    Log.w("CHECK_THERAPYSESSIONFRAGMENT", "Show Subscription Fragment")
                    openSubscriptionFragment()
                } else {
                    Log.w("CHECK_THERAPYSESSIONFRAGMENT", "Show Exit popup")
                    openTrialExpirationFragment()
                }
            }
        } else {
            // For Pro user
            if (viewModel.shouldShowHearingAssessmentPopup()) {
                viewModel.checkAndUpdateProgramTypeForAssessment()
                showHearingAssessmentPopup()
            } else {
                startStopTherapySession(tag)
            }
        }
    }

    private fun cancelFifteenDaysNotification() {
        // Starting therapy cancels every queued WorkManager job with this tag.
        WorkManager.getInstance(EvviVikApp.appContext)
            .cancelAllWorkByTag("fifteen_days_notification")
    }

    private fun openFreeTrialFragment() {
        // Runs only when nested in a parent fragment. The billing client is removed first, and the
        // dialog goes on the parent's child manager.
        parentFragment?.let {
            (activity as HomeActivity).removeBillingClient()
            val freeTrialFragment = FreeTrialDialogFragment.newInstance(freeTrialDialogListener)
            freeTrialFragment.show(
                it.childFragmentManager,
                FreeTrialDialogFragment::class.java.name
            )
        }
    }

    /**
     * Both the free-trial and the subscription dialog end in handleListenerResponse.
     */
    private val freeTrialDialogListener: () -> Unit = {
        handleListenerResponse()
    }

    private fun openSubscriptionFragment() {
        parentFragment?.let {
            (activity as HomeActivity).removeBillingClient()
            val subscriptionFragment =
                SubscriptionDialogFragment.newInstance(subscriptionCompletedListener)
            subscriptionFragment.show(
                it.childFragmentManager,
                SubscriptionDialogFragment::class.java.name
            )
        }
    }

    private val subscriptionCompletedListener: () -> Unit = {
        handleListenerResponse()
    }

    private fun openTrialExpirationFragment() {
        parentFragment?.let {
            (activity as HomeActivity).removeBillingClient()
            val bottomSheetFragment = ExitAppFragment.newInstance()
            bottomSheetFragment.show(
                it.childFragmentManager,
                ExitAppFragment::class.java.name
            )
        }
    }

    private fun startTherapySession() {
        // Non-premium users get nothing here. Without an assessment, the program type is updated
        // for an incomplete assessment and the popup shows; if one is due, the regular update and
        // the popup run; otherwise the service starts.
        if (SubscriptionConstants.isPremiumUser) {
            if (!HearingAssessmentHelper.getHearingAssessmentTaken()) {
                viewModel.checkAndUpdateProgramTypeForIncompleteAssessment()
                showHearingAssessmentPopup()
            } else {
                if (viewModel.shouldShowHearingAssessmentPopup()) {
                    viewModel.checkAndUpdateProgramTypeForAssessment()
                    showHearingAssessmentPopup()
                } else {
                    startTherapySessionService()
                    (activity as? BaseActivity)?.checkHeadsetConnected()
                }
            }
        }
    }

    private fun handleListenerResponse() {
        // The flag is reset as soon as it is read, so one purchase needs at most one assessment.
        // The switch state is recorded before the popup appears.
        if (SubscriptionConstants.isAssessmentRequired) {
            SubscriptionConstants.isAssessmentRequired = false
            viewModel.setSubscriptionSwitchState()
            showHearingAssessmentPopup()
        } else {
            // The chosen program is saved before the service starts, then the headset check runs.
            viewModel.saveProgram()
            startTherapySessionService()
            (activity as? BaseActivity)?.checkHeadsetConnected()
        }
    }

    private fun showHearingAssessmentPopup() {
        // Without a context, no popup is shown.
        context?.let { HearingAssessmentPopup.newInstance(it).show() }
    }

    private fun startTherapySessionService() {
        // The button stays disabled until therapySessionStatusObserver fires. If the context is
        // null, it stays disabled and no service starts.
        binding.btStartStopTherapy.isEnabled = false
        context?.let { c ->
            GoogleAnalytics.logTherapyEvent(c, "Started")
            AppsFlyerAnalytics.logTherapySessionEvent(c)
            // Starts as a foreground service, so the service must promote itself to the foreground
            // soon after starting.
            ContextCompat.startForegroundService(
                c,
                Intent(activity, TherapySessionService::class.java)
            )
        }
    }

    private fun stopTherapySessionService() {
        val serviceIntent = Intent(activity, TherapySessionService::class.java)
        // Does nothing without an activity. Stopping a service that is not running has no effect.
        activity?.stopService(serviceIntent)
    }
}
