/*
 * Runs a hearing test one page at a time: a looping tone plays in one ear while the user moves a
 * vertical slider, and the slider value is kept in the view model's dbrValue for that page. The
 * view model owns page counting, ear selection, the sound file for each page, and saving. The
 * fragment owns playback state: the SoundPool, the stream id, the per-channel volumes and a
 * playing flag. Button clicks and seek-bar changes meet in updateSliderView, which starts the loop
 * once, pans the volume to the active ear and redraws the thumb. Next and back rebuild the
 * SoundPool for the new page. On the last page the fragment saves the assessment and replaces
 * itself with a loading screen or a profile screen.
 */
package com.evvivik.hearingassessment.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.airbnb.lottie.LottieDrawable

import org.koin.androidx.viewmodel.ext.android.viewModel

import com.evvivik.R
import com.evvivik.databinding.FragmentHearingAssessmentBinding
import com.evvivik.hearingassessment.model.DBRVolumeConversion
import com.evvivik.hearingassessment.viewmodel.HearingAssessmentViewModel
import com.evvivik.onboarding.profile.view.UpdateProfileFragment
import com.evvivik.shared.analytics.AppsFlyerAnalytics
import com.evvivik.shared.analytics.GoogleAnalytics
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment

/**
 * Acts as its own seek-bar listener. Code that sets progress detaches the listener first, so those
 * changes do not run updateSliderView.
 */
class HearingAssessmentFragment : BaseFragment<FragmentHearingAssessmentBinding>(),
    SeekBar.OnSeekBarChangeListener {

    private val hearingAssessmentViewModel: HearingAssessmentViewModel by viewModel()

    /**
     * Rebuilt on every page change. Because it is lateinit, onDestroyView checks that it was set
     * before releasing it.
     */
    private lateinit var soundPool: SoundPool
    private var soundId: Int = 0
    /**
     * Returned by SoundPool.play and used by setVolume. It stays at its last value until the next
     * play call.
     */
    private var streamId: Int = 0
    /**
     * Makes playMediaPlayer start the loop only once per SoundPool. resetMediaPlayer sets it back
     * to false when the pool is released.
     */
    private var mediaPlaying : Boolean = false
    private lateinit var thumbView: View
    /**
     * After setMediaPlayerVolume runs, exactly one of leftVolume and rightVolume is 0, so the tone
     * plays in a single ear.
     */
    private var leftVolume: Float = 0f
    private var rightVolume: Float = 0f
    private var assessmentExitPopup: AssessmentExitPopup? = null

    companion object {
        /**
         * Packs the four flags into the arguments bundle, which the view model reads in onCreate.
         * resetFrequency defaults to true.
         */
        fun newInstance(
            retakeAssessmentFlow: Boolean,
            upperRange: Int,
            resetFrequency: Boolean = true,
            isPartialAssessment: Boolean
        ): HearingAssessmentFragment =
            HearingAssessmentFragment().apply {
                arguments = bundleOf(
                    "retake_assessment_flow" to retakeAssessmentFlow,
                    "resetTargetedFrequency" to resetFrequency,
                    "volume_upper_range" to upperRange,
                    "partial_assessment" to isPartialAssessment
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are parsed here, before onViewCreated, so flags such as
        // retakeAssessmentFlow are already set when the UI is built.
        hearingAssessmentViewModel.parseArguments(arguments)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentHearingAssessmentBinding =
        FragmentHearingAssessmentBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Page setup runs first. The calls after it read the current page's sound file, slider
        // value and frequency from the view model.
        hearingAssessmentViewModel.setViewPages()
        setupMediaPlayer()
        bindListeners()
        initUI()
        setLottieAnimation()
        setStepsIndicator()
        // This flag is cleared again in handleScreenNavigationFlow and in onDestroyView.
        hearingAssessmentViewModel.setAssessmentInProgress(true)
        context?.let { hearingAssessmentViewModel.setVolumePercentage(it) }

        // The observer is tied to the view lifecycle and logs the first-time start event only when
        // the emitted value is true.
        hearingAssessmentViewModel.isFirstAssessmentLiveData().observe(viewLifecycleOwner) {
            if (it)
                GoogleAnalytics.logAssessmentStartFirstTime(requireContext())
        }
    }

    private fun initUI() {
        setDBRText()
        setFrequencyText()
        setSeekBarProgress(hearingAssessmentViewModel.dbrValue)
    }

    private fun bindListeners() {
        bindNextButton()
        bindBackButton()
        bindVolumeListeners()
        bindCrossButton()
        bindBackClick()
        binding.layoutAssessment.btDirection.setOnClickListener {
            // The directions dialog goes through childFragmentManager and is tagged with its class
            // name.
            val dialog = DirectionsDialogFragment.newInstance()
            dialog.show(
                childFragmentManager,
                dialog.javaClass.name
            )
        }
    }

    /**
     * The progress change is posted, so it runs after this handler has returned and the listener
     * has been reattached. As a result, updateSliderView here sees the value from before the
     * click, and the new value arrives through onProgressChanged. For example, at progress 10 this
     * handler calls updateSliderView(10), and the posted step then triggers onProgressChanged(11).
     * At the seek bar's maximum the increment is clamped, so no change callback follows.
     */
    private fun bindVolumeListeners() {
        binding.layoutAssessment.plusVolume.setOnClickListener {
            binding.layoutVerticalSeekbar.sbVolume.setOnSeekBarChangeListener(null)
            Handler(Looper.getMainLooper()).post {
                binding.layoutVerticalSeekbar.sbVolume.progress += 1
            }
            binding.layoutVerticalSeekbar.sbVolume.setOnSeekBarChangeListener(this)
            updateSliderView(binding.layoutVerticalSeekbar.sbVolume.progress)
            checkAndPlayAnimation(binding.layoutVerticalSeekbar.sbVolume.progress)
        }

        // Mirrors the plus button. At 0 the decrement is clamped, and checkAndPlayAnimation pauses
        // the wave because progress is not above 0.
        binding.layoutAssessment.minusVolume.setOnClickListener {
            binding.layoutVerticalSeekbar.sbVolume.setOnSeekBarChangeListener(null)
            Handler(Looper.getMainLooper()).post {
                binding.layoutVerticalSeekbar.sbVolume.progress -= 1
            }
            binding.layoutVerticalSeekbar.sbVolume.setOnSeekBarChangeListener(this)
            updateSliderView(binding.layoutVerticalSeekbar.sbVolume.progress)
            checkAndPlayAnimation(binding.layoutVerticalSeekbar.sbVolume.progress)
        }
    }


    private fun bindNextButton() {
        binding.layoutAssessment.nextButton.setOnClickListener {
            binding.layoutAssessment.soundwaveAnimation.pauseAnimation()

            // Past the page limit the click does nothing: no value is saved and the page does not
            // advance.
            if (hearingAssessmentViewModel.exceedsPaginationLimit())
                return@setOnClickListener

            // The value is saved before currentPage is incremented, so it is stored against the
            // page the user just adjusted.
            hearingAssessmentViewModel.saveSliderDBRValue()

            hearingAssessmentViewModel.currentPage++

            if (hearingAssessmentViewModel.leftEarAssessmentCompleted()) {
                // Crossing from the last left-ear page switches the view model to right-ear mode
                // before the next page is prepared.
                hearingAssessmentViewModel.setAssessmentForRightEar()
            } else if (hearingAssessmentViewModel.assessmentFinished()) {
                context?.let {
                    GoogleAnalytics.logAssessmentEvent(it, "Finished")
                    AppsFlyerAnalytics.logHearingAssessmentEvent(it)
                }
                    // Finishing order: the score flag, the selected program, save, then reset the
                    // tentative program and the frequency targeting. The audio is released before
                    // navigating away.
                    hearingAssessmentViewModel.updateAssessmentScoreVisibilityFlag()
                    hearingAssessmentViewModel.setSelectedProgram()
                    hearingAssessmentViewModel.saveAssessment()
                    hearingAssessmentViewModel.resetTentativeProgram()
                    hearingAssessmentViewModel.resetFrequencyTargetingFlow()
                    resetMediaPlayer()
                    handleScreenNavigationFlow()
                return@setOnClickListener
            }
            // Only reached on pages that are not final. The slider type is picked before
            // updateStepsData loads the next value and sound.
            hearingAssessmentViewModel.setCurrentSliderType()
            updateStepsData()
        }
    }


    private fun bindBackButton() {
        binding.layoutAssessment.backButton.setOnClickListener {
            binding.layoutAssessment.soundwaveAnimation.pauseAnimation()
            // On page 0 the back button does nothing.
            if (hearingAssessmentViewModel.currentPage > 0) {
                hearingAssessmentViewModel.currentPage--
                if (hearingAssessmentViewModel.backToLeftEarAssessment()) {
                    // Stepping back from the first right-ear page to the left ear restores the
                    // last left-ear value.
                    hearingAssessmentViewModel.setLastAssessmentValueForLeftEar()
                }
                hearingAssessmentViewModel.setCurrentSliderType()
                updateStepsData()
            }
        }
    }

    private fun bindCrossButton() {
        // The cross button appears only in the retake flow. The system back press always shows the
        // exit popup, whatever the flow.
        binding.layoutAssessment.crossButton.visibility =
            if (hearingAssessmentViewModel.retakeAssessmentFlow)
                View.VISIBLE
            else
                View.GONE

        binding.layoutAssessment.crossButton.setOnClickListener {
            showConfirmationPopup()
        }
    }

    private fun bindBackClick() {
        // This callback is enabled and scoped to the view lifecycle, so back presses open the
        // confirmation popup instead of popping the fragment.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showConfirmationPopup()
                }
            }
        )
    }

    private fun showConfirmationPopup() {
        // A new popup bound to this fragment is created on every call, and the field keeps the
        // latest one.
        assessmentExitPopup = AssessmentExitPopup.newInstance(this)
        assessmentExitPopup?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    private fun handleScreenNavigationFlow() {
        // The in-progress flag is cleared before the fragment is replaced. The retake flow goes to
        // the loading screen and the first-time flow goes to the profile screen.
        hearingAssessmentViewModel.setAssessmentInProgress(false)
        if (hearingAssessmentViewModel.retakeAssessmentFlow) {
            navigateToLoadingFragment()
        } else {
            showGenderAgeFragment()
        }
    }

    /**
     * The host is cast to BaseActivity, so this throws if the fragment sits in any other activity
     * or is detached.
     */
    private fun showGenderAgeFragment() {
        (activity as BaseActivity).replaceFragment(
            false,
            UpdateProfileFragment.newInstance(),
            true
        )
    }

    private fun navigateToLoadingFragment() {
        (activity as BaseActivity).replaceFragment(
            false,
            LoadingFragment.newInstance(
                true,
                isPartialAssessment = hearingAssessmentViewModel.isPartialAssessment
            ),
            true
        )
    }

    private fun updateStepsData() {
        hearingAssessmentViewModel.updateNextSliderValue()
        // The delayed transition animates the layout changes made by the calls that follow in this
        // frame.
        TransitionManager.beginDelayedTransition(binding.rootLayout)
        setSeekBarProgress(hearingAssessmentViewModel.dbrValue)
        updatePageUI()
    }

    /**
     * The listener is detached, and both the progress change and the reattach run in the same
     * posted block. A page change therefore sets, say, 30 without starting the tone or updating
     * the thumb.
     */
    private fun setSeekBarProgress(progress: Int) {
        binding.layoutVerticalSeekbar.sbVolume.setOnSeekBarChangeListener(null)
        Handler(Looper.getMainLooper()).post {
            binding.layoutVerticalSeekbar.sbVolume.progress = progress
            binding.layoutVerticalSeekbar.sbVolume.setOnSeekBarChangeListener(this)
        }
    }

    private fun setLottieAnimation() {
        binding.layoutAssessment.soundwaveAnimation.apply {
            // Loads the wave animation from assets, with its images in the images/ folder, and
            // loops it forever.
            setImageAssetsFolder("images/")
            setAnimation("wave_faded.json")
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    private fun checkAndPlayAnimation(progress: Int) {
        val animation = binding.layoutAssessment.soundwaveAnimation
        // The wave stops at 0 or below. Above 0 it resumes only if it is paused, so a running
        // animation is not restarted.
        if (progress <= 0) {
            animation.pauseAnimation()
        } else if (!animation.isAnimating) {
            animation.playAnimation()
        }
    }

    private fun updatePageUI() {
        // The pool is released and rebuilt for the new page's sound. mediaPlaying is now false, so
        // the tone stays silent until the slider next changes.
        resetMediaPlayer()
        setupMediaPlayer()
        updateViews()
        setBackButtonVisibility()
        resetSliderTrackColor()
    }

    private fun resetSliderTrackColor(){
        // With the track deactivated, the seek bar shows its neutral look until the slider is
        // moved. setSliderTrackColor then activates it.
        binding.layoutVerticalSeekbar.sbVolume.isActivated = false
    }

    private fun setSliderTrackColor() {
        binding.layoutVerticalSeekbar.sbVolume.apply {
            isActivated = true
            // isSelected marks right-ear mode. The volume buttons, the dBR text and the top card
            // use the same flag for their right-ear styling.
            isSelected = hearingAssessmentViewModel.rightSliderMode()
        }
    }

    private fun setBackButtonVisibility() {
        binding.layoutAssessment.backButton.visibility =
            if (hearingAssessmentViewModel.shouldShowBackButton())
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift on page 0.
                View.VISIBLE
            else
                View.INVISIBLE
    }

    private fun updateViews() {
        setDBRText()
        setStepsIndicator()
        setEarType()
        setFrequencyText()
        setTopCardViewBackground()
        setDBRValueTextColor()
        setVolumeBackgroundColor()
    }

    private fun setVolumeBackgroundColor() {
        binding.layoutAssessment.plusVolume.isSelected = hearingAssessmentViewModel.rightSliderMode()
        binding.layoutAssessment.minusVolume.isSelected = hearingAssessmentViewModel.rightSliderMode()
    }

    private fun setDBRValueTextColor() {
        binding.layoutAssessment.dbrValue.isSelected = hearingAssessmentViewModel.rightSliderMode()
    }

    private fun setFrequencyText() {
        binding.layoutAssessment.frequencyValue.text =
            "at ${hearingAssessmentViewModel.getFrequencyValue()}"
    }

    private fun setTopCardViewBackground() {
        binding.layoutAssessment.topCardView.isSelected = hearingAssessmentViewModel.rightSliderMode()
    }

    private fun setEarType() {
        binding.layoutAssessment.earType.text = getString(hearingAssessmentViewModel.getEarType())
    }

    private fun setDBRText() {
        binding.layoutAssessment.dbrValue.text = hearingAssessmentViewModel.dbrValue.toString()
    }

    /**
     * Page numbers are shown 1-based: currentPage 0 out of 8 pages reads "1 of 8".
     */
    private fun setStepsIndicator() {
        binding.layoutAssessment.numberIndicator.text =
            "${hearingAssessmentViewModel.currentPage + 1} of ${hearingAssessmentViewModel.getPageCount()}"
    }

    /**
     * Fires for user drags and for any programmatic change made while this listener is attached.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progressValue: Int, fromUser: Boolean) {
        updateSliderView(progressValue)
    }

    private fun updateSliderView(sliderValue: Int) {
        // Playback starts before dbrValue is updated, with leftVolume and rightVolume from the
        // previous value. setMediaPlayerVolume then applies the new level to the running stream.
        checkAndPlayAnimation(sliderValue)
        setSliderTrackColor()
        playMediaPlayer()
        binding.layoutVerticalSeekbar.sbVolume.setThumb(getThumb(hearingAssessmentViewModel.getThumbColor()))
        hearingAssessmentViewModel.dbrValue = sliderValue
        setMediaPlayerVolume()
        setDBRText()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    private fun setMediaPlayerVolume() {
        // The slider value is converted with dbrToVolume and routed to one channel only. In
        // right-ear mode the stream gets (0, volume); otherwise it gets (volume, 0).
        val volume = DBRVolumeConversion.dbrToVolume(hearingAssessmentViewModel.dbrValue)
        when (hearingAssessmentViewModel.rightSliderMode()) {
            true -> {
                leftVolume = 0f
                rightVolume = volume
                soundPool.setVolume(streamId, leftVolume, rightVolume)
            }

            false -> {
                leftVolume = volume
                rightVolume = 0f
                soundPool.setVolume(streamId, leftVolume, rightVolume)
            }
        }
    }

    private fun resetMediaPlayer() {
        // After release the pool cannot be used, so setupMediaPlayer must assign a new one before
        // the next play or setVolume.
        soundPool.release()
        mediaPlaying = false
    }

    private fun setupMediaPlayer() {
        soundPool = SoundPool.Builder().build()
        // load returns an id at once while the sound decodes in the background. Playback waits for
        // the first slider change.
        soundId = soundPool.load(context, hearingAssessmentViewModel.getSoundFileForSliderType(), 1)
        setMediaPlayerVolume()
        // The thumb layout is inflated fresh for each page without a parent, and the thumb starts
        // out white.
        thumbView = LayoutInflater.from(getContext()).inflate(R.layout.layout_seekbar_thumb, null, false)
        binding.layoutVerticalSeekbar.sbVolume.setThumb(getThumb(HearingAssessmentViewModel.ThumbColor.White))
    }

    // Renders the thumb layout into a bitmap so it can be used as the seek bar thumb drawable
    private fun getThumb(color: HearingAssessmentViewModel.ThumbColor): Drawable {
        val textView = thumbView.findViewById<TextView>(R.id.tvLabel)
        textView.rotation = 90f

        context?.let {
            textView.setTextColor(it.getColor(getTextColor(color)))
        }

        val linearLayout = thumbView.findViewById<LinearLayout>(R.id.llSeekBarThumb)

        linearLayout.background = ContextCompat.getDrawable(requireContext(), getBackgroundDrawable(color))

        // Measuring with UNSPECIFIED gives the layout its natural size. layout() must run before
        // draw(), or the children have no bounds to draw into. createBitmap throws if the measured
        // width or height is 0.
        thumbView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val width = thumbView.measuredWidth
        val height = thumbView.measuredHeight


        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)

        thumbView.layout(0, 0, width, height)
        thumbView.draw(canvas)

        return BitmapDrawable(resources, bitmap)
    }

    /**
     * The when is exhaustive over ThumbColor, so a new enum value will not compile until it is
     * mapped here.
     */
    private fun getBackgroundDrawable(color: HearingAssessmentViewModel.ThumbColor) =
        when (color) {
            HearingAssessmentViewModel.ThumbColor.Blue -> R.drawable.ic_seekbar_thumb_blue
            HearingAssessmentViewModel.ThumbColor.White -> R.drawable.ic_seekbar_thumb_white
            HearingAssessmentViewModel.ThumbColor.Red -> R.drawable.ic_seekbar_thumb_red
        }

    /**
     * The label text is black on the white thumb and white on the blue and red thumbs.
     */
    private fun getTextColor(color: HearingAssessmentViewModel.ThumbColor) =
        when (color) {
            HearingAssessmentViewModel.ThumbColor.Blue -> R.color.white
            HearingAssessmentViewModel.ThumbColor.White -> R.color.black
            HearingAssessmentViewModel.ThumbColor.Red -> R.color.white
        }

    private fun playMediaPlayer() {
        if (!mediaPlaying) {
            // A loop value of -1 repeats the sound until the pool is released. Priority 1 and rate
            // 1f give normal playback.
            streamId = soundPool.play(soundId, leftVolume, rightVolume, 1, -1, 1f)
            mediaPlaying = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pool may never have been built if the view was destroyed early. The view model's
        // progress flag and volume are reset here too, so leaving mid-test restores them.
        if (::soundPool.isInitialized) {
            soundPool.release()
        }
        hearingAssessmentViewModel.resetTentativeProgram()
        hearingAssessmentViewModel.setAssessmentInProgress(false)
        hearingAssessmentViewModel.resetVolume(requireContext())
    }
}
