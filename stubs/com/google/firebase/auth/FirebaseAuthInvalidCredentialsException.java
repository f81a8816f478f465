package com.google.firebase.auth;

import androidx.annotation.NonNull;

/**
 * Stand-in for Firebase Auth (not served by any registry here): thrown for a wrong password, a
 * badly formatted email or a weak password.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(@NonNull String errorCode, @NonNull String detailMessage) {
        super(errorCode, detailMessage);
    }
}
