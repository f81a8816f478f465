/*
 * Binds the two required views of the volume warning layout to final fields: bind looks up the
 * button, then the message, and builds the holder only if both are found, otherwise throwing with
 * the name of the first missing id.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * Holds the two views of audio_dialog, the volume warning: its message and the auto-set button.
 */
public final class AudioDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAutioSet;

  @NonNull
  public final TextView tvWelcomeText;

  private AudioDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAutioSet,
      @NonNull TextView tvWelcomeText) {
    this.rootView = rootView;
    this.btAutioSet = btAutioSet;
    this.tvWelcomeText = tvWelcomeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches below the new root only, so views of parent are never matched.
    return bind(root);
  }

  @NonNull
  public static AudioDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is checked first, so when both views are missing the error names btAutioSet.
      id = R.id.btAutioSet;
      Button btAutioSet = ViewBindings.findChildViewById(rootView, id);
      if (btAutioSet == null) {
        break missingId;
      }

      id = R.id.tvWelcomeText;
      TextView tvWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AudioDialogBinding((ConstraintLayout) rootView, btAutioSet, tvWelcomeText);
    }
    // id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
