/*
 * Logs events to Firebase Analytics, fetching FirebaseAnalytics.getInstance for the given Context
 * on each call and keeping no state. Most public methods put one string under the key "state" and
 * log it under a fixed event name. logEventSingleParam does the same for any name, logStartTrial
 * sends a user id instead, and the rest send an event name with no parameters. Public constants
 * sit beside the private event names.
 */
package com.evvivik.shared.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object GoogleAnalytics {

    const val STATE_FINISHED = "Finished"
    const val STATE_STARTED = "Started"
    const val STATE_NOT_FINISHED = "NotFinished"
    const val SPOTIFY_EVENT = "spotify"
    /**
     * Parameter key used by every method here that sends a state string.
     */
    private const val STATE_KEY = "state"
    private const val START_TRIAL = "start_trial"
    private const val SIGNUP_EVENT = "sign_up"
    private const val VIEW_FREE_TRIAL = "view_free_trial_android"
    private const val LOGIN_EVENT = "log_in"
    private const val INPUT_AGE_GENDER = "account_gender_age_android"
    private const val THERAPY_EVENT = "therapy_track"
    private const val ASSESSMENT_EVENT = "assessment_track"
    private const val ASSESSMENT_TRACK_FIRST_TIME = "assessment_track_first_time_android"
    private const val ASSESSMENT_START_FIRST_TIME = "assessment_start_first_time_android"

    /**
     * A null params Bundle logs the event with its name alone.
     */
    private fun logEvents(context: Context, eventName: String, params: Bundle?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(eventName, params)
    }

    /**
     * The caller picks the event name: for example, logEventSingleParam(ctx, SPOTIFY_EVENT,
     * STATE_CONNECTED) sends event "spotify" with state = "connected".
     */
    fun logEventSingleParam(context: Context, eventName: String, state: String) {
        val bundle = Bundle()
        bundle.putString(STATE_KEY, state)
        logEvents(context, eventName, bundle)
    }

    /**
     * Therapy, assessment, sign-up and login events follow the same single-state pattern,
     * differing only in event name.
     */
    fun logTherapyEvent(context: Context, state: String) {
        val bundle = Bundle()
        bundle.putString(STATE_KEY, state)
        logEvents(context, THERAPY_EVENT, bundle)
    }

    fun logAssessmentEvent(context: Context, state: String) {
        val bundle = Bundle()
        bundle.putString(STATE_KEY, state)
        logEvents(context, ASSESSMENT_EVENT, bundle)
    }

    fun logSignUpEvent(context: Context, state: String) {
        val bundle = Bundle()
        bundle.putString(STATE_KEY, state)
        logEvents(context, SIGNUP_EVENT, bundle)
    }

    fun logLoginEvent(context: Context, state: String) {
        val bundle = Bundle()
        bundle.putString(STATE_KEY, state)
        logEvents(context, LOGIN_EVENT, bundle)
    }

    /**
     * Unlike the state-based methods, this one sends the user id under user_id.
     */
    fun logStartTrial(context: Context, userId: String) {
        val bundle = Bundle()
        bundle.putString("user_id", userId)
        logEvents(context, START_TRIAL, bundle)
    }

    /**
     * Events from here down carry no parameters, so only the name is recorded.
     */
    fun logViewFreeTrial(context: Context) {
        logEvents(context, VIEW_FREE_TRIAL, null)
    }

    fun logInputAgeGender(context: Context) {
        logEvents(context, INPUT_AGE_GENDER, null)
    }

    fun logAssessmentTrackFirstTime(context: Context) {
        logEvents(context, ASSESSMENT_TRACK_FIRST_TIME, null)
    }

    fun logAssessmentStartFirstTime(context: Context) {
        logEvents(context, ASSESSMENT_START_FIRST_TIME, null)
    }

    /**
     * These values are lowercase, unlike the same-named constants in AppsFlyerAnalytics, which are
     * capitalized.
     */
    const val STATE_CONNECTED = "connected"
    const val STATE_FACEBOOK = "facebook"
    const val STATE_GOOGLE = "google"
    const val STATE_EMAIL = "email"
}
