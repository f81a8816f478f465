/*
 * Holds typed references to the views of the free_trial_dialog_fragment layout that bind looks up,
 * so callers reach them without repeated lookups. The inflate overloads build the view tree from
 * that layout and pass its root to bind. bind looks up each required view under the root in a
 * fixed order. It then either calls the private constructor with all of them or throws on the
 * first one missing. Once built, an instance does not change: every field is final and set once in
 * the constructor.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Each public field is
 * non-null for the life of the instance, because bind refuses to construct it when any lookup
 * fails.
 */
public final class FreeTrialDialogFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView basicLine;

  @NonNull
  public final Button btUnlockNow;

  @NonNull
  public final ImageView btnCrossFreeTrial;

  @NonNull
  public final SwitchCompat freeTrialSwitch;

  /**
   * guideline11, guideline12 and trialHorizontalGuidline are ConstraintLayout guidelines. They
   * draw nothing but are still required views, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView proLine;

  @NonNull
  public final ImageView proLine2;

  /**
   * The scroll container is bound like any other view. Views nested inside it are also found by
   * bind, because each lookup searches the descendants of the root's children, not only the direct
   * children.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final Guideline trialHorizontalGuidline;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPrice2;

  @NonNull
  public final TextView tvProTrial1;

  @NonNull
  public final TextView tvProTrial2;

  @NonNull
  public final TextView tvProTrial3;

  @NonNull
  public final TextView tvProTrial4;

  @NonNull
  public final TextView tvProTrialDesc1;

  @NonNull
  public final TextView tvProTrialDesc2;

  @NonNull
  public final TextView tvProTrialDesc3;

  @NonNull
  public final TextView tvProTrialDesc4;

  @NonNull
  public final TextView tvTermsConditions;

  @NonNull
  public final TextView tvTrial1;

  @NonNull
  public final TextView tvTrial2;

  @NonNull
  public final TextView tvTrial3;

  @NonNull
  public final TextView tvTrialHeading;

  @NonNull
  public final TextView tvTrialHeading2;

  @NonNull
  public final TextView tvTrialHeading3;

  /**
   * Only bind calls this, after every lookup succeeded. The argument order must match the call in
   * bind exactly: many parameters share a type, so a swap would still compile but wire the wrong
   * view to a field.
   */
  private FreeTrialDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView basicLine, @NonNull Button btUnlockNow, @NonNull ImageView btnCrossFreeTrial,
      @NonNull SwitchCompat freeTrialSwitch, @NonNull Guideline guideline11,
      @NonNull Guideline guideline12, @NonNull ImageView imageView23, @NonNull ImageView imageView24,
      @NonNull ImageView imageView7, @NonNull ImageView imageView9, @NonNull ImageView proLine,
      @NonNull ImageView proLine2, @NonNull ScrollView scrollView, @NonNull TextView textView26,
      @NonNull TextView textView27, @NonNull TextView textView31,
      @NonNull Guideline trialHorizontalGuidline, @NonNull TextView tvPolicy,
      @NonNull TextView tvPrice, @NonNull TextView tvPrice2, @NonNull TextView tvProTrial1,
      @NonNull TextView tvProTrial2, @NonNull TextView tvProTrial3, @NonNull TextView tvProTrial4,
      @NonNull TextView tvProTrialDesc1, @NonNull TextView tvProTrialDesc2,
      @NonNull TextView tvProTrialDesc3, @NonNull TextView tvProTrialDesc4,
      @NonNull TextView tvTermsConditions, @NonNull TextView tvTrial1, @NonNull TextView tvTrial2,
      @NonNull TextView tvTrial3, @NonNull TextView tvTrialHeading,
      @NonNull TextView tvTrialHeading2, @NonNull TextView tvTrialHeading3) {
    this.rootView = rootView;
    this.basicLine = basicLine;
    this.btUnlockNow = btUnlockNow;
    this.btnCrossFreeTrial = btnCrossFreeTrial;
    this.freeTrialSwitch = freeTrialSwitch;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.imageView23 = imageView23;
    this.imageView24 = imageView24;
    this.imageView7 = imageView7;
    this.imageView9 = imageView9;
    this.proLine = proLine;
    this.proLine2 = proLine2;
    this.scrollView = scrollView;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView31 = textView31;
    this.trialHorizontalGuidline = trialHorizontalGuidline;
    this.tvPolicy = tvPolicy;
    this.tvPrice = tvPrice;
    this.tvPrice2 = tvPrice2;
    this.tvProTrial1 = tvProTrial1;
    this.tvProTrial2 = tvProTrial2;
    this.tvProTrial3 = tvProTrial3;
    this.tvProTrial4 = tvProTrial4;
    this.tvProTrialDesc1 = tvProTrialDesc1;
    this.tvProTrialDesc2 = tvProTrialDesc2;
    this.tvProTrialDesc3 = tvProTrialDesc3;
    this.tvProTrialDesc4 = tvProTrialDesc4;
    this.tvTermsConditions = tvTermsConditions;
    this.tvTrial1 = tvTrial1;
    this.tvTrial2 = tvTrial2;
    this.tvTrial3 = tvTrial3;
    this.tvTrialHeading = tvTrialHeading;
    this.tvTrialHeading2 = tvTrialHeading2;
    this.tvTrialHeading3 = tvTrialHeading3;
  }

  /**
   * Returns the same view that was passed to bind; for a binding made by inflate(inflater) it has
   * no parent until the caller adds it somewhere.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_width and layout_height attributes are not
   * turned into LayoutParams; fits a caller that places the view itself.
   */
  @NonNull
  public static FreeTrialDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeTrialDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets LayoutParams of the parent's type, but never lets the
    // inflater attach. Attaching is done by hand below so the returned view is always the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.free_trial_dialog_fragment, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Binds an already inflated tree. rootView must be a ConstraintLayout, or the cast in the return
   * throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static FreeTrialDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Worked case: if tvPrice is absent, lookups succeed up to tvPolicy, id becomes R.id.tvPrice,
    // that null check breaks out, and the code after the block reports that id.
    missingId: {
      // Lookups run in field order, and only the first missing view is reported, even when several
      // are absent.
      id = R.id.basicLine;
      // findChildViewById returns null instead of throwing when no view has the id, which the
      // checks rely on. The result is cast to the declared type on assignment, so a view of
      // another class with this id raises ClassCastException here.
      ImageView basicLine = ViewBindings.findChildViewById(rootView, id);
      if (basicLine == null) {
        break missingId;
      }

      id = R.id.btUnlockNow;
      Button btUnlockNow = ViewBindings.findChildViewById(rootView, id);
      if (btUnlockNow == null) {
        break missingId;
      }

      id = R.id.btnCrossFreeTrial;
      ImageView btnCrossFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnCrossFreeTrial == null) {
        break missingId;
      }

      id = R.id.freeTrialSwitch;
      SwitchCompat freeTrialSwitch = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialSwitch == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = ViewBindings.findChildViewById(rootView, id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.imageView23;
      ImageView imageView23 = ViewBindings.findChildViewById(rootView, id);
      if (imageView23 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.proLine;
      ImageView proLine = ViewBindings.findChildViewById(rootView, id);
      if (proLine == null) {
        break missingId;
      }

      id = R.id.proLine2;
      ImageView proLine2 = ViewBindings.findChildViewById(rootView, id);
      if (proLine2 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.trialHorizontalGuidline;
      Guideline trialHorizontalGuidline = ViewBindings.findChildViewById(rootView, id);
      if (trialHorizontalGuidline == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice2;
      TextView tvPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice2 == null) {
        break missingId;
      }

      id = R.id.tvProTrial1;
      TextView tvProTrial1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProTrial1 == null) {
        break missingId;
      }

      id = R.id.tvProTrial2;
      TextView tvProTrial2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProTrial2 == null) {
        break missingId;
      }

      id = R.id.tvProTrial3;
      TextView tvProTrial3 = ViewBindings.findChildViewById(rootView, id);
      if (tvProTrial3 == null) {
        break missingId;
      }

      id = R.id.tvProTrial4;
      TextView tvProTrial4 = ViewBindings.findChildViewById(rootView, id);
      if (tvProTrial4 == null) {
        break missingId;
      }

      id = R.id.tvProTrialDesc1;
      TextView tvProTrialDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProTrialDesc1 == null) {
        break missingId;
      }

      id = R.id.tvProTrialDesc2;
      TextView tvProTrialDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProTrialDesc2 == null) {
        break missingId;
      }

      id = R.id.tvProTrialDesc3;
      TextView tvProTrialDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (tvProTrialDesc3 == null) {
        break missingId;
      }

      id = R.id.tvProTrialDesc4;
      TextView tvProTrialDesc4 = ViewBindings.findChildViewById(rootView, id);
      if (tvProTrialDesc4 == null) {
        break missingId;
      }

      id = R.id.tvTermsConditions;
      TextView tvTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsConditions == null) {
        break missingId;
      }

      id = R.id.tvTrial1;
      TextView tvTrial1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrial1 == null) {
        break missingId;
      }

      id = R.id.tvTrial2;
      TextView tvTrial2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrial2 == null) {
        break missingId;
      }

      id = R.id.tvTrial3;
      TextView tvTrial3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrial3 == null) {
        break missingId;
      }

      id = R.id.tvTrialHeading;
      TextView tvTrialHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialHeading == null) {
        break missingId;
      }

      id = R.id.tvTrialHeading2;
      TextView tvTrialHeading2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialHeading2 == null) {
        break missingId;
      }

      id = R.id.tvTrialHeading3;
      TextView tvTrialHeading3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialHeading3 == null) {
        break missingId;
      }

      // Reached only when every lookup found a view.
      return new FreeTrialDialogFragmentBinding((ConstraintLayout) rootView, basicLine, btUnlockNow,
          btnCrossFreeTrial, freeTrialSwitch, guideline11, guideline12, imageView23, imageView24,
          imageView7, imageView9, proLine, proLine2, scrollView, textView26, textView27, textView31,
          trialHorizontalGuidline, tvPolicy, tvPrice, tvPrice2, tvProTrial1, tvProTrial2,
          tvProTrial3, tvProTrial4, tvProTrialDesc1, tvProTrialDesc2, tvProTrialDesc3,
          tvProTrialDesc4, tvTermsConditions, tvTrial1, tvTrial2, tvTrial3, tvTrialHeading,
          tvTrialHeading2, tvTrialHeading3);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message names the view; this line runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException, so a caller never receives a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
