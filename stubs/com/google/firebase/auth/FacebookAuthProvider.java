package com.google.firebase.auth;

import androidx.annotation.NonNull;

/**
 * Stand-in for Firebase Auth's Facebook provider (not served by any registry here): wraps the
 * Facebook access token in a credential.
 */
public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    @NonNull
    public static AuthCredential getCredential(@NonNull String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}
