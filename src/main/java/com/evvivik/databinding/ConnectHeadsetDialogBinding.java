/*
 * Gives typed access to the four views of the connect_headset_dialog layout, whose root must be a
 * ConstraintLayout. Both inflate methods inflate the layout and pass its root to bind. bind finds
 * background, btn_ok, imageView3 and tvWelcomeText in that order and throws on the first one that
 * is missing, naming its resource.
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

public final class ConnectHeadsetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView tvWelcomeText;

  /**
   * Private, so instances come only from bind, after all four views have been found.
   */
  private ConnectHeadsetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull Button btnOk, @NonNull ImageView imageView3,
      @NonNull TextView tvWelcomeText) {
    this.rootView = rootView;
    this.background = background;
    this.btnOk = btnOk;
    this.imageView3 = imageView3;
    this.tvWelcomeText = tvWelcomeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectHeadsetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectHeadsetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; a non-null parent still supplies its layout
    // parameters.
    View root = inflater.inflate(R.layout.connect_headset_dialog, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectHeadsetDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // The layout ID is btn_ok while the field is btnOk, so renaming the ID in the layout means
      // changing this lookup too.
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.tvWelcomeText;
      TextView tvWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeText == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout's root is not a ConstraintLayout.
      return new ConnectHeadsetDialogBinding((ConstraintLayout) rootView, background, btnOk,
          imageView3, tvWelcomeText);
    }
    // Example: with tvWelcomeText absent, id still holds R.id.tvWelcomeText, so the message ends
    // in id/tvWelcomeText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
