/*
 * Binds the views of the fragment_connect_music layout to typed fields so callers can reach each
 * one without looking it up again. Callers get an instance from inflate, which builds the view
 * tree and hands its root to bind, or they call bind directly on a tree they already inflated.
 * bind finds each of the twelve required children by id, and only when all are present does it
 * pass them with the root to the private constructor. Otherwise it throws, naming the first id it
 * could not find. The object keeps final references to those views, so it always points at the
 * tree it was bound to.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentConnectMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button connectBtn;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView ivSpotify;

  @NonNull
  public final ImageView ivStoredMusic;

  @NonNull
  public final Button openBtn;

  /**
   * Guidelines are invisible anchors inside a ConstraintLayout, but bind still requires them, so
   * removing one from the layout makes binding fail.
   */
  @NonNull
  public final Guideline subLeftGuidline;

  @NonNull
  public final Guideline subRightGuidline;

  @NonNull
  public final Guideline subSectionLeftGuidline;

  @NonNull
  public final Guideline subSectionRightGuidline;

  @NonNull
  public final TextView tvMusicHeading;

  @NonNull
  public final TextView tvPremiumVersion;

  @NonNull
  public final TextView tvPremiumVersion2;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the fields are stored without further checks.
   */
  private FragmentConnectMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button connectBtn, @NonNull ImageView imageView8, @NonNull ImageView ivSpotify,
      @NonNull ImageView ivStoredMusic, @NonNull Button openBtn, @NonNull Guideline subLeftGuidline,
      @NonNull Guideline subRightGuidline, @NonNull Guideline subSectionLeftGuidline,
      @NonNull Guideline subSectionRightGuidline, @NonNull TextView tvMusicHeading,
      @NonNull TextView tvPremiumVersion, @NonNull TextView tvPremiumVersion2) {
    this.rootView = rootView;
    this.connectBtn = connectBtn;
    this.imageView8 = imageView8;
    this.ivSpotify = ivSpotify;
    this.ivStoredMusic = ivStoredMusic;
    this.openBtn = openBtn;
    this.subLeftGuidline = subLeftGuidline;
    this.subRightGuidline = subRightGuidline;
    this.subSectionLeftGuidline = subSectionLeftGuidline;
    this.subSectionRightGuidline = subSectionRightGuidline;
    this.tvMusicHeading = tvMusicHeading;
    this.tvPremiumVersion = tvPremiumVersion;
    this.tvPremiumVersion2 = tvPremiumVersion2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no parent layout params; the caller has
    // to add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given even though attachment is false, so the inflater can build the root's
    // layout params from it. Attaching by hand afterwards means bind receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_connect_music, parent, false);
    // Precondition: a true attachToParent needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and only the first absent view is reported. For example, if
   * openBtn and tvMusicHeading were both missing, the exception would name openBtn, because the
   * later lookups are never reached.
   */
  @NonNull
  public static FragmentConnectMusicBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // id is assigned before each lookup, so at a break it still holds the id that failed.
      id = R.id.connectBtn;
      Button connectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.ivSpotify;
      ImageView ivSpotify = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotify == null) {
        break missingId;
      }

      id = R.id.ivStoredMusic;
      ImageView ivStoredMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivStoredMusic == null) {
        break missingId;
      }

      id = R.id.openBtn;
      Button openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.subLeftGuidline;
      Guideline subLeftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (subLeftGuidline == null) {
        break missingId;
      }

      id = R.id.subRightGuidline;
      Guideline subRightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (subRightGuidline == null) {
        break missingId;
      }

      id = R.id.subSectionLeftGuidline;
      Guideline subSectionLeftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (subSectionLeftGuidline == null) {
        break missingId;
      }

      id = R.id.subSectionRightGuidline;
      Guideline subSectionRightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (subSectionRightGuidline == null) {
        break missingId;
      }

      id = R.id.tvMusicHeading;
      TextView tvMusicHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicHeading == null) {
        break missingId;
      }

      id = R.id.tvPremiumVersion;
      TextView tvPremiumVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumVersion == null) {
        break missingId;
      }

      id = R.id.tvPremiumVersion2;
      TextView tvPremiumVersion2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumVersion2 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast assumes the root is a
      // ConstraintLayout and throws ClassCastException for any other root view.
      return new FragmentConnectMusicBinding((ConstraintLayout) rootView, connectBtn, imageView8,
          ivSpotify, ivStoredMusic, openBtn, subLeftGuidline, subRightGuidline,
          subSectionLeftGuidline, subSectionRightGuidline, tvMusicHeading, tvPremiumVersion,
          tvPremiumVersion2);
    }
    // Runs only after a break, and turns the numeric id into its package:type/entry resource name
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
