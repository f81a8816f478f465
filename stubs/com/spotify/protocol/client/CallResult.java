// Stand-in for com.spotify.protocol.client.CallResult of the Spotify App Remote SDK: the pending answer to one call.
// The stand-in player answers at once; like the SDK, the callback still runs later on the main looper.
package com.spotify.protocol.client;

import android.os.Handler;
import android.os.Looper;

public class CallResult<T> {

    public interface ResultCallback<T> {
        void onResult(T data);
    }

    private final T result;
    private boolean canceled;

    /** Used by the stand-in player: a call that has already completed with {@code result}. */
    public CallResult(T result) {
        this.result = result;
    }

    public CallResult<T> setResultCallback(ResultCallback<T> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!canceled) {
                    callback.onResult(result);
                }
            });
        }
        return this;
    }

    /** The stand-in never fails a call, so the callback is kept by nobody and never runs. */
    public CallResult<T> setErrorCallback(ErrorCallback callback) {
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
