/*
 * Binds the seven child views of R.layout.fragment_therapy_info, a layout with a ConstraintLayout
 * root, to typed final fields: three images, one button, two text views and one guideline.
 * Inflation flows through bind, which checks each lookup and calls the private constructor only
 * when all are found.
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

public final class FragmentTherapyInfoBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final Guideline trialHorizontalGuidline;
    @NonNull
    public final TextView tvHeading;
    @NonNull
    public final TextView tvWeakestFreq;
    @NonNull
    public final ImageView view;

    private FragmentTherapyInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
                                       @NonNull Button btnContinue, @NonNull ImageView imageView,
                                       @NonNull Guideline trialHorizontalGuidline, @NonNull TextView tvHeading,
                                       @NonNull TextView tvWeakestFreq, @NonNull ImageView view) {
        // Stores references unchecked; btnBack, imageView and view are all ImageView parameters,
        // so swapping them would compile, and the order must follow the declaration.
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnContinue = btnContinue;
        this.imageView = imageView;
        this.trialHorizontalGuidline = trialHorizontalGuidline;
        this.tvHeading = tvHeading;
        this.tvWeakestFreq = tvWeakestFreq;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTherapyInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root for the caller to attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTherapyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflation itself never attaches, so bind always gets the layout root; a true
        // attachToParent with a null parent throws on addView.
        View root = inflater.inflate(R.layout.fragment_therapy_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentTherapyInfoBinding.bind(root);
    }

    @NonNull
    public static FragmentTherapyInfoBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so a break leaves it naming the missing view; with
        // btnContinue and view both missing, btnContinue is the one reported.
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnContinue;
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.trialHorizontalGuidline;
            Guideline trialHorizontalGuidline = ViewBindings.findChildViewById(rootView, id);
            if (trialHorizontalGuidline == null) {
                break missingId;
            }

            id = R.id.tvHeading;
            TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
            if (tvHeading == null) {
                break missingId;
            }

            id = R.id.tvWeakestFreq;
            TextView tvWeakestFreq = ViewBindings.findChildViewById(rootView, id);
            if (tvWeakestFreq == null) {
                break missingId;
            }

            id = R.id.view;
            // The last lookup; its generic result is cast to ImageView at this assignment, so a
            // differently typed view here throws ClassCastException.
            ImageView view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Casts the root only after every child is found; a root of another class throws
            // ClassCastException.
            return new FragmentTherapyInfoBinding((ConstraintLayout) rootView, btnBack, btnContinue, imageView,
                    trialHorizontalGuidline, tvHeading, tvWeakestFreq, view);
        }
        // Reached only by a break; getResourceName gives the package:type/entry name used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
