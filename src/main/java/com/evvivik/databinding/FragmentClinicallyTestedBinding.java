/*
 * Holds references to the eight child views of the clinically-tested layout, with a ScrollView
 * root. inflate loads R.layout.fragment_clinically_tested and passes the root to bind. bind finds
 * each child by id in a fixed order and throws a NullPointerException naming the first one
 * missing. Otherwise it builds the instance through the private constructor. Each field is final
 * and non-null, so code using an instance needs no null checks.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentClinicallyTestedBinding implements ViewBinding {
  /**
   * Private root of type ScrollView, exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final TextView clinicallyTitle;

  /**
   * The guidelines are looked up and required like any other view, so the layout must keep both
   * ids, or bind throws.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  /**
   * The layout id is image_view_doctor, as looked up in bind. The field carries a camel-case
   * spelling of that id.
   */
  @NonNull
  public final ImageView imageViewDoctor;

  @NonNull
  public final ImageView planIcon;

  @NonNull
  public final TextView textView7;

  private FragmentClinicallyTestedBinding(@NonNull ScrollView rootView, @NonNull ImageView backBtn,
      @NonNull Button btnAccept, @NonNull TextView clinicallyTitle, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull ImageView imageViewDoctor,
      @NonNull ImageView planIcon, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnAccept = btnAccept;
    this.clinicallyTitle = clinicallyTitle;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.imageViewDoctor = imageViewDoctor;
    this.planIcon = planIcon;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClinicallyTestedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the result is detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClinicallyTestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. Attaching happens by hand below, so bind still receives the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_clinically_tested, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClinicallyTestedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error below.
    int id;
    // Order of lookups decides the error. For example, with both btnAccept and planIcon missing,
    // the break occurs at btnAccept, and its name is the only one reported.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.clinicallyTitle;
      TextView clinicallyTitle = ViewBindings.findChildViewById(rootView, id);
      if (clinicallyTitle == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      // The lookup uses the snake-case id image_view_doctor, unlike the camel-case ids around it.
      id = R.id.image_view_doctor;
      ImageView imageViewDoctor = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDoctor == null) {
        break missingId;
      }

      id = R.id.planIcon;
      ImageView planIcon = ViewBindings.findChildViewById(rootView, id);
      if (planIcon == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // bind requires a ScrollView root. Any other root type throws a ClassCastException here.
      return new FragmentClinicallyTestedBinding((ScrollView) rootView, backBtn, btnAccept,
          clinicallyTitle, guideline, guideline2, imageViewDoctor, planIcon, textView7);
    }
    // Maps the id kept at the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
