/*
 * Binds the fragment_pre_test layout to typed fields over its ConstraintLayout root. The two
 * inflate overloads inflate the layout unattached and hand the root to bind, which must find all
 * six children. The first absent child ends the lookups, and its resource name goes into a
 * NullPointerException; when all are found, bind calls the private constructor. Every field is
 * final and set once, so a binding stays tied to the one tree it was built from.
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

import com.airbnb.lottie.LottieAnimationView;

import com.evvivik.R;

/**
 * Typed handles to the pre-test screen: the question, its wave animation, the two answers, the
 * learn-more link and the cross button that only a retake shows.
 */
public final class FragmentPreTestBinding implements ViewBinding {
  /**
   * Backs getRoot, whose ConstraintLayout return type saves callers a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btNo;

  @NonNull
  public final Button btYes;

  @NonNull
  public final Button btnLearnMore;

  /**
   * Required even while hidden: lookup by id ignores visibility, so the layout must always contain
   * this view.
   */
  @NonNull
  public final ImageView crossButton;

  @NonNull
  public final TextView tvMid;

  @NonNull
  public final LottieAnimationView waveAnimation;

  private FragmentPreTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button btNo,
      @NonNull Button btYes, @NonNull Button btnLearnMore, @NonNull ImageView crossButton,
      @NonNull TextView tvMid, @NonNull LottieAnimationView waveAnimation) {
    this.rootView = rootView;
    this.btNo = btNo;
    this.btYes = btYes;
    this.btnLearnMore = btnLearnMore;
    this.crossButton = crossButton;
    this.tvMid = tvMid;
    this.waveAnimation = waveAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreTestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return the root unattached, with no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pre_test, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; passing true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreTestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that failed. For
    // example, a missing tvMid means waveAnimation is never looked up.
    missingId: {
      id = R.id.btNo;
      Button btNo = ViewBindings.findChildViewById(rootView, id);
      if (btNo == null) {
        break missingId;
      }

      id = R.id.btYes;
      Button btYes = ViewBindings.findChildViewById(rootView, id);
      if (btYes == null) {
        break missingId;
      }

      id = R.id.btnLearnMore;
      Button btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.crossButton;
      ImageView crossButton = ViewBindings.findChildViewById(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

      id = R.id.tvMid;
      TextView tvMid = ViewBindings.findChildViewById(rootView, id);
      if (tvMid == null) {
        break missingId;
      }

      id = R.id.waveAnimation;
      LottieAnimationView waveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (waveAnimation == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentPreTestBinding((ConstraintLayout) rootView, btNo, btYes, btnLearnMore,
          crossButton, tvMid, waveAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
