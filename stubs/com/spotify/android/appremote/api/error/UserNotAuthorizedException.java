// Stand-in for com.spotify.android.appremote.api.error.UserNotAuthorizedException of the Spotify App Remote SDK:
// connection failure when the user did not authorize this app. The in-process stand-in player never raises it.
package com.spotify.android.appremote.api.error;

public class UserNotAuthorizedException extends SpotifyAppRemoteException {
    public UserNotAuthorizedException(String message, Throwable cause) {
        super(message, cause);
    }
}
