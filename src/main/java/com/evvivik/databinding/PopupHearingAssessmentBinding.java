/*
 * Binds the hearing-assessment popup, which has one OK button, two images and one text view.
 * inflate builds the tree and calls bind, which checks the four children in order. bind returns a
 * binding only when all four are present; otherwise it throws with the missing resource name.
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

public final class PopupHearingAssessmentBinding implements ViewBinding {
  /**
   * The root is typed ConstraintLayout, and bind casts the supplied view to it, so binding a view
   * of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvWelcomeText;

  @NonNull
  public final ImageView view;

  private PopupHearingAssessmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull ImageView imageView, @NonNull TextView tvWelcomeText, @NonNull ImageView view) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.imageView = imageView;
    this.tvWelcomeText = tvWelcomeText;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached anywhere; the caller must add getRoot()
   * to a view hierarchy.
   */
  @NonNull
  public static PopupHearingAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupHearingAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_hearing_assessment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupHearingAssessmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // btn_ok is looked up first, so when several children are absent the message names btn_ok
    // ahead of the others.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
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

      return new PopupHearingAssessmentBinding((ConstraintLayout) rootView, btnOk, imageView,
          tvWelcomeText, view);
    }
    // The exception is a NullPointerException even though nothing was dereferenced; it signals
    // that the layout lacks a required child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
