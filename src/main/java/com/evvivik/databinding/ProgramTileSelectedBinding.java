/*
 * Binds the selected variant of the program tile, exposing seven child views: three plain Views,
 * two images and two text views. inflate creates the tree and calls bind, which fetches each child
 * by ID under the root. bind returns a binding only if all seven exist; otherwise it throws with
 * the first missing resource name.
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

public final class ProgramTileSelectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * innerView, outerView and selectedView are typed as plain View. Any widget type in the XML is
   * accepted for them, but callers can use only View methods without casting.
   */
  @NonNull
  public final View innerView;

  /**
   * lockIcon must exist in the layout even if it is shown or hidden at run time; only a missing
   * element, not a hidden one, makes bind throw.
   */
  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final View outerView;

  @NonNull
  public final ImageView programIcon;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView selectedText;

  @NonNull
  public final View selectedView;

  private ProgramTileSelectedBinding(@NonNull ConstraintLayout rootView, @NonNull View innerView,
      @NonNull ImageView lockIcon, @NonNull View outerView, @NonNull ImageView programIcon,
      @NonNull TextView programName, @NonNull TextView selectedText, @NonNull View selectedView) {
    this.rootView = rootView;
    this.innerView = innerView;
    this.lockIcon = lockIcon;
    this.outerView = outerView;
    this.programIcon = programIcon;
    this.programName = programName;
    this.selectedText = selectedText;
    this.selectedView = selectedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramTileSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so bind gets the tile's own root, then attaches if requested. A
   * true attachToParent with a null parent throws at addView.
   */
  @NonNull
  public static ProgramTileSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.program_tile_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramTileSelectedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.innerView;
      View innerView = ViewBindings.findChildViewById(rootView, id);
      if (innerView == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      // outerView also appears in the plain tile binding, but lookups are confined to this root,
      // so the two layouts do not interfere.
      id = R.id.outerView;
      View outerView = ViewBindings.findChildViewById(rootView, id);
      if (outerView == null) {
        break missingId;
      }

      id = R.id.programIcon;
      ImageView programIcon = ViewBindings.findChildViewById(rootView, id);
      if (programIcon == null) {
        break missingId;
      }

      id = R.id.programName;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.selectedText;
      TextView selectedText = ViewBindings.findChildViewById(rootView, id);
      if (selectedText == null) {
        break missingId;
      }

      id = R.id.selectedView;
      View selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      // Reached with all seven children found; the cast requires a ConstraintLayout root.
      return new ProgramTileSelectedBinding((ConstraintLayout) rootView, innerView, lockIcon,
          outerView, programIcon, programName, selectedText, selectedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
