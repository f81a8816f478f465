// Stand-in for com.spotify.protocol.types.PlayerRestrictions of the Spotify App Remote SDK: what the player allows now.
package com.spotify.protocol.types;

public final class PlayerRestrictions {
    public final boolean canSkipNext;
    public final boolean canSkipPrev;
    public final boolean canRepeatTrack;
    public final boolean canRepeatContext;
    public final boolean canToggleShuffle;
    public final boolean canSeek;

    public PlayerRestrictions(boolean canSkipNext, boolean canSkipPrev, boolean canRepeatTrack,
                              boolean canRepeatContext, boolean canToggleShuffle, boolean canSeek) {
        this.canSkipNext = canSkipNext;
        this.canSkipPrev = canSkipPrev;
        this.canRepeatTrack = canRepeatTrack;
        this.canRepeatContext = canRepeatContext;
        this.canToggleShuffle = canToggleShuffle;
        this.canSeek = canSeek;
    }
}
