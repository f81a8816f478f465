package com.google.firebase.auth;

import androidx.annotation.Nullable;

/**
 * Stand-in for Firebase Auth (not served by any registry here): an ID token. The stand-in's token
 * is the readable string "uid.&lt;uid&gt;", so a fake backend can tell whose token it is.
 */
public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    @Nullable
    public String getToken() {
        return token;
    }
}
