// Stand-in for com.spotify.android.appremote.api.PlayerApi of the Spotify App Remote SDK: playback commands and
// player-state reads of a connected SpotifyAppRemote.
package com.spotify.android.appremote.api;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.PlayerState;

public interface PlayerApi {
    CallResult<Empty> play(String uri);

    CallResult<Empty> pause();

    CallResult<Empty> resume();

    CallResult<Empty> skipNext();

    CallResult<Empty> skipPrevious();

    CallResult<Empty> toggleShuffle();

    /** Cycles OFF -> ALL -> ONE -> OFF. */
    CallResult<Empty> toggleRepeat();

    CallResult<Empty> setShuffle(boolean enabled);

    CallResult<Empty> setRepeat(int repeatMode);

    CallResult<Empty> seekTo(long positionMs);

    CallResult<PlayerState> getPlayerState();

    Subscription<PlayerState> subscribeToPlayerState();
}
