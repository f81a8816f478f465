/*
 * Wraps the fragment_program_details layout in typed references so callers reach its views without
 * repeated lookups. inflate builds the view tree from the layout resource, optionally adds it to a
 * parent, and hands the root to bind. bind looks up each required child by id under that root and
 * either builds the binding or throws, naming the first child it could not find. The root must be
 * a ScrollView, and every field is set once in the constructor.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentProgramDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout bgLayout;

  @NonNull
  public final Button btnChangeTargetedFrequencies;

  @NonNull
  public final ImageView dividerLine2;

  @NonNull
  public final TextView exampleText;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView programDesc;

  @NonNull
  public final TextView programExampleDesc;

  @NonNull
  public final ImageView programIcon;

  @NonNull
  public final ImageView programIconColored;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final Button selectBtn;

  @NonNull
  public final ImageView view2;

  private FragmentProgramDetailsBinding(@NonNull ScrollView rootView, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout bgLayout, @NonNull Button btnChangeTargetedFrequencies,
      @NonNull ImageView dividerLine2, @NonNull TextView exampleText,
      @NonNull Guideline guideline3, @NonNull Guideline guideline4, @NonNull TextView note,
      @NonNull TextView programDesc, @NonNull TextView programExampleDesc,
      @NonNull ImageView programIcon, @NonNull ImageView programIconColored,
      @NonNull TextView programTitle, @NonNull Button selectBtn, @NonNull ImageView view2) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bgLayout = bgLayout;
    this.btnChangeTargetedFrequencies = btnChangeTargetedFrequencies;
    this.dividerLine2 = dividerLine2;
    this.exampleText = exampleText;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.note = note;
    this.programDesc = programDesc;
    this.programExampleDesc = programExampleDesc;
    this.programIcon = programIcon;
    this.programIconColored = programIconColored;
    this.programTitle = programTitle;
    this.selectBtn = selectBtn;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so there is nothing to attach to or to take
    // layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attachToParent is true. The inflater still uses parent to
    // create the root's layout parameters, and the explicit addView below does the attaching, so
    // the binding always wraps the inflated root rather than the parent. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_program_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a null result breaks out of the block with id still
    // holding the view that was not found. Only a pass through every check reaches the return.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bgLayout;
      ConstraintLayout bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.btnChangeTargetedFrequencies;
      Button btnChangeTargetedFrequencies = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeTargetedFrequencies == null) {
        break missingId;
      }

      id = R.id.dividerLine2;
      ImageView dividerLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine2 == null) {
        break missingId;
      }

      id = R.id.exampleText;
      TextView exampleText = ViewBindings.findChildViewById(rootView, id);
      if (exampleText == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.programDesc;
      TextView programDesc = ViewBindings.findChildViewById(rootView, id);
      if (programDesc == null) {
        break missingId;
      }

      id = R.id.programExampleDesc;
      TextView programExampleDesc = ViewBindings.findChildViewById(rootView, id);
      if (programExampleDesc == null) {
        break missingId;
      }

      id = R.id.programIcon;
      ImageView programIcon = ViewBindings.findChildViewById(rootView, id);
      if (programIcon == null) {
        break missingId;
      }

      id = R.id.programIconColored;
      ImageView programIconColored = ViewBindings.findChildViewById(rootView, id);
      if (programIconColored == null) {
        break missingId;
      }

      id = R.id.programTitle;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.selectBtn;
      Button selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.view2;
      ImageView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a view that is not a ScrollView, such
      // as the root of a different layout.
      return new FragmentProgramDetailsBinding((ScrollView) rootView, backBtn, bgLayout,
          btnChangeTargetedFrequencies, dividerLine2, exampleText, guideline3, guideline4, note,
          programDesc, programExampleDesc, programIcon, programIconColored, programTitle, selectBtn,
          view2);
    }
    // Reached only through a break. For example, if programDesc is absent, id is R.id.programDesc,
    // getResourceName turns it into its full resource name, and the exception message ends with
    // that name; views checked after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
