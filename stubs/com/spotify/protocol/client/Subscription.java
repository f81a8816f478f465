// Stand-in for com.spotify.protocol.client.Subscription of the Spotify App Remote SDK: a stream of events (e.g.
// PlayerState) delivered on the main looper until cancel(). Like the SDK, the current value arrives first.
package com.spotify.protocol.client;

import android.os.Handler;
import android.os.Looper;

public class Subscription<T> {

    public interface EventCallback<T> {
        void onEvent(T data);
    }

    private EventCallback<T> eventCallback;
    private T latest;
    private volatile boolean canceled;

    /** Used by the stand-in player: a subscription whose current value is {@code initial}. */
    public Subscription(T initial) {
        this.latest = initial;
    }

    public synchronized Subscription<T> setEventCallback(EventCallback<T> callback) {
        eventCallback = callback;
        if (latest != null) {
            post(latest);
        }
        return this;
    }

    /** The stand-in never fails a subscription, so the callback never runs. */
    public Subscription<T> setErrorCallback(ErrorCallback callback) {
        return this;
    }

    /** Used by the stand-in player: pushes a new event to the callback (on the main looper). */
    public synchronized void publish(T event) {
        latest = event;
        if (eventCallback != null) {
            post(event);
        }
    }

    private void post(T event) {
        EventCallback<T> callback = eventCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!canceled) {
                callback.onEvent(event);
            }
        });
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
