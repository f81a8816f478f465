/*
 * Builds a typed holder for the login screen. inflate produces the layout root and passes it to
 * bind. bind fetches eight required children by id, in field order: three buttons, the back image,
 * two input layouts and two texts. It throws at the first child that is absent. Every reference is
 * set once in the private constructor and never reassigned, so callers can use any field without a
 * null check.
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
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed references to the views of R.layout.fragment_login. The root is a ScrollView. The two
 * text fields are read through TextInputLayout.getEditText, so their inner edit texts have no
 * field of their own.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btGoogleSignIn;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLoginFB;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextInputLayout tiEmail;

  @NonNull
  public final TextInputLayout tiPassword;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvWelcomeBack;

  /**
   * Only bind calls this, after all eight lookups have returned non-null, so the NonNull marks
   * hold for every argument.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull Button btGoogleSignIn,
      @NonNull Button btnLogin, @NonNull Button btnLoginFB, @NonNull ImageView ivBack,
      @NonNull TextInputLayout tiEmail, @NonNull TextInputLayout tiPassword,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvWelcomeBack) {
    this.rootView = rootView;
    this.btGoogleSignIn = btGoogleSignIn;
    this.btnLogin = btnLogin;
    this.btnLoginFB = btnLoginFB;
    this.ivBack = ivBack;
    this.tiEmail = tiEmail;
    this.tiPassword = tiPassword;
    this.tvForgetPassword = tvForgetPassword;
    this.tvWelcomeBack = tvWelcomeBack;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the parent's layout params but returns the
    // layout root itself. attachToParent true then needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The search order decides which id the error names. A layout missing both btnLogin and
      // tiEmail reports btnLogin, the earlier check.
      id = R.id.btGoogleSignIn;
      Button btGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLoginFB;
      Button btnLoginFB = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginFB == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tiEmail;
      // The lookup matches by id only. The assignment casts the result to TextInputLayout, so a
      // view of another type carrying this id throws ClassCastException instead of the
      // missing-view error.
      TextInputLayout tiEmail = ViewBindings.findChildViewById(rootView, id);
      if (tiEmail == null) {
        break missingId;
      }

      id = R.id.tiPassword;
      TextInputLayout tiPassword = ViewBindings.findChildViewById(rootView, id);
      if (tiPassword == null) {
        break missingId;
      }

      id = R.id.tvForgetPassword;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tvWelcomeBack;
      TextView tvWelcomeBack = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeBack == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes. A root that is not a ScrollView fails
      // here with ClassCastException, not with the missing-view message.
      return new FragmentLoginBinding((ScrollView) rootView, btGoogleSignIn, btnLogin, btnLoginFB,
          ivBack, tiEmail, tiPassword, tvForgetPassword, tvWelcomeBack);
    }
    // getResourceName turns the saved numeric id into its full resource name, so the message reads
    // as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
