/*
 * Wraps the fragment_right_frequency layout, whose FrameLayout root has no children bound by id,
 * so the binding holds only that root. inflate builds the tree and passes it to bind, which checks
 * it for null and casts it.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvivik.R;

public final class FragmentRightFrequencyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentRightFrequencyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRightFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRightFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_right_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRightFrequencyBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced when the code runs, and the cast below would let null through into
    // the binding, so this check fails early with an exception named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new FragmentRightFrequencyBinding((FrameLayout) rootView);
  }
}
