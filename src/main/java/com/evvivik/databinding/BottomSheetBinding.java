/*
 * Wraps the views of the bottom_sheet layout so callers reach each player, volume and therapy
 * control as a typed field instead of looking it up by ID. Both inflate methods inflate the layout
 * and hand its root to bind, and callers with an already inflated view can call bind directly.
 * bind looks up every required child in a fixed order. It stops at the first one that is absent
 * and throws with that view's resource name. Only when all twenty-eight lookups succeed does it
 * build the binding. The root must be a NestedScrollView, and that same object also serves as the
 * bottomSheet field.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * Instances are immutable holders of view references and do no listening, state keeping or
 * updating of their own; all behaviour belongs to whoever reads the fields.
 */
public final class BottomSheetBinding implements ViewBinding {
  /**
   * The view that bind received; getRoot returns it, and it is the very same object as
   * bottomSheet.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView artistName;

  @NonNull
  public final ConstraintLayout bottomMenu;

  @NonNull
  public final TextView bottomRepeat;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so this field and getRoot()
   * refer to one NestedScrollView.
   */
  @NonNull
  public final NestedScrollView bottomSheet;

  @NonNull
  public final Button btStartStopTherapy;

  @NonNull
  public final ImageView expandPlayer;

  @NonNull
  public final ImageView ivVolumeDown;

  @NonNull
  public final ImageView ivVolumeUp;

  @NonNull
  public final ImageButton minimizePlayPauseBtn;

  @NonNull
  public final ImageView minimizePlayer;

  @NonNull
  public final ConstraintLayout minimizePlayerView;

  @NonNull
  public final SeekBar minimizeSeekBar;

  @NonNull
  public final Guideline mpEndGuideline;

  @NonNull
  public final Guideline mpStartGuideline;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ConstraintLayout playerScreen;

  @NonNull
  public final ConstraintLayout playerView;

  @NonNull
  public final ImageButton previous;

  @NonNull
  public final TextView shuffle;

  @NonNull
  public final ImageView songImage;

  @NonNull
  public final TextView songName;

  @NonNull
  public final SeekBar songSeekBar;

  @NonNull
  public final ConstraintLayout startTherapyBox;

  @NonNull
  public final TextView trackInfo;

  @NonNull
  public final TextView trackTotalDuration;

  @NonNull
  public final TextView tvHearingTherapy;

  @NonNull
  public final TextView tvRunningTime;

  @NonNull
  public final SeekBar volumeSeekBar;

  /**
   * Private, so bind is the only way to get an instance, and every field is set only after all
   * lookups have succeeded. The argument order must match the call in bind exactly, because many
   * parameters share a type and a swapped pair would still compile.
   */
  private BottomSheetBinding(@NonNull NestedScrollView rootView, @NonNull TextView artistName,
      @NonNull ConstraintLayout bottomMenu, @NonNull TextView bottomRepeat,
      @NonNull NestedScrollView bottomSheet, @NonNull Button btStartStopTherapy,
      @NonNull ImageView expandPlayer, @NonNull ImageView ivVolumeDown,
      @NonNull ImageView ivVolumeUp, @NonNull ImageButton minimizePlayPauseBtn,
      @NonNull ImageView minimizePlayer, @NonNull ConstraintLayout minimizePlayerView,
      @NonNull SeekBar minimizeSeekBar, @NonNull Guideline mpEndGuideline,
      @NonNull Guideline mpStartGuideline, @NonNull ImageButton next, @NonNull ImageButton playButton,
      @NonNull ConstraintLayout playerScreen, @NonNull ConstraintLayout playerView,
      @NonNull ImageButton previous, @NonNull TextView shuffle, @NonNull ImageView songImage,
      @NonNull TextView songName, @NonNull SeekBar songSeekBar,
      @NonNull ConstraintLayout startTherapyBox, @NonNull TextView trackInfo,
      @NonNull TextView trackTotalDuration, @NonNull TextView tvHearingTherapy,
      @NonNull TextView tvRunningTime, @NonNull SeekBar volumeSeekBar) {
    this.rootView = rootView;
    this.artistName = artistName;
    this.bottomMenu = bottomMenu;
    this.bottomRepeat = bottomRepeat;
    this.bottomSheet = bottomSheet;
    this.btStartStopTherapy = btStartStopTherapy;
    this.expandPlayer = expandPlayer;
    this.ivVolumeDown = ivVolumeDown;
    this.ivVolumeUp = ivVolumeUp;
    this.minimizePlayPauseBtn = minimizePlayPauseBtn;
    this.minimizePlayer = minimizePlayer;
    this.minimizePlayerView = minimizePlayerView;
    this.minimizeSeekBar = minimizeSeekBar;
    this.mpEndGuideline = mpEndGuideline;
    this.mpStartGuideline = mpStartGuideline;
    this.next = next;
    this.playButton = playButton;
    this.playerScreen = playerScreen;
    this.playerView = playerView;
    this.previous = previous;
    this.shuffle = shuffle;
    this.songImage = songImage;
    this.songName = songName;
    this.songSeekBar = songSeekBar;
    this.startTherapyBox = startTherapyBox;
    this.trackInfo = trackInfo;
    this.trackTotalDuration = trackTotalDuration;
    this.tvHearingTherapy = tvHearingTherapy;
    this.tvRunningTime = tvRunningTime;
    this.volumeSeekBar = volumeSeekBar;
  }

  /**
   * Returns the NestedScrollView passed to bind, typed narrowly so callers can use scroll-view
   * methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout's root gets no layout parameters from a container and nothing is
   * attached; the caller must add getRoot() to a view tree or window itself.
   */
  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent. A
    // non-null parent is still used to create layout parameters for that root, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes through the same lookups as a view the caller binds directly, so both routes
    // fail the same way on a missing child.
    return bind(root);
  }

  /**
   * Expects a view inflated from bottom_sheet. Each child is fetched with
   * ViewBindings.findChildViewById, which returns null when no child with that ID exists. A child
   * of the wrong class fails with a ClassCastException at its assignment instead.
   */
  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after an early exit from the block the
    // exception can name exactly the view that was missing.
    int id;
    // Every break missingId jumps past the return to the throw below. The block cannot finish
    // normally, because it ends in a return.
    missingId: {
      id = R.id.artistName;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      ConstraintLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.bottomRepeat;
      TextView bottomRepeat = ViewBindings.findChildViewById(rootView, id);
      if (bottomRepeat == null) {
        break missingId;
      }

      // The root itself becomes bottomSheet. This cast and the one in the constructor call throw
      // ClassCastException if the layout's root is not a NestedScrollView.
      NestedScrollView bottomSheet = (NestedScrollView) rootView;

      id = R.id.btStartStopTherapy;
      Button btStartStopTherapy = ViewBindings.findChildViewById(rootView, id);
      if (btStartStopTherapy == null) {
        break missingId;
      }

      id = R.id.expandPlayer;
      ImageView expandPlayer = ViewBindings.findChildViewById(rootView, id);
      if (expandPlayer == null) {
        break missingId;
      }

      id = R.id.ivVolumeDown;
      ImageView ivVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeDown == null) {
        break missingId;
      }

      id = R.id.ivVolumeUp;
      ImageView ivVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeUp == null) {
        break missingId;
      }

      id = R.id.minimizePlayPauseBtn;
      ImageButton minimizePlayPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (minimizePlayPauseBtn == null) {
        break missingId;
      }

      id = R.id.minimizePlayer;
      ImageView minimizePlayer = ViewBindings.findChildViewById(rootView, id);
      if (minimizePlayer == null) {
        break missingId;
      }

      id = R.id.minimizePlayerView;
      ConstraintLayout minimizePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (minimizePlayerView == null) {
        break missingId;
      }

      id = R.id.minimizeSeekBar;
      SeekBar minimizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (minimizeSeekBar == null) {
        break missingId;
      }

      id = R.id.mpEndGuideline;
      Guideline mpEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (mpEndGuideline == null) {
        break missingId;
      }

      id = R.id.mpStartGuideline;
      Guideline mpStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (mpStartGuideline == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playerScreen;
      ConstraintLayout playerScreen = ViewBindings.findChildViewById(rootView, id);
      if (playerScreen == null) {
        break missingId;
      }

      id = R.id.playerView;
      ConstraintLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageButton previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.shuffle;
      TextView shuffle = ViewBindings.findChildViewById(rootView, id);
      if (shuffle == null) {
        break missingId;
      }

      id = R.id.songImage;
      ImageView songImage = ViewBindings.findChildViewById(rootView, id);
      if (songImage == null) {
        break missingId;
      }

      id = R.id.songName;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      id = R.id.songSeekBar;
      SeekBar songSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (songSeekBar == null) {
        break missingId;
      }

      id = R.id.startTherapyBox;
      ConstraintLayout startTherapyBox = ViewBindings.findChildViewById(rootView, id);
      if (startTherapyBox == null) {
        break missingId;
      }

      id = R.id.trackInfo;
      TextView trackInfo = ViewBindings.findChildViewById(rootView, id);
      if (trackInfo == null) {
        break missingId;
      }

      id = R.id.trackTotalDuration;
      TextView trackTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (trackTotalDuration == null) {
        break missingId;
      }

      id = R.id.tvHearingTherapy;
      TextView tvHearingTherapy = ViewBindings.findChildViewById(rootView, id);
      if (tvHearingTherapy == null) {
        break missingId;
      }

      id = R.id.tvRunningTime;
      TextView tvRunningTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRunningTime == null) {
        break missingId;
      }

      id = R.id.volumeSeekBar;
      SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups returned non-null views. The root is passed
      // twice, once as rootView and once as bottomSheet.
      return new BottomSheetBinding((NestedScrollView) rootView, artistName, bottomMenu,
          bottomRepeat, bottomSheet, btStartStopTherapy, expandPlayer, ivVolumeDown, ivVolumeUp,
          minimizePlayPauseBtn, minimizePlayer, minimizePlayerView, minimizeSeekBar, mpEndGuideline,
          mpStartGuideline, next, playButton, playerScreen, playerView, previous, shuffle, songImage,
          songName, songSeekBar, startTherapyBox, trackInfo, trackTotalDuration, tvHearingTherapy,
          tvRunningTime, volumeSeekBar);
    }
    // Example: if tvRunningTime is absent, id still holds R.id.tvRunningTime. getResourceName
    // turns that into a name ending in id/tvRunningTime, and the message is the fixed prefix
    // followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Views found before the missing one are discarded, so a partly filled binding is never
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
