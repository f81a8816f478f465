package com.evvivik.shared.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.evvivik.shared.utility.Utils

/**
 * Receives Intent.ACTION_HEADSET_PLUG, registered at runtime. The "state" extra is 1 when a wired
 * headset is plugged in and 0 when it is removed.
 */
class WiredHeadsetStateMonitor : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != Intent.ACTION_HEADSET_PLUG) return
        val state = intent.getIntExtra("state", -1)
        Log.d("WiredHeadset-State", state.toString())
        // A missing extra (-1) counts as unplugged, like an explicit 0.
        Utils.headsetConnectionObserver.setWiredHeadsetConnection(state == 1)
    }
}
