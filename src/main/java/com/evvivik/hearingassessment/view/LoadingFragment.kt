/*
 * Shows an animated loading screen for a fixed delay during a hearing assessment, then routes
 * onward according to flags held in HearingAssessmentViewModel. The arguments set by newInstance
 * are handed to the view model in onCreate. In the retake flow, the view model's score visibility
 * flag chooses the loading text and decides whether a HearingScorePopup is shown or the activity
 * simply finishes. Outside the retake flow, the fragment replaces itself with
 * HearingScoreFragment. It also exposes score loading, the score LiveData and the total score to
 * the popup, which reads them through this fragment.
 */
package com.evvivik.hearingassessment.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieDrawable
import com.evvivik.R
import com.evvivik.databinding.FragmentLoadingBinding
import com.evvivik.hearingassessment.model.HearingAssessmentConstants
import com.evvivik.hearingassessment.viewmodel.HearingAssessmentViewModel
import com.evvivik.onboarding.views.HearingScoreFragment
import com.evvivik.shared.views.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoadingFragment : Fragment() {

    private val hearingAssessmentViewModel: HearingAssessmentViewModel by viewModel()

    private var _binding: FragmentLoadingBinding? = null
    /**
     * The binding is non-null only between onCreateView and onDestroyView, and reading it outside
     * that span throws.
     */
    private val binding get() = _binding!!

    private var handler: Handler? = null
    private var hearingScorePopup: HearingScorePopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hearingAssessmentViewModel.parseArguments(arguments)
        // The handler runs on the main looper so the delayed navigation happens on the UI thread,
        // where dialogs and fragment transactions must run.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setText()
        setLottieAnimation()
        addDelay()
    }

    private fun setText() {
        if (hearingAssessmentViewModel.getAssessmentScoreVisibilityFlag()) {
            binding.tvCenter.text = getString(R.string.loading_text)
        } else {
            binding.tvCenter.text = getString(R.string.therapy_loading_text)
        }
    }

    private fun setLottieAnimation() {
        binding.loadingAnimation.run {
            imageAssetsFolder = "images/"
            setAnimation("generating.json")
            // The animation loops indefinitely because the end of loading is set by the timer, not
            // by the animation.
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    // Show the loading screen for a few seconds before moving on
    private fun addDelay() {
        handler?.postDelayed({
            navigateToNextScreen()
        }, HearingAssessmentConstants.LOADING_DELAY)
    }

    private fun navigateToNextScreen() {
        // There are three outcomes: a retake with the score visible shows the popup, a retake with
        // the score hidden clears the flag and finishes the activity, and a first assessment moves
        // to HearingScoreFragment.
        if (hearingAssessmentViewModel.retakeAssessmentFlow) {
            if (hearingAssessmentViewModel.getAssessmentScoreVisibilityFlag()) {
                hearingScorePopup = HearingScorePopup.newInstance(this, hearingAssessmentViewModel.retakeAssessmentFlow)
                hearingScorePopup?.apply {
                    // Not cancelable, so the user closes it only with its Continue button, and
                    // that button drives the next navigation.
                    setCancelable(false)
                    if (!isShowing) {
                        show()
                    }
                }
            } else {
                // The flag is reset only on this path; in the popup branch it stays as it is.
                hearingAssessmentViewModel.resetAssessmentScoreVisibilityFlag()
                activity?.finish()
            }
        } else {
            (activity as BaseActivity).replaceFragment(
                false,
                HearingScoreFragment.newInstance(),
                true
            )
        }
    }

    fun getHearingScoreData() {
        hearingAssessmentViewModel.getHearingScoreData()
    }

    /**
     * The popup observes this LiveData but uses only the moment it changes, not its Boolean value.
     */
    val scoreLiveData: MutableLiveData<Boolean> get() = hearingAssessmentViewModel.latestHearingScoreLiveData

    val score get() = hearingAssessmentViewModel.getTotalHearingScore()

    override fun onDestroyView() {
        super.onDestroyView()
        // The delay and the popup go with the view; onViewCreated starts the delay again.
        handler?.removeCallbacksAndMessages(null)
        hearingScorePopup?.dismiss()
        _binding = null
    }

    companion object {
        /**
         * frequencyFlow defaults to false so callers can omit it, and each flag is stored under
         * its own key for the view model to read in onCreate.
         */
        fun newInstance(
            retakeAssessmentFlow: Boolean,
            frequencyFlow: Boolean = false,
            isPartialAssessment: Boolean,
        ): LoadingFragment {
            val loadingFragment = LoadingFragment()

            val bundle = Bundle()
            bundle.putBoolean("retake_assessment_flow", retakeAssessmentFlow)
            bundle.putBoolean("frequency_flow", frequencyFlow)
            bundle.putBoolean("partial_assessment", isPartialAssessment)
            loadingFragment.arguments = bundle

            return loadingFragment
        }
    }
}
