package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (not served by any registry here): a document path in the
 * in-memory store of {@link FirebaseFirestore}.
 */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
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
    public CollectionReference collection(@NonNull String collectionPath) {
        return firestore.collection(path + "/" + collectionPath);
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return firestore.read(path);
    }

    /** Replaces the document with a Map or with a model object's fields. */
    @NonNull
    public Task<Void> set(@NonNull Object data) {
        return firestore.write(path, Values.toDocument(data), false);
    }

    /** Keys are field paths ("a.b" changes a nested field); fails with NOT_FOUND if the document is missing. */
    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        return firestore.write(path, Values.toDocument(data), true);
    }

    @NonNull
    public Task<Void> delete() {
        return firestore.write(path, null, false);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<DocumentSnapshot> listener) {
        return firestore.watch(path, null, listener);
    }
}
