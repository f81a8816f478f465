/*
 * Gives typed access to the fourteen child views of the assessment layout, plus its
 * ConstraintLayout root. inflate builds the tree from R.layout.fragment_assessment and passes the
 * root to bind. bind resolves every id in a fixed order and stops at the first one it cannot find,
 * throwing with that view's resource name. If all are found, the views go to the private
 * constructor and are never reassigned. An instance holds no state beyond these references, so
 * each inflated or bound tree needs its own binding.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evvivik.R;

/**
 * Built only through bind or inflate. Once created, every public field is non-null and points into
 * the single tree under rootView.
 */
public final class FragmentAssessmentBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with the narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  /**
   * Typed as AppCompatButton, while backButton and nextButton are plain Button. The assignment in
   * bind checks the type, so a view of another class under this id fails there with a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatButton btDirection;

  @NonNull
  public final ImageView crossButton;

  @NonNull
  public final TextView dbrValue;

  @NonNull
  public final TextView earType;

  @NonNull
  public final TextView frequencyValue;

  @NonNull
  public final ImageButton minusVolume;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView numberIndicator;

  @NonNull
  public final ImageButton plusVolume;

  /**
   * A Lottie animation view. bind only stores it and starts nothing, so any playback is up to the
   * caller.
   */
  @NonNull
  public final LottieAnimationView soundwaveAnimation;

  @NonNull
  public final TextView textView25;

  /**
   * A ConstraintLayout nested somewhere under the root. It is a separate view from rootView, even
   * though both have the same type.
   */
  @NonNull
  public final ConstraintLayout topCardView;

  @NonNull
  public final TextView tvTop;

  private FragmentAssessmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull AppCompatButton btDirection,
      @NonNull ImageView crossButton, @NonNull TextView dbrValue, @NonNull TextView earType,
      @NonNull TextView frequencyValue, @NonNull ImageButton minusVolume,
      @NonNull Button nextButton, @NonNull TextView numberIndicator,
      @NonNull ImageButton plusVolume, @NonNull LottieAnimationView soundwaveAnimation,
      @NonNull TextView textView25, @NonNull ConstraintLayout topCardView,
      @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btDirection = btDirection;
    this.crossButton = crossButton;
    this.dbrValue = dbrValue;
    this.earType = earType;
    this.frequencyValue = frequencyValue;
    this.minusVolume = minusVolume;
    this.nextButton = nextButton;
    this.numberIndicator = numberIndicator;
    this.plusVolume = plusVolume;
    this.soundwaveAnimation = soundwaveAnimation;
    this.textView25 = textView25;
    this.topCardView = topCardView;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent. The caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here, so that bind always gets the layout root. The parent only
    // lends layout parameters unless attachToParent asks for the manual addView below.
    View root = inflater.inflate(R.layout.fragment_assessment, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssessmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error below.
    int id;
    // Fourteen lookups run top to bottom. For example, if minusVolume and plusVolume are both
    // absent, the break happens at minusVolume, so the error names only that id.
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btDirection;
      AppCompatButton btDirection = ViewBindings.findChildViewById(rootView, id);
      if (btDirection == null) {
        break missingId;
      }

      id = R.id.crossButton;
      ImageView crossButton = ViewBindings.findChildViewById(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

      id = R.id.dbrValue;
      TextView dbrValue = ViewBindings.findChildViewById(rootView, id);
      if (dbrValue == null) {
        break missingId;
      }

      id = R.id.earType;
      TextView earType = ViewBindings.findChildViewById(rootView, id);
      if (earType == null) {
        break missingId;
      }

      id = R.id.frequencyValue;
      TextView frequencyValue = ViewBindings.findChildViewById(rootView, id);
      if (frequencyValue == null) {
        break missingId;
      }

      id = R.id.minusVolume;
      ImageButton minusVolume = ViewBindings.findChildViewById(rootView, id);
      if (minusVolume == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.numberIndicator;
      TextView numberIndicator = ViewBindings.findChildViewById(rootView, id);
      if (numberIndicator == null) {
        break missingId;
      }

      id = R.id.plusVolume;
      ImageButton plusVolume = ViewBindings.findChildViewById(rootView, id);
      if (plusVolume == null) {
        break missingId;
      }

      id = R.id.soundwaveAnimation;
      LottieAnimationView soundwaveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (soundwaveAnimation == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.topCardView;
      ConstraintLayout topCardView = ViewBindings.findChildViewById(rootView, id);
      if (topCardView == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // Requires rootView itself to be a ConstraintLayout. A different root type throws a
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentAssessmentBinding((ConstraintLayout) rootView, backButton, btDirection,
          crossButton, dbrValue, earType, frequencyValue, minusVolume, nextButton, numberIndicator,
          plusVolume, soundwaveAnimation, textView25, topCardView, tvTop);
    }
    // Resolves the integer id to its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
