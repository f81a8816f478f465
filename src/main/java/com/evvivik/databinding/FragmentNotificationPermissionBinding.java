/*
 * Builds a typed holder for the notification permission screen. inflate makes the layout root, and
 * bind finds the allow and not-now buttons under it. bind returns the holder only when both
 * buttons exist and otherwise throws, giving the name of the missing id.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * Typed references to the views of R.layout.fragment_notification_permission. The root is a
 * ScrollView with the two answer buttons as required children.
 */
public final class FragmentNotificationPermissionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAllow;

  @NonNull
  public final Button btnNotNow;

  /**
   * Reached only from bind after both buttons were found, so neither argument is null.
   */
  private FragmentNotificationPermissionBinding(@NonNull ScrollView rootView,
      @NonNull Button btnAllow, @NonNull Button btnNotNow) {
    this.rootView = rootView;
    this.btnAllow = btnAllow;
    this.btnNotNow = btnNotNow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the new root, and the parent only lends layout
    // params. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_notification_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationPermissionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // btnAllow is checked first, so a layout lacking both buttons reports btnAllow.
      id = R.id.btnAllow;
      Button btnAllow = ViewBindings.findChildViewById(rootView, id);
      if (btnAllow == null) {
        break missingId;
      }

      id = R.id.btnNotNow;
      Button btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      // A root of any other type than ScrollView throws ClassCastException here, after both
      // lookups succeeded.
      return new FragmentNotificationPermissionBinding((ScrollView) rootView, btnAllow, btnNotNow);
    }
    // Reached only by a break. id then holds the lookup that failed, and getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
