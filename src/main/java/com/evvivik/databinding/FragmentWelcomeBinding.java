/*
 * Gives typed access to the views of the fragment_welcome layout, whose root is a
 * ConstraintLayout. Both inflate overloads build the tree from that layout and pass its root to
 * bind, which looks up ten child views by id in a fixed order. When all are found, bind passes
 * them with the root to the private constructor, which stores each in a final field. The first
 * absent id ends in a NullPointerException naming it.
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

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnNewHere;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  /**
   * Bound from the resource id left_guide_10, whose name differs in form from this field's;
   * rightGuide10 likewise comes from right_guide_10.
   */
  @NonNull
  public final Guideline leftGuide10;

  @NonNull
  public final Guideline rightGuide10;

  @NonNull
  public final TextView secondaryWelcomeMessage;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvWelcomeText;

  /**
   * Private, so instances come only from bind after all ten lookups succeed.
   */
  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnNewHere, @NonNull ImageView imageView, @NonNull ImageView imageView2,
      @NonNull Guideline leftGuide10, @NonNull Guideline rightGuide10,
      @NonNull TextView secondaryWelcomeMessage, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView tvWelcomeText) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnNewHere = btnNewHere;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.leftGuide10 = leftGuide10;
    this.rightGuide10 = rightGuide10;
    this.secondaryWelcomeMessage = secondaryWelcomeMessage;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.tvWelcomeText = tvWelcomeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and false, the returned tree is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent. The parent
    // only supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block past the return, leaving id set to the view that
    // was missing.
    missingId: {
      id = R.id.btnLogin;
      // The type comes from the variable, so a view with this id of another class throws
      // ClassCastException rather than returning null.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnNewHere;
      Button btnNewHere = ViewBindings.findChildViewById(rootView, id);
      if (btnNewHere == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.left_guide_10;
      Guideline leftGuide10 = ViewBindings.findChildViewById(rootView, id);
      if (leftGuide10 == null) {
        break missingId;
      }

      id = R.id.right_guide_10;
      Guideline rightGuide10 = ViewBindings.findChildViewById(rootView, id);
      if (rightGuide10 == null) {
        break missingId;
      }

      id = R.id.secondaryWelcomeMessage;
      TextView secondaryWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryWelcomeMessage == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tvWelcomeText;
      TextView tvWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeText == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, btnLogin, btnNewHere, imageView,
          imageView2, leftGuide10, rightGuide10, secondaryWelcomeMessage, textView5, textView6,
          tvWelcomeText);
    }
    // Example: if btnLogin is found but btnNewHere is absent, id stays equal to R.id.btnNewHere,
    // so the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
