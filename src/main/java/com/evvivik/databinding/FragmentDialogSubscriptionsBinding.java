/*
 * Gives typed access to the views of the subscriptions dialog layout, so callers do not repeat id
 * lookups. An instance comes from inflate, which builds the layout and passes the new root to
 * bind, or from bind called on a view tree inflated elsewhere. bind looks up fourteen child views
 * by id. Only when every one is found does it pass them, with the root, to the private
 * constructor. A single missing view stops the process with an exception that names it.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.evvivik.R;
import com.evvivik.subsciptions.views.SubscriptionItemTile;

import me.relex.circleindicator.CircleIndicator3;

public final class FragmentDialogSubscriptionsBinding implements ViewBinding {
  /**
   * Top-level view of the layout, and the value getRoot returns. bind casts whatever root it
   * receives to ConstraintLayout, so the layout's outermost element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once in the constructor, so a binding refers to the
   * views of one inflated tree. Inflating again produces a new binding rather than updating this
   * one.
   */
  @NonNull
  public final ImageView backToHome;

  @NonNull
  public final Button btnAccept2;

  @NonNull
  public final ViewPager2 descriptionViewPager;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * guideline and guideline2 only position other views, but bind still requires them: removing
   * either from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final CircleIndicator3 indicator;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The four tiles are separate fields rather than a collection, so code that handles all of them
   * must name each one.
   */
  @NonNull
  public final SubscriptionItemTile subscriptionItem;

  @NonNull
  public final SubscriptionItemTile subscriptionItem2;

  @NonNull
  public final SubscriptionItemTile subscriptionItem3;

  @NonNull
  public final SubscriptionItemTile subscriptionItem4;

  @NonNull
  public final TextView subscriptionsTitle;

  /**
   * Private, so bind is the only path to an instance, and every argument has already passed its
   * null check there.
   */
  private FragmentDialogSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backToHome, @NonNull Button btnAccept2,
      @NonNull ViewPager2 descriptionViewPager, @NonNull FrameLayout frameLayout,
      @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull CircleIndicator3 indicator,
      @NonNull ScrollView scrollView, @NonNull SubscriptionItemTile subscriptionItem,
      @NonNull SubscriptionItemTile subscriptionItem2,
      @NonNull SubscriptionItemTile subscriptionItem3,
      @NonNull SubscriptionItemTile subscriptionItem4, @NonNull TextView subscriptionsTitle) {
    this.rootView = rootView;
    this.backToHome = backToHome;
    this.btnAccept2 = btnAccept2;
    this.descriptionViewPager = descriptionViewPager;
    this.frameLayout = frameLayout;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.horizontalScrollView = horizontalScrollView;
    this.indicator = indicator;
    this.scrollView = scrollView;
    this.subscriptionItem = subscriptionItem;
    this.subscriptionItem2 = subscriptionItem2;
    this.subscriptionItem3 = subscriptionItem3;
    this.subscriptionItem4 = subscriptionItem4;
    this.subscriptionsTitle = subscriptionsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root, not the parent.
    // Passing parent still lets the inflater build layout params that fit it. Any attaching
    // happens separately below, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.fragment_dialog_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSubscriptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block is the single exit for failures. Each lookup sets id before searching, so
    // when a break leaves the block, id still holds the view that was not found. If backToHome
    // exists but btnAccept2 does not, the block exits with id equal to R.id.btnAccept2, and the
    // later twelve lookups are never tried.
    missingId: {
      id = R.id.backToHome;
      // findChildViewById searches beneath the root, and the assignment fixes the expected type. A
      // view with the right id but an unrelated class fails with ClassCastException, not the
      // missing-view error.
      ImageView backToHome = ViewBindings.findChildViewById(rootView, id);
      if (backToHome == null) {
        break missingId;
      }

      id = R.id.btnAccept2;
      Button btnAccept2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept2 == null) {
        break missingId;
      }

      id = R.id.descriptionViewPager;
      ViewPager2 descriptionViewPager = ViewBindings.findChildViewById(rootView, id);
      if (descriptionViewPager == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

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

      id = R.id.indicator;
      CircleIndicator3 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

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

      id = R.id.subscriptionItem4;
      SubscriptionItemTile subscriptionItem4 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionItem4 == null) {
        break missingId;
      }

      id = R.id.subscriptionsTitle;
      TextView subscriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root cast can still fail with
      // ClassCastException if bind received a view that is not a ConstraintLayout.
      return new FragmentDialogSubscriptionsBinding((ConstraintLayout) rootView, backToHome,
          btnAccept2, descriptionViewPager, frameLayout, guideline, guideline2,
          horizontalScrollView, indicator, scrollView, subscriptionItem, subscriptionItem2,
          subscriptionItem3, subscriptionItem4, subscriptionsTitle);
    }
    // getResourceName turns the int id into a readable name such as
    // "com.evvivik:id/backToHome" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never need to
    // null-check the result of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
