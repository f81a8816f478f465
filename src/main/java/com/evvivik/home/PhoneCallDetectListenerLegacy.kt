/*
 * Sends the same CallState broadcasts as PhoneCallDetectListener, with the same state mapping,
 * through the deprecated PhoneStateListener callback.
 */
package com.evvivik.home

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

/**
 * Silences warnings about the deprecated base class.
 */
@Suppress("deprecation")
class PhoneCallDetectListenerLegacy(val context: Context) : PhoneStateListener() {

    /**
     * The incoming value is ignored, and may be null; only the state is broadcast.
     */
    override fun onCallStateChanged(state: Int, incoming: String?) {
        // Unmatched state values send no broadcast.
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                broadcastCallAction(CallState.NO_CALL, context)
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                broadcastCallAction(CallState.CALLING, context)
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                broadcastCallAction(CallState.INCOMING, context)
            }
        }
    }
}
