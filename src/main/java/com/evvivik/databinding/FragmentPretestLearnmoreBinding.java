/*
 * Binds the fragment_pretest_learnmore layout: inflate builds the tree unattached, and bind checks
 * for its single required child before wrapping the ScrollView root in a new instance.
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
 * Typed handles to the pre-test learn-more dialog. Its only action is btnAccept.
 */
public final class FragmentPretestLearnmoreBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAccept;

  /**
   * Private, reached only from bind once btnAccept has been found.
   */
  private FragmentPretestLearnmoreBinding(@NonNull ScrollView rootView, @NonNull Button btnAccept) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPretestLearnmoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPretestLearnmoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the ScrollView root for bind; a true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_pretest_learnmore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPretestLearnmoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // With only one lookup, any break means btnAccept is absent, and the message after the block
    // names it.
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      // A root other than a ScrollView throws ClassCastException here.
      return new FragmentPretestLearnmoreBinding((ScrollView) rootView, btnAccept);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
