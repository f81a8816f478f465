/*
 * Collects a gender and birth year from the user, asks the view model to save them, and moves on
 * to the next screen when saving succeeds. Tapping a gender label sets the view model's gender and
 * highlights that label. The age label opens a year-only picker whose choice is kept in
 * yearSelected. Submit checks both inputs before calling updateProfile, and observers turn the
 * view model's progress, success and error streams into a spinner, toasts or navigation.
 */
package com.evvivik.onboarding.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.evvivik.R
import com.evvivik.databinding.FragmentUpdateProfileBinding
import com.evvivik.hearingassessment.view.LoadingFragment
import com.evvivik.onboarding.profile.model.UpdateProfileConstants
import com.evvivik.onboarding.profile.viewmodel.UpdateProfileViewModel
import com.evvivik.shared.analytics.GoogleAnalytics
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment
import com.whiteelephant.monthpicker.MonthPickerDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class UpdateProfileFragment : BaseFragment<FragmentUpdateProfileBinding>() {

    private val viewModel: UpdateProfileViewModel by viewModel()

    /**
     * Zero means no year has been picked yet; both handleSubmitButton and selectedYear rely on
     * that sentinel.
     */
    var yearSelected = 0

    companion object {
        fun newInstance() = UpdateProfileFragment()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentUpdateProfileBinding
        = FragmentUpdateProfileBinding::inflate

    /**
     * Listeners and observers are bound only once the view exists, because both use binding and
     * viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        bindClickListeners()
        bindObservers()
    }

    private fun setSubHeadingText() {
        binding.subHeading.text = Utils.getSpannableString(
            getString(R.string.accurate_age),
            48,
            62
        )
    }

    private fun bindObservers() {
        // Observing with viewLifecycleOwner stops these callbacks when the view is destroyed, so
        // they never touch a stale binding.
        viewModel.progressBar.observe(viewLifecycleOwner) { state ->
            if (state) showProgress() else hideProgress()
        }
        // A false result shows a generic toast and stays on this screen; only true logs the
        // analytics event and navigates.
        viewModel.successLiveData.observe(viewLifecycleOwner) {
            hideProgress()
            if (it) {
                GoogleAnalytics.logInputAgeGender(requireContext())
                navigateToNextScreen()
            }
            else Toast.makeText(context, "Error updating profile",
                    Toast.LENGTH_LONG).show()
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            // The emitted value is used as a string resource id and resolved through getString.
            Toast.makeText(context, getString(it), Toast.LENGTH_LONG).show()
        }
    }

    private fun bindClickListeners() {
        binding.maleText.setOnClickListener {
            setSelectedText(true)
            viewModel.gender = "M"
        }
        binding.femaleText.setOnClickListener {
            setSelectedText(false)
            viewModel.gender = "F"
        }
        binding.submitButton.setOnClickListener {
            handleSubmitButton()
        }
        binding.tvAge.setOnClickListener {
            showYearPicker()
        }
    }

    private fun showYearPicker() {
        // The picker opens on selectedYear and limits choices to UpdateProfileConstants.MIN_YEAR
        // through Utils.getLastYear().
        MonthPickerDialog.Builder(
            activity,
            { _, selectedYear ->
                binding.tvAge.text = selectedYear.toString()
                // Submit reads this field, not the label text, so storing the year here is what
                // lets submission pass.
                yearSelected = selectedYear
            },
            selectedYear,
            0
        ).showYearOnly()
            .setYearRange(UpdateProfileConstants.MIN_YEAR, Utils.getLastYear())
            .build().show()
    }

    /**
     * Always sets one label selected and the other cleared, so both never appear chosen at once.
     */
    private fun setSelectedText(maleSelected: Boolean) {
        if (maleSelected) {
            binding.maleText.isSelected = true
            binding.femaleText.isSelected = false
        } else {
            binding.femaleText.isSelected = true
            binding.maleText.isSelected = false
        }
    }

    // Year the picker opens on; falls back to 1975 until the user has picked one
    private val selectedYear: Int
        get() {
            if (yearSelected != 0) {
                return yearSelected
            }
            return UpdateProfileConstants.DEFAULT_YEAR
        }

    private fun handleSubmitButton() {
        // Gender is checked before year, so with neither set the user sees only the gender prompt.
        if (viewModel.genderNotSelected())
            Toast.makeText(context, getString(R.string.select_a_gender), Toast.LENGTH_SHORT).show()
        else if (yearSelected == 0)
            Toast.makeText(context, getString(R.string.select_year), Toast.LENGTH_SHORT).show()
        else viewModel.updateProfile(yearSelected)
    }

    /**
     * The host activity must be a BaseActivity for this cast to succeed; this fragment is replaced
     * by a LoadingFragment built with three false flags.
     */
    private fun navigateToNextScreen() {
        (activity as BaseActivity).replaceFragment(false,
            LoadingFragment.newInstance(false, false, false), true)
    }

    private fun initUI() { }
}
