/*
 * Lets the user choose up to two left frequencies from eight fixed buttons, storing the choices in
 * the shared view model's leftFrequency and leftFrequency2 slots, where 0 means the slot is empty.
 * onCreate asks the view model to fetch saved frequencies, and each emission of
 * frequencySuccessLiveData repaints the buttons from both slots. Each button's click handler
 * updates the slots and toggles the look of the affected buttons directly. Continue opens
 * FrequencyRightFragment as a child dialog only when the view model reports a left frequency
 * entered. Back restores the program switch states and then dismisses.
 */
package com.evvivik.frequencytargeting.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import com.evvivik.R
import com.evvivik.databinding.FragmentLeftFrequencyBinding
import com.evvivik.frequencytargeting.viewmodels.FrequencyTargetingViewModel
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseDialogFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

class FrequencyLeftFragment : BaseDialogFragment<FragmentLeftFrequencyBinding>() {

    /**
     * Resolved lazily through Koin. The two selection slots live here, not in the fragment, so the
     * click handlers, setButton and leftFrequencyEntered all read the same state.
     */
    private val viewModel: FrequencyTargetingViewModel by viewModel()

    /**
     * Returns a factory rather than a binding, so the base class decides when and with which
     * parent the generated FragmentLeftFrequencyBinding is inflated.
     */
    override fun getBindingInflater(): (inflater: LayoutInflater,
                                   container: ViewGroup?,
                                   attachToRoot: Boolean) -> FragmentLeftFrequencyBinding =
        { inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean ->
            FragmentLeftFrequencyBinding.inflate(inflater, container, attachToRoot)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started in onCreate, so it runs once per fragment instance rather than on each view
        // recreation. The result is only applied when frequencySuccessLiveData emits, which
        // setObservers listens for.
        viewModel.fetchTargetedFrequencies()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners read and write the view model slots at click time, so they work even before
        // any fetched frequencies arrive.
        bindClickListeners()
        setObservers()

    }

    /**
     * Maps a stored frequency back to its button. It is used only in the swap branches, where
     * leftFrequency is already non-zero.
     */
    private fun getBtnForFreq(frequency :Int) : AppCompatButton {
        return when (frequency) {
            1000 -> {
                binding.bt1000
            }
            1500 -> {
                binding.bt1500
            }
            2000 -> {
                binding.bt2000
            }
            3000 -> {
                binding.bt3000
            }
            4000 -> {
                binding.bt4000
            }
            6000 -> {
                binding.bt6000
            }
            8000 -> {
                binding.bt8000
            }
            12000 -> {
                binding.bt12000
            }
            else -> {
                binding.bt1000
            }
        }
    }

    private fun bindClickListeners() {

        with(binding) {
            ivBack.setOnClickListener {
                // Runs before dismiss so the view model is back in its earlier switch state before
                // this dialog goes away.
                viewModel.restoreProgramSwitchStates()
                dismiss()
            }
            bt1000.setOnClickListener {
                bt1000Clicked()
            }
            bt1500.setOnClickListener {
                bt1500Clicked()
            }
            bt2000.setOnClickListener {
                bt2000Clicked()
            }
            bt3000.setOnClickListener {
                bt3000Clicked()
            }
            bt4000.setOnClickListener {
                bt4000Clicked()
            }
            bt6000.setOnClickListener {
                bt6000Clicked()
            }
            bt8000.setOnClickListener {
                bt8000Clicked()
            }
            bt12000.setOnClickListener {
                bt12000Clicked()
            }
            btContinue.setOnClickListener {
                // The view model decides whether enough has been chosen. The fragment does not
                // inspect the slots itself here.
                if (viewModel.leftFrequencyEntered()) {
                    showRightFrequencyFragment()
                } else {
                    Utils.showToast(requireContext(), getString(R.string.please_select))
                }
            }
        }
    }

    private fun showRightFrequencyFragment() {
        // Shown on childFragmentManager, so the right-side dialog is nested under this one. Its
        // tag is the class name.
        FrequencyRightFragment.newInstance()
            .show(childFragmentManager, FrequencyRightFragment::class.java.name)
    }

    private fun setObservers() {

        // The emitted value is ignored. Each emission simply re-applies both slots to the buttons
        // through setButton.
        viewModel.frequencySuccessLiveData.observe(
            this
        ) {
            setButton()
        }
    }

    /**
     * Only ever marks buttons as selected and never clears any, so a button selected earlier stays
     * highlighted after a later emission. A slot holding 0, or a value outside the eight options,
     * selects nothing.
     */
    private fun setButton() {
        if (viewModel.leftFrequency != 0) {

            when (viewModel.leftFrequency) {
                1000 -> {
                    setSelectedButton(binding.bt1000)
                }
                1500 -> {
                    setSelectedButton(binding.bt1500)
                }
                2000 -> {
                    setSelectedButton(binding.bt2000)
                }
                3000 -> {
                    setSelectedButton(binding.bt3000)
                }
                4000 -> {
                    setSelectedButton(binding.bt4000)
                }
                6000 -> {
                    setSelectedButton(binding.bt6000)
                }
                8000 -> {
                    setSelectedButton(binding.bt8000)
                }
                12000 -> {
                    setSelectedButton(binding.bt12000)
                }
            }
        }

        // The second slot is handled exactly like the first, so at most two buttons are
        // highlighted. If both slots hold the same value, one button is highlighted.
        if (viewModel.leftFrequency2 != 0) {
            when (viewModel.leftFrequency2) {
                1000 -> {
                    setSelectedButton(binding.bt1000)
                }
                1500 -> {
                    setSelectedButton(binding.bt1500)
                }
                2000 -> {
                    setSelectedButton(binding.bt2000)
                }
                3000 -> {
                    setSelectedButton(binding.bt3000)
                }
                4000 -> {
                    setSelectedButton(binding.bt4000)
                }
                6000 -> {
                    setSelectedButton(binding.bt6000)
                }
                8000 -> {
                    setSelectedButton(binding.bt8000)
                }
                12000 -> {
                    setSelectedButton(binding.bt12000)
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so all state comes from the view model after creation.
         */
        fun newInstance() = FrequencyLeftFragment()
    }

    /**
     * Two-slot rule shared by all eight handlers. If slot one is empty, take it and clear the look
     * of the other seven buttons, without touching leftFrequency2. Otherwise, if slot two is empty
     * and slot one differs, take slot two. If neither slot holds this value, the oldest choice is
     * dropped. Example: slots (2000, 4000), click 1000: bt2000 is unselected and slots become
     * (4000, 1000). Clicking a value already held does nothing, so a click never deselects.
     */
    private fun bt1000Clicked() {
        if (viewModel.leftFrequency == 0) {
            viewModel.leftFrequency = 1000
            setSelectedButton(binding.bt1000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt3000)
        } else {
            // The leftFrequency != 1000 check stops the same value from filling both slots.
            if (viewModel.leftFrequency2 == 0 && viewModel.leftFrequency != 1000) {
                viewModel.leftFrequency2 = 1000
                setSelectedButton(binding.bt1000)
            } else if (viewModel.leftFrequency != 1000 && viewModel.leftFrequency2 != 1000) {
                // Must run before leftFrequency is overwritten. After the shift, getBtnForFreq
                // would return the button for the surviving choice instead of the dropped one.
                setUnSelectedButton(getBtnForFreq(viewModel.leftFrequency))
                viewModel.leftFrequency = viewModel.leftFrequency2
                viewModel.leftFrequency2 = 1000
                setSelectedButton(binding.bt1000)
                // Re-applies the selected look to the choice that moved from slot two to slot one.
                // That button was already selected, so this only keeps its look consistent.
                setSelectedButton(getBtnForFreq(viewModel.leftFrequency))
            }
        }

    }

    /**
     * Same rule as bt1000Clicked, for 1500. Example: slots (0, 0) becomes (1500, 0), with only
     * bt1500 highlighted.
     */
    private fun bt1500Clicked() {
        if (viewModel.leftFrequency == 0) {
            viewModel.leftFrequency = 1500
            setSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else {
            if (viewModel.leftFrequency2 == 0 && viewModel.leftFrequency != 1500) {
                viewModel.leftFrequency2 = 1500
                setSelectedButton(binding.bt1500)
            } else if (viewModel.leftFrequency != 1500 && viewModel.leftFrequency2 != 1500) {
                setUnSelectedButton(getBtnForFreq(viewModel.leftFrequency))
                viewModel.leftFrequency = viewModel.leftFrequency2
                viewModel.leftFrequency2 = 1500
                setSelectedButton(binding.bt1500)
                setSelectedButton(getBtnForFreq(viewModel.leftFrequency))
            }
        }
    }

    /**
     * Same rule as bt1000Clicked, for 2000.
     */
    private fun bt2000Clicked() {
        if (viewModel.leftFrequency == 0) {
            viewModel.leftFrequency = 2000
            setSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else {
            // For example, slots (1500, 0) become (1500, 2000), and bt1500 keeps its selected
            // look.
            if (viewModel.leftFrequency2 == 0 && viewModel.leftFrequency != 2000) {
                viewModel.leftFrequency2 = 2000
                setSelectedButton(binding.bt2000)
            } else if (viewModel.leftFrequency != 2000 && viewModel.leftFrequency2 != 2000) {
                setUnSelectedButton(getBtnForFreq(viewModel.leftFrequency))
                viewModel.leftFrequency = viewModel.leftFrequency2
                viewModel.leftFrequency2 = 2000
                setSelectedButton(binding.bt2000)
                setSelectedButton(getBtnForFreq(viewModel.leftFrequency))
            }
        }
    }

    /**
     * Same rule as bt1000Clicked, for 3000.
     */
    private fun bt3000Clicked() {
        if (viewModel.leftFrequency == 0) {
            viewModel.leftFrequency = 3000
            setSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else {
            if (viewModel.leftFrequency2 == 0 && viewModel.leftFrequency != 3000) {
                viewModel.leftFrequency2 = 3000
                setSelectedButton(binding.bt3000)
            } else if (viewModel.leftFrequency != 3000 && viewModel.leftFrequency2 != 3000) {
                setUnSelectedButton(getBtnForFreq(viewModel.leftFrequency))
                viewModel.leftFrequency = viewModel.leftFrequency2
                viewModel.leftFrequency2 = 3000
                setSelectedButton(binding.bt3000)
                setSelectedButton(getBtnForFreq(viewModel.leftFrequency))
            }
        }
    }

    /**
     * Same rule as bt1000Clicked, for 4000. Only the order of the unselect calls differs, which
     * has no visible effect.
     */
    private fun bt4000Clicked() {
        if (viewModel.leftFrequency == 0) {
            viewModel.leftFrequency = 4000
            setSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else {
            if (viewModel.leftFrequency2 == 0 && viewModel.leftFrequency != 4000) {
                viewModel.leftFrequency2 = 4000
                setSelectedButton(binding.bt4000)
            } else if (viewModel.leftFrequency != 4000 && viewModel.leftFrequency2 != 4000) {
                setUnSelectedButton(getBtnForFreq(viewModel.leftFrequency))
                viewModel.leftFrequency = viewModel.leftFrequency2
                viewModel.leftFrequency2 = 4000
                setSelectedButton(binding.bt4000)
                setSelectedButton(getBtnForFreq(viewModel.leftFrequency))
            }
        }
    }

    /**
     * Same rule as bt1000Clicked, for 6000.
     */
    private fun bt6000Clicked() {
        if (viewModel.leftFrequency == 0) {
            viewModel.leftFrequency = 6000
            setSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else {
            if (viewModel.leftFrequency2 == 0 && viewModel.leftFrequency != 6000) {
                viewModel.leftFrequency2 = 6000
                setSelectedButton(binding.bt6000)
            } else if (viewModel.leftFrequency != 6000 && viewModel.leftFrequency2 != 6000) {
                setUnSelectedButton(getBtnForFreq(viewModel.leftFrequency))
                viewModel.leftFrequency = viewModel.leftFrequency2
                viewModel.leftFrequency2 = 6000
                setSelectedButton(binding.bt6000)
                setSelectedButton(getBtnForFreq(viewModel.leftFrequency))
            }
        }
    }

    /**
     * Same rule as bt1000Clicked, for 8000.
     */
    private fun bt8000Clicked() {
        if (viewModel.leftFrequency == 0) {
            viewModel.leftFrequency = 8000
            setSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1000)
        } else {
            if (viewModel.leftFrequency2 == 0 && viewModel.leftFrequency != 8000) {
                viewModel.leftFrequency2 = 8000
                setSelectedButton(binding.bt8000)
            } else if (viewModel.leftFrequency != 8000 && viewModel.leftFrequency2 != 8000) {
                setUnSelectedButton(getBtnForFreq(viewModel.leftFrequency))
                viewModel.leftFrequency = viewModel.leftFrequency2
                viewModel.leftFrequency2 = 8000
                setSelectedButton(binding.bt8000)
                setSelectedButton(getBtnForFreq(viewModel.leftFrequency))
            }
        }
    }

    /**
     * Same rule as bt1000Clicked, for 12000. Example: slots (12000, 6000), click 12000: neither
     * branch runs, so nothing changes.
     */
    private fun bt12000Clicked() {
        if (viewModel.leftFrequency == 0) {
            viewModel.leftFrequency = 12000
            setSelectedButton(binding.bt12000)
            setUnSelectedButton(binding.bt1500)
            setUnSelectedButton(binding.bt2000)
            setUnSelectedButton(binding.bt3000)
            setUnSelectedButton(binding.bt4000)
            setUnSelectedButton(binding.bt6000)
            setUnSelectedButton(binding.bt8000)
            setUnSelectedButton(binding.bt1000)
        } else {
            if (viewModel.leftFrequency2 == 0 && viewModel.leftFrequency != 12000) {
                viewModel.leftFrequency2 = 12000
                setSelectedButton(binding.bt12000)
            } else if (viewModel.leftFrequency != 12000 && viewModel.leftFrequency2 != 12000) {
                setUnSelectedButton(getBtnForFreq(viewModel.leftFrequency))
                viewModel.leftFrequency = viewModel.leftFrequency2
                viewModel.leftFrequency2 = 12000
                setSelectedButton(binding.bt12000)
                setSelectedButton(getBtnForFreq(viewModel.leftFrequency))
            }
        }
    }

    /**
     * Sets the view's selected state, so any selector drawable keyed on selection switches. It
     * also adds ic_added as the end-side compound drawable with its intrinsic bounds.
     */
    private fun setSelectedButton(bt: AppCompatButton) {
        bt.isSelected = true
        bt.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, R.drawable.ic_added, 0
        )
        // setPadding takes raw pixels, not dp, so the resulting offset differs across screen
        // densities. The larger left padding shifts the label relative to the added icon.
        bt.setPadding(210, 0, 50, 0)
    }

    /**
     * Exact inverse of setSelectedButton. It drops the selected state and the icon.
     */
    private fun setUnSelectedButton(bt: AppCompatButton) {
        bt.isSelected = false
        bt.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, 0, 0
        )
        // Zero padding on all sides replaces whatever padding the button had before, including any
        // padding from its layout.
        bt.setPadding(0, 0, 0, 0)
    }
}
