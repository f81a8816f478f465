/*
 * Binds the fragment_sign_up layout to typed fields for its buttons, text fields, their
 * input-layout wrappers, guidelines and labels, with a ScrollView as root. Both inflate overloads
 * build the view tree and pass it to bind. bind fetches twenty children by id in a set order and
 * constructs the binding only when none is missing. Otherwise it throws with the name of the first
 * absent id. The resulting object is an immutable set of references, read directly by callers
 * through its public fields and getRoot.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Only bind creates instances, because the constructor is private. Every public field is therefore
 * a view that was actually found in the tree.
 */
public final class FragmentSignUpBinding implements ViewBinding {
    /**
     * Holds the same object passed to bind, cast to ScrollView. getRoot hands it back.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final Button btGoogleSignIn;
    @NonNull
    public final Button btnLoginFB;
    /**
     * Each of the four text fields is stored separately from its TextInputLayout wrapper further
     * down. Both must carry their own id in the layout, since each is looked up on its own.
     */
    @NonNull
    public final TextInputEditText etEmail;
    @NonNull
    public final TextInputEditText etFirstName;
    @NonNull
    public final TextInputEditText etLastName;
    @NonNull
    public final TextInputEditText etPassword;
    /**
     * The guidelines must have ids and be present under the root, or binding fails at their
     * lookup.
     */
    @NonNull
    public final Guideline guideline5;
    @NonNull
    public final Guideline guideline6;
    @NonNull
    public final TextView haveAccount;
    @NonNull
    public final Button signUpButton;
    @NonNull
    public final ImageView signupBack;
    @NonNull
    public final TextView textView18;
    @NonNull
    public final TextView textView19;
    @NonNull
    public final TextView textView20;
    @NonNull
    public final TextView textViewTermsCondition;
    /**
     * The TextInputLayout fields are checked last in bind. A layout missing one of them fails only
     * after all earlier views have been found.
     */
    @NonNull
    public final TextInputLayout tiEmail;
    @NonNull
    public final TextInputLayout tiFirstName;
    @NonNull
    public final TextInputLayout tiLastName;
    @NonNull
    public final TextInputLayout tiPassword;

    /**
     * Takes arguments in the same order bind collects them. Reordering parameters here without
     * matching the call in bind would silently swap same-typed views, such as the four
     * TextInputEditText or the TextView fields.
     */
    private FragmentSignUpBinding(@NonNull ScrollView rootView, @NonNull Button btGoogleSignIn,
                                  @NonNull Button btnLoginFB, @NonNull TextInputEditText etEmail,
                                  @NonNull TextInputEditText etFirstName, @NonNull TextInputEditText etLastName,
                                  @NonNull TextInputEditText etPassword, @NonNull Guideline guideline5, @NonNull
    Guideline guideline6, @NonNull
    TextView haveAccount, @NonNull
    Button signUpButton, @NonNull
    ImageView signupBack, @NonNull
    TextView textView18, @NonNull
    TextView textView19, @NonNull
    TextView textView20, @NonNull
    TextView textViewTermsCondition, @NonNull
    TextInputLayout tiEmail, @NonNull
    TextInputLayout tiFirstName, @NonNull
    TextInputLayout tiLastName, @NonNull
    TextInputLayout tiPassword) {
        this.rootView = rootView;
        this.btGoogleSignIn=btGoogleSignIn;
        this.btnLoginFB=btnLoginFB;
        this.etEmail=etEmail;
        this.etFirstName=etFirstName;
        this.etLastName=etLastName;
        this.etPassword=etPassword;
        this.guideline5=guideline5;
        this.guideline6=guideline6;
        this.haveAccount=haveAccount;
        this.signUpButton=signUpButton;
        this.signupBack=signupBack;
        this.textView18=textView18;
        this.textView19=textView19;
        this.textView20=textView20;
        this.textViewTermsCondition=textViewTermsCondition;
        this.tiEmail=tiEmail;
        this.tiFirstName=tiFirstName;
        this.tiLastName=tiLastName;
        this.tiPassword=tiPassword;
    }
    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never left to the inflater. Given a non-null parent, the inflater uses it
        // only to build layout params for root, and the method returns the inflated root itself.
        View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
        if (attachToParent) {
            // Runs before bind, so a bind failure leaves root already inside parent.
            parent.addView(root);
        }
        // All lookups and the root cast happen in bind. inflate adds no checks of its own.
        return FragmentSignUpBinding.bind(root);
    }

    @NonNull
    public static FragmentSignUpBinding bind(@NonNull View rootView) {
        // Updated before every lookup. After a failed lookup it is left pointing at the missing
        // view's id for the error message.
        int id;
        // The nested ifs act as an early exit: the first null result ends the chain and control
        // drops out of the block to the throw. Only a full pass reaches the return statement.
        missingId:
        {
            id = R.id.btGoogleSignIn;
            // findChildViewById looks through rootView's children and returns null for an absent
            // id. The assignment casts to the local's type, so a view with the right id but wrong
            // class throws ClassCastException here.
            Button btGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
            if (btGoogleSignIn != null) {
                id = R.id.btnLoginFB;
                Button btnLoginFB = ViewBindings.findChildViewById(rootView, id);
                if (btnLoginFB != null) {
                    id = R.id.etEmail;
                    TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
                    if (etEmail != null) {
                        id = R.id.etFirstName;
                        TextInputEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
                        if (etFirstName != null) {
                            id = R.id.etLastName;
                            TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
                            if (etLastName != null) {
                                id = R.id.etPassword;
                                // The four TextInputEditText lookups come in a row. With a layout
                                // lacking both etLastName and etPassword, the chain stops at
                                // etLastName.
                                TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
                                if (etPassword != null) {
                                    id = R.id.guideline5;
                                    Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
                                    if (guideline5 != null) {
                                        id = R.id.guideline6;
                                        Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
                                        if (guideline6 != null) {
                                            id = R.id.haveAccount;
                                            TextView haveAccount = ViewBindings.findChildViewById(rootView, id);
                                            if (haveAccount != null) {
                                                id = R.id.signUpButton;
                                                Button signUpButton = ViewBindings.findChildViewById(rootView, id);
                                                if (signUpButton != null) {
                                                    id = R.id.signupBack;
                                                    ImageView signupBack = ViewBindings.findChildViewById(rootView, id);
                                                    if (signupBack != null) {
                                                        id = R.id.textView18;
                                                        TextView textView18 = ViewBindings.findChildViewById(rootView, id);
                                                        if (textView18 != null) {
                                                            id = R.id.textView19;
                                                            TextView textView19 = ViewBindings.findChildViewById(rootView, id);
                                                            if (textView19 != null) {
                                                                id = R.id.textView20;
                                                                TextView textView20 = ViewBindings.findChildViewById(rootView, id);
                                                                if (textView20 != null) {
                                                                    id = R.id.textViewTermsCondition;
                                                                    TextView textViewTermsCondition = ViewBindings.findChildViewById(rootView, id);
                                                                    if (textViewTermsCondition != null) {
                                                                        id = R.id.tiEmail;
                                                                        TextInputLayout tiEmail = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tiEmail != null) {
                                                                            id = R.id.tiFirstName;
                                                                            TextInputLayout tiFirstName = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tiFirstName != null) {
                                                                                id = R.id.tiLastName;
                                                                                TextInputLayout tiLastName = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tiLastName != null) {
                                                                                    id = R.id.tiPassword;
                                                                                    TextInputLayout tiPassword = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tiPassword != null) {
                                                                                        // The cast to ScrollView runs only after every child
                                                                                        // is found. A root of another class passes every
                                                                                        // lookup and then fails here with
                                                                                        // ClassCastException.
                                                                                        return new FragmentSignUpBinding((ScrollView) rootView, btGoogleSignIn,
                                                                                                btnLoginFB, etEmail, etFirstName, etLastName,
                                                                                                etPassword, guideline5, guideline6, haveAccount,
                                                                                                signUpButton, signupBack, textView18, textView19,
                                                                                                textView20, textViewTermsCondition, tiEmail, tiFirstName,
                                                                                                tiLastName, tiPassword);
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
        // Converts the numeric id left over from the chain into its resource name. For example, if
        // tiFirstName is the first absent view, id still holds R.id.tiFirstName when control
        // arrives here.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout without a required view surfaces as a NullPointerException carrying that view's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
