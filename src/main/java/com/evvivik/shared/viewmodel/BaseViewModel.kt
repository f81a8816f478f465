package com.evvivik.shared.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    // ViewModel common and reusable live-data

    val progressBar = MutableLiveData<Boolean>()
    /**
     * Read together with NO_ERROR: a value of 0 means there is no error to report.
     */
    val errorLiveData = MutableLiveData<Int>()    //NO_ERROR is the custom defined value



    fun showProgress() {
        progressBar.value = true
    }

    fun hideProgress() {
        progressBar.value = false
    }

    companion object {
        /**
         * Zero is kept apart from real error values, so errorLiveData can be reset to "no error".
         */
        const val NO_ERROR = 0
    }
}
