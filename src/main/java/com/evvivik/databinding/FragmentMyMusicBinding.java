/*
 * Binds the fragment_my_music layout to typed fields: a ConstraintLayout holding a search field,
 * two image views, a pull-to-refresh wrapper, a RecyclerView, a TabLayout and a heading. Both
 * inflate overloads lead into bind, which runs the six child lookups one by one. Between the
 * fourth and fifth lookup it casts the root for rootLayout. It then either throws naming the first
 * missing id or builds the instance through the private constructor. rootView and rootLayout end
 * up as the same object, so getRoot() and rootLayout can be used interchangeably.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of the fragment_my_music layout. rootLayout is the root itself, so it needs no
 * lookup.
 */
public final class FragmentMyMusicBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as SwipeRefreshLayout so callers can set its refresh listener and refreshing state
   * without a cast.
   */
  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvMusicList;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvMusicHeading;

  /**
   * Private: bind supplies every argument only after all lookups pass, so none of them is null.
   */
  private FragmentMyMusicBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView imageView13, @NonNull ImageView ivBack,
      @NonNull SwipeRefreshLayout pullToRefresh, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView rvMusicList, @NonNull TabLayout tabs,
      @NonNull TextView tvMusicHeading) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.imageView13 = imageView13;
    this.ivBack = ivBack;
    this.pullToRefresh = pullToRefresh;
    this.rootLayout = rootLayout;
    this.rvMusicList = rvMusicList;
    this.tabs = tabs;
    this.tvMusicHeading = tvMusicHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give back an unattached root with no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the new root; attachToParent then adds it by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the children up in a fixed order and names the first missing one in the exception. The
   * root must be a ConstraintLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentMyMusicBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the return and leaves id on the lookup that failed, so the later lookups
    // never run.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast here, between pullToRefresh and rvMusicList. If the
      // root is not a ConstraintLayout and the first four children are present, this throws
      // ClassCastException before rvMusicList, tabs or tvMusicHeading is checked. If etSearch is
      // absent, the NullPointerException comes first instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rvMusicList;
      RecyclerView rvMusicList = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicList == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvMusicHeading;
      TextView tvMusicHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicHeading == null) {
        break missingId;
      }

      return new FragmentMyMusicBinding((ConstraintLayout) rootView, etSearch, imageView13, ivBack,
          pullToRefresh, rootLayout, rvMusicList, tabs, tvMusicHeading);
    }
    // id still holds the lookup that failed; getResourceName gives its package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
