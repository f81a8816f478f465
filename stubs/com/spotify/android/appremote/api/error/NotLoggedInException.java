// Stand-in for com.spotify.android.appremote.api.error.NotLoggedInException of the Spotify App Remote SDK:
// connection failure when no user is logged in to the Spotify app. The in-process stand-in player never raises it.
package com.spotify.android.appremote.api.error;

public class NotLoggedInException extends SpotifyAppRemoteException {
    public NotLoggedInException(String message, Throwable cause) {
        super(message, cause);
    }
}
