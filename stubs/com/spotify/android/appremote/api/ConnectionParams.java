// Stand-in for com.spotify.android.appremote.api.ConnectionParams of the Spotify App Remote SDK: what an app passes
// to SpotifyAppRemote.connect (client id, redirect uri, whether Spotify may show its authorization screen).
package com.spotify.android.appremote.api;

public class ConnectionParams {
    private final String clientId;
    private final String redirectUri;
    private final boolean showAuthView;

    private ConnectionParams(Builder builder) {
        this.clientId = builder.clientId;
        this.redirectUri = builder.redirectUri;
        this.showAuthView = builder.showAuthView;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public boolean getShowAuthView() {
        return showAuthView;
    }

    public static class Builder {
        private final String clientId;
        private String redirectUri;
        private boolean showAuthView;

        public Builder(String clientId) {
            this.clientId = clientId;
        }

        public Builder setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder showAuthView(boolean showAuthView) {
            this.showAuthView = showAuthView;
            return this;
        }

        public ConnectionParams build() {
            return new ConnectionParams(this);
        }
    }
}
