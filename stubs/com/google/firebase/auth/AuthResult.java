package com.google.firebase.auth;

import androidx.annotation.Nullable;

/** Stand-in for Firebase Auth (not served by any registry here): result of a sign-in or link. */
public interface AuthResult {
    @Nullable
    FirebaseUser getUser();
}
