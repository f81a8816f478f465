// Stand-in for com.spotify.protocol.types.Repeat of the Spotify App Remote SDK (not served by any registry):
// the repeat modes carried in PlayerOptions.repeatMode.
package com.spotify.protocol.types;

public final class Repeat {
    public static final int OFF = 0;
    public static final int ONE = 1;
    public static final int ALL = 2;

    private Repeat() {
    }
}
