/*
 * Gives typed access to the nine required views of the fragment_delete_user layout. Both inflate
 * overloads end in bind, and bind can also be called on a tree inflated elsewhere. bind checks the
 * children one by one and builds the object only if none is missing. A failed check ends in a
 * single exception that carries the resource name of the missing view. Since the fields are final,
 * a binding stays tied to the tree it was created from.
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

public final class FragmentDeleteUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnDismiss;

  /**
   * The three guidelines are required like visible views, so deleting any of them from the layout
   * breaks bind.
   */
  @NonNull
  public final Guideline expirationHorizontalGuidline;

  @NonNull
  public final Guideline expirationLeftGuidline;

  @NonNull
  public final Guideline expirationRightGuidline;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivExpireIcon;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView26;

  /**
   * Reachable only through bind, which guarantees that every argument was found before this runs.
   */
  private FragmentDeleteUserBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDelete,
      @NonNull Button btnDismiss, @NonNull Guideline expirationHorizontalGuidline,
      @NonNull Guideline expirationLeftGuidline, @NonNull Guideline expirationRightGuidline,
      @NonNull ImageView imageView4, @NonNull ImageView ivExpireIcon, @NonNull TextView textView22,
      @NonNull TextView textView26) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDismiss = btnDismiss;
    this.expirationHorizontalGuidline = expirationHorizontalGuidline;
    this.expirationLeftGuidline = expirationLeftGuidline;
    this.expirationRightGuidline = expirationRightGuidline;
    this.imageView4 = imageView4;
    this.ivExpireIcon = ivExpireIcon;
    this.textView22 = textView22;
    this.textView26 = textView26;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the returned root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachment is wanted, so the inflater returns the layout root
    // itself. The parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_delete_user, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks happen in declaration order and stop at the first miss. If btnDismiss and textView26
   * were both absent, the message would name btnDismiss alone.
   */
  @NonNull
  public static FragmentDeleteUserBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // id is updated before every lookup, so the code after the block always reports the view
      // whose lookup failed.
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.expirationHorizontalGuidline;
      Guideline expirationHorizontalGuidline = ViewBindings.findChildViewById(rootView, id);
      if (expirationHorizontalGuidline == null) {
        break missingId;
      }

      id = R.id.expirationLeftGuidline;
      Guideline expirationLeftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (expirationLeftGuidline == null) {
        break missingId;
      }

      id = R.id.expirationRightGuidline;
      Guideline expirationRightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (expirationRightGuidline == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.ivExpireIcon;
      ImageView ivExpireIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivExpireIcon == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      // Every check has passed by this point. The cast requires the root to be a ConstraintLayout
      // and throws ClassCastException if it is not.
      return new FragmentDeleteUserBinding((ConstraintLayout) rootView, btnDelete, btnDismiss,
          expirationHorizontalGuidline, expirationLeftGuidline, expirationRightGuidline, imageView4,
          ivExpireIcon, textView22, textView26);
    }
    // Reached only by a break. The id is turned into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
