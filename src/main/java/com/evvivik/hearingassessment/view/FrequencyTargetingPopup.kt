/*
 * Shows a title-less popup with a transparent window over a host fragment. Its Learn More button
 * opens TargetingDetailDialogFragment as a child of that fragment and then closes the popup. The
 * fragment is kept as a field because both the dialog's context and the child fragment manager
 * come from it.
 */
package com.evvivik.hearingassessment.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.Fragment
import com.evvivik.databinding.PopupFrequencyTargetingBinding
import com.evvivik.frequencytargeting.views.TargetingDetailDialogFragment

class FrequencyTargetingPopup(
    private val fragment: Fragment
) : Dialog(fragment.requireContext()) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call must come before setContentView, because Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val binding = PopupFrequencyTargetingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnLearnMore.setOnClickListener {
            openFrequencyTargetingScreen()
            dismiss()
        }
    }

    private fun openFrequencyTargetingScreen() {
        val targetingDetailDialogFragment = TargetingDetailDialogFragment.newInstance()
        // The dialog goes into the host fragment's child manager, so it is tied to that fragment
        // rather than to this popup, which is dismissed right after.
        targetingDetailDialogFragment.show(
            fragment.childFragmentManager,
            targetingDetailDialogFragment::class.java.name
        )
    }

    companion object {
        fun newInstance(fragment: Fragment): FrequencyTargetingPopup {
            return FrequencyTargetingPopup(fragment)
        }
    }
}
