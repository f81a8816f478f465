// Stand-in for com.spotify.protocol.types.PlayerOptions of the Spotify App Remote SDK: shuffle and repeat state.
package com.spotify.protocol.types;

public final class PlayerOptions {
    public final boolean isShuffling;
    /** One of {@link Repeat#OFF}, {@link Repeat#ONE}, {@link Repeat#ALL}. */
    public final int repeatMode;

    public PlayerOptions(boolean isShuffling, int repeatMode) {
        this.isShuffling = isShuffling;
        this.repeatMode = repeatMode;
    }
}
