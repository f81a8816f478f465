/*
 * Builds a typed holder for the hearing score screen. inflate turns the layout into a view tree
 * and passes its root to bind. bind looks up each required child by id and either returns a holder
 * with all of them or throws, naming the first id it could not find. Every field is final and set
 * once in the private constructor, so a holder never carries a null view.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * Typed references to the views of R.layout.fragment_hearing_score. The root is a ScrollView
 * with the score, the benefits title and the continue button as required children.
 */
public final class FragmentHearingScoreBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView tvBenefitTitle;

  @NonNull
  public final TextView tvScore;

  private FragmentHearingScoreBinding(@NonNull ScrollView rootView, @NonNull Button btnContinue,
      @NonNull TextView tvBenefitTitle, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.tvBenefitTitle = tvBenefitTitle;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHearingScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while attachToRoot is false lets it supply layout params, while the call
    // still returns the layout root. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_hearing_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingScoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The lookups run in the order btnContinue, tvBenefitTitle, tvScore. If both the button and
      // the score are missing, the error names btnContinue, because the first failure breaks out.
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.tvBenefitTitle;
      TextView tvBenefitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitTitle == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // A rootView that is not a ScrollView throws ClassCastException here, and only after all
      // three children were found.
      return new FragmentHearingScoreBinding((ScrollView) rootView, btnContinue, tvBenefitTitle,
          tvScore);
    }
    // Runs only after a break, when id holds the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
