/*
 * Gives typed access to the six views of the dialog_directions layout, whose root must be a
 * ConstraintLayout. Both inflate methods inflate the layout and send its root through bind. bind
 * looks up dividerLine, doneButton, ivCross, ivTop, recyclerView and tipsTitle in that order and
 * stops at the first one missing. The exception names the missing view's resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class DialogDirectionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dividerLine;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivTop;

  /**
   * Only found and stored: the binding sets no adapter or layout manager, so the caller must
   * supply both before the list shows anything.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tipsTitle;

  /**
   * Private, so each instance is built by bind after every lookup has returned a non-null view.
   */
  private DialogDirectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dividerLine, @NonNull Button doneButton, @NonNull ImageView ivCross,
      @NonNull ImageView ivTop, @NonNull RecyclerView recyclerView, @NonNull TextView tipsTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.doneButton = doneButton;
    this.ivCross = ivCross;
    this.ivTop = ivTop;
    this.recyclerView = recyclerView;
    this.tipsTitle = tipsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDirectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDirectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result the layout's own root; a non-null parent still provides layout
    // parameters, and attaching happens below.
    View root = inflater.inflate(R.layout.dialog_directions, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup records its ID in id before searching, so a failed search leaves the failing ID
   * there for the error message.
   */
  @NonNull
  public static DialogDirectionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dividerLine;
      ImageView dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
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

      id = R.id.recyclerView;
      // Fails with ClassCastException rather than null if the view with this ID is not a
      // RecyclerView.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tipsTitle;
      TextView tipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipsTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new DialogDirectionsBinding((ConstraintLayout) rootView, dividerLine, doneButton,
          ivCross, ivTop, recyclerView, tipsTitle);
    }
    // Example: with ivTop missing but dividerLine, doneButton and ivCross present, the block is
    // left at the fourth lookup and the message ends in id/ivTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
