/*
 * Gives typed access to the five views of the dialog_therapy_completion layout, whose root must be
 * a ConstraintLayout. The two inflate methods inflate the layout and pass its root to bind. bind
 * finds illustration, popupBg, textView, tvDetail and tvDone in that order and throws on the first
 * one that is absent, naming its resource.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class DialogTherapyCompletionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with this ID must be an AppCompatImageView or a subclass of it, or its assignment in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView illustration;

  @NonNull
  public final AppCompatImageView popupBg;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvDetail;

  /**
   * Looked up and typed as a Button, so the layout's tvDone view must be a Button.
   */
  @NonNull
  public final Button tvDone;

  /**
   * Private, so instances exist only once bind has found all five views.
   */
  private DialogTherapyCompletionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView illustration, @NonNull AppCompatImageView popupBg,
      @NonNull TextView textView, @NonNull TextView tvDetail, @NonNull Button tvDone) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.popupBg = popupBg;
    this.textView = textView;
    this.tvDetail = tvDetail;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTherapyCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTherapyCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; a non-null parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_therapy_completion, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. The first null result leaves the block with id still set to that
   * view's ID.
   */
  @NonNull
  public static DialogTherapyCompletionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.illustration;
      AppCompatImageView illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.popupBg;
      AppCompatImageView popupBg = ViewBindings.findChildViewById(rootView, id);
      if (popupBg == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvDone;
      Button tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new DialogTherapyCompletionBinding((ConstraintLayout) rootView, illustration, popupBg,
          textView, tvDetail, tvDone);
    }
    // Example: if only tvDone is missing, the four earlier lookups succeed, id holds R.id.tvDone,
    // and the message ends in id/tvDone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
