/*
 * Wraps the fragment_program_selection layout in typed references. Its FrameLayout root holds
 * seven ProgramTile views, text and image views, two guidelines, a CardView and an included
 * disclaimer section. inflate builds the tree and passes its root to bind, which looks up each
 * child by id in a fixed order and stops at the first one missing. The disclaimer section is
 * exposed not as a view but as a nested FragmentProgramDisclaimerBinding. Its own children are
 * therefore reached through layoutDisclaimer and are checked when this binding is built.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;
import com.evvivik.programs.views.ProgramTile;

public final class FragmentProgramSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgramTile basicTile;

  @NonNull
  public final CardView cvHelp;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ProgramTile freqTile;

  @NonNull
  public final ProgramTile highFreqTile;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageButton ivHelpCard;

  @NonNull
  public final ImageView ivSoundWave2;

  /**
   * Holds a binding rather than a view: its getRoot gives the included section's ScrollView, and
   * its fields give that section's buttons and text.
   */
  @NonNull
  public final FragmentProgramDisclaimerBinding layoutDisclaimer;

  @NonNull
  public final ProgramTile lowFreqTile;

  @NonNull
  public final ProgramTile lowMidFreqTile;

  @NonNull
  public final ProgramTile midHighFreqTile;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgramTile standardTile;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvHowToUse;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvfaqs;

  /**
   * Only bind calls this, and only after every lookup, including the nested disclaimer bind, has
   * succeeded.
   */
  private FragmentProgramSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull ProgramTile basicTile, @NonNull CardView cvHelp, @NonNull Guideline endGuideline,
      @NonNull ProgramTile freqTile, @NonNull ProgramTile highFreqTile, @NonNull ImageView ivHelp,
      @NonNull ImageButton ivHelpCard, @NonNull ImageView ivSoundWave2,
      @NonNull FragmentProgramDisclaimerBinding layoutDisclaimer,
      @NonNull ProgramTile lowFreqTile, @NonNull ProgramTile lowMidFreqTile,
      @NonNull ProgramTile midHighFreqTile, @NonNull TextView programTitle,
      @NonNull ConstraintLayout rootLayout, @NonNull ProgramTile standardTile,
      @NonNull Guideline startGuideline, @NonNull TextView tvContactUs,
      @NonNull TextView tvHowToUse, @NonNull TextView tvTips, @NonNull TextView tvfaqs) {
    this.rootView = rootView;
    this.basicTile = basicTile;
    this.cvHelp = cvHelp;
    this.endGuideline = endGuideline;
    this.freqTile = freqTile;
    this.highFreqTile = highFreqTile;
    this.ivHelp = ivHelp;
    this.ivHelpCard = ivHelpCard;
    this.ivSoundWave2 = ivSoundWave2;
    this.layoutDisclaimer = layoutDisclaimer;
    this.lowFreqTile = lowFreqTile;
    this.lowMidFreqTile = lowMidFreqTile;
    this.midHighFreqTile = midHighFreqTile;
    this.programTitle = programTitle;
    this.rootLayout = rootLayout;
    this.standardTile = standardTile;
    this.startGuideline = startGuideline;
    this.tvContactUs = tvContactUs;
    this.tvHowToUse = tvHowToUse;
    this.tvTips = tvTips;
    this.tvfaqs = tvfaqs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters here. Attaching is done by addView, so the binding
    // always wraps the inflated FrameLayout, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_program_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id first, so a null result breaks out with id naming the missing view,
    // and the throw after the block reports it.
    missingId: {
      id = R.id.basicTile;
      ProgramTile basicTile = ViewBindings.findChildViewById(rootView, id);
      if (basicTile == null) {
        break missingId;
      }

      id = R.id.cvHelp;
      CardView cvHelp = ViewBindings.findChildViewById(rootView, id);
      if (cvHelp == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.freqTile;
      ProgramTile freqTile = ViewBindings.findChildViewById(rootView, id);
      if (freqTile == null) {
        break missingId;
      }

      id = R.id.highFreqTile;
      ProgramTile highFreqTile = ViewBindings.findChildViewById(rootView, id);
      if (highFreqTile == null) {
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

      id = R.id.ivSoundWave2;
      ImageView ivSoundWave2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundWave2 == null) {
        break missingId;
      }

      id = R.id.layoutDisclaimer;
      // Looked up as a plain View because only its root is needed here; the nested bind below
      // decides whether it holds the disclaimer's views.
      View layoutDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDisclaimer == null) {
        break missingId;
      }
      // The nested bind runs its own checks. If the included section lacks one of its children, it
      // throws its own exception naming that child. If the section's root is not a ScrollView, it
      // throws ClassCastException. Either way this happens before lowFreqTile and the later ids
      // are searched.
      FragmentProgramDisclaimerBinding binding_layoutDisclaimer = FragmentProgramDisclaimerBinding.bind(layoutDisclaimer);

      id = R.id.lowFreqTile;
      ProgramTile lowFreqTile = ViewBindings.findChildViewById(rootView, id);
      if (lowFreqTile == null) {
        break missingId;
      }

      id = R.id.lowMidFreqTile;
      ProgramTile lowMidFreqTile = ViewBindings.findChildViewById(rootView, id);
      if (lowMidFreqTile == null) {
        break missingId;
      }

      id = R.id.midHighFreqTile;
      ProgramTile midHighFreqTile = ViewBindings.findChildViewById(rootView, id);
      if (midHighFreqTile == null) {
        break missingId;
      }

      id = R.id.programTitle;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.standardTile;
      ProgramTile standardTile = ViewBindings.findChildViewById(rootView, id);
      if (standardTile == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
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

      // The FrameLayout cast throws ClassCastException if bind receives a root of another type,
      // for example the disclaimer layout's ScrollView root.
      return new FragmentProgramSelectionBinding((FrameLayout) rootView, basicTile, cvHelp,
          endGuideline, freqTile, highFreqTile, ivHelp, ivHelpCard, ivSoundWave2,
          binding_layoutDisclaimer, lowFreqTile, lowMidFreqTile, midHighFreqTile, programTitle,
          rootLayout, standardTile, startGuideline, tvContactUs, tvHowToUse, tvTips, tvfaqs);
    }
    // For example, if tvTips is absent, every earlier lookup succeeded, id is R.id.tvTips, and the
    // message ends with its full resource name; tvfaqs is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
