/*
 * Wraps the fragment_setting layout and exposes its views as typed, non-null fields, rooted at a
 * ScrollView. Either inflate overload produces the view tree and hands it to bind. bind looks up
 * each required child by id in a fixed order. If every lookup succeeds, bind passes them all, with
 * the root, to the private constructor. If any lookup fails, it throws instead, so a binding
 * object exists only when all nineteen child views were found. Instances hold no state beyond
 * these references, which are final and never change after construction.
 */
package com.evvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvivik.R;

/**
 * A holder of view references for one inflated tree. Callers read the public fields directly and
 * use getRoot for the top view. Because the constructor is private, bind is the only way to obtain
 * an instance.
 */
public final class FragmentSettingBinding implements ViewBinding{
    /**
     * The view that bind received, stored as a ScrollView after the cast in bind. getRoot returns
     * it unchanged.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The two Guideline fields are found by id like every other child, so the layout must give
     * both an id under this tree or bind fails.
     */
    @NonNull
    public final Guideline guidelineLeftSetting;
    @NonNull
    public final Guideline guidelineRightSetting;
    @NonNull
    public final ImageView imageView4;
    /**
     * Declared as plain View, so any view class carrying this id satisfies the lookup. The same
     * holds for view3 through view8.
     */
    @NonNull
    public final View innerView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView tvAccountSetting;
    @NonNull
    public final TextView tvFaqSetting;
    @NonNull
    public final TextView tvMusicSetting;
    @NonNull
    public final TextView tvNotificationSetting;
    @NonNull
    public final TextView tvPrivacyPolicy;
    @NonNull
    public final TextView tvShare;
    @NonNull
    public final TextView tvSubscriptionSetting;
    @NonNull
    public final TextView tvTermsConditions;
    @NonNull
    public final View view3;
    @NonNull
    public final View view4;
    @NonNull
    public final View view5;
    @NonNull
    public final View view6;
    @NonNull
    public final View view7;
    @NonNull
    public final View view8;

    private FragmentSettingBinding(@NonNull ScrollView rootView, @NonNull Guideline guidelineLeftSetting, @NonNull Guideline guidelineRightSetting,
                        @NonNull ImageView imageView4, @NonNull View innerView, @NonNull
                        TextView textView, @NonNull TextView tvAccountSetting, @NonNull TextView tvFaqSetting, @NonNull TextView tvMusicSetting,
                        @NonNull TextView tvNotificationSetting, @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvShare,
                                   @NonNull TextView tvSubscriptionSetting, @NonNull TextView tvTermsConditions, @NonNull View view3,
                        @NonNull View view4, @NonNull View view5, @NonNull View view6, @NonNull View view7, @NonNull View view8){
        this.rootView=rootView;
        this.guidelineLeftSetting=guidelineLeftSetting;
        this.guidelineRightSetting=guidelineRightSetting;
        this.imageView4=imageView4;
        this.innerView=innerView;
        this.textView=textView;
        this.tvAccountSetting=tvAccountSetting;
        this.tvFaqSetting=tvFaqSetting;
        this.tvMusicSetting=tvMusicSetting;
        this.tvNotificationSetting=tvNotificationSetting;
        this.tvPrivacyPolicy=tvPrivacyPolicy;
        this.tvShare=tvShare;
        this.tvSubscriptionSetting=tvSubscriptionSetting;
        this.tvTermsConditions=tvTermsConditions;
        this.view3=view3;
        this.view4=view4;
        this.view5=view5;
        this.view6=view6;
        this.view7=view7;
        this.view8=view8;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachment, even when parent is given. A non-null parent then
        // serves only to build layout params for root, and the attach step is done by hand below.
        // The inflater therefore returns the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            // The view is added before bind runs. If bind then throws for a missing id, root is
            // already a child of parent.
            parent.addView(root);
        }
        // Any exception from bind propagates to the caller of inflate.
        return FragmentSettingBinding.bind(root);
    }

    @NonNull
    public static FragmentSettingBinding bind(@NonNull View rootView) {
        // Always set just before each lookup. When control leaves the block below, it still holds
        // the id whose lookup returned null.
        int id;
        // Success returns from deep inside this block. Any null lookup skips the rest of the
        // nested ifs and falls out of the block to the error code after it. The label shares a
        // name with a later local variable, which Java allows because labels live in their own
        // namespace.
        missingId:
        {
            id = R.id.guidelineLeftSetting;
            // ViewBindings.findChildViewById searches the children of rootView, not rootView
            // itself, and returns null when no view has the id. Its result is cast to the declared
            // type at this assignment, so a view of the wrong class here throws ClassCastException
            // rather than returning null.
            Guideline guidelineLeftSetting = ViewBindings.findChildViewById(rootView, id);
            if (guidelineLeftSetting != null) {
                id = R.id.guidelineRightSetting;
                Guideline guidelineRightSetting = ViewBindings.findChildViewById(rootView, id);
                if (guidelineRightSetting != null) {
                    id = R.id.imageView4;
                    ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
                    if (imageView4 != null) {
                        id = R.id.innerView;
                        View innerView = ViewBindings.findChildViewById(rootView, id);
                        if (innerView != null) {
                            id = R.id.textView;
                            TextView textView = ViewBindings.findChildViewById(rootView, id);
                            if (textView != null) {
                                id = R.id.tvAccountSetting;
                                TextView tvAccountSetting = ViewBindings.findChildViewById(rootView, id);
                                if (tvAccountSetting != null) {
                                    id = R.id.tvFaqSetting;
                                    TextView tvFaqSetting = ViewBindings.findChildViewById(rootView, id);
                                    if (tvFaqSetting != null) {
                                        id = R.id.tvMusicSetting;
                                        TextView tvMusicSetting = ViewBindings.findChildViewById(rootView, id);
                                        if (tvMusicSetting != null) {
                                            id = R.id.tvNotificationSetting;
                                            TextView tvNotificationSetting = ViewBindings.findChildViewById(rootView, id);
                                            if (tvNotificationSetting != null) {
                                                id = R.id.tvPrivacyPolicy;
                                                TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
                                                if (tvPrivacyPolicy != null) {
                                                    id = R.id.tvShare;
                                                    TextView tvShare = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvShare != null) {
                                                        id = R.id.tvSubscriptionSetting;
                                                        TextView tvSubscriptionSetting = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvSubscriptionSetting != null) {
                                                            id = R.id.tvTermsConditions;
                                                            TextView tvTermsConditions = ViewBindings.findChildViewById(rootView, id);
                                                            if (tvTermsConditions != null) {
                                                                id = R.id.view3;
                                                                View view3 = ViewBindings.findChildViewById(rootView, id);
                                                                if (view3 != null) {
                                                                    id = R.id.view4;
                                                                    View view4 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (view4 != null) {
                                                                        id = R.id.view5;
                                                                        View view5 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (view5 != null) {
                                                                            id = R.id.view6;
                                                                            View view6 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (view6 != null) {
                                                                                id = R.id.view7;
                                                                                View view7 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (view7 != null) {
                                                                                    id = R.id.view8;
                                                                                    View view8 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (view8 != null) {
                                                                                        // The cast is reached only after all lookups pass. A
                                                                                        // root that is not a ScrollView then throws
                                                                                        // ClassCastException, not the missing-id error.
                                                                                        return new FragmentSettingBinding((ScrollView) rootView, guidelineLeftSetting, guidelineRightSetting,
                                                                                                imageView4, innerView, textView, tvAccountSetting, tvFaqSetting, tvMusicSetting,
                                                                                                tvNotificationSetting, tvPrivacyPolicy, tvShare,
                                                                                                tvSubscriptionSetting, tvTermsConditions, view3,
                                                                                                view4, view5, view6, view7, view8);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports only the first missing id in lookup order. For example, if both tvShare and
        // view8 are absent, the chain stops at tvShare, id still equals R.id.tvShare, and that is
        // the name reported.
        String missingId = rootView.getResources().getResourceName(id);
        // Uses NullPointerException to signal a layout that lacks a required view. The resource
        // name from getResourceName is appended to a fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
