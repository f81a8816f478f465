/*
 * Wraps layout_seekbar_thumb in an object holding two required views found beneath its
 * LinearLayout root. inflate feeds bind, which either returns the binding or throws naming the
 * first missing id.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class LayoutSeekbarThumbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout looked up beneath the root by id; it is a separate view from rootView even
   * though both have the same type, so getRoot and this field are not interchangeable.
   */
  @NonNull
  public final LinearLayout llSeekBarThumb;

  @NonNull
  public final TextView tvLabel;

  private LayoutSeekbarThumbBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSeekBarThumb, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.llSeekBarThumb = llSeekBarThumb;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSeekbarThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSeekbarThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout's own root; parent, if given, only supplies
    // its layout params.
    View root = inflater.inflate(R.layout.layout_seekbar_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSeekbarThumbBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // Two lookups in order; if both ids were absent, the error would name llSeekBarThumb, since
    // the first null exits the block.
    missingId: {
      id = R.id.llSeekBarThumb;
      LinearLayout llSeekBarThumb = ViewBindings.findChildViewById(rootView, id);
      if (llSeekBarThumb == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The cast requires the passed view to be a LinearLayout; any other class throws
      // ClassCastException.
      return new LayoutSeekbarThumbBinding((LinearLayout) rootView, llSeekBarThumb, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
