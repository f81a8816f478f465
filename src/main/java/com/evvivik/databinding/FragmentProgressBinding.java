/*
 * Looks up the views of the fragment_progress layout once and holds each as a typed, final field,
 * so callers reach widgets without repeated findViewById calls or casts. Callers either inflate
 * the layout through one of the two inflate methods, both of which end in bind, or pass an already
 * inflated root straight to bind. bind checks each required id in a fixed order, stops at the
 * first one it cannot find, and reports that id by resource name in a NullPointerException. The
 * constructor is private and only stores references, so every instance has passed all of bind's
 * checks and its root is a ScrollView.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applandeo.materialcalendarview.CalendarView;
import com.evvivik.R;

/**
 * Implements ViewBinding so generic code can ask for the root through getRoot; it holds no state
 * beyond the view references set once in the constructor, and none of them is ever reassigned.
 */
public final class FragmentProgressBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy; it is the same object as progressScrollView, because bind
   * assigns that field by casting the root rather than by searching for it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Keeps the capital first letter of its layout id, since each field here carries exactly the
   * name of the id that bind finds it under.
   */
  @NonNull
  public final Guideline TotalSessionsRightGuideline;

  /**
   * Typed as plain View, so any widget class placed under this id passes bind's type check.
   */
  @NonNull
  public final View assessmentDetailDivider;

  @NonNull
  public final ConstraintLayout avgDailyLayout;

  @NonNull
  public final ConstraintLayout bestMonthLayout;

  @NonNull
  public final Guideline bestMonthLeftGuidline;

  @NonNull
  public final Guideline bestMonthRightGuidline;

  @NonNull
  public final ConstraintLayout calendarLayout;

  /**
   * Like assessmentDetailDivider, typed as plain View, so the layout may use any view class under
   * this id without breaking bind.
   */
  @NonNull
  public final View calendarSeparator;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline13;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final Guideline guideline17;

  /**
   * Typed as ExpandableListView, so the view under this id must be that class or a subclass; a
   * different widget type makes bind throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ExpandableListView historicalRecordList;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final TextView latestHearingScore;

  @NonNull
  public final Button leftEarButton;

  @NonNull
  public final ConstraintLayout longestStreakLayout;

  @NonNull
  public final Guideline longestStreakLeftGuidline;

  @NonNull
  public final Guideline longestStreakRightGuidline;

  /**
   * Comes from the com.applandeo material calendar library, not android.widget.CalendarView, so
   * the layout must use that library's class (or a subclass) under this id for bind to succeed.
   */
  @NonNull
  public final CalendarView materialCalendarView;

  @NonNull
  public final TextView progressHeading;

  @NonNull
  public final Guideline progressLeftGuideline;

  @NonNull
  public final Guideline progressRightGuideline;

  /**
   * Refers to the root view itself; bind never searches for it by id, so it exists only when the
   * layout's root is a ScrollView.
   */
  @NonNull
  public final ScrollView progressScrollView;

  @NonNull
  public final TextView progressSubheading;

  @NonNull
  public final Button rightEarButton;

  @NonNull
  public final Button showMore;

  @NonNull
  public final TextView textViewAssessmentDetails;

  @NonNull
  public final Guideline totalSessionsLeftGuideline;

  @NonNull
  public final TextView tvAvgDetail;

  @NonNull
  public final TextView tvAvgNumber;

  @NonNull
  public final TextView tvAvgSession;

  @NonNull
  public final TextView tvBestMonth;

  @NonNull
  public final TextView tvBestMonthDetail;

  @NonNull
  public final TextView tvBestMonthName;

  @NonNull
  public final TextView tvCurrentStreak;

  @NonNull
  public final TextView tvCurrentStreakValue;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvDivideTen;

  @NonNull
  public final TextView tvFreqDetail;

  @NonNull
  public final TextView tvFreqLeft;

  @NonNull
  public final TextView tvFreqLeft2;

  @NonNull
  public final TextView tvFreqRight;

  @NonNull
  public final TextView tvFreqRight2;

  @NonNull
  public final TextView tvLeftDbr;

  @NonNull
  public final TextView tvLeftDbr2;

  @NonNull
  public final TextView tvLeftScore;

  @NonNull
  public final TextView tvLongest;

  @NonNull
  public final TextView tvLongestDays;

  @NonNull
  public final TextView tvLongestDetail;

  @NonNull
  public final TextView tvLongestStreak;

  @NonNull
  public final TextView tvLongestStreakValue;

  @NonNull
  public final TextView tvRightDbr;

  @NonNull
  public final TextView tvRightDbr2;

  @NonNull
  public final TextView tvRightScore;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreLeft;

  @NonNull
  public final TextView tvScoreRight;

  @NonNull
  public final TextView tvSoundTherapy;

  @NonNull
  public final TextView tvTotal;

  /**
   * Despite its tv prefix this field holds a ConstraintLayout, which is the type bind asks for
   * under this id.
   */
  @NonNull
  public final ConstraintLayout tvTotalSessionLayout;

  @NonNull
  public final TextView tvTotalSessions;

  @NonNull
  public final TextView tvTotalSessionsDetail;

  @NonNull
  public final TextView tvTotalSessionsNumber;

  @NonNull
  public final TextView tvTotalValue;

  @NonNull
  public final TextView tvUpdatedOn;

  /**
   * Last field in the id order; bind checks it last, so a missing viewDetails is reported only
   * when every other lookup has already succeeded.
   */
  @NonNull
  public final Button viewDetails;

  /**
   * Private, so the only way to obtain an instance is through bind, which has already checked that
   * each argument is non-null; the constructor itself checks nothing and just stores each
   * reference in the field of the same name.
   */
  private FragmentProgressBinding(@NonNull ScrollView rootView,
      @NonNull Guideline TotalSessionsRightGuideline, @NonNull View assessmentDetailDivider,
      @NonNull ConstraintLayout avgDailyLayout, @NonNull ConstraintLayout bestMonthLayout,
      @NonNull Guideline bestMonthLeftGuidline, @NonNull Guideline bestMonthRightGuidline,
      @NonNull ConstraintLayout calendarLayout, @NonNull View calendarSeparator,
      @NonNull ConstraintLayout constraintLayout2, @NonNull Guideline guideline10,
      @NonNull Guideline guideline13, @NonNull Guideline guideline16,
      @NonNull Guideline guideline17, @NonNull ExpandableListView historicalRecordList,
      @NonNull ImageView imageView11, @NonNull ImageView imageView12,
      @NonNull TextView latestHearingScore, @NonNull Button leftEarButton,
      @NonNull ConstraintLayout longestStreakLayout, @NonNull Guideline longestStreakLeftGuidline,
      @NonNull Guideline longestStreakRightGuidline, @NonNull CalendarView materialCalendarView,
      @NonNull TextView progressHeading, @NonNull Guideline progressLeftGuideline,
      @NonNull Guideline progressRightGuideline, @NonNull ScrollView progressScrollView,
      @NonNull TextView progressSubheading, @NonNull Button rightEarButton,
      @NonNull Button showMore, @NonNull TextView textViewAssessmentDetails,
      @NonNull Guideline totalSessionsLeftGuideline, @NonNull TextView tvAvgDetail,
      @NonNull TextView tvAvgNumber, @NonNull TextView tvAvgSession, @NonNull TextView tvBestMonth,
      @NonNull TextView tvBestMonthDetail, @NonNull TextView tvBestMonthName,
      @NonNull TextView tvCurrentStreak, @NonNull TextView tvCurrentStreakValue,
      @NonNull TextView tvDetails, @NonNull TextView tvDivideTen, @NonNull TextView tvFreqDetail,
      @NonNull TextView tvFreqLeft, @NonNull TextView tvFreqLeft2, @NonNull TextView tvFreqRight,
      @NonNull TextView tvFreqRight2, @NonNull TextView tvLeftDbr, @NonNull TextView tvLeftDbr2,
      @NonNull TextView tvLeftScore, @NonNull TextView tvLongest, @NonNull TextView tvLongestDays,
      @NonNull TextView tvLongestDetail, @NonNull TextView tvLongestStreak,
      @NonNull TextView tvLongestStreakValue, @NonNull TextView tvRightDbr,
      @NonNull TextView tvRightDbr2, @NonNull TextView tvRightScore, @NonNull TextView tvScore,
      @NonNull TextView tvScoreLeft, @NonNull TextView tvScoreRight,
      @NonNull TextView tvSoundTherapy, @NonNull TextView tvTotal,
      @NonNull ConstraintLayout tvTotalSessionLayout, @NonNull TextView tvTotalSessions,
      @NonNull TextView tvTotalSessionsDetail, @NonNull TextView tvTotalSessionsNumber,
      @NonNull TextView tvTotalValue, @NonNull TextView tvUpdatedOn, @NonNull Button viewDetails) {
    // rootView and progressScrollView receive the same ScrollView, so either field can serve for
    // scrolling or as the root.
    this.rootView = rootView;
    this.TotalSessionsRightGuideline = TotalSessionsRightGuideline;
    this.assessmentDetailDivider = assessmentDetailDivider;
    this.avgDailyLayout = avgDailyLayout;
    this.bestMonthLayout = bestMonthLayout;
    this.bestMonthLeftGuidline = bestMonthLeftGuidline;
    this.bestMonthRightGuidline = bestMonthRightGuidline;
    this.calendarLayout = calendarLayout;
    this.calendarSeparator = calendarSeparator;
    this.constraintLayout2 = constraintLayout2;
    this.guideline10 = guideline10;
    this.guideline13 = guideline13;
    this.guideline16 = guideline16;
    this.guideline17 = guideline17;
    this.historicalRecordList = historicalRecordList;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.latestHearingScore = latestHearingScore;
    this.leftEarButton = leftEarButton;
    this.longestStreakLayout = longestStreakLayout;
    this.longestStreakLeftGuidline = longestStreakLeftGuidline;
    this.longestStreakRightGuidline = longestStreakRightGuidline;
    this.materialCalendarView = materialCalendarView;
    this.progressHeading = progressHeading;
    this.progressLeftGuideline = progressLeftGuideline;
    this.progressRightGuideline = progressRightGuideline;
    this.progressScrollView = progressScrollView;
    this.progressSubheading = progressSubheading;
    this.rightEarButton = rightEarButton;
    this.showMore = showMore;
    this.textViewAssessmentDetails = textViewAssessmentDetails;
    this.totalSessionsLeftGuideline = totalSessionsLeftGuideline;
    this.tvAvgDetail = tvAvgDetail;
    this.tvAvgNumber = tvAvgNumber;
    this.tvAvgSession = tvAvgSession;
    this.tvBestMonth = tvBestMonth;
    this.tvBestMonthDetail = tvBestMonthDetail;
    this.tvBestMonthName = tvBestMonthName;
    this.tvCurrentStreak = tvCurrentStreak;
    this.tvCurrentStreakValue = tvCurrentStreakValue;
    this.tvDetails = tvDetails;
    this.tvDivideTen = tvDivideTen;
    this.tvFreqDetail = tvFreqDetail;
    this.tvFreqLeft = tvFreqLeft;
    this.tvFreqLeft2 = tvFreqLeft2;
    this.tvFreqRight = tvFreqRight;
    this.tvFreqRight2 = tvFreqRight2;
    this.tvLeftDbr = tvLeftDbr;
    this.tvLeftDbr2 = tvLeftDbr2;
    this.tvLeftScore = tvLeftScore;
    this.tvLongest = tvLongest;
    this.tvLongestDays = tvLongestDays;
    this.tvLongestDetail = tvLongestDetail;
    this.tvLongestStreak = tvLongestStreak;
    this.tvLongestStreakValue = tvLongestStreakValue;
    this.tvRightDbr = tvRightDbr;
    this.tvRightDbr2 = tvRightDbr2;
    this.tvRightScore = tvRightScore;
    this.tvScore = tvScore;
    this.tvScoreLeft = tvScoreLeft;
    this.tvScoreRight = tvScoreRight;
    this.tvSoundTherapy = tvSoundTherapy;
    this.tvTotal = tvTotal;
    this.tvTotalSessionLayout = tvTotalSessionLayout;
    this.tvTotalSessions = tvTotalSessions;
    this.tvTotalSessionsDetail = tvTotalSessionsDetail;
    this.tvTotalSessionsNumber = tvTotalSessionsNumber;
    this.tvTotalValue = tvTotalValue;
    this.tvUpdatedOn = tvUpdatedOn;
    this.viewDetails = viewDetails;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to ScrollView, so callers can scroll
   * the page or add it to a container without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Form for callers with no container: the view is inflated without a parent and left detached,
   * so the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's own layout_width and layout_height attributes are ignored at this point.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because this method calls parent.addView
   * itself; with attachToParent false, parent may be null and serves only to build the root's
   * layout parameters.
   */
  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here even when attaching keeps the inflater's return value equal to the layout
    // root; with true it would return parent instead, and bind would then search and cast the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_progress, parent, false);
    // Adding the root by hand after inflation attaches it the same way the inflater would, while
    // root keeps pointing at the ScrollView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every lookup and check happens in bind, so both inflate methods fail the same way when the
    // layout lacks a required view; if that happens with attachToParent true, the root has already
    // been added to parent before the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry this layout's ids, not only on a freshly inflated
   * one; the root must be a ScrollView and each listed id must be found with a compatible type,
   * otherwise the method throws instead of returning a partial binding.
   */
  @NonNull
  public static FragmentProgressBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, when the block is left early, it still holds the id
    // whose lookup failed; the code after the block relies on this to name the missing view.
    int id;
    // Labeled block used as a single exit for all failures: each null check breaks out to the
    // error code below, while the success path returns from inside the block, so execution reaches
    // the code after the block only when a view was missing.
    missingId: {
      // Lookups run in ASCII order of the id names, which puts this capitalized id first; when
      // several views are missing, only the first in this order is reported.
      id = R.id.TotalSessionsRightGuideline;
      // ViewBindings.findChildViewById searches the root's children and their descendants but not
      // the root itself, and returns null when the root is not a ViewGroup; the result type is
      // inferred from the declared variable, so a view of another class throws ClassCastException
      // on assignment.
      Guideline TotalSessionsRightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (TotalSessionsRightGuideline == null) {
        // Leaves the labeled block with id still set to this view's id, and the remaining lookups
        // are skipped.
        break missingId;
      }

      id = R.id.assessmentDetailDivider;
      View assessmentDetailDivider = ViewBindings.findChildViewById(rootView, id);
      if (assessmentDetailDivider == null) {
        break missingId;
      }

      id = R.id.avgDailyLayout;
      ConstraintLayout avgDailyLayout = ViewBindings.findChildViewById(rootView, id);
      if (avgDailyLayout == null) {
        break missingId;
      }

      id = R.id.bestMonthLayout;
      ConstraintLayout bestMonthLayout = ViewBindings.findChildViewById(rootView, id);
      if (bestMonthLayout == null) {
        break missingId;
      }

      id = R.id.bestMonthLeftGuidline;
      Guideline bestMonthLeftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (bestMonthLeftGuidline == null) {
        break missingId;
      }

      id = R.id.bestMonthRightGuidline;
      Guideline bestMonthRightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (bestMonthRightGuidline == null) {
        break missingId;
      }

      id = R.id.calendarLayout;
      ConstraintLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarSeparator;
      View calendarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (calendarSeparator == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline13;
      Guideline guideline13 = ViewBindings.findChildViewById(rootView, id);
      if (guideline13 == null) {
        break missingId;
      }

      id = R.id.guideline16;
      Guideline guideline16 = ViewBindings.findChildViewById(rootView, id);
      if (guideline16 == null) {
        break missingId;
      }

      id = R.id.guideline17;
      Guideline guideline17 = ViewBindings.findChildViewById(rootView, id);
      if (guideline17 == null) {
        break missingId;
      }

      id = R.id.historicalRecordList;
      ExpandableListView historicalRecordList = ViewBindings.findChildViewById(rootView, id);
      if (historicalRecordList == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.latestHearingScore;
      TextView latestHearingScore = ViewBindings.findChildViewById(rootView, id);
      if (latestHearingScore == null) {
        break missingId;
      }

      id = R.id.leftEarButton;
      Button leftEarButton = ViewBindings.findChildViewById(rootView, id);
      if (leftEarButton == null) {
        break missingId;
      }

      id = R.id.longestStreakLayout;
      ConstraintLayout longestStreakLayout = ViewBindings.findChildViewById(rootView, id);
      if (longestStreakLayout == null) {
        break missingId;
      }

      id = R.id.longestStreakLeftGuidline;
      Guideline longestStreakLeftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (longestStreakLeftGuidline == null) {
        break missingId;
      }

      id = R.id.longestStreakRightGuidline;
      Guideline longestStreakRightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (longestStreakRightGuidline == null) {
        break missingId;
      }

      id = R.id.materialCalendarView;
      CalendarView materialCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (materialCalendarView == null) {
        break missingId;
      }

      id = R.id.progressHeading;
      TextView progressHeading = ViewBindings.findChildViewById(rootView, id);
      if (progressHeading == null) {
        break missingId;
      }

      id = R.id.progressLeftGuideline;
      Guideline progressLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (progressLeftGuideline == null) {
        break missingId;
      }

      id = R.id.progressRightGuideline;
      Guideline progressRightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (progressRightGuideline == null) {
        break missingId;
      }

      // Taken by casting the root instead of by lookup, because findChildViewById never matches
      // the root itself; the cast throws ClassCastException when the root is not a ScrollView, so
      // no missing-view message is built in that case.
      ScrollView progressScrollView = (ScrollView) rootView;

      id = R.id.progressSubheading;
      TextView progressSubheading = ViewBindings.findChildViewById(rootView, id);
      if (progressSubheading == null) {
        break missingId;
      }

      id = R.id.rightEarButton;
      Button rightEarButton = ViewBindings.findChildViewById(rootView, id);
      if (rightEarButton == null) {
        break missingId;
      }

      id = R.id.showMore;
      Button showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }

      id = R.id.textViewAssessmentDetails;
      TextView textViewAssessmentDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewAssessmentDetails == null) {
        break missingId;
      }

      id = R.id.totalSessionsLeftGuideline;
      Guideline totalSessionsLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (totalSessionsLeftGuideline == null) {
        break missingId;
      }

      id = R.id.tvAvgDetail;
      TextView tvAvgDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgDetail == null) {
        break missingId;
      }

      id = R.id.tvAvgNumber;
      TextView tvAvgNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgNumber == null) {
        break missingId;
      }

      id = R.id.tvAvgSession;
      TextView tvAvgSession = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgSession == null) {
        break missingId;
      }

      id = R.id.tvBestMonth;
      TextView tvBestMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvBestMonth == null) {
        break missingId;
      }

      id = R.id.tvBestMonthDetail;
      TextView tvBestMonthDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvBestMonthDetail == null) {
        break missingId;
      }

      id = R.id.tvBestMonthName;
      TextView tvBestMonthName = ViewBindings.findChildViewById(rootView, id);
      if (tvBestMonthName == null) {
        break missingId;
      }

      id = R.id.tvCurrentStreak;
      TextView tvCurrentStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentStreak == null) {
        break missingId;
      }

      id = R.id.tvCurrentStreakValue;
      TextView tvCurrentStreakValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentStreakValue == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tvDivideTen;
      TextView tvDivideTen = ViewBindings.findChildViewById(rootView, id);
      if (tvDivideTen == null) {
        break missingId;
      }

      id = R.id.tvFreqDetail;
      TextView tvFreqDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvFreqDetail == null) {
        break missingId;
      }

      id = R.id.tvFreqLeft;
      TextView tvFreqLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvFreqLeft == null) {
        break missingId;
      }

      id = R.id.tvFreqLeft2;
      TextView tvFreqLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFreqLeft2 == null) {
        break missingId;
      }

      id = R.id.tvFreqRight;
      TextView tvFreqRight = ViewBindings.findChildViewById(rootView, id);
      if (tvFreqRight == null) {
        break missingId;
      }

      id = R.id.tvFreqRight2;
      TextView tvFreqRight2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFreqRight2 == null) {
        break missingId;
      }

      id = R.id.tvLeftDbr;
      TextView tvLeftDbr = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftDbr == null) {
        break missingId;
      }

      id = R.id.tvLeftDbr2;
      TextView tvLeftDbr2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftDbr2 == null) {
        break missingId;
      }

      id = R.id.tvLeftScore;
      TextView tvLeftScore = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftScore == null) {
        break missingId;
      }

      id = R.id.tvLongest;
      TextView tvLongest = ViewBindings.findChildViewById(rootView, id);
      if (tvLongest == null) {
        break missingId;
      }

      id = R.id.tvLongestDays;
      TextView tvLongestDays = ViewBindings.findChildViewById(rootView, id);
      if (tvLongestDays == null) {
        break missingId;
      }

      id = R.id.tvLongestDetail;
      TextView tvLongestDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvLongestDetail == null) {
        break missingId;
      }

      id = R.id.tvLongestStreak;
      TextView tvLongestStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvLongestStreak == null) {
        break missingId;
      }

      id = R.id.tvLongestStreakValue;
      TextView tvLongestStreakValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLongestStreakValue == null) {
        break missingId;
      }

      id = R.id.tvRightDbr;
      TextView tvRightDbr = ViewBindings.findChildViewById(rootView, id);
      if (tvRightDbr == null) {
        break missingId;
      }

      id = R.id.tvRightDbr2;
      TextView tvRightDbr2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRightDbr2 == null) {
        break missingId;
      }

      id = R.id.tvRightScore;
      TextView tvRightScore = ViewBindings.findChildViewById(rootView, id);
      if (tvRightScore == null) {
        break missingId;
      }

      // Worked case: if the layout omitted tvScore, every lookup up to tvRightScore would succeed,
      // id would be set to R.id.tvScore, this check would break out, and the thrown message would
      // end with the resource name of tvScore in the form package:id/tvScore.
      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvScoreLeft;
      TextView tvScoreLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLeft == null) {
        break missingId;
      }

      id = R.id.tvScoreRight;
      TextView tvScoreRight = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreRight == null) {
        break missingId;
      }

      id = R.id.tvSoundTherapy;
      TextView tvSoundTherapy = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundTherapy == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Asks for a ConstraintLayout despite the tv prefix, so a TextView under this id would fail
      // the type check here.
      id = R.id.tvTotalSessionLayout;
      ConstraintLayout tvTotalSessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSessionLayout == null) {
        break missingId;
      }

      id = R.id.tvTotalSessions;
      TextView tvTotalSessions = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSessions == null) {
        break missingId;
      }

      id = R.id.tvTotalSessionsDetail;
      TextView tvTotalSessionsDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSessionsDetail == null) {
        break missingId;
      }

      id = R.id.tvTotalSessionsNumber;
      TextView tvTotalSessionsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSessionsNumber == null) {
        break missingId;
      }

      id = R.id.tvTotalValue;
      TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValue == null) {
        break missingId;
      }

      id = R.id.tvUpdatedOn;
      TextView tvUpdatedOn = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatedOn == null) {
        break missingId;
      }

      // Final lookup; getting past this check means every listed view was found and the binding
      // can be built.
      id = R.id.viewDetails;
      Button viewDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewDetails == null) {
        break missingId;
      }

      // progressScrollView is passed as its own argument though it is the same object as the first
      // one; arguments must follow the constructor's parameter order exactly, since many
      // parameters share the type TextView and a swap would compile but bind the wrong widgets.
      return new FragmentProgressBinding((ScrollView) rootView, TotalSessionsRightGuideline,
          assessmentDetailDivider, avgDailyLayout, bestMonthLayout, bestMonthLeftGuidline,
          bestMonthRightGuidline, calendarLayout, calendarSeparator, constraintLayout2, guideline10,
          guideline13, guideline16, guideline17, historicalRecordList, imageView11, imageView12,
          latestHearingScore, leftEarButton, longestStreakLayout, longestStreakLeftGuidline,
          longestStreakRightGuidline, materialCalendarView, progressHeading, progressLeftGuideline,
          progressRightGuideline, progressScrollView, progressSubheading, rightEarButton, showMore,
          textViewAssessmentDetails, totalSessionsLeftGuideline, tvAvgDetail, tvAvgNumber,
          tvAvgSession, tvBestMonth, tvBestMonthDetail, tvBestMonthName, tvCurrentStreak,
          tvCurrentStreakValue, tvDetails, tvDivideTen, tvFreqDetail, tvFreqLeft, tvFreqLeft2,
          tvFreqRight, tvFreqRight2, tvLeftDbr, tvLeftDbr2, tvLeftScore, tvLongest, tvLongestDays,
          tvLongestDetail, tvLongestStreak, tvLongestStreakValue, tvRightDbr, tvRightDbr2,
          tvRightScore, tvScore, tvScoreLeft, tvScoreRight, tvSoundTherapy, tvTotal,
          tvTotalSessionLayout, tvTotalSessions, tvTotalSessionsDetail, tvTotalSessionsNumber,
          tvTotalValue, tvUpdatedOn, viewDetails);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name of
    // the form package:type/entry, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a required view that was not found; bind has no nullable result, so a caller that
    // must tolerate a missing view has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
