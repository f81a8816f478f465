package com.google.firebase.auth;

import androidx.annotation.Nullable;
import java.util.List;

/**
 * Stand-in for Firebase Auth (not served by any registry here): the sign-in methods of an email,
 * e.g. "password", "google.com", "facebook.com".
 */
public interface SignInMethodQueryResult {
    @Nullable
    List<String> getSignInMethods();
}
