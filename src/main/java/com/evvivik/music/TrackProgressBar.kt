package com.evvivik.music

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.SeekBar

/**
 * Drives a track seek bar in milliseconds. While unpaused it moves forward on its own with the
 * elapsed time, so it keeps running between the player's position updates; [update] puts it back
 * on the player's real position. A drag by the user reports each position to [onSeekProgress]
 * and the final one to [onSeekStop]; the bar's own ticks are reported to [onSeekProgress] too, so
 * a running-time label can follow it.
 */
class TrackProgressBar(
    private val seekBar: SeekBar,
    private val onSeekStop: (Long) -> Unit,
    private val onSeekProgress: ((Long) -> Unit)?
) {
    private val handler = Handler(Looper.getMainLooper())
    private var isPaused = true
    private var isUserSeeking = false
    private var lastTickTime = 0L

    private val ticker = object : Runnable {
        override fun run() {
            val now = SystemClock.uptimeMillis()
            // While the user drags, the thumb stays where the finger is.
            if (!isUserSeeking && seekBar.progress < seekBar.max) {
                val elapsed = (now - lastTickTime).toInt()
                seekBar.progress = (seekBar.progress + elapsed).coerceAtMost(seekBar.max)
                onSeekProgress?.invoke(seekBar.progress.toLong())
            }
            lastTickTime = now
            if (!isPaused) {
                handler.postDelayed(this, TICK_INTERVAL_MS)
            }
        }
    }

    init {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    onSeekProgress?.invoke(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isUserSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isUserSeeking = false
                onSeekStop(seekBar.progress.toLong())
            }
        })
    }

    fun setDuration(duration: Long) {
        seekBar.max = duration.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
    }

    fun setDuration(duration: Int) {
        setDuration(duration.toLong())
    }

    /**
     * Moves the bar to the player's position, unless the user is dragging it right now.
     */
    fun update(progress: Long) {
        if (!isUserSeeking) {
            seekBar.progress = progress.coerceIn(0L, seekBar.max.toLong()).toInt()
            // The next tick then adds only the time played after this position.
            lastTickTime = SystemClock.uptimeMillis()
        }
    }

    fun update(progress: Int) {
        update(progress.toLong())
    }

    fun setEnable(isEnabled: Boolean) {
        seekBar.isEnabled = isEnabled
    }

    /**
     * Stops the bar's own movement; the position stays where it is.
     */
    fun pause() {
        isPaused = true
        handler.removeCallbacks(ticker)
    }

    /**
     * Starts the bar's own movement. Calling it while already running changes nothing.
     */
    fun unpause() {
        if (!isPaused) return
        isPaused = false
        lastTickTime = SystemClock.uptimeMillis()
        handler.postDelayed(ticker, TICK_INTERVAL_MS)
    }

    private companion object {
        const val TICK_INTERVAL_MS = 500L
    }
}
