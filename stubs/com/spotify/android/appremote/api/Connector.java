// Stand-in for com.spotify.android.appremote.api.Connector of the Spotify App Remote SDK: the connection callbacks.
package com.spotify.android.appremote.api;

public interface Connector {

    interface ConnectionListener {
        void onConnected(SpotifyAppRemote spotifyAppRemote);

        /** Gets CouldNotFindSpotifyApp, NotLoggedInException, UserNotAuthorizedException or another Throwable. */
        void onFailure(Throwable error);
    }
}
