/*
 * Shows a set of program tiles and keeps their lock, selection and visibility in line with
 * SubscriptionConstants.appSubscriptionState and the program saved under "userCurrentProgram". The
 * view model's therapy count decides whether a disclaimer overlay appears before the tiles. A tile
 * click stores its program type in the view model, then starts ProgramDetailActivity with that
 * type as an extra. The tile state is rebuilt by refresh when the view is created, on every resume
 * and whenever the shared subscription observer fires, so all three paths set the same state.
 */
package com.evvivik.programs.views

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.evvivik.R
import com.evvivik.databinding.FragmentProgramSelectionBinding
import com.evvivik.hearingassessment.view.HearingAssessmentPopup
import com.evvivik.home.TipsDialogFragment
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.views.HomeActivity
import com.evvivik.programs.models.ProgramConstants.ProgramType.*
import com.evvivik.programs.viewmodels.ProgramSelectionViewModel
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseFragment
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.therapysession.model.TherapySessionConstants
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.beans.PropertyChangeListener

class ProgramSelectionFragment : BaseFragment<FragmentProgramSelectionBinding>() {
    /**
     * Created through Koin for this fragment; it holds the therapy count, the progress flag and
     * userSelectedProgramType, which moves from a tile click to the detail activity's extras.
     */
    private val programSelectionViewModel by viewModel<ProgramSelectionViewModel>()

    // Refresh the tiles whenever the subscription state changes
    private val subscriptionStateObserver = PropertyChangeListener {
        println("new subscription state $it")
        refresh()
    }

    override fun getBindingInflater(): (
        LayoutInflater, ViewGroup?, Boolean
    ) -> FragmentProgramSelectionBinding = FragmentProgramSelectionBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The count observer is attached before fetchTherapyCount is requested, so the fetched
        // value reaches a listener that is already in place.
        bindObservers()
        programSelectionViewModel.fetchTherapyCount()

        bindListeners()
        bindBackClick()
        setTitleColor()

        //Resolve selected tile initially
        setSelectedTile()
        setTileLocked()
        hideBasicTileIfProSubscription()

        // Registered only after the first tile pass, and removed in onDestroyView, so refresh
        // never runs against a view this fragment no longer has.
        Utils.subscriptionStateObserver.addObserver(subscriptionStateObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Utils.subscriptionStateObserver.deleteObserver(subscriptionStateObserver)
    }

    private fun bindObservers() {
        // Branches are checked in order, so a count below SESSIONS_FOR_FREQUENCY_PROGRAMS shows
        // the remaining-sessions disclaimer whatever the subscription is. A PRO user with 45 or
        // more sessions gets the completed disclaimer. Anyone else, including a BASIC user at 50,
        // gets rootLayout shown directly.
        programSelectionViewModel.therapyCount.observe(viewLifecycleOwner) {
            if (it < TherapySessionConstants.SESSIONS_FOR_FREQUENCY_PROGRAMS) {
                showDisclaimer()
            } else if (it >= 45 && SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
                showSessionsCompletedDisclaimer()
            } else {
                binding.rootLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun showDisclaimer() {
        // The message joins two string resources around an inline sentence that holds the session
        // count.
        val sessions = programSelectionViewModel.getRemainingSessions()
        val disclaimer =
            getString(R.string.change_program_disclaimer) + "You have ${sessions} more sessions left to complete." + getString(
                R.string.are_you_sure_program_disclaimer
            )
        // The span uses fixed offsets starting at 99: with 12 sessions it covers 99 until 102, and
        // with 5 it covers 99 until 101. Without a context the text is still set, only uncoloured.
        val spannableString = SpannableString(disclaimer)
        context?.let {
            // Highlight the number of remaining sessions
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.bitter_sweet_red)),
                99,
                if (sessions>9) 102 else 101,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.layoutDisclaimer.tvWelcomeText.text = spannableString
        binding.layoutDisclaimer.imageView.setImageResource(R.drawable.ic_question_mark)
        binding.layoutDisclaimer.parent.visibility = View.VISIBLE
    }

    /**
     * Reached only for PRO users at 45 or more sessions; the Yes, No and back buttons of this
     * overlay are wired in bindListeners.
     */
    private fun showSessionsCompletedDisclaimer() {
        binding.layoutDisclaimer.parent.visibility = View.VISIBLE
        binding.layoutDisclaimer.imageView.setImageResource(R.drawable.ic_change_program)
        binding.layoutDisclaimer.tvWelcomeText.text =
            getString(R.string.completed_sessions_disclaimer)
    }


    /**
     * Tile state is rebuilt on every resume, for example after the detail activity started by a
     * tile returns. The assessment flag is cleared before the popup is shown, so one setting of
     * the flag yields one popup.
     */
    override fun onResume() {
        super.onResume()
        refresh()
        if (SubscriptionConstants.isAssessmentRequired) {
            SubscriptionConstants.isAssessmentRequired = false
            showHearingAssessmentPopup()
        }
    }

    private fun showHearingAssessmentPopup() {
        HearingAssessmentPopup.newInstance(requireContext()).show()
    }

    private fun refresh() {
        setSelectedTile()
        setTileLocked()
        hideBasicTileIfProSubscription()
    }

    /**
     * The callback is bound to viewLifecycleOwner, so it goes away with the view. While it is
     * active, back finishes the host activity instead of popping this fragment.
     */
    private fun bindBackClick() {
        activity?.let {
            it.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(
                true
            ) {
                override fun handleOnBackPressed() {
                    this@ProgramSelectionFragment.activity?.finish()
                }
            })
        }
    }

    private fun setTitleColor() {
        // Only the first seven characters of the title get the red colour.
        val programTitle = SpannableString(getString(R.string.program_title))
        context?.let {
            programTitle.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.bitter_sweet_red)),
                0,
                7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.programTitle.text = programTitle
    }

    private fun setTileLocked() {
        // All six frequency and standard tiles are locked unless the state is PRO. The basic tile
        // is unlocked only for BASIC, so any other state leaves every tile locked.
        binding.run {
            val isTileLocked = !(SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO)
            standardTile.setTileLocked(isTileLocked)
            lowFreqTile.setTileLocked(isTileLocked)
            highFreqTile.setTileLocked(isTileLocked)
            midHighFreqTile.setTileLocked(isTileLocked)
            lowMidFreqTile.setTileLocked(isTileLocked)
            freqTile.setTileLocked(isTileLocked)
            basicTile.setTileLocked(if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC) false else true)
        }
    }

    private fun setSelectedTile() {
        // Every tile is cleared first, so at most one tile ends up selected and a changed saved
        // program leaves no stale mark.
        binding.run {
            basicTile.setTileSelected(false)
            standardTile.setTileSelected(false)
            lowFreqTile.setTileSelected(false)
            highFreqTile.setTileSelected(false)
            lowMidFreqTile.setTileSelected(false)
            midHighFreqTile.setTileSelected(false)
            freqTile.setTileSelected(false)

            // Mark the tile of the user's current program as selected
            when (SubscriptionConstants.appSubscriptionState) {
                AppSubscriptionState.BASIC -> {
                    if (EvviVikPref.getProgramType("userCurrentProgram") == BASIC) {
                        basicTile.setTileSelected()
                    }
                }

                AppSubscriptionState.PRO -> {

                    // PRO and STANDARD both mark standardTile. Any other saved type returns early,
                    // leaving all tiles cleared.
                    val type = EvviVikPref.getProgramType("userCurrentProgram")
                    when (type) {
                        PRO -> standardTile.setTileSelected()
                        STANDARD -> standardTile.setTileSelected()
                        LOW -> lowFreqTile.setTileSelected()
                        HIGH -> highFreqTile.setTileSelected()
                        LOW_MID -> lowMidFreqTile.setTileSelected()
                        MID_HIGH -> midHighFreqTile.setTileSelected()
                        FREQ_TARGETING -> freqTile.setTileSelected()
                        else -> return
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * INVISIBLE keeps the basic tile's space in the layout, so the other tiles do not shift when
     * it is hidden for PRO.
     */
    private fun hideBasicTileIfProSubscription() {

        Log.w("CHECKK_hideBasicTileIfProSubscription", SubscriptionConstants.appSubscriptionState.toString())
        if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
            binding.basicTile.visibility = View.INVISIBLE
        }else{
            binding.basicTile.visibility = View.VISIBLE
        }
    }

    private fun bindListeners() {
        // Each tile handler follows the same order: store the type first, because
        // showProgramDetailsFragment reads it from the view model when it builds the intent.
        binding.standardTile.tileClickListener = {
            programSelectionViewModel.userSelectedProgramType = STANDARD
            hideHelpCard()
            showProgramDetailsFragment()
        }
        binding.freqTile.tileClickListener = {
            programSelectionViewModel.userSelectedProgramType = FREQ_TARGETING
            hideHelpCard()
            showProgramDetailsFragment()
        }
        binding.highFreqTile.tileClickListener = {
            programSelectionViewModel.userSelectedProgramType = HIGH
            hideHelpCard()
            showProgramDetailsFragment()
        }
        binding.midHighFreqTile.tileClickListener = {
            programSelectionViewModel.userSelectedProgramType = MID_HIGH
            hideHelpCard()
            showProgramDetailsFragment()
        }
        binding.lowMidFreqTile.tileClickListener = {
            programSelectionViewModel.userSelectedProgramType = LOW_MID
            hideHelpCard()
            showProgramDetailsFragment()
        }
        binding.lowFreqTile.tileClickListener = {
            programSelectionViewModel.userSelectedProgramType = LOW
            hideHelpCard()
            showProgramDetailsFragment()
        }
        binding.basicTile.tileClickListener = {
            programSelectionViewModel.userSelectedProgramType = BASIC
            hideHelpCard()
            showProgramDetailsFragment()
        }

        programSelectionViewModel.run {
            // Forwards the view model's loading flag to BaseFragment's progress display for as
            // long as the view lives.
            progressBar.observe(viewLifecycleOwner) {
                if (it) this@ProgramSelectionFragment.showProgress()
                else this@ProgramSelectionFragment.hideProgress()
            }
        }
        // The help card opens only from this icon. It closes from its own icon, any help entry, a
        // tap on rootLayout or a tile click.
        binding.ivHelp.setOnClickListener {
            binding.cvHelp.visibility = View.VISIBLE
        }
        binding.ivHelpCard.setOnClickListener {
            hideHelpCard()
        }

        binding.tvTips.setOnClickListener {
            hideHelpCard()
            val dialog = TipsDialogFragment.newInstance()
            dialog.show(childFragmentManager, dialog::class.java.name)
        }
        binding.tvHowToUse.setOnClickListener {
            hideHelpCard()
            openLink("https://www.youtube.com/watch?v=awIQDF5TZ5I&t=4s")
        }
        binding.tvfaqs.setOnClickListener {
            hideHelpCard()
            openLink("https://www.vendor-site.example/faq/")
        }
        binding.tvContactUs.setOnClickListener {
            hideHelpCard()
            openLink("https://www.vendor-site.example/contact/")
        }
        binding.rootLayout.setOnClickListener {
            hideHelpCard()
        }
        // Yes only dismisses the overlay and reveals the tiles, which the count observer left
        // hidden in both disclaimer branches.
        binding.layoutDisclaimer.btnYes.setOnClickListener {
            binding.layoutDisclaimer.parent.visibility = View.GONE
            binding.rootLayout.visibility = View.VISIBLE
        }
        // No and back both leave for the therapy container through HomeActivity; this `as` cast
        // throws if the host is another activity.
        binding.layoutDisclaimer.btnNo.setOnClickListener {
            (activity as HomeActivity).navigateToTherapyContainer()
        }
        binding.layoutDisclaimer.backBtn.setOnClickListener {
            (activity as HomeActivity).navigateToTherapyContainer()
        }
    }

    /**
     * Changes visibility only when the card is showing, so calling it repeatedly does nothing.
     */
    private fun hideHelpCard() {
        if (binding.cvHelp.visibility == View.VISIBLE) {
            binding.cvHelp.visibility = View.GONE
        }
    }

    /**
     * With `as?`, the billing client is removed only when the host is a HomeActivity; the detail
     * activity starts either way, carrying the chosen type under "userPressedProgram".
     */
    private fun showProgramDetailsFragment() {

        (activity as? HomeActivity)?.removeBillingClient()
        startActivity(
            Intent(
                requireContext(),
                ProgramDetailActivity::class.java
            ).putExtra(
                "userPressedProgram",
                programSelectionViewModel.userSelectedProgramType
            )
        )

    }

    companion object {
        /**
         * Takes no arguments, so the instance depends on shared preferences and
         * SubscriptionConstants, not on fragment arguments.
         */
        fun newInstance(): ProgramSelectionFragment {
            return ProgramSelectionFragment()
        }
    }
}
