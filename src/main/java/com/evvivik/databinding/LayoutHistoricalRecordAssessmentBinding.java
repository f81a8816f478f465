/*
 * Binds the layout_historical_record_assessment layout, giving typed access to a text view, a
 * divider view and a button. inflate builds the view tree and passes the root to bind. bind looks
 * up the three views in order and constructs the binding only when all exist. Otherwise it throws
 * with the resource name of the first missing view.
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

public final class LayoutHistoricalRecordAssessmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assessmentData;

  /**
   * Declared as plain View, so a view of any class with this id satisfies bind without a cast
   * failure.
   */
  @NonNull
  public final View lineDivider;

  @NonNull
  public final Button viewButton;

  private LayoutHistoricalRecordAssessmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assessmentData, @NonNull View lineDivider, @NonNull Button viewButton) {
    this.rootView = rootView;
    this.assessmentData = assessmentData;
    this.lineDivider = lineDivider;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistoricalRecordAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoricalRecordAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. The root is added by hand below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_historical_record_assessment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistoricalRecordAssessmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.assessmentData;
      TextView assessmentData = ViewBindings.findChildViewById(rootView, id);
      if (assessmentData == null) {
        break missingId;
      }

      id = R.id.lineDivider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.viewButton;
      Button viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      // All three lookups succeeded; the cast requires the root to be a ConstraintLayout.
      return new LayoutHistoricalRecordAssessmentBinding((ConstraintLayout) rootView, assessmentData,
          lineDivider, viewButton);
    }
    // Reached only through a break, with id holding the view whose lookup returned null, e.g.
    // R.id.lineDivider when only the divider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
