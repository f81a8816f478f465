/*
 * Binds the assessment-exit popup layout. inflate produces the view tree, and bind finds the two
 * buttons, two images and one text view by ID below the root and stores them in final public
 * fields. A returned object has all five children set; if one is missing, bind throws instead.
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

public final class PopupAssessmentExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvWelcomeText;

  /**
   * Typed ImageView, and the assignment from the R.id.view lookup in bind casts to this type. The
   * XML element with that ID must therefore be an ImageView or a subclass, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ImageView view;

  private PopupAssessmentExitBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNo,
      @NonNull Button btnYes, @NonNull ImageView imageView, @NonNull TextView tvWelcomeText,
      @NonNull ImageView view) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.imageView = imageView;
    this.tvWelcomeText = tvWelcomeText;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAssessmentExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout parameters to the inflated root, which is added to it afterward
   * when attachToParent is true. In that case parent must be non-null.
   */
  @NonNull
  public static PopupAssessmentExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_assessment_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAssessmentExitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // XML IDs in snake_case, such as btn_no, appear as camelCase fields such as btnNo; the
      // lookup itself still uses the resource ID.
      id = R.id.btn_no;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvWelcomeText;
      TextView tvWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeText == null) {
        break missingId;
      }

      id = R.id.view;
      ImageView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new PopupAssessmentExitBinding((ConstraintLayout) rootView, btnNo, btnYes, imageView,
          tvWelcomeText, view);
    }
    // getResourceName turns the failed ID back into its full package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
