/*
 * Binds the vertical_seek_bar layout to typed fields. Both inflate methods inflate it detached,
 * optionally add it to the given parent, then pass the root to bind. bind looks up the slider by
 * id and either builds the binding or throws, naming the missing view.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * Typed handles to the vertical slider layout that fragment_hearing_assessment includes. sbVolume
 * is a SeekBar rotated upright; its range is 0 to 84, the dBR range DBRVolumeConversion covers.
 */
public final class VerticalSeekBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SeekBar sbVolume;

  /**
   * Private, so instances come only from bind.
   */
  private VerticalSeekBarBinding(@NonNull FrameLayout rootView, @NonNull SeekBar sbVolume) {
    this.rootView = rootView;
    this.sbVolume = sbVolume;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the layout's own root, not the parent, reaches
    // bind.
    View root = inflater.inflate(R.layout.vertical_seek_bar, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalSeekBarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.sbVolume;
      SeekBar sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      // Throws ClassCastException when the root view is not a FrameLayout.
      return new VerticalSeekBarBinding((FrameLayout) rootView, sbVolume);
    }
    // id still holds R.id.sbVolume here, so the message names the slider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
