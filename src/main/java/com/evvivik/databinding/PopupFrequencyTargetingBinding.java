/*
 * Binds the frequency-targeting popup layout to five typed fields: a learn-more button, two
 * images, and a title and subtitle text. The inflate overloads build the tree and delegate to
 * bind. bind resolves each child by ID in a fixed order and either returns a fully populated
 * binding or throws NullPointerException naming the first absent ID.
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

public final class PopupFrequencyTargetingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLearnMore;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final TextView tvFreqTargetingSubTitle;

  @NonNull
  public final TextView tvFreqTargetingTitle;

  @NonNull
  public final ImageView view;

  private PopupFrequencyTargetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLearnMore, @NonNull ImageView imageView14,
      @NonNull TextView tvFreqTargetingSubTitle, @NonNull TextView tvFreqTargetingTitle,
      @NonNull ImageView view) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.imageView14 = imageView14;
    this.tvFreqTargetingSubTitle = tvFreqTargetingSubTitle;
    this.tvFreqTargetingTitle = tvFreqTargetingTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFrequencyTargetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout parameters during inflation. The root is attached
   * afterward only if attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static PopupFrequencyTargetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_frequency_targeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFrequencyTargetingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups search only below rootView, so an ID such as view that other layouts also use never
    // picks up a view from another screen.
    missingId: {
      id = R.id.btn_learn_more;
      Button btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.tvFreqTargetingSubTitle;
      TextView tvFreqTargetingSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFreqTargetingSubTitle == null) {
        break missingId;
      }

      id = R.id.tvFreqTargetingTitle;
      TextView tvFreqTargetingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFreqTargetingTitle == null) {
        break missingId;
      }

      // If the R.id.view element exists but is not an ImageView, the assignment's implicit cast
      // throws ClassCastException rather than the NullPointerException below.
      id = R.id.view;
      ImageView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when none of the five lookups broke out, so every constructor argument is
      // non-null here.
      return new PopupFrequencyTargetingBinding((ConstraintLayout) rootView, btnLearnMore,
          imageView14, tvFreqTargetingSubTitle, tvFreqTargetingTitle, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
