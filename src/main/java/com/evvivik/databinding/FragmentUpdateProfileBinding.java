/*
 * Gives typed access to the views of the fragment_update_profile layout. Both inflate overloads
 * build the tree from that layout and pass its root to bind, which looks up eleven child views by
 * id in a fixed order. If all are found, bind hands them with the root to the private constructor,
 * which stores each in a final field. The first absent id instead ends in a NullPointerException
 * naming it.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentUpdateProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView femaleText;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView maleText;

  @NonNull
  public final TextView subHeading;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final ImageView topHeading;

  @NonNull
  public final TextView tvAge;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private FragmentUpdateProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView femaleText, @NonNull Guideline guideline7, @NonNull Guideline guideline8,
      @NonNull TextView heading, @NonNull ImageView imageView6, @NonNull TextView maleText,
      @NonNull TextView subHeading, @NonNull Button submitButton, @NonNull TextView textView24,
      @NonNull ImageView topHeading, @NonNull TextView tvAge) {
    this.rootView = rootView;
    this.femaleText = femaleText;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.heading = heading;
    this.imageView6 = imageView6;
    this.maleText = maleText;
    this.subHeading = subHeading;
    this.submitButton = submitButton;
    this.textView24 = textView24;
    this.topHeading = topHeading;
    this.tvAge = tvAge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and false, the tree is returned detached, without layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root, not the
    // parent. A given parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_update_profile, parent, false);
    // parent must be non-null whenever attachToParent is true, as addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw, with id still holding the id that failed.
    missingId: {
      id = R.id.femaleText;
      // The view's type is taken from the variable, so a view with this id of another class raises
      // ClassCastException here rather than giving null.
      TextView femaleText = ViewBindings.findChildViewById(rootView, id);
      if (femaleText == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.maleText;
      TextView maleText = ViewBindings.findChildViewById(rootView, id);
      if (maleText == null) {
        break missingId;
      }

      id = R.id.subHeading;
      TextView subHeading = ViewBindings.findChildViewById(rootView, id);
      if (subHeading == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.topHeading;
      ImageView topHeading = ViewBindings.findChildViewById(rootView, id);
      if (topHeading == null) {
        break missingId;
      }

      id = R.id.tvAge;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentUpdateProfileBinding((ConstraintLayout) rootView, femaleText, guideline7,
          guideline8, heading, imageView6, maleText, subHeading, submitButton, textView24,
          topHeading, tvAge);
    }
    // Example: if femaleText is found but guideline7 is absent, id stays equal to R.id.guideline7,
    // so the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
