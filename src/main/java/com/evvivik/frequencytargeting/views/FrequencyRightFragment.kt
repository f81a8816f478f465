/*
 * Lets the user pick up to two right-ear target frequencies from eight fixed buttons and keeps the
 * picks in the view model's rightFrequency and rightFrequency2 fields, where 0 means an empty
 * slot. Each button handler fills the first empty slot. When both slots are full, it drops the
 * older pick, moves the newer one into the first slot and stores the clicked value in the second,
 * so the pair behaves as a two-item queue. When the view is created, the fragment wires the
 * listeners, redraws the stored picks and sets the heading. Continue saves the picks and opens the
 * assessment flow only when the view model reports a right frequency entered.
 */
package com.evvivik.frequencytargeting.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.evvivik.R
import com.evvivik.databinding.FragmentFrequencyRightBinding
import com.evvivik.frequencytargeting.viewmodels.FrequencyTargetingViewModel
import com.evvivik.onboarding.views.OnBoardingAssessmentActivity
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseDialogFragment

class FrequencyRightFragment : BaseDialogFragment<FragmentFrequencyRightBinding>() {

    /**
     * Comes from Koin's viewModel() delegate; the selection lives here rather than in the buttons,
     * so setButton can rebuild the highlights from it.
     */
    private val viewModel: FrequencyTargetingViewModel by viewModel()

    /**
     * Hands the generated layout inflater to BaseDialogFragment.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentFrequencyRightBinding =
        FragmentFrequencyRightBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound first, then the stored selection is drawn, then the heading text is
        // set; none of these steps reads what the others write.
        bindClickListeners()
        setButton()
        setTextView()
    }

    // Unknown frequencies fall back to the 1000 Hz button
    private fun getBtnForFreq(value: Int): AppCompatButton {
        // The shift branch of each click handler uses this to find the button of a frequency
        // already in a slot, so it can un-highlight or re-highlight it.
        return if (value == 1000)
            binding.bt1000
        else if (value == 1500)
            binding.bt1500
        else if (value == 2000)
            binding.bt2000
        else if (value == 3000)
            binding.bt3000
        else if (value == 4000)
            binding.bt4000
        else if (value == 6000)
            binding.bt6000
        else if (value == 8000)
            binding.bt8000
        else if (value == 12000)
            binding.bt12000
        else binding.bt1000
    }

    private fun bindClickListeners() = with(binding) {
        // The back icon only dismisses the dialog and leaves the chosen frequencies in the view
        // model.
        ivBack.setOnClickListener { dismiss() }
        bt1000.setOnClickListener { bt1000Clicked() }
        bt1500.setOnClickListener { bt1500Clicked() }
        bt2000.setOnClickListener { bt2000Clicked() }
        bt3000.setOnClickListener { bt3000Clicked() }
        bt4000.setOnClickListener { bt4000Clicked() }
        bt6000.setOnClickListener { bt6000Clicked() }
        bt8000.setOnClickListener { bt8000Clicked() }
        bt12000.setOnClickListener { bt12000Clicked() }

        btContinue.setOnClickListener {
            // Continue is gated on the view model's check; the fragment itself does not inspect
            // the two slots here.
            if (viewModel.rightFrequencyEntered()) {
                // The frequencies are stored before the next activity starts, so that activity's
                // flow runs after the save call has been made.
                viewModel.storeTargetedFrequencies()
                // The two boolean extras tell OnBoardingAssessmentActivity to run the retake flow
                // without resetting the targeted frequency.
                val intent = Intent(context, OnBoardingAssessmentActivity::class.java)
                intent.putExtra("retake_assessment_flow", true)
                intent.putExtra("resetTargetedFrequency", false)
                startActivity(intent)
                // Finishing the host activity keeps this screen off the back stack; the safe call
                // skips it if the fragment is already detached.
                activity?.finish()
            } else {
                // Without a valid pick the user stays here and only sees a toast.
                Utils.showToast(requireContext(), getString(R.string.please_select))
            }
        }
    }

    /**
     * Only adds highlights, never removes them; a slot that holds 0 or a value outside the eight
     * buttons leaves every button as the layout drew it.
     */
    private fun setButton() {
        if (viewModel.rightFrequency != 0) {
            when (viewModel.rightFrequency) {
                1000 ->
                    setSelectedButton(binding.bt1000)
                1500 ->
                    setSelectedButton(binding.bt1500)
                2000 ->
                    setSelectedButton(binding.bt2000)
                3000 ->
                    setSelectedButton(binding.bt3000)
                4000 ->
                    setSelectedButton(binding.bt4000)
                6000 ->
                    setSelectedButton(binding.bt6000)
                8000 ->
                    setSelectedButton(binding.bt8000)
                12000 ->
                    setSelectedButton(binding.bt12000)
            }
        }
        // The second slot is drawn the same way, so two highlighted buttons appear when both slots
        // are filled.
        if (viewModel.rightFrequency2 != 0) {
            when (viewModel.rightFrequency2) {
                1000 ->
                    setSelectedButton(binding.bt1000)
                1500 ->
                    setSelectedButton(binding.bt1500)
                2000 ->
                    setSelectedButton(binding.bt2000)
                3000 ->
                    setSelectedButton(binding.bt3000)
                4000 ->
                    setSelectedButton(binding.bt4000)
                6000 ->
                    setSelectedButton(binding.bt6000)
                8000 ->
                    setSelectedButton(binding.bt8000)
                12000 ->
                    setSelectedButton(binding.bt12000)
            }
        }
    }

    /**
     * Three cases: an empty first slot takes 1000 and clears every other highlight; a free second
     * slot takes 1000 if the first is not already 1000; with both slots full and neither holding
     * 1000, the queue shifts. If 1000 is already in either slot, no branch matches and the click
     * changes nothing, so a pick cannot be toggled off here.
     */
    private fun bt1000Clicked() {
        if (viewModel.rightFrequency == 0) {
            viewModel.rightFrequency = 1000
            setSelectedButton(binding.bt1000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt3000)
        } else if (viewModel.rightFrequency2 == 0 &&
            viewModel.rightFrequency != 1000
        ) {
            viewModel.rightFrequency2 = 1000
            setSelectedButton(binding.bt1000)
        } else if (viewModel.rightFrequency != 1000 &&
            viewModel.rightFrequency2 != 1000) {
            // Both slots taken: drop the first, shift the second into its place
            setUnSelectedButton(getBtnForFreq(viewModel.rightFrequency))
            viewModel.rightFrequency = viewModel.rightFrequency2
            viewModel.rightFrequency2 = 1000
            setSelectedButton(binding.bt1000)
            // Example: slots 2000 and 4000, tap 1000. bt2000 is un-highlighted, the slots become
            // 4000 and 1000, and bt1000 and bt4000 end up highlighted.
            setSelectedButton(getBtnForFreq(viewModel.rightFrequency))

        }
    }

    /**
     * Same three-case logic as bt1000Clicked with 1500. With 1000 in the first slot and the second
     * empty, a tap gives slots 1000 and 1500.
     */
    private fun bt1500Clicked() {
        if (viewModel.rightFrequency == 0) {
            viewModel.rightFrequency = 1500
            setSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else if (viewModel.rightFrequency2 == 0 &&
                viewModel.rightFrequency != 1500
        ) {
            viewModel.rightFrequency2 = 1500
            setSelectedButton(binding.bt1500)
        }
        else if 
                (viewModel.rightFrequency != 1500 &&
                  viewModel.rightFrequency2 != 1500) {
            // The old first pick is un-highlighted before its slot is overwritten, because after
            // the assignment getBtnForFreq could no longer find it.
            setUnSelectedButton(getBtnForFreq(viewModel.rightFrequency))
            viewModel.rightFrequency = viewModel.rightFrequency2
            viewModel.rightFrequency2 = 1500
            setSelectedButton(binding.bt1500)
            setSelectedButton(getBtnForFreq(viewModel.rightFrequency))
        }
    }

    /**
     * Same logic with 2000. Tapping 2000 while it is already the first or second pick falls
     * through every branch.
     */
    private fun bt2000Clicked() {
        if (viewModel.rightFrequency == 0) {
            viewModel.rightFrequency = 2000
            setSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else if (viewModel.rightFrequency2 == 0 &&
                viewModel.rightFrequency != 2000
        ) {
            viewModel.rightFrequency2 = 2000
            setSelectedButton(binding.bt2000)

        } else if (viewModel.rightFrequency != 2000 &&
                viewModel.rightFrequency2 != 2000) {
            setUnSelectedButton(getBtnForFreq(viewModel.rightFrequency))
            viewModel.rightFrequency = viewModel.rightFrequency2
            viewModel.rightFrequency2 = 2000
            setSelectedButton(binding.bt2000)
            setSelectedButton(getBtnForFreq(viewModel.rightFrequency))
        }
    }

    /**
     * Same logic with 3000. The first branch clears the other seven buttons, so a stale highlight
     * is removed when the first pick is made.
     */
    private fun bt3000Clicked() {
        if (viewModel.rightFrequency == 0) {
            viewModel.rightFrequency = 3000
            setSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else if (viewModel.rightFrequency2 == 0 &&
                viewModel.rightFrequency != 3000
        ) {
            viewModel.rightFrequency2 = 3000
            setSelectedButton(binding.bt3000)
        } else  if (viewModel.rightFrequency != 3000 &&
                viewModel.rightFrequency2 != 3000) {
            // Example: slots 1500 and 6000, tap 3000. bt1500 loses its highlight and the slots
            // become 6000 and 3000.
            setUnSelectedButton(getBtnForFreq(viewModel.rightFrequency))
            viewModel.rightFrequency = viewModel.rightFrequency2
            viewModel.rightFrequency2 = 3000
            setSelectedButton(binding.bt3000)
            setSelectedButton(getBtnForFreq(viewModel.rightFrequency))

        }
    }

    /**
     * Same logic with 4000; the un-highlight order in the first branch differs from the other
     * handlers but covers the same seven buttons.
     */
    private fun bt4000Clicked() {
        if (viewModel.rightFrequency == 0) {
            viewModel.rightFrequency = 4000
            setSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else if (viewModel.rightFrequency2 == 0 &&
                viewModel.rightFrequency != 4000
        ) {
            viewModel.rightFrequency2 = 4000
            setSelectedButton(binding.bt4000)
        } else if (viewModel.rightFrequency != 4000 &&
                viewModel.rightFrequency2 != 4000) {
            setUnSelectedButton(getBtnForFreq(viewModel.rightFrequency))
            viewModel.rightFrequency = viewModel.rightFrequency2
            viewModel.rightFrequency2 = 4000
            setSelectedButton(binding.bt4000)
            setSelectedButton(getBtnForFreq(viewModel.rightFrequency))
        }
    }

    /**
     * Same logic with 6000.
     */
    private fun bt6000Clicked() {
        if (viewModel.rightFrequency == 0) {
            viewModel.rightFrequency = 6000
            setSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else if (viewModel.rightFrequency2 == 0 &&
                viewModel.rightFrequency != 6000
        ) {
            viewModel.rightFrequency2 = 6000
            setSelectedButton(binding.bt6000)
        } else if (viewModel.rightFrequency != 6000 &&
                viewModel.rightFrequency2 != 6000) {
            setUnSelectedButton(getBtnForFreq(viewModel.rightFrequency))
            viewModel.rightFrequency = viewModel.rightFrequency2
            viewModel.rightFrequency2 = 6000
            setSelectedButton(binding.bt6000)
            setSelectedButton(getBtnForFreq(viewModel.rightFrequency))
        }
    }

    /**
     * Same logic with 8000.
     */
    private fun bt8000Clicked() {
        if (viewModel.rightFrequency == 0) {
            viewModel.rightFrequency = 8000
            setSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else if (viewModel.rightFrequency2 == 0 &&
                viewModel.rightFrequency != 8000
        ) {
            viewModel.rightFrequency2 = 8000
            setSelectedButton(binding.bt8000)
        } else if (viewModel.rightFrequency != 8000 &&
                viewModel.rightFrequency2 != 8000) {
            setUnSelectedButton(getBtnForFreq(viewModel.rightFrequency))
            viewModel.rightFrequency = viewModel.rightFrequency2
            viewModel.rightFrequency2 = 8000
            setSelectedButton(binding.bt8000)
            setSelectedButton(getBtnForFreq(viewModel.rightFrequency))
        }
    }

    /**
     * Same logic with 12000, the highest of the eight buttons.
     */
    private fun bt12000Clicked() {
        if (viewModel.rightFrequency == 0) {
            viewModel.rightFrequency = 12000
            setSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt1000)
        } else if (viewModel.rightFrequency2 == 0 &&
                viewModel.rightFrequency != 12000
        ) {
            viewModel.rightFrequency2 = 12000
            setSelectedButton(binding.bt12000)
        } else if (viewModel.rightFrequency != 12000 &&
                viewModel.rightFrequency2 != 12000) {
            // Example: slots 1000 and 8000, tap 12000. bt1000 is un-highlighted and the slots
            // become 8000 and 12000.
            setUnSelectedButton(getBtnForFreq(viewModel.rightFrequency))
            viewModel.rightFrequency = viewModel.rightFrequency2
            viewModel.rightFrequency2 = 12000
            setSelectedButton(binding.bt12000)
            setSelectedButton(getBtnForFreq(viewModel.rightFrequency))
        }
    }

    /**
     * A selected button gets isSelected set, a check icon at its end, and padding of 210 px on the
     * left and 50 px on the right (setPadding takes pixels), which makes room for the icon.
     */
    private fun setSelectedButton(bt: AppCompatButton) {
        bt.isSelected = true
        bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_added, 0)
        bt.setPadding(210, 0, 50, 0)
    }

    /**
     * Reverses setSelectedButton by clearing the state and the icon, and puts every padding side
     * back to zero rather than to any earlier padding.
     */
    private fun setUnSelectedButton(bt: AppCompatButton) {
        bt.isSelected = false
        bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        bt.setPadding(0, 0, 0, 0)
    }

    private fun setTextView() = with(binding) {
        // The heading view named tvLeftEar is given the right-ear label at runtime.
        tvLeftEar.text = "Right Ear"
    }

    companion object {
        /**
         * Takes no arguments, because all state comes from the view model.
         */
        fun newInstance() = FrequencyRightFragment()
    }
}
