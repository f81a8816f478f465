package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for Firebase Auth (not served by any registry here): thrown when an email or a
 * provider credential already belongs to another account. Codes used by the stand-in:
 * ERROR_EMAIL_ALREADY_IN_USE, ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL,
 * ERROR_CREDENTIAL_ALREADY_IN_USE.
 */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    private final String email;
    private final AuthCredential updatedCredential;

    public FirebaseAuthUserCollisionException(@NonNull String errorCode, @NonNull String detailMessage) {
        this(errorCode, detailMessage, null, null);
    }

    FirebaseAuthUserCollisionException(String errorCode, String detailMessage, String email,
                                       AuthCredential updatedCredential) {
        super(errorCode, detailMessage);
        this.email = email;
        this.updatedCredential = updatedCredential;
    }

    /** The email that collided, when known. */
    @Nullable
    public String getEmail() {
        return email;
    }

    /** The credential that was rejected, so it can be linked to the existing account later. */
    @Nullable
    public AuthCredential getUpdatedCredential() {
        return updatedCredential;
    }
}
