/*
 * Wraps the views of the connect-headphones layout, with a ConstraintLayout root. inflate builds
 * the tree from R.layout.fragment_connect_headphones and passes it to bind. bind resolves nine
 * child ids in order and either returns a complete instance or throws on the first miss. The
 * fields are set once in the private constructor and never change afterwards.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * Only bind creates instances, so every public field refers to a view found under the same root.
 */
public final class FragmentConnectHeadphonesBinding implements ViewBinding {
  /**
   * Private root, exposed by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView crossButton;

  @NonNull
  public final ImageView dividerLine;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView getStarted;

  /**
   * The id R.id.guideline also appears in other layouts. bind searches only under the rootView it
   * is given, so a view with the same id in another tree is not picked up.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageView3;

  /**
   * bind sets no adapter or layout manager on this RecyclerView. It shows no items until the
   * caller supplies them.
   */
  @NonNull
  public final RecyclerView rvGetStarted;

  private FragmentConnectHeadphonesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull ImageView crossButton, @NonNull ImageView dividerLine,
      @NonNull Button doneButton, @NonNull TextView getStarted, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull ImageView imageView3,
      @NonNull RecyclerView rvGetStarted) {
    this.rootView = rootView;
    this.background = background;
    this.crossButton = crossButton;
    this.dividerLine = dividerLine;
    this.doneButton = doneButton;
    this.getStarted = getStarted;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.imageView3 = imageView3;
    this.rvGetStarted = rvGetStarted;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectHeadphonesBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent. The caller has to attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectHeadphonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when a parent is passed, so the returned root is the layout's own
    // root. The parent only provides layout parameters here.
    View root = inflater.inflate(R.layout.fragment_connect_headphones, parent, false);
    // parent must not be null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectHeadphonesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error below.
    int id;
    // Nine lookups in declaration order. If, for example, doneButton and rvGetStarted are both
    // absent, the break occurs at doneButton, and its id is the one reported.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.crossButton;
      ImageView crossButton = ViewBindings.findChildViewById(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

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

      id = R.id.getStarted;
      TextView getStarted = ViewBindings.findChildViewById(rootView, id);
      if (getStarted == null) {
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

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.rvGetStarted;
      RecyclerView rvGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (rvGetStarted == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the root handed to bind is not a
      // ConstraintLayout.
      return new FragmentConnectHeadphonesBinding((ConstraintLayout) rootView, background,
          crossButton, dividerLine, doneButton, getStarted, guideline, guideline2, imageView3,
          rvGetStarted);
    }
    // Turns the id left over from the break into a resource name, so the thrown message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
