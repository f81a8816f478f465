/*
 * Holds typed references to the views of the forgot-password layout so callers can reach them
 * without repeated id lookups. Both inflate methods build the tree from R.layout.forgot_password
 * and pass its root to bind. bind looks up each required child by id and either returns a fully
 * filled instance or throws. Each reference is final and set once by the private constructor, so
 * an instance exists only after all nine children were found.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private.
 */
public final class ForgotPasswordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backForgotPassword;

  /**
   * The editable field, typed as the Material TextInputEditText. The TextInputLayout is held
   * separately as tiEmailForgotPassword, so text is read from this reference, not from that one.
   */
  @NonNull
  public final TextInputEditText etEmailForgotPassword;

  @NonNull
  public final Guideline forgotPasswordLeftGuideline;

  @NonNull
  public final Guideline forgotPasswordRightGuideline;

  @NonNull
  public final TextView resetPasswordHeading;

  @NonNull
  public final Button submitForgotPassword;

  @NonNull
  public final TextInputLayout tiEmailForgotPassword;

  @NonNull
  public final TextView tvEmailLink;

  @NonNull
  public final ImageView welcomeLogoForgotPassword;

  private ForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backForgotPassword, @NonNull TextInputEditText etEmailForgotPassword,
      @NonNull Guideline forgotPasswordLeftGuideline,
      @NonNull Guideline forgotPasswordRightGuideline, @NonNull TextView resetPasswordHeading,
      @NonNull Button submitForgotPassword, @NonNull TextInputLayout tiEmailForgotPassword,
      @NonNull TextView tvEmailLink, @NonNull ImageView welcomeLogoForgotPassword) {
    this.rootView = rootView;
    this.backForgotPassword = backForgotPassword;
    this.etEmailForgotPassword = etEmailForgotPassword;
    this.forgotPasswordLeftGuideline = forgotPasswordLeftGuideline;
    this.forgotPasswordRightGuideline = forgotPasswordRightGuideline;
    this.resetPasswordHeading = resetPasswordHeading;
    this.submitForgotPassword = submitForgotPassword;
    this.tiEmailForgotPassword = tiEmailForgotPassword;
    this.tvEmailLink = tvEmailLink;
    this.welcomeLogoForgotPassword = welcomeLogoForgotPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and its own layout parameters have no
    // parent to be resolved against. The caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when a parent is given. The parent still
    // supplies layout parameters. Attaching is then done by hand, so that bind receives the layout
    // root and not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.forgot_password, parent, false);
    // A non-null parent is required when attachToParent is true; with a null parent this call
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in declaration order, so when several views are absent only the first one
    // checked is reported. For example, if both etEmailForgotPassword and tvEmailLink are missing,
    // the break happens at the second lookup, and id still holds R.id.etEmailForgotPassword.
    missingId: {
      id = R.id.backForgotPassword;
      ImageView backForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (backForgotPassword == null) {
        break missingId;
      }

      id = R.id.etEmailForgotPassword;
      TextInputEditText etEmailForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (etEmailForgotPassword == null) {
        break missingId;
      }

      id = R.id.forgotPasswordLeftGuideline;
      Guideline forgotPasswordLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordLeftGuideline == null) {
        break missingId;
      }

      id = R.id.forgotPasswordRightGuideline;
      Guideline forgotPasswordRightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordRightGuideline == null) {
        break missingId;
      }

      id = R.id.resetPasswordHeading;
      TextView resetPasswordHeading = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordHeading == null) {
        break missingId;
      }

      id = R.id.submitForgotPassword;
      Button submitForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (submitForgotPassword == null) {
        break missingId;
      }

      id = R.id.tiEmailForgotPassword;
      TextInputLayout tiEmailForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tiEmailForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvEmailLink;
      TextView tvEmailLink = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLink == null) {
        break missingId;
      }

      id = R.id.welcomeLogoForgotPassword;
      ImageView welcomeLogoForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLogoForgotPassword == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout. Any other root type
      // fails here with a ClassCastException, even after every child was found.
      return new ForgotPasswordBinding((ConstraintLayout) rootView, backForgotPassword,
          etEmailForgotPassword, forgotPasswordLeftGuideline, forgotPasswordRightGuideline,
          resetPasswordHeading, submitForgotPassword, tiEmailForgotPassword, tvEmailLink,
          welcomeLogoForgotPassword);
    }
    // Converts the numeric id into its full resource name, so the message names the missing view
    // instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
