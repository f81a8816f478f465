package com.evvivik.therapysession.service

import android.os.CountDownTimer
import java.util.concurrent.TimeUnit

/**
 * A wrapper for [CountDownTimer].
 *
 * @param timerDurationSeconds the timer duration in seconds.
 * @param countDownTimerListener the listener notified when the tick interval hits and when the timer finishes.
 */
class CountDownTimerWithSeconds(
    private val timerDurationSeconds: Long,
    private val countDownTimerListener: CountDownTimerListener
) {
    private var countDownTimer: CountDownTimer? = null

    /**
     * Returns seconds until timer finishes.
     */
    var secondsUntilFinish: Long = timerDurationSeconds

    init {
        // The timer is built once here, so start() after cancel() reuses it and counts again from
        // the full duration.
        setupTimer()
    }

    companion object {
        private const val COUNT_DOWN_MILLIS = 1000L
    }

    /*
     * On each tick, only the seconds are reported back.
     */

    private fun setupTimer() {
        // The duration is converted once to milliseconds, e.g. 30 s gives 30000 ms, counted down
        // in 1000 ms steps.
        val milliseconds = timerDurationSeconds * COUNT_DOWN_MILLIS
        countDownTimer = object : CountDownTimer(milliseconds, COUNT_DOWN_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                // The conversion truncates, so 29999 ms remaining is reported as 29 seconds, not
                // 30.
                secondsUntilFinish = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                countDownTimerListener.onTick(secondsUntilFinish)
            }

            override fun onFinish() {
                secondsUntilFinish = 0
                countDownTimerListener.onFinish()
            }
        }
    }

    /**
     * Starts the count down timer.
     */
    fun start() {
        // Resets the exposed value to the full duration on every start, including restarts.
        secondsUntilFinish = timerDurationSeconds
        countDownTimer?.start()
    }

    /**
     * Stops the count down timer.
     */
    fun cancel() {
        countDownTimer?.cancel()
    }

    /**
     * An interface for the different events that need to be communicated back after setting up
     * the [CountDownTimer].
     */
    interface CountDownTimerListener {
        fun onTick(secondsUntilFinished: Long)

        fun onFinish()
    }
}
