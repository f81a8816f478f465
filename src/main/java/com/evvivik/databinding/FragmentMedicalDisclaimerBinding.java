/*
 * Builds a typed holder for the medical disclaimer screen. inflate produces the layout root, and
 * bind checks that the accept button is present before wrapping both.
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
 * Typed references to the views of R.layout.fragment_medical_disclaimer. The root is a
 * ScrollView; only the accept button is required.
 */
public final class FragmentMedicalDisclaimerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAccept;

  private FragmentMedicalDisclaimerBinding(@NonNull ScrollView rootView,
      @NonNull Button btnAccept) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMedicalDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout attributes are not turned into layout params. The
    // caller then adds the root where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMedicalDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_medical_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMedicalDisclaimerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Only one lookup exists, so any missing-view error from this class names btnAccept.
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      // The cast is unchecked until runtime: a root that is not a ScrollView throws
      // ClassCastException here.
      return new FragmentMedicalDisclaimerBinding((ScrollView) rootView, btnAccept);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
