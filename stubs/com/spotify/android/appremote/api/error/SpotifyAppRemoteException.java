// Stand-in for com.spotify.android.appremote.api.error.SpotifyAppRemoteException of the Spotify App Remote SDK:
// the base of the errors passed to Connector.ConnectionListener.onFailure.
package com.spotify.android.appremote.api.error;

public class SpotifyAppRemoteException extends Exception {
    public SpotifyAppRemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
