/*
 * Binds the fragment_dialog_remaining_sessions layout, whose root is a ScrollView rather than a
 * ConstraintLayout, to typed fields for two buttons, three images and three text views. inflate
 * creates the view tree and calls bind on its root, and bind may also be used on its own. bind
 * resolves the eight children one after another and builds the binding only when none is missing.
 * Otherwise it throws with the resource name of the first missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentDialogRemainingSessionsBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns that type and callers can use scrolling methods
   * without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btGotIt;

  @NonNull
  public final Button btMoreInfo;

  @NonNull
  public final ImageView dividerLine;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tipsTitle;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvRemaining;

  /**
   * Private; bind is the only caller and passes views that it has already checked are non-null.
   */
  private FragmentDialogRemainingSessionsBinding(@NonNull ScrollView rootView,
      @NonNull Button btGotIt, @NonNull Button btMoreInfo, @NonNull ImageView dividerLine,
      @NonNull ImageView ivCross, @NonNull ImageView ivTop, @NonNull TextView tipsTitle,
      @NonNull TextView tvDetail, @NonNull TextView tvRemaining) {
    this.rootView = rootView;
    this.btGotIt = btGotIt;
    this.btMoreInfo = btMoreInfo;
    this.dividerLine = dividerLine;
    this.ivCross = ivCross;
    this.ivTop = ivTop;
    this.tipsTitle = tipsTitle;
    this.tvDetail = tvDetail;
    this.tvRemaining = tvRemaining;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogRemainingSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogRemainingSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the ScrollView itself. The parent only
    // supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_dialog_remaining_sessions, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and reports only the first one missing. For example, with
   * both ivCross and tvDetail absent, the message names ivCross.
   */
  @NonNull
  public static FragmentDialogRemainingSessionsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // The id is written before each lookup, so after a break it identifies the view that failed.
      id = R.id.btGotIt;
      Button btGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btGotIt == null) {
        break missingId;
      }

      id = R.id.btMoreInfo;
      Button btMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (btMoreInfo == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      ImageView dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.ivCross;
      ImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tipsTitle;
      TextView tipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipsTitle == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvRemaining;
      TextView tvRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvRemaining == null) {
        break missingId;
      }

      // Runs only when all eight views were found. The cast requires the passed root to be a
      // ScrollView and throws ClassCastException otherwise.
      return new FragmentDialogRemainingSessionsBinding((ScrollView) rootView, btGotIt, btMoreInfo,
          dividerLine, ivCross, ivTop, tipsTitle, tvDetail, tvRemaining);
    }
    // Reached only from a break. The id is turned into its resource name so the error says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
