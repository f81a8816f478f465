/*
 * Binds the views of R.layout.fragment_testimonials, whose root must be a ScrollView, to nineteen
 * typed final fields: seven text views, six images, one button, two guidelines and three views
 * held only as plain View. Either inflate overload inflates the layout and passes its root to
 * bind, which looks up every child, stops at the first one missing, and only then calls the
 * private constructor. An instance therefore always carries a full set of non-null references, all
 * inside the tree that getRoot returns. No other state is kept, and nothing here changes the
 * views.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

public final class FragmentTestimonialsBinding implements ViewBinding {

    /**
     * Kept private and typed as ScrollView; bind supplies it after casting the view it was given.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView allisonReview;
    @NonNull
    public final ImageView background;
    @NonNull
    public final TextView bobReview;
    @NonNull
    public final Button btnAccept;
    @NonNull
    public final TextView clinicallyTitle;
    @NonNull
    public final TextView desclaimerTitle3;
    @NonNull
    public final TextView desclaimerTitle4;
    @NonNull
    public final TextView desclaimerTitle6;
    @NonNull
    public final TextView donReview;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final Guideline guideline2;
    @NonNull
    public final ImageView imageView17;
    @NonNull
    public final ImageView imageView18;
    @NonNull
    public final ImageView imageView19;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView ivBack;
    /**
     * Declared as plain View, so bind accepts a view of any class under this ID, unlike the typed
     * fields above.
     */
    @NonNull
    public final View view10;
    @NonNull
    public final View view11;
    @NonNull
    public final View view9;

    private FragmentTestimonialsBinding(@NonNull ScrollView rootView, @NonNull TextView allisonReview,
                                        @NonNull ImageView background, @NonNull TextView bobReview,
                                        @NonNull Button btnAccept, @NonNull TextView clinicallyTitle,
                                        @NonNull TextView desclaimerTitle3, @NonNull TextView desclaimerTitle4,
                                        @NonNull TextView desclaimerTitle6, @NonNull TextView donReview,
                                        @NonNull Guideline guideline, @NonNull Guideline guideline2,
                                        @NonNull ImageView imageView17, @NonNull ImageView imageView18,
                                        @NonNull ImageView imageView19, @NonNull ImageView imageView3,
                                        @NonNull ImageView ivBack, @NonNull View view10, @NonNull View view11,
                                        @NonNull View view9) {
        // Stores the nineteen references as given; with seven TextView and six ImageView
        // parameters, a swapped argument compiles silently, so calls must follow the parameter
        // order exactly.
        this.rootView = rootView;
        this.allisonReview = allisonReview;
        this.background = background;
        this.bobReview = bobReview;
        this.btnAccept = btnAccept;
        this.clinicallyTitle = clinicallyTitle;
        this.desclaimerTitle3 = desclaimerTitle3;
        this.desclaimerTitle4 = desclaimerTitle4;
        this.desclaimerTitle6 = desclaimerTitle6;
        this.donReview = donReview;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.imageView17 = imageView17;
        this.imageView18 = imageView18;
        this.imageView19 = imageView19;
        this.imageView3 = imageView3;
        this.ivBack = ivBack;
        this.view10 = view10;
        this.view11 = view11;
        this.view9 = view9;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Same object bind received; on the inflate paths it is the inflated ScrollView.
        return rootView;
    }

    @NonNull
    public static FragmentTestimonialsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment; the root then has no parent
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTestimonialsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflation never attaches here, so the returned view is always the ScrollView root;
        // attaching afterwards keeps bind from receiving the parent instead, which it would then
        // try to search and cast.
        View root = inflater.inflate(R.layout.fragment_testimonials, parent, false);
        // Callers passing true must supply a parent, because addView is called on it directly and
        // a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentTestimonialsBinding.bind(root);
    }

    @NonNull
    public static FragmentTestimonialsBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, so after a break it names the view that was not
        // found.
        int id;
        // A break from this block skips the constructor call and drops to the exception; lookups
        // run in field order, so with guideline and view9 both absent only guideline is reported.
        missingId: {
            id = R.id.allisonReview;
            // findChildViewById searches the views below rootView; its generic return is cast to
            // TextView at this assignment, so a differently typed view with this ID throws
            // ClassCastException instead.
            TextView allisonReview = ViewBindings.findChildViewById(rootView, id);
            if (allisonReview == null) {
                break missingId;
            }

            id = R.id.background;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.bobReview;
            TextView bobReview = ViewBindings.findChildViewById(rootView, id);
            if (bobReview == null) {
                break missingId;
            }

            id = R.id.btnAccept;
            Button btnAccept = ViewBindings.findChildViewById(rootView, id);
            if (btnAccept == null) {
                break missingId;
            }

            id = R.id.clinicallyTitle;
            TextView clinicallyTitle = ViewBindings.findChildViewById(rootView, id);
            if (clinicallyTitle == null) {
                break missingId;
            }

            id = R.id.desclaimerTitle3;
            TextView desclaimerTitle3 = ViewBindings.findChildViewById(rootView, id);
            if (desclaimerTitle3 == null) {
                break missingId;
            }

            id = R.id.desclaimerTitle4;
            TextView desclaimerTitle4 = ViewBindings.findChildViewById(rootView, id);
            if (desclaimerTitle4 == null) {
                break missingId;
            }

            id = R.id.desclaimerTitle6;
            TextView desclaimerTitle6 = ViewBindings.findChildViewById(rootView, id);
            if (desclaimerTitle6 == null) {
                break missingId;
            }

            id = R.id.donReview;
            TextView donReview = ViewBindings.findChildViewById(rootView, id);
            if (donReview == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.imageView17;
            ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
            if (imageView17 == null) {
                break missingId;
            }

            id = R.id.imageView18;
            ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
            if (imageView18 == null) {
                break missingId;
            }

            id = R.id.imageView19;
            ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
            if (imageView19 == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.view10;
            // No cast to a subclass applies to these View lookups, so only a missing ID can stop
            // them.
            View view10 = ViewBindings.findChildViewById(rootView, id);
            if (view10 == null) {
                break missingId;
            }

            id = R.id.view11;
            View view11 = ViewBindings.findChildViewById(rootView, id);
            if (view11 == null) {
                break missingId;
            }

            id = R.id.view9;
            View view9 = ViewBindings.findChildViewById(rootView, id);
            if (view9 == null) {
                break missingId;
            }

            // The root cast runs only after all nineteen lookups succeed, so a non-ScrollView root
            // with every child present still ends in ClassCastException.
            return new FragmentTestimonialsBinding((ScrollView) rootView, allisonReview, background, bobReview,
                    btnAccept, clinicallyTitle, desclaimerTitle3, desclaimerTitle4, desclaimerTitle6, donReview,
                    guideline, guideline2, imageView17, imageView18, imageView19, imageView3, ivBack, view10, view11,
                    view9);
        }
        // Turns the last assigned id into its package:type/entry resource name so the message
        // identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
