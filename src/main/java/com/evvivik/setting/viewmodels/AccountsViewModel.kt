/*
 * Holds the account screen state. It validates profile edits and sends them to UpdateProfileRepo,
 * loads the current user into userLiveData, and logs out, optionally after deleting a notification
 * document first. Results come back through LiveData fields or callbacks that the repo fills in.
 * isDataSame compares edits against the user field, which this class never assigns itself. The
 * remaining helpers map between spinner rows, gender codes and birth years.
 */
package com.evvivik.setting.viewmodels

import androidx.lifecycle.MutableLiveData

import com.evvivik.R
import com.evvivik.onboarding.models.User
import com.evvivik.onboarding.profile.model.UpdateProfileConstants
import com.evvivik.onboarding.profile.model.UpdateProfileDataModel
import com.evvivik.onboarding.profile.model.UpdateProfileRepo
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.viewmodel.BaseViewModel

class AccountsViewModel(private val updateProfileRepo: UpdateProfileRepo) : BaseViewModel() {
    var successLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var userLiveData: MutableLiveData<User> = MutableLiveData()
    var errorData: MutableLiveData<String> = MutableLiveData()
    var isLogoutCompletedLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    var user: User? = null

    fun updateProfile(firstName: String, lastName: String, email: String, yearBirth: Int, gender: String) {
        // Skips the request when nothing changed. For example, with a user whose first_name is Ann
        // and last_name is Lee, a call with "Ann Lee", an empty gender, year 0 and the same email
        // returns early.
        if (isDataSame("$firstName $lastName", email, yearBirth, gender)) {
            return
        }
        // Only first name and email are checked; lastName may be empty.
        if (firstName == "") {
            errorLiveData.value = R.string.name_emply
            return
        } else if (email == "") {
            errorLiveData.value = R.string.email_empty
            return
        } else if (!Utils.isEmailValid(email)) {
            errorLiveData.value = R.string.email_invalid
            return
        }
        progressBar.value = true
        val model = UpdateProfileDataModel(
            firstName = firstName,
            lastName = lastName,
            gender = gender,
            age = yearBirth,
            email = email
        )
        // The repo reports success of the write through successLiveData and failure through
        // errorData.
        updateProfileRepo.updateProfileFireStore(model, successLiveData, errorData)
    }

    fun getCurrentUser() {
        progressBar.value = true
        updateProfileRepo.getCurrentUser(userLiveData)
    }

    private fun isDataSame(
        name: String,
        email: String,
        yearBirth: Int,
        gender: String
    ): Boolean {
        // If user is null, the concatenation yields "null null", so the check fails for real names
        // and the update goes ahead. An empty gender, a year of 0 or an empty email each count as
        // matching.
        return ((user?.first_name + " " + user?.last_name) == name)
                && (user?.gender.equals(gender) || gender == "")
                && ((user?.birth_year == yearBirth) || yearBirth == 0)
                && (user?.email == email || email == "")
    }

    /*
    * UI only logic
    * - get default spinner row selection
    * */
    fun getSpinnerSelected(gender: String): Int {
        // Gender "F" maps to row 1; any other value, including an empty one, maps to row 0. This
        // is the inverse of getGender.
        return if (gender == "F") {
            1
        } else 0
    }

    /*
    * UI only logic
    * - get age from selected year
    * */
    fun getAgeFromSelectedYear(yearSelected: Int): Int {
        return Utils.calculateAge(yearSelected)
    }

    fun deleteNotificationDocument() {
        // Logout starts only inside the deletion callback. Both logout paths then clear
        // preferences through onLogoutSuccess.
        updateProfileRepo.deleteNotificationDocument {
            updateProfileRepo.logout {
                onLogoutSuccess()
            }
        }
    }

    fun logout() {
        updateProfileRepo.logout {
            onLogoutSuccess()
        }
    }

    private fun onLogoutSuccess() {
        EvviVikPref.clear()
        // postValue lets the repo callback update the LiveData from a background thread.
        isLogoutCompletedLiveData.postValue(true)
    }

    /*
    * UI only logic
    * - get default year selection when none is set
    * */
    fun getDefaultYearSelected(selectedYear: Int): Int {
        return if (selectedYear == 0) UpdateProfileConstants.DEFAULT_YEAR else selectedYear
    }

    /*
    * UI only logic
    * - get default string value based on spinner selection row
    * */
    fun getGender(position: Int): String {
        return if (position == 0) "M" else "F"
    }
}
