package com.google.firebase.auth;

import androidx.annotation.NonNull;

/**
 * Stand-in for Firebase Auth's provider credential (not served by any registry here): a provider
 * id ("google.com", "facebook.com") and the token the provider gave. The same provider token always
 * signs in to the same in-memory account.
 */
public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    @NonNull
    public String getProvider() {
        return provider;
    }

    @NonNull
    public String getSignInMethod() {
        return provider;
    }
}
