/*
 * Shows a dismissible dialog listing three direction steps, each a string resource paired with an
 * image or raw resource, in a RecyclerView driven by GetStartedAdapter. The base class builds the
 * binding from the inflater that getBindingInflater returns. onViewCreated then wires both close
 * controls and fills the list, so the binding must already exist when those steps run.
 */
package com.evvivik.hearingassessment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvivik.R
import com.evvivik.databinding.DialogDirectionsBinding
import com.evvivik.onboarding.models.GetStartedItem
import com.evvivik.onboarding.views.GetStartedAdapter
import com.evvivik.shared.views.BaseDialogFragment

class DirectionsDialogFragment : BaseDialogFragment<DialogDirectionsBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogDirectionsBinding {
        return DialogDirectionsBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setDirections()
    }

    private fun bindClickListeners() {
        binding.ivCross.setOnClickListener {
            dismiss()
        }

        binding.doneButton.setOnClickListener {
            dismiss()
        }
    }

    private fun setDirections() {
        // The list is fixed at three items in this order, and only the third passes a raw resource
        // along with the extra true flag.
        binding.recyclerView.adapter = GetStartedAdapter(
            arrayListOf(
                GetStartedItem(R.string.directions_1, R.drawable.ic_quiet),
                GetStartedItem(R.string.directions_2, R.drawable.ic_headphone_grey_bg),
                GetStartedItem(
                    R.string.directions_3, R.raw.slider, true
                )
            )
        )
    }

    companion object {
        fun newInstance(): DirectionsDialogFragment {
            return DirectionsDialogFragment()
        }
    }
}
