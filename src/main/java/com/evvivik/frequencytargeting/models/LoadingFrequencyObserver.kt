/*
 * Stores a therapy-start flag and notifies observers each time it is set, even to an unchanged
 * value.
 */
package com.evvivik.frequencytargeting.models

import java.util.Observable

class LoadingFrequencyObserver : Observable() {
    var startTherapy: Boolean = false

    fun toggleStartTherapy(startTherapy: Boolean) {
        this.startTherapy = startTherapy
        notifyObs()
    }

    private fun notifyObs() {
        // Without setChanged, notifyObservers sends nothing.
        setChanged()
        notifyObservers()
    }
}
