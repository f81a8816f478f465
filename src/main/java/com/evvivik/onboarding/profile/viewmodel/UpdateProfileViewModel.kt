/*
 * Holds the gender picked on the profile screen and sends it, with a birth year, to the
 * repository's profile update. The repository reports the outcome through successLiveData. The two
 * checks let the screen reject input before updateProfile is called.
 */
package com.evvivik.onboarding.profile.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.evvivik.R
import com.evvivik.onboarding.profile.model.UpdateProfileDataModel
import com.evvivik.onboarding.profile.model.UpdateProfileRepo
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.viewmodel.BaseViewModel

class UpdateProfileViewModel constructor(private val updateProfileRepo: UpdateProfileRepo) : BaseViewModel() {

    companion object {
        const val MALE = "M"
        const val FEMALE = "F"
    }

    /**
     * Starts empty; genderNotSelected is true until the screen assigns a value here.
     */
    var gender = ""

    var successLiveData = MutableLiveData<Boolean>()

    fun genderNotSelected() = TextUtils.isEmpty(gender)

    fun updateProfile(year: Int) {
        progressBar.value = true
        // Only gender and year are filled in; the other three model fields go as null.
        val updateProfileDataModel = UpdateProfileDataModel(null, null, gender, year, null)
        updateProfileRepo.updateProfileFireStore(updateProfileDataModel, successLiveData, null)
    }

    private fun handleResponseData(updateProfileDataModel: UpdateProfileDataModel) {
        EvviVikPref.put("age", updateProfileDataModel.age)
        updateProfileDataModel.gender?.let {
            EvviVikPref.put("gender", it)
        }
    }

    private fun handleError(statusCode: Int) {
        errorLiveData.value = R.string.issue_in_updating_information
    }

    /**
     * Zero and negatives fail, so 0 or -3 is rejected while any positive value passes, with no
     * upper bound.
     */
    fun ageNotValid(age: Int) = age <= 0

}
