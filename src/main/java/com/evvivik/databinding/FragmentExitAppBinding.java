/*
 * Gives typed access to the exit-app layout. inflate builds R.layout.fragment_exit_app and hands
 * its root to bind; bind can also be called on a tree inflated elsewhere. bind resolves ten child
 * views by id and stores them in final public fields. A missing id stops the lookups and raises a
 * NullPointerException that names it, so a returned binding has every field set.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentExitAppBinding implements ViewBinding {
  /**
   * Root of the layout, cast from the view passed to bind. It must be a ConstraintLayout, or bind
   * fails with ClassCastException after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinueToWeb;

  @NonNull
  public final Button btnDismiss;

  /**
   * Typed as AppCompatButton, unlike the two plain Button fields. The layout element with this id
   * must therefore be that class or a subclass.
   */
  @NonNull
  public final AppCompatButton btnLearnMoreOnWeb;

  /**
   * Each guideline field carries the name of the id bind looks up for it; expirationLeftGuidline,
   * for instance, is filled from R.id.expirationLeftGuidline. The field and the id must change
   * together.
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
   * Only bind calls this, and only after every argument has been found non-null.
   */
  private FragmentExitAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinueToWeb, @NonNull Button btnDismiss,
      @NonNull AppCompatButton btnLearnMoreOnWeb, @NonNull Guideline expirationHorizontalGuidline,
      @NonNull Guideline expirationLeftGuidline, @NonNull Guideline expirationRightGuidline,
      @NonNull ImageView imageView4, @NonNull ImageView ivExpireIcon, @NonNull TextView textView22,
      @NonNull TextView textView26) {
    this.rootView = rootView;
    this.btnContinueToWeb = btnContinueToWeb;
    this.btnDismiss = btnDismiss;
    this.btnLearnMoreOnWeb = btnLearnMoreOnWeb;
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
  public static FragmentExitAppBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent form: the root is left detached and gets no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExitAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root itself. Attaching,
    // when requested, is done by hand below, so bind receives the same root in both cases.
    View root = inflater.inflate(R.layout.fragment_exit_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitAppBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // break leaves the block as soon as a lookup returns null, and id keeps the value of that
    // failed lookup. With btnDismiss missing, id ends as R.id.btnDismiss and the eight later
    // lookups are skipped.
    missingId: {
      id = R.id.btnContinueToWeb;
      Button btnContinueToWeb = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueToWeb == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnLearnMoreOnWeb;
      AppCompatButton btnLearnMoreOnWeb = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMoreOnWeb == null) {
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

      // Reached only after all ten views were found. The root is not looked up but cast.
      return new FragmentExitAppBinding((ConstraintLayout) rootView, btnContinueToWeb, btnDismiss,
          btnLearnMoreOnWeb, expirationHorizontalGuidline, expirationLeftGuidline,
          expirationRightGuidline, imageView4, ivExpireIcon, textView22, textView26);
    }
    // Converts the int id into its resource name for the message; a missing btnDismiss yields a
    // name ending in id/btnDismiss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
