/*
 * Callback interface that reports a service connection result as an integer code.
 */
package com.evvivik.shared.utility

interface ServiceConnectedListener {
    fun onServiceConnected(resultCode: Int)
}
