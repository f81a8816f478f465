package com.google.firebase.auth;

import androidx.annotation.NonNull;

/**
 * Stand-in for Firebase Auth (not served by any registry here): thrown when no account matches
 * (unknown email on sign-in or password reset, or a deleted user).
 */
public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(@NonNull String errorCode, @NonNull String detailMessage) {
        super(errorCode, detailMessage);
    }
}
