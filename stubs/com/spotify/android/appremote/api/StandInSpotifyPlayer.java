// Part of the Spotify App Remote stand-in (no SDK class of this name): the in-process fake of the Spotify app's
// player behind SpotifyAppRemote. It keeps one process-wide player state and pushes a fresh PlayerState to every
// live subscription after each change. Time comes from SystemClock.elapsedRealtime(), so the position advances
// with real (or, under Robolectric, the test's) clock while playing.
// A "spotify:track:<id>" uri plays that one track; any other uri (playlist, album, artist) is a context of
// CONTEXT_SIZE tracks named "<name> #n". Every track lasts TRACK_DURATION_MS.
package com.spotify.android.appremote.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.Album;
import com.spotify.protocol.types.Artist;
import com.spotify.protocol.types.ImageUri;
import com.spotify.protocol.types.PlayerOptions;
import com.spotify.protocol.types.PlayerRestrictions;
import com.spotify.protocol.types.PlayerState;
import com.spotify.protocol.types.Repeat;
import com.spotify.protocol.types.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class StandInSpotifyPlayer {

    static final StandInSpotifyPlayer INSTANCE = new StandInSpotifyPlayer();

    static final long TRACK_DURATION_MS = 180_000L;
    static final int CONTEXT_SIZE = 10;
    /** skipPrevious past this point restarts the current track, as the Spotify app does. */
    private static final long RESTART_THRESHOLD_MS = 3_000L;
    private static final Artist ARTIST = new Artist("Stand-in Artist", "spotify:artist:standin");

    private final List<Subscription<PlayerState>> subscriptions = new ArrayList<>();
    private final Random shuffleRandom = new Random(7);

    // Before anything is played the player holds a paused default context, so a state always has a track.
    private String contextUri = "spotify:playlist:standin";
    private int trackCount = CONTEXT_SIZE;
    private int trackIndex = 0;
    private boolean paused = true;
    /** Position at {@link #anchorTime}; while playing the position is this plus the time since. */
    private long anchorPosition = 0;
    private long anchorTime = SystemClock.elapsedRealtime();
    private boolean shuffling = false;
    private int repeatMode = Repeat.OFF;
    /** Only the newest scheduled end-of-track check runs; older ones see a stale generation and do nothing. */
    private int endCheckGeneration = 0;

    private StandInSpotifyPlayer() {
    }

    synchronized void play(String uri) {
        contextUri = uri == null || uri.isEmpty() ? "spotify:playlist:standin" : uri;
        trackCount = contextUri.startsWith("spotify:track:") ? 1 : CONTEXT_SIZE;
        trackIndex = shuffling ? shuffleRandom.nextInt(trackCount) : 0;
        paused = false;
        moveTo(0);
        publish();
    }

    synchronized void pause() {
        advance();
        paused = true;
        publish();
    }

    synchronized void resume() {
        advance();
        if (anchorPosition >= TRACK_DURATION_MS) {
            // Stopped at the end of the context: resuming plays the last track again.
            moveTo(0);
        }
        paused = false;
        publish();
    }

    synchronized void skipNext() {
        advance();
        nextTrack(true);
        moveTo(0);
        publish();
    }

    synchronized void skipPrevious() {
        advance();
        if (anchorPosition <= RESTART_THRESHOLD_MS) {
            if (trackIndex > 0) {
                trackIndex--;
            } else if (repeatMode == Repeat.ALL) {
                trackIndex = trackCount - 1;
            }
        }
        moveTo(0);
        publish();
    }

    synchronized void toggleShuffle() {
        advance();
        shuffling = !shuffling;
        publish();
    }

    synchronized void toggleRepeat() {
        advance();
        repeatMode = repeatMode == Repeat.OFF ? Repeat.ALL : repeatMode == Repeat.ALL ? Repeat.ONE : Repeat.OFF;
        publish();
    }

    synchronized void setShuffle(boolean enabled) {
        advance();
        shuffling = enabled;
        publish();
    }

    synchronized void setRepeat(int mode) {
        advance();
        repeatMode = mode == Repeat.ONE || mode == Repeat.ALL ? mode : Repeat.OFF;
        publish();
    }

    synchronized void seekTo(long positionMs) {
        advance();
        moveTo(Math.max(0, Math.min(positionMs, TRACK_DURATION_MS)));
        publish();
    }

    synchronized PlayerState snapshot() {
        advance();
        return buildState();
    }

    synchronized Subscription<PlayerState> subscribe() {
        advance();
        Subscription<PlayerState> subscription = new Subscription<>(buildState());
        subscriptions.add(subscription);
        scheduleEndOfTrackCheck();
        return subscription;
    }

    synchronized void unsubscribe(Subscription<PlayerState> subscription) {
        subscriptions.remove(subscription);
    }

    /** Brings the anchor up to now, moving on to later tracks as earlier ones end. */
    private void advance() {
        long now = SystemClock.elapsedRealtime();
        if (!paused) {
            anchorPosition += Math.max(0, now - anchorTime);
            while (anchorPosition >= TRACK_DURATION_MS && !paused) {
                anchorPosition -= TRACK_DURATION_MS;
                if (repeatMode != Repeat.ONE && !nextTrack(false)) {
                    // End of the context with repeat off: stop at the end of the last track.
                    anchorPosition = TRACK_DURATION_MS;
                    paused = true;
                }
            }
        }
        anchorTime = now;
    }

    /**
     * Moves to the following track; returns false (staying put) at the end of the context when repeat is off.
     * A skip by the user from the last track wraps to the first one, as the Spotify app does.
     */
    private boolean nextTrack(boolean userSkip) {
        if (shuffling && trackCount > 1) {
            int next = shuffleRandom.nextInt(trackCount - 1);
            trackIndex = next >= trackIndex ? next + 1 : next;
            return true;
        }
        if (trackIndex + 1 < trackCount) {
            trackIndex++;
            return true;
        }
        if (repeatMode == Repeat.ALL || userSkip) {
            trackIndex = 0;
            return true;
        }
        return false;
    }

    private void moveTo(long position) {
        anchorPosition = position;
        anchorTime = SystemClock.elapsedRealtime();
    }

    private PlayerState buildState() {
        String id = contextUri.substring(contextUri.lastIndexOf(':') + 1);
        String trackUri = trackCount == 1 ? contextUri : "spotify:track:" + id + "-" + (trackIndex + 1);
        String name = trackCount == 1 ? "Track " + id : "Track " + (trackIndex + 1) + " of " + id;
        Album album = new Album(trackCount == 1 ? "Single " + id : "Album " + id, "spotify:album:" + id);
        Track track = new Track(ARTIST, Collections.singletonList(ARTIST), album, TRACK_DURATION_MS, name, trackUri,
                new ImageUri("spotify:image:" + trackUri.hashCode()));
        PlayerOptions options = new PlayerOptions(shuffling, repeatMode);
        PlayerRestrictions restrictions = new PlayerRestrictions(trackCount > 1, true, true, trackCount > 1,
                trackCount > 1, true);
        return new PlayerState(track, paused, paused ? 0f : 1f, Math.min(anchorPosition, TRACK_DURATION_MS),
                options, restrictions);
    }

    private void publish() {
        PlayerState state = buildState();
        scheduleEndOfTrackCheck();
        for (Subscription<PlayerState> subscription : new ArrayList<>(subscriptions)) {
            if (subscription.isCanceled()) {
                subscriptions.remove(subscription);
            } else {
                subscription.publish(state);
            }
        }
    }

    /** While playing, wakes up when the current track ends so subscribers hear of the next track (or the stop). */
    private void scheduleEndOfTrackCheck() {
        int generation = ++endCheckGeneration;
        if (paused || subscriptions.isEmpty()) {
            return;
        }
        long remaining = TRACK_DURATION_MS - Math.min(anchorPosition, TRACK_DURATION_MS);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            synchronized (StandInSpotifyPlayer.this) {
                if (generation == endCheckGeneration) {
                    advance();
                    publish();
                }
            }
        }, remaining + 1);
    }
}
