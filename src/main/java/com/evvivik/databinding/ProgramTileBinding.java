/*
 * Binds the program tile layout, whose root is exposed twice: through getRoot() and as the
 * freqTile field. bind takes the root directly and looks up only outerView below it.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class ProgramTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind assigns the cast root to it rather than searching.
   */
  @NonNull
  public final ConstraintLayout freqTile;

  @NonNull
  public final View outerView;

  private ProgramTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout freqTile, @NonNull View outerView) {
    this.rootView = rootView;
    this.freqTile = freqTile;
    this.outerView = outerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.program_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramTileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // No lookup here, because searching the root's children cannot return the root itself. It is
      // cast and used directly, and no id is set for it.
      ConstraintLayout freqTile = (ConstraintLayout) rootView;
      id = R.id.outerView;
      View outerView = ViewBindings.findChildViewById(rootView, id);
      if (outerView == null) {
        break missingId;
      }

      return new ProgramTileBinding((ConstraintLayout) rootView, freqTile, outerView);
    }
    // outerView is the only view that can be missing here, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
