// Stand-in for com.spotify.protocol.types.ImageUri of the Spotify App Remote SDK: the id of a track's cover image.
package com.spotify.protocol.types;

public final class ImageUri {
    public final String raw;

    public ImageUri(String raw) {
        this.raw = raw;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageUri && java.util.Objects.equals(raw, ((ImageUri) o).raw);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(raw);
    }

    @Override
    public String toString() {
        return "ImageUri{" + raw + "}";
    }
}
