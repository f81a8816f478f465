/*
 * Holds wired and Bluetooth headset flags, fed by their monitors, and notifies listeners through
 * the inherited property-change support; headsetConnected() reports true if either flag is set.
 */
package com.evvivik.shared.services

 class HeadsetConnectionObserver : EvviVikObservable<HeadsetConnectionObserver>(HeadsetConnectionObserver::class.java) {
    private var isBluetoothHeadsetConnected: Boolean = false
    private var isWiredHeadsetConnected: Boolean = false

    fun setWiredHeadsetConnection(isConnected: Boolean) {
        if (isWiredHeadsetConnected != isConnected) {
            isWiredHeadsetConnected = isConnected
        }
        
        // Notify headset connection state if only bluetooth headset is not connected
        if (!isBluetoothHeadsetConnected) {
            // The fixed true-to-false pair always differs, so this fires on every call while
            // Bluetooth is unset, whatever the wired value.
            propertyChange("isBluetoothHeadsetConnected", true, false)
        }
    }

    fun setBluetoothHeadsetConnection(isConnected: Boolean) {
        if (isBluetoothHeadsetConnected != isConnected) {
            isBluetoothHeadsetConnected = isConnected
        }

        if (!isWiredHeadsetConnected) {
            // Same pattern as the wired setter: fires on every call while no wired headset is set.
            propertyChange("isWiredHeadsetConnected", true, false)
        }
    }

    fun headsetConnected(): Boolean {
        return isWiredHeadsetConnected || isBluetoothHeadsetConnected
    }
}
