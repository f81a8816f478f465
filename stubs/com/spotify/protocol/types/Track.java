// Stand-in for com.spotify.protocol.types.Track of the Spotify App Remote SDK (public final fields, as in the SDK).
package com.spotify.protocol.types;

import java.util.Collections;
import java.util.List;

public final class Track {
    public final Artist artist;
    public final List<Artist> artists;
    public final Album album;
    /** Length in milliseconds. */
    public final long duration;
    public final String name;
    public final String uri;
    public final ImageUri imageUri;

    public Track(Artist artist, List<Artist> artists, Album album, long duration, String name, String uri,
                 ImageUri imageUri) {
        this.artist = artist;
        this.artists = Collections.unmodifiableList(artists);
        this.album = album;
        this.duration = duration;
        this.name = name;
        this.uri = uri;
        this.imageUri = imageUri;
    }

    @Override
    public String toString() {
        return "Track{" + name + ", " + uri + ", " + duration + "ms}";
    }
}
