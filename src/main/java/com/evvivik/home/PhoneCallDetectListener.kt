/*
 * Turns telephony call-state changes into CallState values and sends each as a broadcast to this
 * app, through a TelephonyCallback listener that needs API level 31.
 */
package com.evvivik.home

import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi

const val PASS_CALL_STATE = "passCallState"

fun broadcastCallAction(state: CallState, context: Context) {
    val intent = Intent()
    intent.action = PASS_CALL_STATE
    // The enum name goes in the callState extra, so a receiver can map it back with
    // CallState.valueOf.
    intent.putExtra("callState", state.name)
    // Setting the package limits delivery to receivers in this app.
    intent.setPackage(context.packageName)
    context.sendBroadcast(intent)
}

@RequiresApi(Build.VERSION_CODES.S)
class PhoneCallDetectListener(val context: Context) : TelephonyCallback(),
    TelephonyCallback.CallStateListener {

    override fun onCallStateChanged(state: Int) {
        // Any other state value sends nothing.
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
