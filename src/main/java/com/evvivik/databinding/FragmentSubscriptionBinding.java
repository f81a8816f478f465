/*
 * Binds the views of R.layout.fragment_subscription, whose root must be a ConstraintLayout, to
 * fifteen typed final fields covering buttons, text inputs, images, a text label and guidelines.
 * Both inflate overloads end in bind, and bind is the only caller of the private constructor, so
 * an instance exists only once every listed child view has been found. Callers that already hold
 * an inflated tree can call bind directly. The fields and getRoot all refer into the same view
 * tree, and no other state is kept.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSubscriptionBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Every public field is assigned once, in the constructor, from a lookup that bind has already
     * checked for null, which is what the NonNull annotations rely on.
     */
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView btnManageSubs;
    @NonNull
    public final Button btnRestore;
    @NonNull
    public final Button btnUpgrade;
    @NonNull
    public final TextInputEditText etFirstName;
    @NonNull
    public final TextInputEditText etLastName;
    @NonNull
    public final ImageView imageView8;
    @NonNull
    public final TextView labeLType;
    @NonNull
    public final Guideline subLeftGuidline;
    @NonNull
    public final Guideline subRightGuidline;
    @NonNull
    public final Guideline subSectionLeftGuidline;
    @NonNull
    public final Guideline subSectionRightGuidline;
    @NonNull
    public final TextInputLayout tiSubscriptionName;
    @NonNull
    public final TextInputLayout tiSubscriptionType;
    @NonNull
    public final TextView tvSubscribeHeading;

    private FragmentSubscriptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
                                        @NonNull TextView btnManageSubs, @NonNull Button btnRestore,
                                        @NonNull Button btnUpgrade, @NonNull TextInputEditText etFirstName,
                                        @NonNull TextInputEditText etLastName, @NonNull ImageView imageView8,
                                        @NonNull TextView labeLType, @NonNull Guideline subLeftGuidline,
                                        @NonNull Guideline subRightGuidline,
                                        @NonNull Guideline subSectionLeftGuidline,
                                        @NonNull Guideline subSectionRightGuidline,
                                        @NonNull TextInputLayout tiSubscriptionName,
                                        @NonNull TextInputLayout tiSubscriptionType,
                                        @NonNull TextView tvSubscribeHeading) {
        // Arguments are stored without checks, and their order must match the parameter list:
        // neighbours of equal type, such as the two Buttons or the four Guidelines, would still
        // compile if swapped.
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnManageSubs = btnManageSubs;
        this.btnRestore = btnRestore;
        this.btnUpgrade = btnUpgrade;
        this.etFirstName = etFirstName;
        this.etLastName = etLastName;
        this.imageView8 = imageView8;
        this.labeLType = labeLType;
        this.subLeftGuidline = subLeftGuidline;
        this.subRightGuidline = subRightGuidline;
        this.subSectionLeftGuidline = subSectionLeftGuidline;
        this.subSectionRightGuidline = subSectionRightGuidline;
        this.tiSubscriptionName = tiSubscriptionName;
        this.tiSubscriptionType = tiSubscriptionType;
        this.tvSubscribeHeading = tvSubscribeHeading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view handed to bind, which on the inflate paths is the inflated layout root
        // whether or not it was attached.
        return rootView;
    }

    @NonNull
    public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the caller must place the returned root in a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root rather than the parent,
        // which is what bind needs; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentSubscriptionBinding.bind(root);
    }

    @NonNull
    public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so breaking out of this labelled block leaves id
        // naming the missing view and skips the return. Lookups run in field order, so only the
        // first absent view is reported: with both btnRestore and etLastName missing, the message
        // names btnRestore.
        missingId: {
            id = R.id.btnBack;
            // The generic result is cast to the declared type at this assignment, so a view with
            // this ID but another class fails with ClassCastException rather than the missing-view
            // error.
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnManageSubs;
            TextView btnManageSubs = ViewBindings.findChildViewById(rootView, id);
            if (btnManageSubs == null) {
                break missingId;
            }

            id = R.id.btnRestore;
            Button btnRestore = ViewBindings.findChildViewById(rootView, id);
            if (btnRestore == null) {
                break missingId;
            }

            id = R.id.btnUpgrade;
            Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (btnUpgrade == null) {
                break missingId;
            }

            id = R.id.etFirstName;
            TextInputEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
            if (etFirstName == null) {
                break missingId;
            }

            id = R.id.etLastName;
            TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
            if (etLastName == null) {
                break missingId;
            }

            id = R.id.imageView8;
            ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
            if (imageView8 == null) {
                break missingId;
            }

            id = R.id.labeLType;
            TextView labeLType = ViewBindings.findChildViewById(rootView, id);
            if (labeLType == null) {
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

            id = R.id.tiSubscriptionName;
            TextInputLayout tiSubscriptionName = ViewBindings.findChildViewById(rootView, id);
            if (tiSubscriptionName == null) {
                break missingId;
            }

            id = R.id.tiSubscriptionType;
            TextInputLayout tiSubscriptionType = ViewBindings.findChildViewById(rootView, id);
            if (tiSubscriptionType == null) {
                break missingId;
            }

            id = R.id.tvSubscribeHeading;
            TextView tvSubscribeHeading = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscribeHeading == null) {
                break missingId;
            }

            // The root is cast as well, so binding a root that is not a ConstraintLayout throws
            // ClassCastException even when all children were found.
            return new FragmentSubscriptionBinding((ConstraintLayout) rootView, btnBack, btnManageSubs, btnRestore,
                    btnUpgrade, etFirstName, etLastName, imageView8, labeLType, subLeftGuidline, subRightGuidline,
                    subSectionLeftGuidline, subSectionRightGuidline, tiSubscriptionName, tiSubscriptionType,
                    tvSubscribeHeading);
        }
        // Reached only through a break; the numeric ID is turned into its resource name, in the
        // package:type/entry form, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
