/*
 * Binds the subscription_plans_dialog_fragment layout to typed fields. inflate creates the view
 * tree and passes its root to bind. bind resolves twenty-seven required descendants by id in a
 * fixed order and stops at the first one that is missing. The private constructor keeps those
 * views and the ConstraintLayout root, which getRoot returns to whoever hosts the layout. The
 * object holds only references to views and does no other work, so it stays valid only while that
 * view tree is in use.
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

public final class SubscriptionPlansDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These public fields are final and filled once by bind; to reach a newly added view, add it to
   * the layout with an id and add a matching field, constructor parameter and lookup.
   */
  @NonNull
  public final ImageView backButtonSubs;

  @NonNull
  public final Button btPurchase;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView policySubs;

  /**
   * Three box containers are ConstraintLayouts in their own right, nested inside the root, so code
   * can work on a whole box as one view.
   */
  @NonNull
  public final ConstraintLayout subBox12Months;

  @NonNull
  public final ConstraintLayout subBox1Month;

  @NonNull
  public final ConstraintLayout subBox6Months;

  /**
   * Four Guideline fields hold ConstraintLayout guidelines, which are Views, so they are looked up
   * and checked for null like the visible children.
   */
  @NonNull
  public final Guideline subLeftGuidline;

  @NonNull
  public final Guideline subRightGuidline;

  @NonNull
  public final Guideline subSectionLeftGuidline;

  @NonNull
  public final Guideline subSectionRightGuidline;

  @NonNull
  public final TextView termsSubs;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  /**
   * The text fields come in numbered sets of three (cost, months, per month, ratings), one per box
   * number; nothing in this class ties a number to one of the subBox containers.
   */
  @NonNull
  public final TextView tvCostBox1;

  @NonNull
  public final TextView tvCostBox2;

  @NonNull
  public final TextView tvCostBox3;

  @NonNull
  public final TextView tvMonthsBox1;

  @NonNull
  public final TextView tvMonthsBox2;

  @NonNull
  public final TextView tvMonthsBox3;

  @NonNull
  public final TextView tvPerMonthBox1;

  @NonNull
  public final TextView tvPerMonthBox2;

  @NonNull
  public final TextView tvPerMonthBox3;

  @NonNull
  public final TextView tvRatingsBox1;

  @NonNull
  public final TextView tvRatingsBox2;

  @NonNull
  public final TextView tvRatingsBox3;

  @NonNull
  public final TextView tvSubscribeHeading;

  /**
   * All twenty-seven arguments arrive only from bind after its null checks, and the parameter
   * order must match the single call in bind.
   */
  private SubscriptionPlansDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButtonSubs, @NonNull Button btPurchase, @NonNull ImageView imageView8,
      @NonNull TextView policySubs, @NonNull ConstraintLayout subBox12Months,
      @NonNull ConstraintLayout subBox1Month, @NonNull ConstraintLayout subBox6Months,
      @NonNull Guideline subLeftGuidline, @NonNull Guideline subRightGuidline,
      @NonNull Guideline subSectionLeftGuidline, @NonNull Guideline subSectionRightGuidline,
      @NonNull TextView termsSubs, @NonNull TextView textView2, @NonNull TextView textView4,
      @NonNull TextView tvCostBox1, @NonNull TextView tvCostBox2, @NonNull TextView tvCostBox3,
      @NonNull TextView tvMonthsBox1, @NonNull TextView tvMonthsBox2, @NonNull TextView tvMonthsBox3,
      @NonNull TextView tvPerMonthBox1, @NonNull TextView tvPerMonthBox2,
      @NonNull TextView tvPerMonthBox3, @NonNull TextView tvRatingsBox1,
      @NonNull TextView tvRatingsBox2, @NonNull TextView tvRatingsBox3,
      @NonNull TextView tvSubscribeHeading) {
    this.rootView = rootView;
    this.backButtonSubs = backButtonSubs;
    this.btPurchase = btPurchase;
    this.imageView8 = imageView8;
    this.policySubs = policySubs;
    this.subBox12Months = subBox12Months;
    this.subBox1Month = subBox1Month;
    this.subBox6Months = subBox6Months;
    this.subLeftGuidline = subLeftGuidline;
    this.subRightGuidline = subRightGuidline;
    this.subSectionLeftGuidline = subSectionLeftGuidline;
    this.subSectionRightGuidline = subSectionRightGuidline;
    this.termsSubs = termsSubs;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.tvCostBox1 = tvCostBox1;
    this.tvCostBox2 = tvCostBox2;
    this.tvCostBox3 = tvCostBox3;
    this.tvMonthsBox1 = tvMonthsBox1;
    this.tvMonthsBox2 = tvMonthsBox2;
    this.tvMonthsBox3 = tvMonthsBox3;
    this.tvPerMonthBox1 = tvPerMonthBox1;
    this.tvPerMonthBox2 = tvPerMonthBox2;
    this.tvPerMonthBox3 = tvPerMonthBox3;
    this.tvRatingsBox1 = tvRatingsBox1;
    this.tvRatingsBox2 = tvRatingsBox2;
    this.tvRatingsBox3 = tvRatingsBox3;
    this.tvSubscribeHeading = tvSubscribeHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPlansDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without LayoutParams from a parent; use the three-argument form with a
    // container when the root's layout_ attributes must apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPlansDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than the parent, which bind
    // needs; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.subscription_plans_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is shared by both inflate paths and by callers that already hold an inflated root, so
    // each path applies the same required-view checks.
    return bind(root);
  }

  @NonNull
  public static SubscriptionPlansDialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block stands in for a shared failure path: each missing view breaks out to the
    // code after the block, and a complete set returns from inside it.
    missingId: {
      // Lookup order decides which id is reported when several are missing; with backButtonSubs
      // and termsSubs both absent, the message names backButtonSubs because it is checked first.
      id = R.id.backButtonSubs;
      ImageView backButtonSubs = ViewBindings.findChildViewById(rootView, id);
      if (backButtonSubs == null) {
        break missingId;
      }

      id = R.id.btPurchase;
      Button btPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btPurchase == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.policySubs;
      TextView policySubs = ViewBindings.findChildViewById(rootView, id);
      if (policySubs == null) {
        break missingId;
      }

      id = R.id.subBox12Months;
      // A box is found among descendants of the root and is not required to be a direct child; its
      // declared type is cast on assignment, so an id reused on another view class throws
      // ClassCastException.
      ConstraintLayout subBox12Months = ViewBindings.findChildViewById(rootView, id);
      if (subBox12Months == null) {
        break missingId;
      }

      id = R.id.subBox1Month;
      ConstraintLayout subBox1Month = ViewBindings.findChildViewById(rootView, id);
      if (subBox1Month == null) {
        break missingId;
      }

      id = R.id.subBox6Months;
      ConstraintLayout subBox6Months = ViewBindings.findChildViewById(rootView, id);
      if (subBox6Months == null) {
        break missingId;
      }

      id = R.id.subLeftGuidline;
      // A guideline that is missing from the layout aborts binding just as a missing text view
      // would.
      Guideline subLeftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (subLeftGuidline == null) {
        break missingId;
      }

      id = R.id.subRightGuidline;
      Guideline subRightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (subRightGuidline == null) {
        break missingId;
      }

      id = R.id.subSectionLeftGuidline;
      Guideline subSectionLeftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (subSectionLeftGuidline == null) {
        break missingId;
      }

      id = R.id.subSectionRightGuidline;
      Guideline subSectionRightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (subSectionRightGuidline == null) {
        break missingId;
      }

      id = R.id.termsSubs;
      TextView termsSubs = ViewBindings.findChildViewById(rootView, id);
      if (termsSubs == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Each of the twelve numbered text views is required on its own; dropping one box's views
      // from the layout makes bind throw rather than leave those fields null.
      id = R.id.tvCostBox1;
      TextView tvCostBox1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCostBox1 == null) {
        break missingId;
      }

      id = R.id.tvCostBox2;
      TextView tvCostBox2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCostBox2 == null) {
        break missingId;
      }

      id = R.id.tvCostBox3;
      TextView tvCostBox3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCostBox3 == null) {
        break missingId;
      }

      id = R.id.tvMonthsBox1;
      TextView tvMonthsBox1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthsBox1 == null) {
        break missingId;
      }

      id = R.id.tvMonthsBox2;
      TextView tvMonthsBox2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthsBox2 == null) {
        break missingId;
      }

      id = R.id.tvMonthsBox3;
      TextView tvMonthsBox3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthsBox3 == null) {
        break missingId;
      }

      id = R.id.tvPerMonthBox1;
      TextView tvPerMonthBox1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPerMonthBox1 == null) {
        break missingId;
      }

      id = R.id.tvPerMonthBox2;
      TextView tvPerMonthBox2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPerMonthBox2 == null) {
        break missingId;
      }

      id = R.id.tvPerMonthBox3;
      TextView tvPerMonthBox3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPerMonthBox3 == null) {
        break missingId;
      }

      id = R.id.tvRatingsBox1;
      TextView tvRatingsBox1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingsBox1 == null) {
        break missingId;
      }

      id = R.id.tvRatingsBox2;
      TextView tvRatingsBox2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingsBox2 == null) {
        break missingId;
      }

      id = R.id.tvRatingsBox3;
      TextView tvRatingsBox3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingsBox3 == null) {
        break missingId;
      }

      id = R.id.tvSubscribeHeading;
      TextView tvSubscribeHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeHeading == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after every lookup has passed, so a
      // non-ConstraintLayout root yields ClassCastException rather than the missing-view message.
      return new SubscriptionPlansDialogFragmentBinding((ConstraintLayout) rootView, backButtonSubs,
          btPurchase, imageView8, policySubs, subBox12Months, subBox1Month, subBox6Months,
          subLeftGuidline, subRightGuidline, subSectionLeftGuidline, subSectionRightGuidline,
          termsSubs, textView2, textView4, tvCostBox1, tvCostBox2, tvCostBox3, tvMonthsBox1,
          tvMonthsBox2, tvMonthsBox3, tvPerMonthBox1, tvPerMonthBox2, tvPerMonthBox3, tvRatingsBox1,
          tvRatingsBox2, tvRatingsBox3, tvSubscribeHeading);
    }
    // Reached only through a break; getResourceName turns the saved id into a full name for the
    // message, such as <package>:id/tvCostBox2 when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
