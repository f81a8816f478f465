/*
 * Wraps the view tree of layout_historical_record_assessment_detail_pro in one object holding
 * typed, non-null references to twenty-nine required child views. It has the same shape as
 * LayoutHistoricalRecordAssessmentDetailBinding, with three more members in each numbered series:
 * tv, tvLeftEar and tvRightEar each run from 1 to 8 instead of 1 to 5. Both inflate overloads feed
 * bind, which finds every child by id in field order. It then either constructs the binding or
 * throws, naming the first missing id. getRoot returns the LinearLayout root that all fields sit
 * under.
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
 * bind builds an instance only after all twenty-nine lookups return a view, so no public field is
 * ever null.
 */
public final class LayoutHistoricalRecordAssessmentDetailProBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it comes from casting the view passed to bind, so the layout's
   * top-level element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is looked up beneath rootView by the id of the same name, and its declared
   * type must match the XML element or bind fails with ClassCastException on assignment.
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

  /**
   * tv6 to tv8, like tvLeftEar6 to 8 and tvRightEar6 to 8 below, have no counterpart in the
   * non-pro binding, so code shared between the two can only rely on members 1 to 5.
   */
  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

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

  /**
   * The last three of the tvLeftEar series; bind looks them up after tvLeftEar5 and before any
   * tvRightEar view.
   */
  @NonNull
  public final TextView tvLeftEar6;

  @NonNull
  public final TextView tvLeftEar7;

  @NonNull
  public final TextView tvLeftEar8;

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
   * The last three lookups bind performs, just before it constructs the instance.
   */
  @NonNull
  public final TextView tvRightEar6;

  @NonNull
  public final TextView tvRightEar7;

  @NonNull
  public final TextView tvRightEar8;

  /**
   * Private, so bind is the sole caller; the argument order mirrors the lookup order in bind and
   * only stores each reference.
   */
  private LayoutHistoricalRecordAssessmentDetailProBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView divider1, @NonNull ImageView divider2, @NonNull Button frequencyRangeButton,
      @NonNull Button leftEarButton, @NonNull Button rightEarButton, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5,
      @NonNull TextView tv6, @NonNull TextView tv7, @NonNull TextView tv8,
      @NonNull TextView tvLeftEar1, @NonNull TextView tvLeftEar2, @NonNull TextView tvLeftEar3,
      @NonNull TextView tvLeftEar4, @NonNull TextView tvLeftEar5, @NonNull TextView tvLeftEar6,
      @NonNull TextView tvLeftEar7, @NonNull TextView tvLeftEar8, @NonNull TextView tvRightEar1,
      @NonNull TextView tvRightEar2, @NonNull TextView tvRightEar3, @NonNull TextView tvRightEar4,
      @NonNull TextView tvRightEar5, @NonNull TextView tvRightEar6, @NonNull TextView tvRightEar7,
      @NonNull TextView tvRightEar8) {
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
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tvLeftEar1 = tvLeftEar1;
    this.tvLeftEar2 = tvLeftEar2;
    this.tvLeftEar3 = tvLeftEar3;
    this.tvLeftEar4 = tvLeftEar4;
    this.tvLeftEar5 = tvLeftEar5;
    this.tvLeftEar6 = tvLeftEar6;
    this.tvLeftEar7 = tvLeftEar7;
    this.tvLeftEar8 = tvLeftEar8;
    this.tvRightEar1 = tvRightEar1;
    this.tvRightEar2 = tvRightEar2;
    this.tvRightEar3 = tvRightEar3;
    this.tvRightEar4 = tvRightEar4;
    this.tvRightEar5 = tvRightEar5;
    this.tvRightEar6 = tvRightEar6;
    this.tvRightEar7 = tvRightEar7;
    this.tvRightEar8 = tvRightEar8;
  }

  /**
   * Returns the same root for the life of the binding; it is the view to add to a hierarchy, while
   * the fields reach into it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no container-derived layout
   * params.
   */
  @NonNull
  public static LayoutHistoricalRecordAssessmentDetailProBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, adds the root to parent only when attachToParent is true, then binds; a true flag
   * with a null parent fails at parent.addView.
   */
  @NonNull
  public static LayoutHistoricalRecordAssessmentDetailProBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when attaching is wanted, so inflate returns the new root
    // rather than parent, and bind receives the right tree; parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_historical_record_assessment_detail_pro, parent, false);
    // Adding after inflating gives the same result as letting the inflater attach, but keeps the
    // returned view the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose class is LinearLayout and under which all twenty-nine ids resolve,
   * including one inflated without the inflate methods.
   */
  @NonNull
  public static LayoutHistoricalRecordAssessmentDetailProBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // The labeled block is the single failure path: every null lookup breaks out of it, and the
    // only other exit is the return at its end.
    missingId: {
      // Order of lookups sets which id is reported; with tvRightEar6 missing, twenty-six lookups
      // succeed first and the twenty-seventh breaks out, so id names tvRightEar6 even if later
      // views are also absent.
      id = R.id.divider1;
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

      // From here to tv8 are lookups the non-pro binding does not make; a layout without these ids
      // fails here.
      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv8;
      TextView tv8 = ViewBindings.findChildViewById(rootView, id);
      if (tv8 == null) {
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

      id = R.id.tvLeftEar6;
      TextView tvLeftEar6 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftEar6 == null) {
        break missingId;
      }

      id = R.id.tvLeftEar7;
      TextView tvLeftEar7 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftEar7 == null) {
        break missingId;
      }

      id = R.id.tvLeftEar8;
      TextView tvLeftEar8 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftEar8 == null) {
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

      id = R.id.tvRightEar6;
      TextView tvRightEar6 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightEar6 == null) {
        break missingId;
      }

      id = R.id.tvRightEar7;
      TextView tvRightEar7 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightEar7 == null) {
        break missingId;
      }

      id = R.id.tvRightEar8;
      TextView tvRightEar8 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightEar8 == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the LinearLayout cast throws ClassCastException
      // when the root is any other view class.
      return new LayoutHistoricalRecordAssessmentDetailProBinding((LinearLayout) rootView, divider1,
          divider2, frequencyRangeButton, leftEarButton, rightEarButton, tv1, tv2, tv3, tv4, tv5,
          tv6, tv7, tv8, tvLeftEar1, tvLeftEar2, tvLeftEar3, tvLeftEar4, tvLeftEar5, tvLeftEar6,
          tvLeftEar7, tvLeftEar8, tvRightEar1, tvRightEar2, tvRightEar3, tvRightEar4, tvRightEar5,
          tvRightEar6, tvRightEar7, tvRightEar8);
    }
    // id keeps the value of the lookup that failed, and getResourceName turns it into the
    // package:type/name text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here surfaces a layout that lacks a required id at bind time instead of at a later
    // field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
