// Stand-in for com.spotify.android.appremote.api.error.CouldNotFindSpotifyApp of the Spotify App Remote SDK:
// connection failure when the Spotify app is not installed. The in-process stand-in player never raises it.
package com.spotify.android.appremote.api.error;

public class CouldNotFindSpotifyApp extends SpotifyAppRemoteException {
    public CouldNotFindSpotifyApp(String message, Throwable cause) {
        super(message, cause);
    }
}
