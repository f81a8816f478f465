/*
 * Wraps the subscription_item_tile layout so callers can reach its views through fields. inflate
 * builds the views from the layout, and bind looks up eleven required child views by id under the
 * given root. The private constructor stores those views as final fields next to the
 * ConstraintLayout root. Every instance comes from bind, so each field refers to a view that was
 * found under that root, and callers read children from the fields instead of repeating lookups.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class SubscriptionItemTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View innerView;

  @NonNull
  public final TextView mostPopularTv;

  @NonNull
  public final View outerView;

  @NonNull
  public final TextView priceDetailTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final ImageView proPlusIcon;

  @NonNull
  public final TextView productNameTv;

  @NonNull
  public final TextView productTypeTv;

  @NonNull
  public final TextView savePercentageTv;

  @NonNull
  public final TextView selectedTv;

  @NonNull
  public final View selectedView;

  private SubscriptionItemTileBinding(@NonNull ConstraintLayout rootView, @NonNull View innerView,
      @NonNull TextView mostPopularTv, @NonNull View outerView, @NonNull TextView priceDetailTv,
      @NonNull TextView priceTv, @NonNull ImageView proPlusIcon, @NonNull TextView productNameTv,
      @NonNull TextView productTypeTv, @NonNull TextView savePercentageTv,
      @NonNull TextView selectedTv, @NonNull View selectedView) {
    this.rootView = rootView;
    this.innerView = innerView;
    this.mostPopularTv = mostPopularTv;
    this.outerView = outerView;
    this.priceDetailTv = priceDetailTv;
    this.priceTv = priceTv;
    this.proPlusIcon = proPlusIcon;
    this.productNameTv = productNameTv;
    this.productTypeTv = productTypeTv;
    this.savePercentageTv = savePercentageTv;
    this.selectedTv = selectedTv;
    this.selectedView = selectedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionItemTileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes in the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionItemTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout root itself, and parent
    // only supplies LayoutParams. Attaching happens separately below; attachToParent true needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.subscription_item_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionItemTileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id of the first view
    // that was not found, and the later lookups are skipped.
    missingId: {
      id = R.id.innerView;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // declared type on assignment, so a view with this id but of another class throws
      // ClassCastException here.
      View innerView = ViewBindings.findChildViewById(rootView, id);
      if (innerView == null) {
        break missingId;
      }

      id = R.id.mostPopularTv;
      TextView mostPopularTv = ViewBindings.findChildViewById(rootView, id);
      if (mostPopularTv == null) {
        break missingId;
      }

      id = R.id.outerView;
      View outerView = ViewBindings.findChildViewById(rootView, id);
      if (outerView == null) {
        break missingId;
      }

      id = R.id.priceDetailTv;
      TextView priceDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (priceDetailTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.proPlusIcon;
      ImageView proPlusIcon = ViewBindings.findChildViewById(rootView, id);
      if (proPlusIcon == null) {
        break missingId;
      }

      id = R.id.productNameTv;
      TextView productNameTv = ViewBindings.findChildViewById(rootView, id);
      if (productNameTv == null) {
        break missingId;
      }

      id = R.id.productTypeTv;
      TextView productTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (productTypeTv == null) {
        break missingId;
      }

      id = R.id.savePercentageTv;
      TextView savePercentageTv = ViewBindings.findChildViewById(rootView, id);
      if (savePercentageTv == null) {
        break missingId;
      }

      id = R.id.selectedTv;
      TextView selectedTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedTv == null) {
        break missingId;
      }

      id = R.id.selectedView;
      View selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new SubscriptionItemTileBinding((ConstraintLayout) rootView, innerView, mostPopularTv,
          outerView, priceDetailTv, priceTv, proPlusIcon, productNameTv, productTypeTv,
          savePercentageTv, selectedTv, selectedView);
    }
    // Example: if only mostPopularTv is absent, id equals R.id.mostPopularTv and the message ends
    // with its full resource name, such as <package>:id/mostPopularTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
