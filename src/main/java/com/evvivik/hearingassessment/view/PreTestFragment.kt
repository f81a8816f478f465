/*
 * Plays a looping tone at a fixed pre-test level while asking whether the user can hear it, then
 * moves on with the volume that the answer picks. Three flags are read from the arguments in
 * onCreate. onViewCreated then wires the buttons and back handling, styles the question, starts
 * the tone and the animation, and sets the volume to UPPER_VOLUME. A Yes or No tap stops the tone
 * and sets the chosen volume. It then replaces this screen with HearingAssessmentFragment in the
 * retake flow, or with SliderAnimationFragment otherwise. Back or cross clears the stored
 * assessment state and finishes the activity.
 */
package com.evvivik.hearingassessment.view

import android.media.SoundPool
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieDrawable
import com.evvivik.R
import com.evvivik.databinding.FragmentPreTestBinding
import com.evvivik.hearingassessment.model.DBRVolumeConversion
import com.evvivik.hearingassessment.model.HearingAssessmentConstants
import com.evvivik.hearingassessment.viewmodel.PreTestViewModel
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class PreTestFragment : BaseFragment<FragmentPreTestBinding>() {

    /**
     * These flags are read from the arguments in onCreate and handed unchanged to whichever
     * fragment comes next.
     */
    private var retakeAssessmentFlow = false
    private var resetFrequency = false
    private var isPartialAssessment = false

    /**
     * The pool is built in setUpAndPlayMediaPlayer and set back to null by stopMediaPlay, so null
     * means the tone has been released; streamId is only assigned once the sample finishes
     * loading.
     */
    private var soundPool: SoundPool? = null
    private var soundId: Int = 0
    private var streamId: Int = 0

    private val viewModel by viewModel<PreTestViewModel>()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPreTestBinding = FragmentPreTestBinding::inflate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            retakeAssessmentFlow = it.getBoolean("retake_assessment_flow")
            // When the key is absent, resetFrequency falls back to true, matching the default in
            // newInstance; the other two flags fall back to false.
            resetFrequency = it.getBoolean("resetTargetedFrequency", true)
            isPartialAssessment = it.getBoolean("partial_assessment", false)
        }

        // onResume sets this again, because onPause clears it whenever the screen is left.
        viewModel.setAssessmentInProgress(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        bindBackClick()
        setCrossButtonVisibility()
        setTextColor()
        setUpAndPlayMediaPlayer()
        setLottieAnimation()
        context?.let {
            // The device volume starts at UPPER_VOLUME until an answer picks the final level.
            viewModel.setVolumePercentage(HearingAssessmentConstants.UPPER_VOLUME, it)
        }
    }

    private fun setCrossButtonVisibility() {
        if (retakeAssessmentFlow) {
            binding.crossButton.visibility = View.VISIBLE
        }
    }

    private fun bindBackClick() {
        // The callback is tied to viewLifecycleOwner, so it is removed with the view; back closes
        // the whole activity rather than popping this fragment.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                resetConstants()
                activity?.finish()
            }
        })
    }

    /**
     * This clears both the persisted preferences and the in-memory singletons, so a later session
     * does not start with a stale in-progress or targeting state.
     */
    private fun resetConstants() {
        EvviVikPref.put("assessment_in_progress", false)
        EvviVikPref.put("frequency_targeted", false)
        HearingAssessmentConstants.freqTargetingAssessmentFlow = false
        ProgramConstants.tentativeProgramType = null
    }


    private fun setTextColor() {
        val text = SpannableString(getString(R.string.can_you_hear_this_in_a_quiet_room))

        // With no context, the span is skipped and the question is shown uncoloured.
        context?.let {
            // color the characters 23..33 of the question
            val color = ForegroundColorSpan(ContextCompat.getColor(it, R.color.bitter_sweet_red))
            text.setSpan(color, 23, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.tvMid.text = text
    }

    private fun setLottieAnimation() {
        binding.waveAnimation.apply {
            setImageAssetsFolder("images/")
            setAnimation("wave_faded.json")
            // The wave animation repeats without end and is never stopped here.
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    private fun bindListeners() {
        // Yes maps to LOWER_VOLUME and No maps to UPPER_VOLUME; that value becomes the upper range
        // of the assessment.
        binding.btYes.setOnClickListener {
            onAnswerClick(HearingAssessmentConstants.LOWER_VOLUME)
        }

        binding.btNo.setOnClickListener {
            onAnswerClick(HearingAssessmentConstants.UPPER_VOLUME)
        }

        binding.btnLearnMore.setOnClickListener {
            showHearingVolumeDialog()
        }

        binding.crossButton.setOnClickListener {
            resetConstants()
            activity?.finish()
        }
    }

    private fun showHearingVolumeDialog() {
        val dialog = PreTestLearnMoreFragment.newInstance()
        dialog.show(childFragmentManager, dialog::class.java.name)
    }

    private fun onAnswerClick(volume: Int) {
        // The tone is stopped and released before navigating, so it does not keep looping behind
        // the next screen.
        stopMediaPlay()
        context?.let {
            viewModel.setVolumePercentage(volume, it)
        }

        if (retakeAssessmentFlow) {
            // The retake flow skips the slider screen; the last replaceFragment argument is false
            // here and true on the slider route.
            val assessmentFragment = HearingAssessmentFragment.newInstance(retakeAssessmentFlow, upperRange = volume,
                    resetFrequency = resetFrequency, isPartialAssessment = isPartialAssessment)
            (activity as BaseActivity).replaceFragment(false, assessmentFragment, false)
        } else {
            (activity as BaseActivity).replaceFragment(false, SliderAnimationFragment.newInstance(retakeAssessmentFlow, resetFrequency,
                    volume, isPartialAssessment), true)
        }
    }

    private fun setUpAndPlayMediaPlayer() {
        soundPool = SoundPool.Builder().build()

        // load is asynchronous, so play can only happen inside the load-complete listener below.
        soundId = soundPool!!.load(context, R.raw.cf4000hz, 1)
        // Computed once, as dbrToVolume(PRE_TEST_DBR), and used for both channels.
        val dbrVolume = DBRVolumeConversion.dbrToVolume(HearingAssessmentConstants.PRE_TEST_DBR)
        // A loop count of -1 keeps the tone playing until stopMediaPlay stops and releases the
        // pool.
        soundPool!!.setOnLoadCompleteListener { soundPool, sampleId, status ->
            streamId = soundPool.play(
                    sampleId, // The sample to play
                    dbrVolume,    // The left volume
                    dbrVolume,    // The right volume
                    1,       // The stream priority.
                    -1,       // Loop. 0 is no loop, -1 is loop forever, other is loop N times.
                    1.0f     // The playback rate.
            )
        }
    }


    private fun stopMediaPlay() {
        // Cleared once released, so a second answer tap or onDestroyView does not reach the
        // released pool.
        soundPool?.stop(streamId)
        soundPool?.release()
        soundPool = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.setAssessmentInProgress(true)
    }

    override fun onPause() {
        super.onPause()
        viewModel.setAssessmentInProgress(false)
        // Leaving the screen undoes the volume change, and onViewCreated sets it again only if the
        // view is rebuilt.
        viewModel.resetVolume(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After an answer tap the pool is already null, so this step is skipped.
        if (soundPool != null) {
            stopMediaPlay()
        }
    }

    companion object {

        /**
         * These keys must match the ones read in onCreate; SliderAnimationFragment uses the same
         * key names.
         */
        fun newInstance(retakeAssessmentFlow: Boolean, resetFrequency: Boolean = true,
                        isPartialAssessment: Boolean = false) =
                PreTestFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("retake_assessment_flow", retakeAssessmentFlow)
                        putBoolean("resetTargetedFrequency", resetFrequency)
                        putBoolean("partial_assessment", isPartialAssessment)
                    }

                }
    }
}
