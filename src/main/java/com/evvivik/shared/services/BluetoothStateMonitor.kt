/*
 * Tracks whether a Bluetooth headset is connected and pushes each reading to the shared headset
 * observer in Utils. start() takes a one-time snapshot through an asynchronous HEADSET profile
 * proxy. It then registers this object as a receiver for adapter connection-state broadcasts,
 * which supply later changes. stop() unregisters it, so it must follow a start(). The proxy
 * callbacks update the isHeadsetConnected field, while broadcasts go straight to the observer
 * without touching that field.
 */
package com.evvivik.shared.services

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.evvivik.shared.utility.Utils

class BluetoothStateMonitor(appContext: Context) : BroadcastReceiver() {

        private val appContext: Context;
        /**
         * Written only by the profile-proxy callbacks, which run some time after start() returns.
         */
        private var isHeadsetConnected = false;

    @Synchronized fun isHeadsetConnected(): Boolean {
         return isHeadsetConnected
    }

    init {
        this.appContext = appContext

    }

    fun start() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            // Device doesn't support Bluetooth
        } else {
            // With Bluetooth off no headset can be connected, so false is reported at once and no
            // proxy is requested; the receiver is still registered below.
            if(!bluetoothAdapter.isEnabled()) {
                Utils.headsetConnectionObserver.setBluetoothHeadsetConnection(false)
            } else {

                val bluetoothManager : BluetoothManager =  appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                bluetoothManager.adapter.getProfileProxy(appContext, object: BluetoothProfile.ServiceListener{
                    override fun onServiceDisconnected(profile: Int) {
                        isHeadsetConnected = false
                        Log.d("Bluetooth-Service", isHeadsetConnected().toString())
                        Utils.headsetConnectionObserver.setBluetoothHeadsetConnection(isHeadsetConnected())
                    }

                    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                        // Any connected device on the headset profile counts, e.g. one paired
                        // earpiece gives size 1 and so true.
                        isHeadsetConnected =  proxy!!.connectedDevices.size > 0
                        Log.d("Bluetooth-Service", isHeadsetConnected().toString())
                        Utils.headsetConnectionObserver.setBluetoothHeadsetConnection(isHeadsetConnected())
                        // Read once; later changes come through the receiver.
                        bluetoothManager.adapter.closeProfileProxy(profile, proxy)
                    }
                }, BluetoothProfile.HEADSET);

            }
        }

        // Registered on every path, including when the device has no Bluetooth adapter at all.
        appContext.registerReceiver(this, IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED))

    }

    fun stop() {
        appContext.unregisterReceiver(this)
    }

    /*
     * Receiving broadcasts about the Bluetooth connection state.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Only connected and disconnected states reach the observer; intermediate states fall
        // through with no effect, and the code does not check which profile or device the
        // broadcast concerns.
        when (intent!!.extras!!.getInt(BluetoothAdapter.EXTRA_CONNECTION_STATE)) {
        BluetoothAdapter.STATE_CONNECTED -> {
            Log.d("Bluetooth-StateChange", isHeadsetConnected.toString())
            Utils.headsetConnectionObserver.setBluetoothHeadsetConnection(true)
        }
        BluetoothAdapter.STATE_DISCONNECTED -> {
            Log.d("Bluetooth-StateChange", isHeadsetConnected.toString())
            Utils.headsetConnectionObserver.setBluetoothHeadsetConnection(false)
        }
    }
    }
}
