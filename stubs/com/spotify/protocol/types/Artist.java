// Stand-in for com.spotify.protocol.types.Artist of the Spotify App Remote SDK.
package com.spotify.protocol.types;

public final class Artist {
    public final String name;
    public final String uri;

    public Artist(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "Artist{" + name + ", " + uri + "}";
    }
}
