/*
 * Binds the nine required views of the account dialog layout to typed public fields that callers
 * read directly. inflate creates the layout and passes its root to bind, which checks each id in
 * turn and either builds the holder or fails naming the first missing view; the holder never
 * changes after construction.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * Holds the views of the account_dialog_fragment layout. Its root is a ScrollView, so the form
 * stays reachable while the keyboard is open.
 */
public final class AccountDialogFragmentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and set once by the private constructor, only after bind found the
   * view, so none is null.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnDeleteAccount;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  /**
   * The view with id spinnerGender must be a Spinner or a subclass, because the generic result of
   * findChildViewById is cast on assignment and throws ClassCastException otherwise.
   */
  @NonNull
  public final Spinner spinnerGender;

  @NonNull
  public final TextView tvAgeYear;

  /**
   * Private, so bind is the only way to build one.
   */
  private AccountDialogFragmentBinding(@NonNull ScrollView rootView, @NonNull ImageView btnBack,
      @NonNull Button btnDeleteAccount, @NonNull Button btnLogout, @NonNull Button btnSave,
      @NonNull EditText etEmail, @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull Spinner spinnerGender, @NonNull TextView tvAgeYear) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnLogout = btnLogout;
    this.btnSave = btnSave;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.spinnerGender = spinnerGender;
    this.tvAgeYear = tvAgeYear;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be applied to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the new root; attachToParent then adds it by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.account_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up in a fixed order and names the first missing one in the exception. The root
   * must be a ScrollView, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static AccountDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById looks only below the root, so these views can sit at any depth inside
      // the ScrollView but the root's own id is never matched.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      Button btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.spinnerGender;
      Spinner spinnerGender = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGender == null) {
        break missingId;
      }

      id = R.id.tvAgeYear;
      TextView tvAgeYear = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeYear == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new AccountDialogFragmentBinding((ScrollView) rootView, btnBack, btnDeleteAccount,
          btnLogout, btnSave, etEmail, etFirstName, etLastName, spinnerGender, tvAgeYear);
    }
    // id still holds the lookup that failed; getResourceName gives its package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view fails here, e.g. one without etEmail stops at that step and
    // the message names etEmail even if later views are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
