/*
 * Three phone call phases, broadcast by name from the telephony listeners.
 */
package com.evvivik.home

enum class CallState {
    INCOMING,
    CALLING,
    NO_CALL
}
