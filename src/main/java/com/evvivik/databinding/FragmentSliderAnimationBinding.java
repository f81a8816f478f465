/*
 * Binds the fragment_slider_animation layout, whose root is a ConstraintLayout, to seven typed
 * child fields. inflate builds the tree and calls bind, which finds each child by id in order.
 * bind constructs the binding only if all seven are present, and throws naming the first missing
 * id otherwise.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

    /**
     * Constructed only through bind, so every field refers to a view that was found.
     */
    public final class FragmentSliderAnimationBinding implements ViewBinding {
        @NonNull
        private final ConstraintLayout rootView;

        @NonNull
        public final ImageView background;
        @NonNull
        public final TextView getStarted;
        /**
         * Typed as AppCompatImageView, so the view with this id must be that class or a subclass,
         * or the assignment in bind throws ClassCastException.
         */
        @NonNull
        public final AppCompatImageView gifView;
        @NonNull
        public final Guideline guideline;
        @NonNull
        public final Guideline guideline2;
        @NonNull
        public final ImageView imageView3;
        @NonNull
        public final Button startButton;

        private FragmentSliderAnimationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
                                @NonNull TextView getStarted, @NonNull AppCompatImageView gifView, @NonNull
        Guideline guideline, @NonNull Guideline guideline2,
                                @NonNull ImageView imageView3, @NonNull Button startButton) {
            this.rootView=rootView;
            this.background=background;
            this.getStarted=getStarted;
            this.gifView=gifView;
            this.guideline=guideline;
            this.guideline2=guideline2;
            this.imageView3=imageView3;
            this.startButton=startButton;
        }
        @NonNull
        @Override
        public ConstraintLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static FragmentSliderAnimationBinding inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static FragmentSliderAnimationBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
            // The false flag keeps the inflater from attaching. A non-null parent here only
            // supplies layout params.
            View root = inflater.inflate(R.layout.fragment_slider_animation, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return FragmentSliderAnimationBinding.bind(root);
        }

        @NonNull
        public static FragmentSliderAnimationBinding bind(@NonNull View rootView) {
            int id;
            // Falling out of this block means some lookup returned null, with id holding that
            // view's id.
            missingId:
            {
                id = R.id.background;
                ImageView background = ViewBindings.findChildViewById(rootView, id);
                if (background != null) {
                    id = R.id.getStarted;
                    TextView getStarted = ViewBindings.findChildViewById(rootView, id);
                    if (getStarted != null) {
                        id = R.id.gifView;
                        AppCompatImageView gifView = ViewBindings.findChildViewById(rootView, id);
                        if (gifView != null) {
                            id = R.id.guideline;
                            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
                            if (guideline != null) {
                                id = R.id.guideline2;
                                Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
                                if (guideline2 != null) {
                                    id = R.id.imageView3;
                                    ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
                                    if (imageView3 != null) {
                                        id = R.id.startButton;
                                        Button startButton = ViewBindings.findChildViewById(rootView, id);
                                        if (startButton != null) {
                                            // The root cast runs only after all lookups succeed.
                                            return new FragmentSliderAnimationBinding((ConstraintLayout) rootView, background, getStarted, gifView,
                                                    guideline, guideline2, imageView3, startButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Names only the first missing view. If gifView and startButton are both absent, the
            // message names gifView.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
