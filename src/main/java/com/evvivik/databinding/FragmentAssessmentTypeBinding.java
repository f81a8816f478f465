/*
 * Binds the seven child views of the assessment-type layout to fields, with a ScrollView as the
 * root. Inflation goes through inflate, which always hands the inflated root to bind. bind checks
 * each id in order and throws on the first miss. If all are found, it builds the instance through
 * the private constructor, whose fields are then fixed.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentAssessmentTypeBinding implements ViewBinding {
  /**
   * The root is a ScrollView here, so getRoot returns ScrollView rather than ConstraintLayout.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * btnFull and btnPartial are only looked up and stored. No listeners are set here, so click
   * handling is left to the caller.
   */
  @NonNull
  public final Button btnFull;

  @NonNull
  public final Button btnPartial;

  @NonNull
  public final TextView desclaimerTitle2;

  @NonNull
  public final ImageView illustration;

  @NonNull
  public final TextView tvFull;

  @NonNull
  public final TextView tvPartial;

  private FragmentAssessmentTypeBinding(@NonNull ScrollView rootView, @NonNull ImageView backBtn,
      @NonNull Button btnFull, @NonNull Button btnPartial, @NonNull TextView desclaimerTitle2,
      @NonNull ImageView illustration, @NonNull TextView tvFull, @NonNull TextView tvPartial) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnFull = btnFull;
    this.btnPartial = btnPartial;
    this.desclaimerTitle2 = desclaimerTitle2;
    this.illustration = illustration;
    this.tvFull = tvFull;
    this.tvPartial = tvPartial;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssessmentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssessmentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false, so that the layout root, not the parent, reaches bind. When
    // attachToParent is true, the root is added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_assessment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssessmentTypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error below.
    int id;
    // Checked in order backBtn, btnFull, btnPartial, desclaimerTitle2, illustration, tvFull,
    // tvPartial. If several are missing, the earliest one in this list is the one reported.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnFull;
      Button btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      id = R.id.btnPartial;
      Button btnPartial = ViewBindings.findChildViewById(rootView, id);
      if (btnPartial == null) {
        break missingId;
      }

      id = R.id.desclaimerTitle2;
      TextView desclaimerTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (desclaimerTitle2 == null) {
        break missingId;
      }

      id = R.id.illustration;
      ImageView illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.tvFull;
      TextView tvFull = ViewBindings.findChildViewById(rootView, id);
      if (tvFull == null) {
        break missingId;
      }

      id = R.id.tvPartial;
      TextView tvPartial = ViewBindings.findChildViewById(rootView, id);
      if (tvPartial == null) {
        break missingId;
      }

      // Casting to ScrollView makes bind throw a ClassCastException for a root of any other type.
      return new FragmentAssessmentTypeBinding((ScrollView) rootView, backBtn, btnFull, btnPartial,
          desclaimerTitle2, illustration, tvFull, tvPartial);
    }
    // The resource name, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
