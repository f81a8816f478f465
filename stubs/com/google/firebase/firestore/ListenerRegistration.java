package com.google.firebase.firestore;

/** Stand-in for Cloud Firestore (not served by any registry here): detaches a listener. */
public interface ListenerRegistration {
    void remove();
}
