/*
 * Shows the details of one hearing program and lets the user pick it, gated by their subscription.
 * The program type arrives as a serialized fragment argument, and the view model parses it into
 * programType, next to userCurrentProgram. The set* method that matches the type fills the texts,
 * icons, colours and select button. A tap on the select button routes on SubscriptionConstants'
 * platform and state to a free-trial, upgrade, subscribe or exit dialog, or to
 * selectProgramAction. Dialog completion comes back through handleListenerResponse, which finishes
 * the host activity.
 */
package com.evvivik.programs.views

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources

import com.evvivik.R
import com.evvivik.databinding.FragmentProgramDetailsBinding
import com.evvivik.frequencytargeting.views.FrequencyLeftFragment
import com.evvivik.hearingassessment.view.HearingAssessmentPopup
import com.evvivik.home.SpotifyAudioPlayer
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.SubscriptionPlatform
import com.evvivik.onboarding.views.OnBoardingAssessmentActivity
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.programs.viewmodels.ProgramDetailsViewModel
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.views.BaseFragment
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.views.ExitAppFragment
import com.evvivik.subsciptions.views.FreeTrialDialogFragment
import com.evvivik.subsciptions.views.SubscriptionDialogFragment
import com.evvivik.subsciptions.views.SubscriptionUpgradeFragment
import com.evvivik.therapysession.service.TherapySessionService

import org.koin.android.ext.android.getKoin

/**
 * Each set* method and each select-button route reads the shared view model and the global
 * SubscriptionConstants at the moment it runs, so the screen reflects whatever those hold then.
 */
class ProgramDetailsFragment : BaseFragment<FragmentProgramDetailsBinding>() {

    /**
     * Built with a plain constructor, so each fragment instance gets a fresh view model; its state
     * is rebuilt from the arguments in onViewCreated.
     */
    private val programDetailsViewModel = ProgramDetailsViewModel()
    /**
     * Both listeners run the same completion path; they are kept as fields so every dialog
     * instance gets a stable callback.
     */
    private val freeTrialDialogListener: (() -> Unit) = { handleListenerResponse() }
    private val subscriptionCompletedListener: (() -> Unit) = { handleListenerResponse() }

    /**
     * Returns the generated binding's inflate function, with the parameters passed through in the
     * same order.
     */
    override fun getBindingInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentProgramDetailsBinding = { layoutInflater, viewGroup, attachToRoot ->
        FragmentProgramDetailsBinding.inflate(layoutInflater, viewGroup, attachToRoot)
    }

    companion object {
        /**
         * The program type is the only argument set. The whole arguments bundle is later given to
         * parseArguments, so the key and the type must stay in step with that reader.
         */
        fun newInstance(programType: ProgramConstants.ProgramType): ProgramDetailsFragment {
            val fragment = ProgramDetailsFragment()
            val bundle = Bundle()
            bundle.putSerializable("userPressedProgram", programType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The order matters: setViews switches on programType, so parseArguments must run first.
     * bindListeners can come earlier because its click handlers only read programType when tapped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindListeners()
        programDetailsViewModel.parseArguments(arguments)

        setViews()
        setNoteText()
    }

    private fun setViews() {
        Log.w("CHECKK_setViews", EvviVikPref.getProgramType("userCurrentProgram").toString())

        // Each of the eight types has a branch. PRO and STANDARD share setStandard, so both show
        // the same standard page.
        when (programDetailsViewModel.programType) {
            ProgramConstants.ProgramType.PRO -> setStandard()
            ProgramConstants.ProgramType.BASIC -> setBasic()
            ProgramConstants.ProgramType.FREQ_TARGETING -> setFreqTargeting()
            ProgramConstants.ProgramType.LOW -> setLowFreq()
            ProgramConstants.ProgramType.LOW_MID -> setLowMidFreq()
            ProgramConstants.ProgramType.HIGH -> setHighFreq()
            ProgramConstants.ProgramType.MID_HIGH -> setMidHighFreq()
            ProgramConstants.ProgramType.STANDARD -> setStandard()
        }
    }

    override fun onResume() {
        super.onResume()
        getSelectBtnText()
    }

    /**
     * Google Play routing. A FREE user gets the trial offer. A BASIC user can select only the
     * basic program; any other type opens the upgrade dialog. A PAST_SUBSCRIBER is sent to
     * subscribe again for basic or to upgrade for the rest. PRO selects directly. For example,
     * BASIC viewing HIGH leads to showSubscriptionsUpgradeFragment.
     */
    private fun selectBtnActionForAndroidUser() {
        when (SubscriptionConstants.appSubscriptionState) {
            AppSubscriptionState.FREE -> showFreeTrialFragment()

            AppSubscriptionState.BASIC -> {
                when (programDetailsViewModel.programType == ProgramConstants.ProgramType.BASIC) {
                    false -> showSubscriptionsUpgradeFragment()
                    true -> selectProgramAction()
                }
            }
            AppSubscriptionState.PAST_SUBSCRIBER -> {
                when (programDetailsViewModel.programType == ProgramConstants.ProgramType.BASIC) {
                    false -> showSubscriptionsUpgradeFragment()
                    true -> showSubscriptionsFragment()
                }
            }
            AppSubscriptionState.PRO -> selectProgramAction()
        }
    }

    /**
     * Same as the Android routing, except a BASIC user on a non-basic program gets only a long
     * toast and no dialog opens. The upgrade is left to the App Store.
     */
    private fun selectBtnActionForIOSUser() {
        when (SubscriptionConstants.appSubscriptionState) {
            AppSubscriptionState.FREE -> showFreeTrialFragment()

            AppSubscriptionState.BASIC -> {
                when (programDetailsViewModel.programType == ProgramConstants.ProgramType.BASIC) {
                    false -> {
                        Toast.makeText(
                            context,
                            "You’re currently a subscriber in the Apple App Store. In order to continue, please cancel your subscription in the Apple App Store before selecting a new plan.",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    true -> selectProgramAction()
                }
            }

            AppSubscriptionState.PAST_SUBSCRIBER -> {
                when (programDetailsViewModel.programType == ProgramConstants.ProgramType.BASIC) {
                    false -> {
                        showSubscriptionsUpgradeFragment()
                    }

                    true -> {
                        showSubscriptionsFragment()
                    }
                }
            }

            AppSubscriptionState.PRO -> selectProgramAction()
        }
    }

    /**
     * Web subscribers are never offered in-app purchase dialogs. A BASIC user on a non-basic
     * program, and every past subscriber, gets the exit screen instead.
     */
    private fun selectBtnActionForWebUser() {
        when (SubscriptionConstants.appSubscriptionState) {
            AppSubscriptionState.FREE -> showFreeTrialFragment()

            AppSubscriptionState.BASIC -> {
                when (programDetailsViewModel.programType == ProgramConstants.ProgramType.BASIC) {
                    false -> showTrialExpirationFragment()
                    true -> selectProgramAction()
                }
            }

            AppSubscriptionState.PAST_SUBSCRIBER -> showTrialExpirationFragment()
            AppSubscriptionState.PRO -> selectProgramAction()
        }
    }

    /**
     * Single entry point for both the select button and the change-frequencies button; the
     * subscription platform picks which routing table applies.
     */
    private fun handleSelectBtnAction() {
        when (SubscriptionConstants.appSubscriptionPlatform) {
            SubscriptionPlatform.ANDROID -> selectBtnActionForAndroidUser()
            SubscriptionPlatform.IOS -> selectBtnActionForIOSUser()
            SubscriptionPlatform.WEB -> selectBtnActionForWebUser()
        }
    }

    /**
     * The view model records the selection first, whatever happens next. Frequency targeting stays
     * on this screen and opens the left-ear frequency dialog. Every other type hands off to the
     * assessment activity and closes this one.
     */
    private fun selectProgramAction() {
        programDetailsViewModel.programSelectedAction()

        when (programDetailsViewModel.programType == ProgramConstants.ProgramType.FREQ_TARGETING) {
            true -> showLeftFrequencyFragment()
            false -> {
                // Therapy audio is stopped and paused before the new activity starts, so nothing
                // keeps playing from the session being left.
                stopTherapySessionService()
                pauseMediaPlayer()

                var intent = Intent(
                    context,
                    OnBoardingAssessmentActivity::class.java
                )
                // Both extras are booleans set to true; what they trigger is decided by the
                // receiving activity.
                intent.putExtra("retake_assessment_flow", true)
                intent.putExtra("resetTargetedFrequency", true)
                startActivity(
                    intent
                )

                // Finishing after startActivity removes this screen from the back stack, so Back
                // from the assessment does not return here.
                requireActivity().finish()
            }
        }
    }

    private fun stopTherapySessionService() {
        // Uses an explicit intent for the service class; Android treats stopService on a service
        // that is not running as a no-op.
        val serviceIntent = Intent(activity, TherapySessionService::class.java)
        requireActivity().stopService(serviceIntent)
    }

    private fun pauseMediaPlayer() {
        // The player is looked up from Koin's root scope on each call rather than held in a field.
        val mediaPlayer: SpotifyAudioPlayer = getKoin().rootScope.get()
        mediaPlayer.pausePlayer()
    }

    /**
     * Shared by all three purchase dialogs when they report completion. Playback and the service
     * stop first. The program is saved only when no assessment is required; otherwise it is only
     * logged. The host activity finishes in both cases.
     */
    private fun handleListenerResponse() {
        pauseMediaPlayer()
        stopTherapySessionService()

        if (SubscriptionConstants.isAssessmentRequired) {
            Log.w("CHECK_PROGRAM_DETAILS", "IF of freeTrialDialogListener")
        } else {
            Log.w("CHECK_PROGRAM_DETAILS", "ELSE of freeTrialDialogListener")

            programDetailsViewModel.saveProgram()
        }

        requireActivity().finish()
    }

    private fun showHearingAssessmentPopup() {
        HearingAssessmentPopup.newInstance(
            requireContext()
        ).show()
    }

    private fun showLeftFrequencyFragment() {
        // Shown on childFragmentManager, so the dialog belongs to this fragment; the class name
        // serves as its tag.
        FrequencyLeftFragment.newInstance()
            .show(childFragmentManager, FrequencyLeftFragment::class.java.name)
    }

    private fun showFreeTrialFragment() {
        // The completion lambda given here is what later calls handleListenerResponse.
        FreeTrialDialogFragment.newInstance(
            freeTrialDialogListener
        ).show(childFragmentManager, FreeTrialDialogFragment::class.java.name)
    }

    private fun showSubscriptionsUpgradeFragment() {
        // Upgrade and subscribe dialogs share subscriptionCompletedListener, so both complete the
        // same way.
        SubscriptionUpgradeFragment.newInstance(
            subscriptionCompletedListener
        ).show(childFragmentManager, SubscriptionUpgradeFragment::class.java.name)
    }

    private fun showSubscriptionsFragment() {
        SubscriptionDialogFragment.newInstance(
            subscriptionCompletedListener
        ).show(childFragmentManager, SubscriptionDialogFragment::class.java.name)
    }

    private fun showTrialExpirationFragment() {
        // Takes no callback, so nothing on this screen reacts when it closes.
        ExitAppFragment.newInstance().show(childFragmentManager, ExitAppFragment::class.java.name)
    }

    /**
     * Run before the views are filled. Clicks read the latest view model and subscription state
     * rather than state captured at bind time.
     */
    private fun bindListeners() = with(binding) {
        backBtn.setOnClickListener {
            requireActivity().finish()
        }

        selectBtn.setOnClickListener {
            handleSelectBtnAction()
        }

        // Routed through the same subscription checks as the select button. For a PRO user on
        // frequency targeting this reopens the left-ear frequency dialog.
        btnChangeTargetedFrequencies.setOnClickListener {
            handleSelectBtnAction()
        }

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and do not
        // touch a dead binding.
        programDetailsViewModel.progressBar.observe(viewLifecycleOwner) {
            if (it) {
                showProgress()
            } else {
                hideProgress()
            }
        }
    }

    /**
     * Picks the label from premium status and program type. Non-premium users see "Unlock" on
     * basic and "Unlock PRO+" elsewhere. Premium users see "Unlock PRO+" only when their state is
     * BASIC and the program isn't basic; otherwise they see "Select Program". For example, a
     * premium BASIC user viewing LOW gets "Unlock PRO+", and viewing BASIC gets "Select Program".
     */
    private fun getSelectBtnText() = when (SubscriptionConstants.isPremiumUser) {
        false -> {
            when (programDetailsViewModel.programType == ProgramConstants.ProgramType.BASIC) {
                true -> "Unlock"
                false -> "Unlock PRO+"
            }
        }

        true -> {
            when (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC &&
                    programDetailsViewModel.programType != ProgramConstants.ProgramType.BASIC) {
                true -> "Unlock PRO+"
                false -> "Select Program"
            }
        }
    }

    /**
     * Mirrors getSelectBtnText's conditions: every case that reads "Unlock" or "Unlock PRO+" gets
     * the red background. Selectable programs get their own drawable, and STANDARD reuses PRO's.
     */
    private fun setSelectBtnBackground() {
        when (SubscriptionConstants.isPremiumUser) {
            false -> {
                binding.selectBtn.background =
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.button_rounded_bg_red
                    )
            }

            true -> {
                when (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC &&
                        programDetailsViewModel.programType != ProgramConstants.ProgramType.BASIC) {
                    true -> {
                        binding.selectBtn.background =
                            AppCompatResources.getDrawable(
                                requireContext(),
                                R.drawable.button_rounded_bg_red
                            )
                    }

                    false -> {
                        val tintDrawableId = when (programDetailsViewModel.programType) {
                            ProgramConstants.ProgramType.PRO -> R.drawable.button_program_bg_pro
                            ProgramConstants.ProgramType.BASIC -> R.drawable.button_program_bg_basic
                            ProgramConstants.ProgramType.FREQ_TARGETING -> R.drawable.button_program_bg_freq
                            ProgramConstants.ProgramType.LOW -> R.drawable.button_program_bg_low
                            ProgramConstants.ProgramType.LOW_MID -> R.drawable.button_program_bg_low_mid
                            ProgramConstants.ProgramType.HIGH -> R.drawable.button_program_bg_high
                            ProgramConstants.ProgramType.MID_HIGH -> R.drawable.button_program_bg_mid_high
                            ProgramConstants.ProgramType.STANDARD -> R.drawable.button_program_bg_pro
                        }

                        binding.selectBtn.background =
                            AppCompatResources.getDrawable(
                                requireContext(),
                                tintDrawableId
                            )
                    }
                }
            }
        }
    }

    private fun setNoteText() {
        val boldStyle = StyleSpan(Typeface.BOLD)
        val noteText = SpannableString(getString(R.string.program_note))
        // Bolds the first six characters of program_note. The string must be at least six
        // characters long, or setSpan throws IndexOutOfBoundsException.
        noteText.setSpan(boldStyle, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.note.text = noteText
    }

    /**
     * Template shared by every set* method: texts, two icons, background colour, then the button
     * label and background. Last comes the optional switch to the selected look, which must follow
     * setSelectBtnBackground because it overwrites that background and the label.
     */
    private fun setStandard() = with(binding) {
        programTitle.text = getString(R.string.standard_title)
        programDesc.text = getString(R.string.pro_desc)
        exampleText.text = getString(R.string.pro_example)
        programExampleDesc.text = getString(R.string.pro_example_desc)
        programIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ico_pro_
            )
        )
        programIconColored.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_pro_colored
            )
        )
        // A colour resource loaded through getDrawable yields a solid colour drawable for the
        // layout background.
        bgLayout.background = AppCompatResources.getDrawable(
            requireContext(),
            R.color.program_red
        )
        selectBtn.text = getSelectBtnText()
        // Re-enables clicks in case an earlier setSelectBtnSelected disabled them.
        selectBtn.isClickable = true

        setSelectBtnBackground()

        // Marked selected only for PRO subscribers whose current program is a standard one. A null
        // current program compares as false through the safe call.
        when (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
            true -> {
                when (
                    programDetailsViewModel.userCurrentProgram?.isStandardProgram() == true
                ) {
                    true -> setSelectBtnSelected()
                    false -> {}
                }
            }

            false -> {}
        }
    }

    private fun setBasic() = with(binding) {
        programTitle.text = getString(R.string.basic_title)
        programDesc.text = getString(R.string.basic_desc)
        exampleText.text = getString(R.string.basic_example)
        programExampleDesc.text = getString(R.string.basic_example_desc)
        programIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ico_basic
            )
        )
        programIconColored.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_basic
            )
        )
        bgLayout.background = AppCompatResources.getDrawable(
            requireContext(),
            R.color.program_grey
        )
        selectBtn.text = getSelectBtnText()
        selectBtn.isClickable = true

        setSelectBtnBackground()

        // Unlike the other pages, this check requires the BASIC state, so a PRO user whose current
        // program is basic still sees a selectable button here.
        when (
            SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC &&
                    programDetailsViewModel.userCurrentProgram ==
                    ProgramConstants.getProgramTypeFromString("basic")
        ) {
            true -> setSelectBtnSelected()
            false -> {}
        }
    }

    private fun setFreqTargeting() = with(binding) {
        programTitle.text = getString(R.string.freq_targeting_title)
        programDesc.text = getString(R.string.freq_targeting_desc)
        // Frequency targeting has no example, so both example views are hidden instead of filled.
        exampleText.visibility = View.GONE
        programExampleDesc.visibility = View.GONE
        programIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ico_frequency
            )
        )
        programIconColored.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_freq_colored
            )
        )
        bgLayout.background = AppCompatResources.getDrawable(
            requireContext(),
            R.color.program_yellow
        )
        selectBtn.text = getSelectBtnText()
        selectBtn.isClickable = true

        setSelectBtnBackground()

        // When it is the active program, the button is marked selected and the change-frequencies
        // button is also revealed. That gives a way back into the frequency dialog, because the
        // select button no longer accepts clicks.
        when (
            SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO &&
                    programDetailsViewModel.userCurrentProgram ==
                    ProgramConstants.getProgramTypeFromString("frequency-targeting")
        ) {
            true -> {
                setSelectBtnSelected()
                showChangeFrequenciesButton()
            }
            false -> {}
        }
    }

    /**
     * Same template as setStandard, with the low-frequency strings, icons and orange background.
     * Selected only for PRO users whose current program parses from "low".
     */
    private fun setLowFreq() = with(binding) {
        programTitle.text = getString(R.string.low_title)
        programDesc.text = getString(R.string.low_desc)
        exampleText.text = getString(R.string.low_example)
        programExampleDesc.text = getString(R.string.low_example_desc)
        programIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ico_low_freq
            )
        )
        programIconColored.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_lowfreq_colored
            )
        )
        bgLayout.background = AppCompatResources.getDrawable(
            requireContext(),
            R.color.program_orange
        )
        selectBtn.text = getSelectBtnText()
        selectBtn.isClickable = true

        setSelectBtnBackground()

        when (
            SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO &&
                    programDetailsViewModel.userCurrentProgram ==
                    ProgramConstants.getProgramTypeFromString("low")
        ) {
            true -> setSelectBtnSelected()
            false -> {}
        }
    }

    /**
     * Same template with the low-mid resources and green background; selected for PRO users whose
     * current program parses from "low-mid".
     */
    private fun setLowMidFreq() = with(binding) {
        programTitle.text = getString(R.string.low_mid_title)
        programDesc.text = getString(R.string.low_mid_desc)
        exampleText.text = getString(R.string.low_mid_example)
        programExampleDesc.text = getString(R.string.low_mid_example_desc)
        programIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ico_low_mid_freq
            )
        )
        programIconColored.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_lowmidfreq_colored
            )
        )
        bgLayout.background = AppCompatResources.getDrawable(
            requireContext(),
            R.color.program_green
        )
        selectBtn.text = getSelectBtnText()
        selectBtn.isClickable = true

        setSelectBtnBackground()

        when (
            SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO &&
                    programDetailsViewModel.userCurrentProgram ==
                    ProgramConstants.getProgramTypeFromString("low-mid")
        ) {
            true -> setSelectBtnSelected()
            false -> {}
        }
    }

    /**
     * Same template with the high-frequency resources and purple background; selected for PRO
     * users whose current program parses from "high".
     */
    private fun setHighFreq() = with(binding) {
        programTitle.text = getString(R.string.high_title)
        programDesc.text = getString(R.string.high_desc)
        exampleText.text = getString(R.string.high_example)
        programExampleDesc.text = getString(R.string.high_example_desc)
        programIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ico_high_freq
            )
        )
        programIconColored.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_highfreq_colored
            )
        )
        bgLayout.background = AppCompatResources.getDrawable(
            requireContext(),
            R.color.program_purple
        )
        selectBtn.text = getSelectBtnText()
        selectBtn.isClickable = true

        setSelectBtnBackground()

        when (
            SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO &&
                    programDetailsViewModel.userCurrentProgram ==
                    ProgramConstants.getProgramTypeFromString("high")
        ) {
            true -> setSelectBtnSelected()
            false -> {}
        }
    }

    /**
     * Same template with the mid-high resources and blue background; selected for PRO users whose
     * current program parses from "mid-high".
     */
    private fun setMidHighFreq() = with(binding) {
        programTitle.text = getString(R.string.mid_high_title)
        programDesc.text = getString(R.string.mid_high_desc)
        exampleText.text = getString(R.string.mid_high_example)
        programExampleDesc.text = getString(R.string.mid_high_example_desc)
        programIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ico_mid_high_freq
            )
        )
        programIconColored.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_midhighfreq_colored
            )
        )
        bgLayout.background = AppCompatResources.getDrawable(
            requireContext(),
            R.color.program_blue
        )
        selectBtn.text = getSelectBtnText()
        selectBtn.isClickable = true

        setSelectBtnBackground()

        when (
            SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO &&
                    programDetailsViewModel.userCurrentProgram ==
                    ProgramConstants.getProgramTypeFromString("mid-high")
        ) {
            true -> setSelectBtnSelected()
            false -> {}
        }
    }

    /**
     * Turns the select button into a non-clickable "Selected" badge with a check icon at the
     * start. The set* methods switch clickability back on each time they run.
     */
    private fun setSelectBtnSelected() {
        binding.selectBtn.let {
            // The trailing spaces are part of the label text and shift how it sits beside the
            // check icon.
            it.text = "Selected              "
            // Set after bindListeners attached the click listener, so taps no longer reach
            // handleSelectBtnAction.
            it.isClickable = false
            it.background =
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.button_rounded_bg_red
                )
            it.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_check_program,
                0,
                0,
                0
            )
            // setPadding takes raw pixels, so this left inset is 164 px on every screen density.
            it.setPadding(164, 0, 0, 0)
        }
    }

    private fun showChangeFrequenciesButton() {
        // Nothing in this fragment hides the button again, so it stays visible for the rest of
        // this view's life.
        binding.btnChangeTargetedFrequencies.visibility = View.VISIBLE
    }
}
