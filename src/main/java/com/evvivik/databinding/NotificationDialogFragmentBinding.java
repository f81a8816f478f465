/*
 * Holds typed references to the views of the notification dialog layout, so callers read fields
 * instead of searching the view tree by hand. Both inflate overloads build the view tree and pass
 * its root to bind. bind can also be called on a view that already exists: it looks up nine
 * children by ID and hands them, with the root, to the private constructor. A returned object
 * never has a null field, because bind either finds every view or throws.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class NotificationDialogFragmentBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout; it is private and exposed only through getRoot(), while
   * the children are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnNotiBack;

  @NonNull
  public final ImageView ivNotification;

  /**
   * The four Guideline fields are layout helpers inside the ConstraintLayout, but they are bound
   * like any other child. Removing one from the XML makes bind throw even if no code uses the
   * field.
   */
  @NonNull
  public final Guideline notiSectionLeftGuidline;

  @NonNull
  public final Guideline notiSectionRightGuidline;

  @NonNull
  public final Guideline notificationLeftGuidline;

  @NonNull
  public final Guideline notificationRightGuidline;

  /**
   * The binding only holds the two switches; reading their checked state or attaching listeners is
   * left to the caller.
   */
  @NonNull
  public final SwitchMaterial switchPushNotification;

  @NonNull
  public final SwitchMaterial switchVoiceNotification;

  @NonNull
  public final TextView tvNotificationHeading;

  private NotificationDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnNotiBack, @NonNull ImageView ivNotification,
      @NonNull Guideline notiSectionLeftGuidline, @NonNull Guideline notiSectionRightGuidline,
      @NonNull Guideline notificationLeftGuidline, @NonNull Guideline notificationRightGuidline,
      @NonNull SwitchMaterial switchPushNotification,
      @NonNull SwitchMaterial switchVoiceNotification,
      @NonNull TextView tvNotificationHeading) {
    this.rootView = rootView;
    this.btnNotiBack = btnNotiBack;
    this.ivNotification = ivNotification;
    this.notiSectionLeftGuidline = notiSectionLeftGuidline;
    this.notiSectionRightGuidline = notiSectionRightGuidline;
    this.notificationLeftGuidline = notificationLeftGuidline;
    this.notificationRightGuidline = notificationRightGuidline;
    this.switchPushNotification = switchPushNotification;
    this.switchVoiceNotification = switchVoiceNotification;
    this.tvNotificationHeading = tvNotificationHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the caller must place getRoot() into a view
   * hierarchy itself.
   */
  @NonNull
  public static NotificationDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds the
   * root itself when asked. This way bind receives the layout's own root rather than the parent. A
   * true attachToParent requires a non-null parent, because parent.addView is called directly.
   */
  @NonNull
  public static NotificationDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so when a search returns null the break
    // leaves id naming the missing view. Views are checked in the order listed, and only the first
    // missing one is reported even if several are absent.
    missingId: {
      id = R.id.btnNotiBack;
      ImageView btnNotiBack = ViewBindings.findChildViewById(rootView, id);
      if (btnNotiBack == null) {
        break missingId;
      }

      id = R.id.ivNotification;
      ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.notiSectionLeftGuidline;
      Guideline notiSectionLeftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (notiSectionLeftGuidline == null) {
        break missingId;
      }

      id = R.id.notiSectionRightGuidline;
      Guideline notiSectionRightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (notiSectionRightGuidline == null) {
        break missingId;
      }

      id = R.id.notificationLeftGuidline;
      Guideline notificationLeftGuidline = ViewBindings.findChildViewById(rootView, id);
      if (notificationLeftGuidline == null) {
        break missingId;
      }

      id = R.id.notificationRightGuidline;
      Guideline notificationRightGuidline = ViewBindings.findChildViewById(rootView, id);
      if (notificationRightGuidline == null) {
        break missingId;
      }

      id = R.id.switchPushNotification;
      SwitchMaterial switchPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchPushNotification == null) {
        break missingId;
      }

      id = R.id.switchVoiceNotification;
      SwitchMaterial switchVoiceNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchVoiceNotification == null) {
        break missingId;
      }

      id = R.id.tvNotificationHeading;
      TextView tvNotificationHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationHeading == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new NotificationDialogFragmentBinding((ConstraintLayout) rootView, btnNotiBack,
          ivNotification, notiSectionLeftGuidline, notiSectionRightGuidline,
          notificationLeftGuidline, notificationRightGuidline, switchPushNotification,
          switchVoiceNotification, tvNotificationHeading);
    }
    // This local shares the block label's name without clashing, because Java keeps labels and
    // variables apart. The message carries the full resource name, e.g.
    // com.evvivik:id/btnNotiBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
