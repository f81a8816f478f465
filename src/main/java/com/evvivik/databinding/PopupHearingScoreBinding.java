/*
 * Binds the hearing-score popup layout, exposing its continue button, three images and four text
 * views as final fields. Both inflate paths end in bind, which locates the eight children under
 * the root by ID, one at a time in a fixed order. The binding is built only after all eight are
 * found. Callers reach the children through the fields and the top view through getRoot().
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

public final class PopupHearingScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivOwl;

  /**
   * tvScore and tvTotalScore are plain TextViews; the binding sets no text, so any number shown
   * there comes from the caller.
   */
  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalScore;

  @NonNull
  public final TextView tvWelcomeText;

  @NonNull
  public final ImageView view;

  /**
   * Private, so instances come only from bind, which has already made sure every argument was
   * found; the constructor itself does no checks.
   */
  private PopupHearingScoreBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue,
      @NonNull ImageView imageView, @NonNull ImageView ivOwl, @NonNull TextView tvScore,
      @NonNull TextView tvTitle, @NonNull TextView tvTotalScore, @NonNull TextView tvWelcomeText,
      @NonNull ImageView view) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imageView = imageView;
    this.ivOwl = ivOwl;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
    this.tvTotalScore = tvTotalScore;
    this.tvWelcomeText = tvWelcomeText;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupHearingScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps the returned view as the layout root instead of the
   * parent, so bind searches the right tree. Attaching happens afterward and, when requested,
   * needs parent to be non-null.
   */
  @NonNull
  public static PopupHearingScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_hearing_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupHearingScoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the view that was not
    // found. For example, if only ivOwl were missing, btn_continue and imageView pass and the
    // error names ivOwl.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivOwl;
      ImageView ivOwl = ViewBindings.findChildViewById(rootView, id);
      if (ivOwl == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalScore;
      TextView tvTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalScore == null) {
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

      // All eight lookups succeeded; the root cast requires the layout's top element to be a
      // ConstraintLayout.
      return new PopupHearingScoreBinding((ConstraintLayout) rootView, btnContinue, imageView,
          ivOwl, tvScore, tvTitle, tvTotalScore, tvWelcomeText, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
