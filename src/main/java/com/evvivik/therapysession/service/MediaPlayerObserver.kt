package com.evvivik.therapysession.service

import com.evvivik.shared.services.EvviVikObservable

/**
 * An implementation of the media player observer.
 */
class MediaPlayerObserver : EvviVikObservable<MediaPlayerObserver>(
    MediaPlayerObserver::class.java
) {
    /**
     * A boolean that represents media playback, is set when the media is paused or when it resumes.
     */
    var mediaPaused = false

    /**
     * Sets a new media paused status.
     *
     * @param mediaPaused the status of media paused.
     */
    fun postMediaPaused(mediaPaused: Boolean) {
        // Reads the old value before the assignment; otherwise listeners would see the new value
        // as both old and new.
        val oldMediaPaused = this.mediaPaused
        this.mediaPaused = mediaPaused
        propertyChange(
            "mediaPaused",
            oldMediaPaused,
            mediaPaused
        )
    }
}
