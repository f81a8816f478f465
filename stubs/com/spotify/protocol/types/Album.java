// Stand-in for com.spotify.protocol.types.Album of the Spotify App Remote SDK.
package com.spotify.protocol.types;

public final class Album {
    public final String name;
    public final String uri;

    public Album(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "Album{" + name + ", " + uri + "}";
    }
}
