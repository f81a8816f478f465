/*
 * Binds the fragment_left_frequency layout to typed fields, so callers need neither findViewById
 * nor casts. Either inflate overload builds the view tree and passes its root to bind. bind looks
 * up the ten required children in declaration order and throws at the first one that is absent,
 * naming its id. When every lookup succeeds, bind builds the instance through the private
 * constructor. From then on each field points at a view inside the tree that getRoot returns, and
 * no field is ever reassigned.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * Typed handles to the left-ear frequency layout, whose root is a ScrollView. The bt fields are
 * the eight frequency buttons, each bound by its own id.
 */
public final class FragmentLeftFrequencyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose ScrollView return type narrows ViewBinding's
   * View so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton bt1000;

  @NonNull
  public final AppCompatButton bt12000;

  @NonNull
  public final AppCompatButton bt1500;

  @NonNull
  public final AppCompatButton bt2000;

  @NonNull
  public final AppCompatButton bt3000;

  @NonNull
  public final AppCompatButton bt4000;

  @NonNull
  public final AppCompatButton bt6000;

  @NonNull
  public final AppCompatButton bt8000;

  @NonNull
  public final Button btContinue;

  @NonNull
  public final ImageView ivBack;

  /**
   * Private, so bind is the only way to build one, and bind calls it only after every lookup has
   * returned a view.
   */
  private FragmentLeftFrequencyBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton bt1000, @NonNull AppCompatButton bt12000,
      @NonNull AppCompatButton bt1500, @NonNull AppCompatButton bt2000,
      @NonNull AppCompatButton bt3000, @NonNull AppCompatButton bt4000,
      @NonNull AppCompatButton bt6000, @NonNull AppCompatButton bt8000, @NonNull Button btContinue,
      @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.bt1000 = bt1000;
    this.bt12000 = bt12000;
    this.bt1500 = bt1500;
    this.bt2000 = bt2000;
    this.bt3000 = bt3000;
    this.bt4000 = bt4000;
    this.bt6000 = bt6000;
    this.bt8000 = bt8000;
    this.btContinue = btContinue;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeftFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back unattached and its layout_ attributes
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeftFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false this returns the new root itself rather than parent, while parent,
    // when given, still decides which layout params type the root gets.
    View root = inflater.inflate(R.layout.fragment_left_frequency, parent, false);
    if (attachToParent) {
      // A caller passing true with a null parent gets a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeftFrequencyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so id still holds
    // that lookup's resource. For example, if bt1500 is absent, bt2000 and the later views are
    // never looked up and the message names bt1500.
    missingId: {
      id = R.id.bt1000;
      AppCompatButton bt1000 = ViewBindings.findChildViewById(rootView, id);
      if (bt1000 == null) {
        break missingId;
      }

      id = R.id.bt12000;
      AppCompatButton bt12000 = ViewBindings.findChildViewById(rootView, id);
      if (bt12000 == null) {
        break missingId;
      }

      id = R.id.bt1500;
      AppCompatButton bt1500 = ViewBindings.findChildViewById(rootView, id);
      if (bt1500 == null) {
        break missingId;
      }

      id = R.id.bt2000;
      AppCompatButton bt2000 = ViewBindings.findChildViewById(rootView, id);
      if (bt2000 == null) {
        break missingId;
      }

      id = R.id.bt3000;
      AppCompatButton bt3000 = ViewBindings.findChildViewById(rootView, id);
      if (bt3000 == null) {
        break missingId;
      }

      id = R.id.bt4000;
      AppCompatButton bt4000 = ViewBindings.findChildViewById(rootView, id);
      if (bt4000 == null) {
        break missingId;
      }

      id = R.id.bt6000;
      AppCompatButton bt6000 = ViewBindings.findChildViewById(rootView, id);
      if (bt6000 == null) {
        break missingId;
      }

      id = R.id.bt8000;
      AppCompatButton bt8000 = ViewBindings.findChildViewById(rootView, id);
      if (bt8000 == null) {
        break missingId;
      }

      id = R.id.btContinue;
      Button btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other root throws ClassCastException here, even when
      // all ten children were found.
      return new FragmentLeftFrequencyBinding((ScrollView) rootView, bt1000, bt12000, bt1500,
          bt2000, bt3000, bt4000, bt6000, bt8000, btContinue, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
