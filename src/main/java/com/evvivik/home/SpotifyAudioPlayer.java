package com.evvivik.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.evvivik.R;
import com.evvivik.music.mymusic.model.MusicConstants;
import com.evvivik.shared.utility.ExtensionsKt;
import com.evvivik.therapysession.model.TherapySessionConstants;
import com.spotify.android.appremote.api.ConnectionParams;
import com.spotify.android.appremote.api.Connector;
import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.android.appremote.api.error.CouldNotFindSpotifyApp;
import com.spotify.android.appremote.api.error.NotLoggedInException;
import com.spotify.android.appremote.api.error.UserNotAuthorizedException;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.ImageUri;
import com.spotify.protocol.types.PlayerState;

import java.lang.ref.WeakReference;

/**
 * Plays Spotify content through the installed Spotify app (App Remote). One instance is shared
 * app-wide (Koin single). The screen that connects receives the player events through
 * {@link SpotifyPlayerListener}. All callbacks arrive on the main thread.
 */
public class SpotifyAudioPlayer {

    private static final String TAG = "SpotifyAudioPlayer";
    private static final String SPOTIFY_PACKAGE = "com.spotify.music";

    /**
     * Player events for the screen that called {@link #connect}.
     */
    public interface SpotifyPlayerListener {
        void onPlayerConnected();

        void onPlayerError(@NonNull String errorMessage);

        void onUserNotAuthenticated();

        void onSpotifyAppNotInstalled();

        void playerStateListener(@NonNull PlayerState playerState);
    }

    @Nullable
    private SpotifyAppRemote spotifyAppRemote;
    @Nullable
    private Subscription<PlayerState> playerStateSubscription;
    @Nullable
    private SpotifyPlayerListener listener;
    @Nullable
    private PlayerState playerState;
    /** The uri waiting to be played once a connection is up. */
    @Nullable
    private String pendingUri;
    private boolean connecting;
    /** The image last loaded, so repeated state events do not fetch the same cover again. */
    @Nullable
    private ImageUri loadedImageUri;
    @Nullable
    private WeakReference<ImageView> loadedImageView;

    /**
     * The latest state pushed by Spotify; null while no connection has delivered one.
     */
    @Nullable
    public PlayerState getPlayerState() {
        return playerState;
    }

    private boolean isConnected() {
        return spotifyAppRemote != null && spotifyAppRemote.isConnected();
    }

    /**
     * Connects to Spotify (once) and plays the uri given to {@link #setUri}. The caller becomes the
     * listener; it gets onPlayerConnected on every successful call, also when already connected.
     */
    public <T extends Context & SpotifyPlayerListener> void connect(@NonNull T context) {
        listener = context;
        if (isConnected()) {
            playPendingUri();
            context.onPlayerConnected();
            return;
        }
        if (connecting) {
            return;
        }
        connecting = true;
        ConnectionParams connectionParams =
                new ConnectionParams.Builder(MusicConstants.Spotify.CLIENT_ID)
                        .setRedirectUri(MusicConstants.Spotify.REDIRECT_URI)
                        .showAuthView(true)
                        .build();
        SpotifyAppRemote.connect(context.getApplicationContext(), connectionParams,
                new Connector.ConnectionListener() {
                    @Override
                    public void onConnected(SpotifyAppRemote appRemote) {
                        connecting = false;
                        spotifyAppRemote = appRemote;
                        subscribeToPlayerState();
                        playPendingUri();
                        if (listener != null) {
                            listener.onPlayerConnected();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        connecting = false;
                        Log.e(TAG, "Spotify connection failed", throwable);
                        notifyConnectionError(throwable);
                    }
                });
    }

    private void notifyConnectionError(Throwable throwable) {
        if (listener == null) {
            return;
        }
        if (throwable instanceof CouldNotFindSpotifyApp) {
            listener.onSpotifyAppNotInstalled();
        } else if (throwable instanceof NotLoggedInException
                || throwable instanceof UserNotAuthorizedException) {
            listener.onUserNotAuthenticated();
        } else {
            String message = throwable != null ? throwable.getMessage() : null;
            listener.onPlayerError(message != null ? message : "Unknown error");
        }
    }

    private void subscribeToPlayerState() {
        if (spotifyAppRemote == null) {
            return;
        }
        playerStateSubscription = spotifyAppRemote.getPlayerApi().subscribeToPlayerState();
        playerStateSubscription.setEventCallback(state -> {
            playerState = state;
            if (listener != null) {
                listener.playerStateListener(state);
            }
        });
        playerStateSubscription.setErrorCallback(throwable -> {
            Log.e(TAG, "Player state subscription failed", throwable);
            if (listener != null) {
                String message = throwable.getMessage();
                listener.onPlayerError(message != null ? message : "Unknown error");
            }
        });
    }

    /**
     * Ends the connection and forgets the listener and the last state. The Spotify app itself keeps
     * playing whatever it was playing.
     */
    public void disconnect() {
        if (playerStateSubscription != null) {
            playerStateSubscription.cancel();
            playerStateSubscription = null;
        }
        if (spotifyAppRemote != null) {
            SpotifyAppRemote.disconnect(spotifyAppRemote);
            spotifyAppRemote = null;
        }
        connecting = false;
        listener = null;
        playerState = null;
        loadedImageUri = null;
        loadedImageView = null;
    }

    /**
     * Sets what to play: at once when connected, otherwise when {@link #connect} succeeds.
     */
    public void setUri(@NonNull String uri) {
        pendingUri = uri;
        if (isConnected()) {
            playPendingUri();
        }
    }

    private void playPendingUri() {
        if (pendingUri == null || spotifyAppRemote == null) {
            return;
        }
        String uri = pendingUri;
        pendingUri = null;
        spotifyAppRemote.getPlayerApi().play(uri).setErrorCallback(this::reportError);
    }

    private void reportError(Throwable throwable) {
        Log.e(TAG, "Spotify call failed", throwable);
        if (listener != null) {
            String message = throwable.getMessage();
            listener.onPlayerError(message != null ? message : "Unknown error");
        }
    }

    /**
     * Pauses Spotify playback and posts the media-paused event, which also pauses the device
     * player. Does nothing while not connected.
     */
    public void pausePlayer() {
        if (!isConnected()) {
            return;
        }
        spotifyAppRemote.getPlayerApi().pause().setErrorCallback(this::reportError);
        TherapySessionConstants.INSTANCE.getMediaPlayerObserver().postMediaPaused(true);
    }

    /**
     * Resumes when paused (or no state is known yet), pauses when playing.
     */
    public void playPausePlayer() {
        if (!isConnected()) {
            return;
        }
        if (playerState == null || playerState.isPaused) {
            spotifyAppRemote.getPlayerApi().resume().setErrorCallback(this::reportError);
        } else {
            spotifyAppRemote.getPlayerApi().pause().setErrorCallback(this::reportError);
        }
    }

    public void skipToNext() {
        if (isConnected()) {
            spotifyAppRemote.getPlayerApi().skipNext().setErrorCallback(this::reportError);
        }
    }

    public void skipToPrevious() {
        if (isConnected()) {
            spotifyAppRemote.getPlayerApi().skipPrevious().setErrorCallback(this::reportError);
        }
    }

    /**
     * Switches shuffle on or off.
     */
    public void shuffle() {
        if (isConnected()) {
            spotifyAppRemote.getPlayerApi().toggleShuffle().setErrorCallback(this::reportError);
        }
    }

    /**
     * Steps to the next repeat mode (off, all, one).
     */
    public void repeat() {
        if (isConnected()) {
            spotifyAppRemote.getPlayerApi().toggleRepeat().setErrorCallback(this::reportError);
        }
    }

    public void seekTo(long positionMs) {
        if (isConnected()) {
            spotifyAppRemote.getPlayerApi().seekTo(positionMs).setErrorCallback(this::reportError);
        }
    }

    /**
     * Shows the cover of the state's track; the app logo when there is none or no connection.
     */
    public void loadTrackImage(@NonNull ImageView imageView, @NonNull PlayerState playerState) {
        ImageUri imageUri = playerState.track != null ? playerState.track.imageUri : null;
        if (imageUri == null || !isConnected()) {
            loadedImageUri = null;
            imageView.setImageResource(R.drawable.evvivik_logo);
            return;
        }
        if (imageUri.equals(loadedImageUri) && loadedImageView != null
                && loadedImageView.get() == imageView) {
            return;
        }
        loadedImageUri = imageUri;
        loadedImageView = new WeakReference<>(imageView);
        spotifyAppRemote.getImagesApi().getImage(imageUri)
                .setResultCallback(bitmap -> {
                    // A newer track may have asked for its cover meanwhile.
                    if (imageUri.equals(loadedImageUri)) {
                        ExtensionsKt.loadBitmapWithRoundCorner(imageView, bitmap, 32);
                    }
                })
                .setErrorCallback(throwable -> {
                    loadedImageUri = null;
                    imageView.setImageResource(R.drawable.evvivik_logo);
                });
    }

    /**
     * Tells the user that Spotify is needed and offers its Play Store page.
     */
    public void showSpotifyInstallationAlert(@NonNull Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.spotify_not_installed_title)
                .setMessage(R.string.spotify_not_installed_message)
                .setPositiveButton(R.string.install_spotify, (dialog, which) -> {
                    openSpotifyStorePage(activity);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void openSpotifyStorePage(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + SPOTIFY_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            // No Play Store app: open the store page in a browser instead.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + SPOTIFY_PACKAGE)));
            } catch (ActivityNotFoundException ignored) {
                Log.w(TAG, "No app can open the Spotify store page");
            }
        }
    }
}
