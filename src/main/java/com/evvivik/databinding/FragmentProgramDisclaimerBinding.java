/*
 * Wraps the fragment_program_disclaimer layout, a ScrollView holding image, button and text views,
 * in typed references. inflate builds the tree and passes its root to bind, which finds the
 * children by id and throws, naming the first one missing. FragmentProgramSelectionBinding also
 * calls bind directly on an included view.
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

public final class FragmentProgramDisclaimerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final TextView desclaimerTitle2;

  @NonNull
  public final ImageView imageView;

  /**
   * Holds the same object as rootView, so callers can reach the root through this name as well as
   * through getRoot.
   */
  @NonNull
  public final ScrollView parent;

  @NonNull
  public final TextView tvWelcomeText;

  private FragmentProgramDisclaimerBinding(@NonNull ScrollView rootView, @NonNull ImageView backBtn,
      @NonNull Button btnNo, @NonNull Button btnYes, @NonNull TextView desclaimerTitle2,
      @NonNull ImageView imageView, @NonNull ScrollView parent,
      @NonNull TextView tvWelcomeText) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.desclaimerTitle2 = desclaimerTitle2;
    this.imageView = imageView;
    this.parent = parent;
    this.tvWelcomeText = tvWelcomeText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout parameters; addView does any attaching, so the binding always
    // wraps the inflated root.
    View root = inflater.inflate(R.layout.fragment_program_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramDisclaimerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so that a null result breaks out with id naming the missing
    // view for the throw below.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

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

      id = R.id.desclaimerTitle2;
      TextView desclaimerTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (desclaimerTitle2 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // parent is the root itself, so it is taken by casting rootView rather than searched for
      // among the children. A root that is not a ScrollView throws ClassCastException here, before
      // tvWelcomeText is checked.
      ScrollView parent = (ScrollView) rootView;

      id = R.id.tvWelcomeText;
      TextView tvWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeText == null) {
        break missingId;
      }

      return new FragmentProgramDisclaimerBinding((ScrollView) rootView, backBtn, btnNo, btnYes,
          desclaimerTitle2, imageView, parent, tvWelcomeText);
    }
    // For example, a layout lacking btn_yes leaves id at R.id.btn_yes, and the message ends with
    // that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
