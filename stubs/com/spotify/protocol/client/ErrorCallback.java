// Stand-in for com.spotify.protocol.client.ErrorCallback of the Spotify App Remote SDK.
package com.spotify.protocol.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
