package com.google.firebase.firestore;

import androidx.annotation.Nullable;

/**
 * Stand-in for Cloud Firestore (not served by any registry here): snapshot listener callback,
 * called on the main thread.
 */
public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
