/*
 * Binds the fragment_hearing_assessment layout, whose LinearLayout root contains two included
 * sub-layouts. bind finds the top view of each include by id and hands it to
 * FragmentAssessmentBinding.bind or VerticalSeekBarBinding.bind, so those fields are nested
 * bindings, not plain views. rootLayout is the root itself, cast, so it and getRoot return the
 * same object.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentHearingAssessmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for an included layout. The views inside the include are reached through this
   * object, not directly from this class.
   */
  @NonNull
  public final FragmentAssessmentBinding layoutAssessment;

  @NonNull
  public final VerticalSeekBarBinding layoutVerticalSeekbar;

  @NonNull
  public final LinearLayout rootLayout;

  private FragmentHearingAssessmentBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentAssessmentBinding layoutAssessment,
      @NonNull VerticalSeekBarBinding layoutVerticalSeekbar, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.layoutAssessment = layoutAssessment;
    this.layoutVerticalSeekbar = layoutVerticalSeekbar;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHearingAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hearing_assessment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingAssessmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each include is found and then bound at once, so its nested bind runs before the next id is
    // tried. If layoutAssessment is missing, id names it, the block exits, and neither nested bind
    // runs.
    missingId: {
      id = R.id.layoutAssessment;
      View layoutAssessment = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssessment == null) {
        break missingId;
      }
      // Whatever FragmentAssessmentBinding.bind does about views missing inside the include
      // happens here, before layoutVerticalSeekbar is searched.
      FragmentAssessmentBinding binding_layoutAssessment = FragmentAssessmentBinding.bind(layoutAssessment);

      id = R.id.layoutVerticalSeekbar;
      View layoutVerticalSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutVerticalSeekbar == null) {
        break missingId;
      }
      VerticalSeekBarBinding binding_layoutVerticalSeekbar = VerticalSeekBarBinding.bind(layoutVerticalSeekbar);

      // The root is cast rather than searched for, so rootLayout has no missing-view check and is
      // the same object as rootView.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new FragmentHearingAssessmentBinding((LinearLayout) rootView, binding_layoutAssessment,
          binding_layoutVerticalSeekbar, rootLayout);
    }
    // Only ids of the two include roots can reach this message; rootLayout never fails a lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
