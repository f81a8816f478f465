/*
 * Account settings dialog that loads the signed-in user into an editable form, saves profile
 * edits, and offers logout and account deletion. In onStart the view model fetches the user, and
 * the userLiveData observer fills the fields. After that, the birthYear and gender fields follow
 * the year picker and the gender spinner until Save sends them to updateProfile. Logout and
 * deletion both run clearSession first to reset shared state. When isLogoutCompletedLiveData
 * reports true, the user goes to WelcomeActivity and the host activity finishes.
 */
package com.evvivik.setting.views

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.evvivik.R
import com.evvivik.databinding.AccountDialogFragmentBinding
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.home.SpotifyAudioPlayer
import com.evvivik.home.models.AppSubscriptionDuration
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.onboarding.models.User
import com.evvivik.onboarding.profile.model.UpdateProfileConstants
import com.evvivik.onboarding.views.WelcomeActivity
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.setting.models.SettingsConstant
import com.evvivik.setting.viewmodels.AccountsViewModel
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseDialogFragment
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.therapysession.model.TherapySessionConstants
import com.evvivik.therapysession.model.TherapySessionRepo
import com.evvivik.therapysession.service.TherapySessionService
import com.whiteelephant.monthpicker.MonthPickerDialog
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountDialogFragment : BaseDialogFragment<AccountDialogFragmentBinding>() {
    private val viewModel: AccountsViewModel by viewModel()
    /**
     * Zero means no birth year is known. setAgeText then shows nothing, and Save sends the zero
     * unchanged to updateProfile.
     */
    var birthYear: Int = 0
    /**
     * Stays empty until the loaded user or a spinner selection supplies a gender.
     */
    var gender = ""
    companion object {
        fun newInstance() = AccountDialogFragment()
    }

    /**
     * Given to DeleteUserFragment. It clears local session state, then asks the view model to log
     * out, so the welcome-screen redirect in bindObservers also follows a deletion.
     */
    private val deleteUserListener: () -> Unit = {
        clearSession()
        viewModel.logout()
    }
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> AccountDialogFragmentBinding {
        return AccountDialogFragmentBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After super, any DeleteUserFragment that the child fragment manager restored under its
        // class-name tag gets this listener again, so a restored deletion dialog can still run the
        // cleanup.
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager.findFragmentByTag(DeleteUserFragment::class.java.name) as? DeleteUserFragment)
            ?.deleteUserListener = deleteUserListener
        initSpinner()
        bindListeners()
        bindObservers()

    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the dialog reloads the user. The result arrives
        // through the userLiveData observer, not a return value.
        viewModel.getCurrentUser()
    }

    private fun initViewsData(user: User){
        binding.etFirstName.setText(user.first_name)
        binding.etLastName.setText(user.last_name)
        binding.etEmail.setText(user.email)
        // A null birth_year or gender leaves the matching field at its previous value.
        user.birth_year?.let {
            birthYear = it
            setAgeText(it)
        }
        user.gender?.let {
            gender = it
            // Selecting a spinner item may fire onItemSelected, which sets gender again from the
            // position through getGender.
            binding.spinnerGender.setSelection(viewModel.getSpinnerSelected(it))
        }
    }


    private fun setAgeText(year:Int){
        // Tests the field, not the parameter. initViewsData sets the field first, so a birth_year
        // of 0 leaves the age text and its drawable untouched.
        if(birthYear != 0){
            val ageText  = "${Utils.calculateAge(year)}"
            binding.tvAgeYear.text = ageText
            // Once an age is shown, all compound drawables are removed from the age view.
            binding.tvAgeYear.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0)
        }
    }

    private fun initSpinner(){
        // With no activity attached, the spinner gets no adapter.
        activity?.let {
            val genderAdapter: ArrayAdapter<String> = ArrayAdapter(it, R.layout.spinner_text_view, SettingsConstant.GENDERS)
            binding.spinnerGender.adapter = genderAdapter
        }
    }

    private fun bindListeners(){
        binding.btnLogout.setOnClickListener {
            showLogoutDialog()
        }
        binding.btnSave.setOnClickListener {
            // Sends trimmed text plus the current birthYear and gender. The outcome comes back
            // through successLiveData, progressBar or the error streams.
            viewModel.updateProfile(binding.etFirstName.text.toString().trim(),
                binding.etLastName.text.toString().trim(),
                binding.etEmail.text.toString().trim(),
                birthYear,
                gender)
        }
        binding.tvAgeYear.setOnClickListener {
            showYearPicker()
        }
        binding.btnBack.setOnClickListener {
            dismiss()
        }
        binding.spinnerGender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // Maps the list position back to a gender value through the view model, not
                // straight from SettingsConstant.GENDERS.
                gender = viewModel.getGender(position)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        binding.btnDeleteAccount.setOnClickListener {
            showAccountDeletionFragment()
        }
    }

    private fun showAccountDeletionFragment(){
        // The tag here must match the lookup in onViewCreated, or a restored dialog loses its
        // listener.
        DeleteUserFragment.newInstance(deleteUserListener).show(childFragmentManager, DeleteUserFragment::class.java.name)
    }
    private fun showLogoutDialog() {
        val alertDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        with(alertDialog)
        {
            setTitle(getString(R.string.logout))
            setMessage(getString(R.string.logout_message))
            // Only the positive button runs logout; cancel just closes the alert.
            setPositiveButton(R.string.logout)
            { _, _ ->
               logout()
            }
            setNegativeButton(getString(R.string.cancel))
            { dialog, _ ->
                dialog?.dismiss()
            }
            show()
        }
    }
    /**
     * Shared by logout and account deletion. It resets in-memory flags, stops the therapy service,
     * clears stored therapy session, assessment, program and subscription data, and pauses
     * playback, so the next user starts clean.
     */
    private fun clearSession(){
        TherapySessionConstants.shouldResetDate = true
        stopTherapySessionService()
        clearTherapySessionData()
        clearHearingAssessmentData()
        clearProgramsData()
        clearSubscriptionData()
        pauseMediaPlayer()
    }

    /**
     * Unlike deletion, this path calls deleteNotificationDocument instead of viewModel.logout
     * after clearing the session.
     */
    private fun logout(){
        clearSession()
        viewModel.deleteNotificationDocument()
    }

    private fun clearTherapySessionData(){
        // Each helper resolves its dependency from Koin's root scope when it is called, so no
        // reference is kept in this fragment.
        val sessionRepo = getKoin().rootScope.get<TherapySessionRepo>()
        sessionRepo.clearTherapyData()
    }

    private fun pauseMediaPlayer(){
       val spotifyAudioPlayer = getKoin().rootScope.get<SpotifyAudioPlayer>()
        spotifyAudioPlayer.pausePlayer()
    }

    private fun clearHearingAssessmentData(){
        val hearingRepo = getKoin().rootScope.get<HearingAssessmentRepo>()
        hearingRepo.resetDbrValues()
        hearingRepo.resetAssessment()
        HearingAssessmentHelper.setHearingAssessmentTaken(false)
    }

    private fun clearProgramsData(){
        ProgramConstants.programSwitchFlow = false
        ProgramConstants.selectedProgram = null
        ProgramConstants.tentativeProgramType = null
        // Clears the in-memory program selection and also removes the stored preference key.
        EvviVikPref.remove("userCurrentProgram")
    }

    private fun clearSubscriptionData(){
        // Puts every subscription flag back to the free, non-premium state.
        SubscriptionConstants.isSubscriptionPlatformSet = false
        SubscriptionConstants.appSubscriptionState = AppSubscriptionState.FREE
        SubscriptionConstants.appSubscriptionDuration = AppSubscriptionDuration.NONE
        SubscriptionConstants.isPremiumUser = false
    }

    private fun stopTherapySessionService() {
        val serviceIntent = Intent(activity, TherapySessionService::class.java)
        // If the fragment has no activity, the service is not stopped.
        activity?.stopService(serviceIntent)
    }

    private fun bindObservers(){
        viewModel.errorLiveData.observe(this) {
            // errorLiveData carries a string resource id, while errorData below carries plain
            // text.
            Toast.makeText(context, getString(it), Toast.LENGTH_LONG).show()
        }
        viewModel.successLiveData.observe(this){
            hideProgress()
            // A true value shows a success toast and closes the dialog. False shows an error toast
            // and leaves the form open.
            if (it){
                Toast.makeText(context, getString(R.string.success_message), Toast.LENGTH_LONG).show()
                dismiss()
            }else{
                Toast.makeText(context, "Error updating profile", Toast.LENGTH_LONG).show()
            }
        }
        viewModel.progressBar.observe(this) { shouldShow ->
            if (shouldShow) {
                showProgress()
            } else {
                hideProgress()
            }
        }
        viewModel.userLiveData.observe(this) {
            hideProgress()
            // A non-null user is stored back on the view model before the form is filled. A null
            // user only shows a toast.
            if (it != null) {
                viewModel.user = it
                initViewsData(it)
            } else {
                Toast.makeText(context, getString(R.string.error_account_fetch), Toast.LENGTH_LONG).show()
            }
        }

        viewModel.errorData.observe(this) {
            Toast.makeText(context,it,Toast.LENGTH_LONG).show()
        }
        viewModel.isLogoutCompletedLiveData.observe(this){
            Log.d("AccountDialogFragment","isLogoutCompletedLiveData $it")
            // Comparing with true also skips a null value.
            if (it == true){
                val intent = Intent(activity, WelcomeActivity::class.java)
                startActivity(intent)
                activity?.finish()
            }
        }
    }

    private fun showYearPicker(){
        // The picked year updates birthYear at once, but the shown age comes from
        // getAgeFromSelectedYear, not setAgeText. Zero is passed as the month, and showYearOnly
        // limits the choice to years from MIN_YEAR up to the last year.
        val builder = MonthPickerDialog.Builder(activity, { _, year ->
            birthYear = year
            binding.tvAgeYear.text = viewModel.getAgeFromSelectedYear(birthYear).toString()
        }, viewModel.getDefaultYearSelected(birthYear),0)
            .showYearOnly()
            .setYearRange(UpdateProfileConstants.MIN_YEAR, Utils.getLastYear())
        builder.build().show()
    }


}
