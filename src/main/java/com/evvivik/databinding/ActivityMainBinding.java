package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;

/**
 * Holds the views of activity_main, the home screen: the tab fragment host, the player bottom sheet
 * (an included bottom_sheet layout) and the tab bar. The root is mainLayout itself.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final BottomSheetBinding mainBottomSheet;

  /**
   * This is the same object as rootView; it holds both the CoordinatorLayout (fragments and bottom
   * sheet) and the navigation bar, so one transition covers them all.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ChipNavigationBar navigation;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull BottomSheetBinding mainBottomSheet, @NonNull LinearLayout mainLayout,
      @NonNull ChipNavigationBar navigation) {
    this.rootView = rootView;
    this.container = container;
    this.mainBottomSheet = mainBottomSheet;
    this.mainLayout = mainLayout;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The include's id replaces the id of bottom_sheet's root, so the sheet is found under
      // mainBottomSheet and bound as a whole.
      id = R.id.mainBottomSheet;
      View mainBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomSheet == null) {
        break missingId;
      }
      BottomSheetBinding binding_mainBottomSheet = BottomSheetBinding.bind(mainBottomSheet);

      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.navigation;
      ChipNavigationBar navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, container, binding_mainBottomSheet,
          mainLayout, navigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
