/*
 * Binds the subscription_text_detail layout, whose root is a ScrollView, to sixteen typed fields.
 * Either inflate creates the view tree and hands its root to bind, or a caller passes an existing
 * root to bind directly. bind looks up every view by id in declaration order and throws if one is
 * missing. The private constructor stores the views, and getRoot exposes the scroll container for
 * hosting.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class SubscriptionTextDetailBinding implements ViewBinding {
  /**
   * The root is a ScrollView, unlike the ConstraintLayout roots of the other bindings, so getRoot
   * returns ScrollView and bind casts to that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Five check images and five detail texts are separate fields; this class creates no link
   * between check1 and detail1, or between the others with matching numbers.
   */
  @NonNull
  public final ImageView check1;

  @NonNull
  public final ImageView check2;

  @NonNull
  public final ImageView check3;

  @NonNull
  public final ImageView check4;

  @NonNull
  public final ImageView check5;

  @NonNull
  public final TextView detail1;

  @NonNull
  public final TextView detail2;

  @NonNull
  public final TextView detail3;

  @NonNull
  public final TextView detail4;

  @NonNull
  public final TextView detail5;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView planIcon;

  @NonNull
  public final TextView planTitle;

  @NonNull
  public final TextView planTv;

  @NonNull
  public final ImageView plusIcon;

  /**
   * Private, so instances exist only through bind, which passes each argument only after its null
   * check.
   */
  private SubscriptionTextDetailBinding(@NonNull ScrollView rootView, @NonNull ImageView check1,
      @NonNull ImageView check2, @NonNull ImageView check3, @NonNull ImageView check4,
      @NonNull ImageView check5, @NonNull TextView detail1, @NonNull TextView detail2,
      @NonNull TextView detail3, @NonNull TextView detail4, @NonNull TextView detail5,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull ImageView planIcon,
      @NonNull TextView planTitle, @NonNull TextView planTv, @NonNull ImageView plusIcon) {
    this.rootView = rootView;
    this.check1 = check1;
    this.check2 = check2;
    this.check3 = check3;
    this.check4 = check4;
    this.check5 = check5;
    this.detail1 = detail1;
    this.detail2 = detail2;
    this.detail3 = detail3;
    this.detail4 = detail4;
    this.detail5 = detail5;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.planIcon = planIcon;
    this.planTitle = planTitle;
    this.planTv = planTv;
    this.plusIcon = plusIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionTextDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, which drops the root's layout_ attributes because no
    // container supplies LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionTextDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the result is the ScrollView root; a true
    // attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.subscription_text_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionTextDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the current lookup, so a break leaves it naming the first view
    // that was not found.
    missingId: {
      id = R.id.check1;
      // The search covers descendants of rootView, so views nested inside the ScrollView's single
      // child are found; the generic result is cast to ImageView on assignment.
      ImageView check1 = ViewBindings.findChildViewById(rootView, id);
      if (check1 == null) {
        break missingId;
      }

      id = R.id.check2;
      ImageView check2 = ViewBindings.findChildViewById(rootView, id);
      if (check2 == null) {
        break missingId;
      }

      id = R.id.check3;
      ImageView check3 = ViewBindings.findChildViewById(rootView, id);
      if (check3 == null) {
        break missingId;
      }

      id = R.id.check4;
      ImageView check4 = ViewBindings.findChildViewById(rootView, id);
      if (check4 == null) {
        break missingId;
      }

      id = R.id.check5;
      ImageView check5 = ViewBindings.findChildViewById(rootView, id);
      if (check5 == null) {
        break missingId;
      }

      id = R.id.detail1;
      TextView detail1 = ViewBindings.findChildViewById(rootView, id);
      if (detail1 == null) {
        break missingId;
      }

      id = R.id.detail2;
      TextView detail2 = ViewBindings.findChildViewById(rootView, id);
      if (detail2 == null) {
        break missingId;
      }

      id = R.id.detail3;
      TextView detail3 = ViewBindings.findChildViewById(rootView, id);
      if (detail3 == null) {
        break missingId;
      }

      id = R.id.detail4;
      TextView detail4 = ViewBindings.findChildViewById(rootView, id);
      if (detail4 == null) {
        break missingId;
      }

      id = R.id.detail5;
      TextView detail5 = ViewBindings.findChildViewById(rootView, id);
      if (detail5 == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Guidelines are Views, so they pass through the same null check; removing one from the
      // layout makes bind throw.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.planIcon;
      ImageView planIcon = ViewBindings.findChildViewById(rootView, id);
      if (planIcon == null) {
        break missingId;
      }

      id = R.id.planTitle;
      TextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = R.id.planTv;
      TextView planTv = ViewBindings.findChildViewById(rootView, id);
      if (planTv == null) {
        break missingId;
      }

      id = R.id.plusIcon;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the ScrollView cast comes last, so a root
      // of another type gives ClassCastException, not the missing-view message.
      return new SubscriptionTextDetailBinding((ScrollView) rootView, check1, check2, check3, check4,
          check5, detail1, detail2, detail3, detail4, detail5, guideline, guideline2, planIcon,
          planTitle, planTv, plusIcon);
    }
    // Example: with planTitle and planTv both absent, the break happens at planTitle, so only its
    // full name, like <package>:id/planTitle, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
