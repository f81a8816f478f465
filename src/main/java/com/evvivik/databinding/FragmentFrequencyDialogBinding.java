/*
 * Binds the six child views of the frequency dialog layout to final public fields. inflate builds
 * R.layout.fragment_frequency_dialog and passes the root to bind; bind can also take a tree
 * inflated elsewhere. bind checks each id in turn and throws a NullPointerException at the first
 * one that is absent, so a returned binding has no null fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentFrequencyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btContinue;

  /**
   * btLearnMore must be an AppCompatButton in the layout, while btContinue only needs to be a
   * Button.
   */
  @NonNull
  public final AppCompatButton btLearnMore;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvTop;

  /**
   * Called only from bind, after each view has passed its null check.
   */
  private FragmentFrequencyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btContinue, @NonNull AppCompatButton btLearnMore,
      @NonNull ImageView imageView16, @NonNull ImageView ivBack, @NonNull TextView tvCenter,
      @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.btContinue = btContinue;
    this.btLearnMore = btLearnMore;
    this.imageView16 = imageView16;
    this.ivBack = ivBack;
    this.tvCenter = tvCenter;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrequencyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrequencyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives the layout root; attaching to parent is a
    // separate step.
    View root = inflater.inflate(R.layout.fragment_frequency_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrequencyDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before every lookup, so after a break it holds the failed view. If btContinue is
    // present but btLearnMore is absent, the exception reports btLearnMore, and imageView16,
    // ivBack, tvCenter and tvTop are never searched.
    missingId: {
      id = R.id.btContinue;
      Button btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.btLearnMore;
      AppCompatButton btLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btLearnMore == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvCenter;
      TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the top of the layout. Any other root type fails
      // here with ClassCastException, even though every lookup succeeded.
      return new FragmentFrequencyDialogBinding((ConstraintLayout) rootView, btContinue, btLearnMore,
          imageView16, ivBack, tvCenter, tvTop);
    }
    // Reports the first missing view by resource name, for example "com.evvivik:id/tvTop".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
