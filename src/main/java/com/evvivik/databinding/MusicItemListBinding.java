/*
 * Wraps the view tree of music_item_list, whose root is a ConstraintLayout, in an object holding
 * three required child views. Both inflate overloads end in bind, which looks up imageView15,
 * ivMusicArt and tvMusicName in that order. It returns the binding only when all three are found,
 * and otherwise throws naming the first missing id.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class MusicItemListBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted bindings in this package, the root here is a ConstraintLayout,
   * so the layout's top-level element must be one for the cast in bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView ivMusicArt;

  @NonNull
  public final TextView tvMusicName;

  private MusicItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView15, @NonNull ImageView ivMusicArt, @NonNull TextView tvMusicName) {
    this.rootView = rootView;
    this.imageView15 = imageView15;
    this.ivMusicArt = ivMusicArt;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent while still
    // returning the root itself; attachToParent then decides whether it is added.
    View root = inflater.inflate(R.layout.music_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicItemListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // Each null lookup breaks out with id still set to that lookup's id, so the message names the
    // first absent view; the only other exit is the return at the block's end.
    missingId: {
      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.ivMusicArt;
      ImageView ivMusicArt = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicArt == null) {
        break missingId;
      }

      id = R.id.tvMusicName;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // Reached only after all three views were found; a root of any class other than
      // ConstraintLayout makes this cast throw ClassCastException.
      return new MusicItemListBinding((ConstraintLayout) rootView, imageView15, ivMusicArt,
          tvMusicName);
    }
    // getResourceName turns the failed id into a readable package:type/name string, so the
    // exception reports which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
