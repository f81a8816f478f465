/*
 * Binds the fragment_therapy_session layout to typed final fields: a FrameLayout root over
 * eighteen required children. These include a start/stop button, a circular progress bar from an
 * external library, a help card, several image and text views, and a Lottie animation. The inflate
 * overloads build the tree unattached and pass its root to bind. bind runs the eighteen lookups in
 * field declaration order and ends at the first one that comes back null; once all succeed, it
 * casts the root and calls the private constructor. Nothing is cached between calls, so each bind
 * walks the tree again and returns a new instance.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evvivik.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Holds a direct reference to each id-bearing view of the fragment_therapy_session layout. Every
 * view must be present, otherwise bind throws instead of returning an instance.
 */
public final class FragmentTherapySessionBinding implements ViewBinding {
  /**
   * Backs getRoot; the FrameLayout return type saves callers a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btStartStopTherapy;

  @NonNull
  public final CircularProgressBar circularProgress;

  @NonNull
  public final CardView cvHelp;

  @NonNull
  public final ImageView ivGradient;

  @NonNull
  public final ImageView ivHelp;

  /**
   * An ImageButton, unlike the ImageView fields around it, so the view with this id must be an
   * ImageButton or a subclass of it.
   */
  @NonNull
  public final ImageButton ivHelpCard;

  @NonNull
  public final ImageView ivSoundWave;

  @NonNull
  public final ImageView ivTargeting;

  /**
   * Found by id below the FrameLayout root; it is a separate ConstraintLayout, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView retakeAssessment;

  @NonNull
  public final TextView sessionDescTv;

  @NonNull
  public final TextView timerProgress;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvHowToUse;

  @NonNull
  public final TextView tvScienceOfTherapy;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvfaqs;

  /**
   * Comes from the Lottie library, the same view type the pre-test and loading bindings hold.
   */
  @NonNull
  public final LottieAnimationView waveAnimationView;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null here.
   */
  private FragmentTherapySessionBinding(@NonNull FrameLayout rootView,
      @NonNull Button btStartStopTherapy, @NonNull CircularProgressBar circularProgress,
      @NonNull CardView cvHelp, @NonNull ImageView ivGradient, @NonNull ImageView ivHelp,
      @NonNull ImageButton ivHelpCard, @NonNull ImageView ivSoundWave,
      @NonNull ImageView ivTargeting, @NonNull ConstraintLayout mainContainer,
      @NonNull TextView retakeAssessment, @NonNull TextView sessionDescTv,
      @NonNull TextView timerProgress, @NonNull TextView tvContactUs, @NonNull TextView tvHowToUse,
      @NonNull TextView tvScienceOfTherapy, @NonNull TextView tvTips, @NonNull TextView tvfaqs,
      @NonNull LottieAnimationView waveAnimationView) {
    this.rootView = rootView;
    this.btStartStopTherapy = btStartStopTherapy;
    this.circularProgress = circularProgress;
    this.cvHelp = cvHelp;
    this.ivGradient = ivGradient;
    this.ivHelp = ivHelp;
    this.ivHelpCard = ivHelpCard;
    this.ivSoundWave = ivSoundWave;
    this.ivTargeting = ivTargeting;
    this.mainContainer = mainContainer;
    this.retakeAssessment = retakeAssessment;
    this.sessionDescTv = sessionDescTv;
    this.timerProgress = timerProgress;
    this.tvContactUs = tvContactUs;
    this.tvHowToUse = tvHowToUse;
    this.tvScienceOfTherapy = tvScienceOfTherapy;
    this.tvTips = tvTips;
    this.tvfaqs = tvfaqs;
    this.waveAnimationView = waveAnimationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object bind received, unchanged.
    return rootView;
  }

  @NonNull
  public static FragmentTherapySessionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns the root unattached, and the inflater builds no parent
    // layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTherapySessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the layout root, while the parent still supplies
    // layout params. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_therapy_session, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so the tree is already inside parent when the lookups run;
      // they search below root either way.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and a FrameLayout, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentTherapySessionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the most recent lookup, so the message after the block names the first
    // view that was missing.
    missingId: {
      // The first lookup: if it fails, none of the other seventeen runs and the message names
      // btStartStopTherapy.
      id = R.id.btStartStopTherapy;
      Button btStartStopTherapy = ViewBindings.findChildViewById(rootView, id);
      if (btStartStopTherapy == null) {
        break missingId;
      }

      id = R.id.circularProgress;
      // findChildViewById is generic and returns whatever type the local declares. A view of
      // another class under this id therefore throws ClassCastException at this assignment rather
      // than yielding null.
      CircularProgressBar circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.cvHelp;
      CardView cvHelp = ViewBindings.findChildViewById(rootView, id);
      if (cvHelp == null) {
        break missingId;
      }

      id = R.id.ivGradient;
      ImageView ivGradient = ViewBindings.findChildViewById(rootView, id);
      if (ivGradient == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ivHelpCard;
      ImageButton ivHelpCard = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpCard == null) {
        break missingId;
      }

      id = R.id.ivSoundWave;
      ImageView ivSoundWave = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundWave == null) {
        break missingId;
      }

      id = R.id.ivTargeting;
      ImageView ivTargeting = ViewBindings.findChildViewById(rootView, id);
      if (ivTargeting == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      // Children nested inside mainContainer are still found, because the search goes into each
      // child's subtree and not only through the root's direct children.
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.retakeAssessment;
      TextView retakeAssessment = ViewBindings.findChildViewById(rootView, id);
      if (retakeAssessment == null) {
        break missingId;
      }

      id = R.id.sessionDescTv;
      TextView sessionDescTv = ViewBindings.findChildViewById(rootView, id);
      if (sessionDescTv == null) {
        break missingId;
      }

      id = R.id.timerProgress;
      TextView timerProgress = ViewBindings.findChildViewById(rootView, id);
      if (timerProgress == null) {
        break missingId;
      }

      id = R.id.tvContactUs;
      TextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tvHowToUse;
      TextView tvHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToUse == null) {
        break missingId;
      }

      id = R.id.tvScienceOfTherapy;
      TextView tvScienceOfTherapy = ViewBindings.findChildViewById(rootView, id);
      if (tvScienceOfTherapy == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvfaqs;
      TextView tvfaqs = ViewBindings.findChildViewById(rootView, id);
      if (tvfaqs == null) {
        break missingId;
      }

      id = R.id.waveAnimationView;
      LottieAnimationView waveAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (waveAnimationView == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups return views; the FrameLayout cast is the last
      // check.
      return new FragmentTherapySessionBinding((FrameLayout) rootView, btStartStopTherapy,
          circularProgress, cvHelp, ivGradient, ivHelp, ivHelpCard, ivSoundWave, ivTargeting,
          mainContainer, retakeAssessment, sessionDescTv, timerProgress, tvContactUs, tvHowToUse,
          tvScienceOfTherapy, tvTips, tvfaqs, waveAnimationView);
    }
    // getResourceName throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the message, so a missing tvTips gives a message ending in
    // id/tvTips.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
