/*
 * Exposes the views of the fragment_dialog_deactivate_frequency layout as typed fields: two
 * buttons, two images and three text views. Instances come from inflate, which inflates the layout
 * and forwards the root to bind, or from calling bind directly. bind looks up each child in turn
 * and creates the binding only when every lookup succeeds. If any view is absent, it throws a
 * NullPointerException that names the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentDialogDeactivateFrequencyBinding implements ViewBinding {
  /**
   * Root view kept private, returned as a ConstraintLayout by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRetakeAssessment;

  @NonNull
  public final Button btSetNewTargets;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvMid;

  @NonNull
  public final TextView tvReturn;

  @NonNull
  public final TextView tvTop;

  /**
   * Private so the only path in is bind, which has already checked each view for null.
   */
  private FragmentDialogDeactivateFrequencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btRetakeAssessment, @NonNull Button btSetNewTargets,
      @NonNull ImageView ivBack, @NonNull ImageView ivIcon, @NonNull TextView tvMid,
      @NonNull TextView tvReturn, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.btRetakeAssessment = btRetakeAssessment;
    this.btSetNewTargets = btSetNewTargets;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.tvMid = tvMid;
    this.tvReturn = tvReturn;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogDeactivateFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogDeactivateFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so the value returned is the layout root. The
    // parent is passed only so it can supply layout params.
    View root = inflater.inflate(R.layout.fragment_dialog_deactivate_frequency, parent, false);
    // A null parent together with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first view that cannot be found. If both btSetNewTargets and tvReturn were
   * missing, only btSetNewTargets would appear in the message, because the lookups run top to
   * bottom.
   */
  @NonNull
  public static FragmentDialogDeactivateFrequencyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // Each lookup first stores its id, so the failure path reports exactly the view that was not
      // found.
      id = R.id.btRetakeAssessment;
      Button btRetakeAssessment = ViewBindings.findChildViewById(rootView, id);
      if (btRetakeAssessment == null) {
        break missingId;
      }

      id = R.id.btSetNewTargets;
      Button btSetNewTargets = ViewBindings.findChildViewById(rootView, id);
      if (btSetNewTargets == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvMid;
      TextView tvMid = ViewBindings.findChildViewById(rootView, id);
      if (tvMid == null) {
        break missingId;
      }

      id = R.id.tvReturn;
      TextView tvReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvReturn == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // Reached after all seven checks pass. The root must really be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new FragmentDialogDeactivateFrequencyBinding((ConstraintLayout) rootView,
          btRetakeAssessment, btSetNewTargets, ivBack, ivIcon, tvMid, tvReturn, tvTop);
    }
    // Entered only through a break. The id is resolved to a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
