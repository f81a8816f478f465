/*
 * Gives typed access to the views of the fragment_upgrade_subscriptions layout, whose root is a
 * ScrollView. Both inflate overloads build the tree from that layout and pass its root to bind.
 * bind looks up twenty-eight child views by id in the order the fields are declared, including
 * three SubscriptionItemTile views from com.evvivik.subsciptions.views. Only when every lookup
 * succeeds does bind call the private constructor, which stores each view in a final field. The
 * first absent id ends in a NullPointerException naming it, so callers never receive a partly
 * filled binding.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;
import com.evvivik.subsciptions.views.SubscriptionItemTile;

/**
 * Implements ViewBinding; getRoot narrows the return type to ScrollView, the type bind casts the
 * root to.
 */
public final class FragmentUpgradeSubscriptionsBinding implements ViewBinding {
  /**
   * The layout's top view, set once from bind's argument; every public field below holds a view
   * found beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backToHome;

  @NonNull
  public final Button btnAccept2;

  @NonNull
  public final ImageView check10;

  @NonNull
  public final ImageView check11;

  @NonNull
  public final ImageView check12;

  @NonNull
  public final ImageView check13;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  /**
   * Declared as HorizontalScrollView, so the view with this id must be that class or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView ivTop2;

  @NonNull
  public final ImageView planIcon2;

  @NonNull
  public final TextView policySubs2;

  @NonNull
  public final ImageView proLine3;

  /**
   * First of three SubscriptionItemTile fields, the only field type here that comes from the app's
   * own package rather than the Android or AndroidX libraries.
   */
  @NonNull
  public final SubscriptionItemTile subscriptionItem;

  @NonNull
  public final SubscriptionItemTile subscriptionItem2;

  @NonNull
  public final SubscriptionItemTile subscriptionItem3;

  @NonNull
  public final TextView subscriptionsTitle;

  @NonNull
  public final TextView subscriptionsTitle11;

  @NonNull
  public final TextView subscriptionsTitle2;

  @NonNull
  public final TextView subscriptionsTitle3;

  @NonNull
  public final TextView subscriptionsTitle4;

  @NonNull
  public final TextView subscriptionsTitle5;

  @NonNull
  public final TextView subscriptionsTitle6;

  @NonNull
  public final TextView subscriptionsTitle7;

  @NonNull
  public final TextView subscriptionsTitle8;

  @NonNull
  public final TextView subscriptionsTitle9;

  @NonNull
  public final TextView subscriptionsTitleRemaining;

  @NonNull
  public final TextView termsSubs2;

  /**
   * Private, so a binding exists only after bind has found all twenty-eight views. Several
   * parameters share a type, so argument order must match the call at the end of bind exactly.
   */
  private FragmentUpgradeSubscriptionsBinding(@NonNull ScrollView rootView,
      @NonNull ImageView backToHome, @NonNull Button btnAccept2, @NonNull ImageView check10,
      @NonNull ImageView check11, @NonNull ImageView check12, @NonNull ImageView check13,
      @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView ivTop2,
      @NonNull ImageView planIcon2, @NonNull TextView policySubs2, @NonNull ImageView proLine3,
      @NonNull SubscriptionItemTile subscriptionItem,
      @NonNull SubscriptionItemTile subscriptionItem2,
      @NonNull SubscriptionItemTile subscriptionItem3, @NonNull TextView subscriptionsTitle,
      @NonNull TextView subscriptionsTitle11, @NonNull TextView subscriptionsTitle2,
      @NonNull TextView subscriptionsTitle3, @NonNull TextView subscriptionsTitle4,
      @NonNull TextView subscriptionsTitle5, @NonNull TextView subscriptionsTitle6,
      @NonNull TextView subscriptionsTitle7, @NonNull TextView subscriptionsTitle8,
      @NonNull TextView subscriptionsTitle9, @NonNull TextView subscriptionsTitleRemaining,
      @NonNull TextView termsSubs2) {
    this.rootView = rootView;
    this.backToHome = backToHome;
    this.btnAccept2 = btnAccept2;
    this.check10 = check10;
    this.check11 = check11;
    this.check12 = check12;
    this.check13 = check13;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.horizontalScrollView = horizontalScrollView;
    this.ivTop2 = ivTop2;
    this.planIcon2 = planIcon2;
    this.policySubs2 = policySubs2;
    this.proLine3 = proLine3;
    this.subscriptionItem = subscriptionItem;
    this.subscriptionItem2 = subscriptionItem2;
    this.subscriptionItem3 = subscriptionItem3;
    this.subscriptionsTitle = subscriptionsTitle;
    this.subscriptionsTitle11 = subscriptionsTitle11;
    this.subscriptionsTitle2 = subscriptionsTitle2;
    this.subscriptionsTitle3 = subscriptionsTitle3;
    this.subscriptionsTitle4 = subscriptionsTitle4;
    this.subscriptionsTitle5 = subscriptionsTitle5;
    this.subscriptionsTitle6 = subscriptionsTitle6;
    this.subscriptionsTitle7 = subscriptionsTitle7;
    this.subscriptionsTitle8 = subscriptionsTitle8;
    this.subscriptionsTitle9 = subscriptionsTitle9;
    this.subscriptionsTitleRemaining = subscriptionsTitleRemaining;
    this.termsSubs2 = termsSubs2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpgradeSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and false, returning a detached tree whose root has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the ScrollView root rather than the parent; a
    // given parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_upgrade_subscriptions, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    // The root is added after inflating but before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeSubscriptionsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; its last value is what the error message reports.
    int id;
    // A failed lookup breaks out of this labelled block past the return, so control reaches the
    // throw below only when some view is absent.
    missingId: {
      id = R.id.backToHome;
      // findChildViewById infers the type from the variable, so a view under this id of another
      // class throws ClassCastException instead of returning null.
      ImageView backToHome = ViewBindings.findChildViewById(rootView, id);
      if (backToHome == null) {
        break missingId;
      }

      id = R.id.btnAccept2;
      Button btnAccept2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept2 == null) {
        break missingId;
      }

      // The four check views are looked up one after another. If check10 and check12 are both
      // absent, only check10 is reported, because the first failure ends the search.
      id = R.id.check10;
      ImageView check10 = ViewBindings.findChildViewById(rootView, id);
      if (check10 == null) {
        break missingId;
      }

      id = R.id.check11;
      ImageView check11 = ViewBindings.findChildViewById(rootView, id);
      if (check11 == null) {
        break missingId;
      }

      id = R.id.check12;
      ImageView check12 = ViewBindings.findChildViewById(rootView, id);
      if (check12 == null) {
        break missingId;
      }

      id = R.id.check13;
      ImageView check13 = ViewBindings.findChildViewById(rootView, id);
      if (check13 == null) {
        break missingId;
      }

      // Guideline views are required like the others: an absent one makes bind throw just as a
      // missing button would.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.ivTop2;
      ImageView ivTop2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTop2 == null) {
        break missingId;
      }

      id = R.id.planIcon2;
      ImageView planIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (planIcon2 == null) {
        break missingId;
      }

      id = R.id.policySubs2;
      TextView policySubs2 = ViewBindings.findChildViewById(rootView, id);
      if (policySubs2 == null) {
        break missingId;
      }

      id = R.id.proLine3;
      ImageView proLine3 = ViewBindings.findChildViewById(rootView, id);
      if (proLine3 == null) {
        break missingId;
      }

      // The three SubscriptionItemTile lookups differ from the widget lookups only in the inferred
      // type; each id must hold that custom view.
      id = R.id.subscriptionItem;
      SubscriptionItemTile subscriptionItem = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionItem == null) {
        break missingId;
      }

      id = R.id.subscriptionItem2;
      SubscriptionItemTile subscriptionItem2 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionItem2 == null) {
        break missingId;
      }

      id = R.id.subscriptionItem3;
      SubscriptionItemTile subscriptionItem3 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionItem3 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitle;
      TextView subscriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle == null) {
        break missingId;
      }

      // subscriptionsTitle11 is checked before subscriptionsTitle2, so when both are absent the
      // error names subscriptionsTitle11.
      id = R.id.subscriptionsTitle11;
      TextView subscriptionsTitle11 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle11 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitle2;
      TextView subscriptionsTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle2 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitle3;
      TextView subscriptionsTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle3 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitle4;
      TextView subscriptionsTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle4 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitle5;
      TextView subscriptionsTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle5 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitle6;
      TextView subscriptionsTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle6 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitle7;
      TextView subscriptionsTitle7 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle7 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitle8;
      TextView subscriptionsTitle8 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle8 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitle9;
      TextView subscriptionsTitle9 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle9 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitleRemaining;
      TextView subscriptionsTitleRemaining = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitleRemaining == null) {
        break missingId;
      }

      // termsSubs2 is the last required view; if it alone is absent, every earlier lookup has
      // already run before the throw.
      id = R.id.termsSubs2;
      TextView termsSubs2 = ViewBindings.findChildViewById(rootView, id);
      if (termsSubs2 == null) {
        break missingId;
      }

      // rootView must itself be a ScrollView, or this cast throws ClassCastException; the argument
      // list follows the constructor's parameter order exactly.
      return new FragmentUpgradeSubscriptionsBinding((ScrollView) rootView, backToHome, btnAccept2,
          check10, check11, check12, check13, guideline, guideline2, horizontalScrollView, ivTop2,
          planIcon2, policySubs2, proLine3, subscriptionItem, subscriptionItem2, subscriptionItem3,
          subscriptionsTitle, subscriptionsTitle11, subscriptionsTitle2, subscriptionsTitle3,
          subscriptionsTitle4, subscriptionsTitle5, subscriptionsTitle6, subscriptionsTitle7,
          subscriptionsTitle8, subscriptionsTitle9, subscriptionsTitleRemaining, termsSubs2);
    }
    // Example: with every view present except proLine3, the block breaks with id equal to
    // R.id.proLine3, and getResourceName turns it into the full name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name; no binding object is
    // returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
