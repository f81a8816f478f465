package com.google.firebase.firestore;

import androidx.annotation.NonNull;

/**
 * Stand-in for Cloud Firestore (not served by any registry here): a collection path in the
 * in-memory store; as a Query it selects the collection's documents.
 */
public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    @NonNull
    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public String getPath() {
        return path;
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return firestore.document(path + "/" + documentPath);
    }
}
