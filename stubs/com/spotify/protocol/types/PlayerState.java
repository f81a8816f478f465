// Stand-in for com.spotify.protocol.types.PlayerState of the Spotify App Remote SDK: an immutable snapshot of the
// player, with the SDK's public final fields (Kotlin reads them as properties: state.track.name, state.isPaused).
package com.spotify.protocol.types;

public final class PlayerState {
    public final Track track;
    public final boolean isPaused;
    /** 1 while playing, 0 while paused. */
    public final float playbackSpeed;
    /** Position in the track, in milliseconds, at the time the snapshot was taken. */
    public final long playbackPosition;
    public final PlayerOptions playbackOptions;
    public final PlayerRestrictions playbackRestrictions;

    public PlayerState(Track track, boolean isPaused, float playbackSpeed, long playbackPosition,
                       PlayerOptions playbackOptions, PlayerRestrictions playbackRestrictions) {
        this.track = track;
        this.isPaused = isPaused;
        this.playbackSpeed = playbackSpeed;
        this.playbackPosition = playbackPosition;
        this.playbackOptions = playbackOptions;
        this.playbackRestrictions = playbackRestrictions;
    }

    @Override
    public String toString() {
        return "PlayerState{" + track + ", paused=" + isPaused + ", position=" + playbackPosition
                + ", shuffle=" + playbackOptions.isShuffling + ", repeat=" + playbackOptions.repeatMode + "}";
    }
}
