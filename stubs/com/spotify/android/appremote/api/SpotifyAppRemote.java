// Stand-in for com.spotify.android.appremote.api.SpotifyAppRemote of the Spotify App Remote SDK. The SDK talks to
// the installed Spotify app, which no test device or build here has; this stand-in connects (always successfully,
// callback on the main looper) to StandInSpotifyPlayer, an in-process fake player shared by all connections.
package com.spotify.android.appremote.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.ImageUri;
import com.spotify.protocol.types.PlayerState;

import java.util.ArrayList;
import java.util.List;

public class SpotifyAppRemote {

    private final StandInSpotifyPlayer player = StandInSpotifyPlayer.INSTANCE;
    private final List<Subscription<PlayerState>> subscriptions = new ArrayList<>();
    private volatile boolean connected = true;

    private final PlayerApi playerApi = new PlayerApi() {
        @Override
        public CallResult<Empty> play(String uri) {
            return command(() -> player.play(uri));
        }

        @Override
        public CallResult<Empty> pause() {
            return command(player::pause);
        }

        @Override
        public CallResult<Empty> resume() {
            return command(player::resume);
        }

        @Override
        public CallResult<Empty> skipNext() {
            return command(player::skipNext);
        }

        @Override
        public CallResult<Empty> skipPrevious() {
            return command(player::skipPrevious);
        }

        @Override
        public CallResult<Empty> toggleShuffle() {
            return command(player::toggleShuffle);
        }

        @Override
        public CallResult<Empty> toggleRepeat() {
            return command(player::toggleRepeat);
        }

        @Override
        public CallResult<Empty> setShuffle(boolean enabled) {
            return command(() -> player.setShuffle(enabled));
        }

        @Override
        public CallResult<Empty> setRepeat(int repeatMode) {
            return command(() -> player.setRepeat(repeatMode));
        }

        @Override
        public CallResult<Empty> seekTo(long positionMs) {
            return command(() -> player.seekTo(positionMs));
        }

        @Override
        public CallResult<PlayerState> getPlayerState() {
            return new CallResult<>(player.snapshot());
        }

        @Override
        public Subscription<PlayerState> subscribeToPlayerState() {
            Subscription<PlayerState> subscription = player.subscribe();
            synchronized (subscriptions) {
                subscriptions.add(subscription);
            }
            return subscription;
        }
    };

    private final ImagesApi imagesApi = imageUri -> {
        // A small solid square whose colour follows the image id, so each track shows its own "cover".
        int hash = imageUri == null || imageUri.raw == null ? 0 : imageUri.raw.hashCode();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f)));
        return new CallResult<>(bitmap);
    };

    private SpotifyAppRemote() {
    }

    /** Connects to the stand-in player; listener.onConnected runs on the main looper. */
    public static void connect(Context context, ConnectionParams params, Connector.ConnectionListener listener) {
        SpotifyAppRemote remote = new SpotifyAppRemote();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConnected(remote));
    }

    /** Ends the connection and its player-state subscriptions; the player itself keeps its state. */
    public static void disconnect(SpotifyAppRemote remote) {
        if (remote == null) {
            return;
        }
        remote.connected = false;
        synchronized (remote.subscriptions) {
            for (Subscription<PlayerState> subscription : remote.subscriptions) {
                subscription.cancel();
                remote.player.unsubscribe(subscription);
            }
            remote.subscriptions.clear();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public PlayerApi getPlayerApi() {
        return playerApi;
    }

    public ImagesApi getImagesApi() {
        return imagesApi;
    }

    private CallResult<Empty> command(Runnable action) {
        if (connected) {
            action.run();
        }
        return new CallResult<>(new Empty());
    }
}
