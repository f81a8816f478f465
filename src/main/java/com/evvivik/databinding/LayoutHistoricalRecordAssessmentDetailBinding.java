/*
 * Wraps the view tree of layout_historical_record_assessment_detail in one object holding typed,
 * non-null references to its twenty required child views, so callers skip repeated id lookups and
 * casts. Both inflate overloads end in bind, which looks up each child by id in a fixed order. It
 * then either builds the instance through the private constructor or throws, naming the first id
 * it could not find. The fields are final and set once, so a binding stays tied to the tree it was
 * built from, whose LinearLayout root getRoot returns.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * Any instance has every field non-null, because bind refuses to construct one while a lookup is
 * still null.
 */
public final class LayoutHistoricalRecordAssessmentDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the view it receives to
   * LinearLayout, so the layout's top-level element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field maps one id in the layout to a view of the declared type; if the XML element
   * has another type, the assignment in bind fails at run time with ClassCastException.
   */
  @NonNull
  public final ImageView divider1;

  @NonNull
  public final ImageView divider2;

  @NonNull
  public final Button frequencyRangeButton;

  @NonNull
  public final Button leftEarButton;

  @NonNull
  public final Button rightEarButton;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvLeftEar1;

  @NonNull
  public final TextView tvLeftEar2;

  @NonNull
  public final TextView tvLeftEar3;

  @NonNull
  public final TextView tvLeftEar4;

  @NonNull
  public final TextView tvLeftEar5;

  @NonNull
  public final TextView tvRightEar1;

  @NonNull
  public final TextView tvRightEar2;

  @NonNull
  public final TextView tvRightEar3;

  @NonNull
  public final TextView tvRightEar4;

  @NonNull
  public final TextView tvRightEar5;

  /**
   * Private, so bind is the only way to get an instance; it only stores the references in the
   * order bind passes them.
   */
  private LayoutHistoricalRecordAssessmentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView divider1, @NonNull ImageView divider2, @NonNull Button frequencyRangeButton,
      @NonNull Button leftEarButton, @NonNull Button rightEarButton, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5,
      @NonNull TextView tvLeftEar1, @NonNull TextView tvLeftEar2, @NonNull TextView tvLeftEar3,
      @NonNull TextView tvLeftEar4, @NonNull TextView tvLeftEar5, @NonNull TextView tvRightEar1,
      @NonNull TextView tvRightEar2, @NonNull TextView tvRightEar3, @NonNull TextView tvRightEar4,
      @NonNull TextView tvRightEar5) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.frequencyRangeButton = frequencyRangeButton;
    this.leftEarButton = leftEarButton;
    this.rightEarButton = rightEarButton;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tvLeftEar1 = tvLeftEar1;
    this.tvLeftEar2 = tvLeftEar2;
    this.tvLeftEar3 = tvLeftEar3;
    this.tvLeftEar4 = tvLeftEar4;
    this.tvLeftEar5 = tvLeftEar5;
    this.tvRightEar1 = tvRightEar1;
    this.tvRightEar2 = tvRightEar2;
    this.tvRightEar3 = tvRightEar3;
    this.tvRightEar4 = tvRightEar4;
    this.tvRightEar5 = tvRightEar5;
  }

  /**
   * Returns the same LinearLayout on every call; the public fields all point at views somewhere
   * inside it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated tree takes no layout params from a container
   * and is not added anywhere.
   */
  @NonNull
  public static LayoutHistoricalRecordAssessmentDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally adds the result to parent, then binds it; attachToParent set to true
   * needs a non-null parent, since parent.addView is called directly.
   */
  @NonNull
  public static LayoutHistoricalRecordAssessmentDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach set to false lets LayoutInflater build the root's layout params
    // from parent and still return the inflated root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.layout_historical_record_assessment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere, as long as rootView is a LinearLayout and every
   * required id is found beneath it.
   */
  @NonNull
  public static LayoutHistoricalRecordAssessmentDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // Control leaves this block only by break or by the return at its end, so reaching the code
    // after it means some lookup came back null.
    missingId: {
      id = R.id.divider1;
      // Lookups run in field order; if divider1 and tv3 were both missing, the error would name
      // only divider1, since the first null ends the search.
      ImageView divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      ImageView divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.frequencyRangeButton;
      Button frequencyRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (frequencyRangeButton == null) {
        break missingId;
      }

      id = R.id.leftEarButton;
      Button leftEarButton = ViewBindings.findChildViewById(rootView, id);
      if (leftEarButton == null) {
        break missingId;
      }

      id = R.id.rightEarButton;
      Button rightEarButton = ViewBindings.findChildViewById(rootView, id);
      if (rightEarButton == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tvLeftEar1;
      TextView tvLeftEar1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftEar1 == null) {
        break missingId;
      }

      id = R.id.tvLeftEar2;
      TextView tvLeftEar2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftEar2 == null) {
        break missingId;
      }

      id = R.id.tvLeftEar3;
      TextView tvLeftEar3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftEar3 == null) {
        break missingId;
      }

      id = R.id.tvLeftEar4;
      TextView tvLeftEar4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftEar4 == null) {
        break missingId;
      }

      id = R.id.tvLeftEar5;
      TextView tvLeftEar5 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftEar5 == null) {
        break missingId;
      }

      id = R.id.tvRightEar1;
      TextView tvRightEar1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightEar1 == null) {
        break missingId;
      }

      id = R.id.tvRightEar2;
      TextView tvRightEar2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightEar2 == null) {
        break missingId;
      }

      id = R.id.tvRightEar3;
      TextView tvRightEar3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightEar3 == null) {
        break missingId;
      }

      id = R.id.tvRightEar4;
      TextView tvRightEar4 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightEar4 == null) {
        break missingId;
      }

      id = R.id.tvRightEar5;
      TextView tvRightEar5 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightEar5 == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast throws ClassCastException if
      // rootView is another view type.
      return new LayoutHistoricalRecordAssessmentDetailBinding((LinearLayout) rootView, divider1,
          divider2, frequencyRangeButton, leftEarButton, rightEarButton, tv1, tv2, tv3, tv4, tv5,
          tvLeftEar1, tvLeftEar2, tvLeftEar3, tvLeftEar4, tvLeftEar5, tvRightEar1, tvRightEar2,
          tvRightEar3, tvRightEar4, tvRightEar5);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout missing a required id breaks at bind time rather than later,
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
