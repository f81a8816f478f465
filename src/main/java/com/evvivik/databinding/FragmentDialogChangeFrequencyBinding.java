/*
 * Wraps the fragment_dialog_change_frequency layout so that its two buttons, two images and three
 * text views are available as typed fields. inflate builds the tree and passes its root to bind.
 * bind resolves each child by id and either returns a complete binding or throws for the first one
 * it cannot find. There is no partial result: a binding exists only when all seven views were
 * found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentDialogChangeFrequencyBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, handed out through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btYes;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTop;

  /**
   * Only bind calls this, after confirming that all seven views exist.
   */
  private FragmentDialogChangeFrequencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btCancel, @NonNull Button btYes, @NonNull ImageView ivBack,
      @NonNull ImageView ivIcon, @NonNull TextView tvRecommend, @NonNull TextView tvSure,
      @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btYes = btYes;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.tvRecommend = tvRecommend;
    this.tvSure = tvSure;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogChangeFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller decides where the root is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogChangeFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. Adding the root happens next, so bind
    // gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_dialog_change_frequency, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views in a set order and gives up at the first one missing. For example, a layout
   * without tvSure and tvTop would be reported as missing tvSure.
   */
  @NonNull
  public static FragmentDialogChangeFrequencyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // The current id is recorded before each lookup so the error path knows which view was
      // absent.
      id = R.id.btCancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btYes;
      Button btYes = ViewBindings.findChildViewById(rootView, id);
      if (btYes == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentDialogChangeFrequencyBinding((ConstraintLayout) rootView, btCancel, btYes,
          ivBack, ivIcon, tvRecommend, tvSure, tvTop);
    }
    // Only a break leads here. The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
