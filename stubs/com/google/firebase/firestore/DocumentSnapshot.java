package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (not served by any registry here): a copy of one document of the
 * in-memory store as it was when read (data null when the document does not exist). Field names
 * may be dotted paths into nested maps.
 */
public class DocumentSnapshot {
    private final FirebaseFirestore firestore;
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    @NonNull
    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public DocumentReference getReference() {
        return firestore.document(path);
    }

    @Nullable
    public Map<String, Object> getData() {
        return Values.copyMap(data);
    }

    public boolean contains(@NonNull String field) {
        return data != null && Values.getPath(data, field) != Values.MISSING;
    }

    @Nullable
    public Object get(@NonNull String field) {
        Object value = data == null ? Values.MISSING : Values.getPath(data, field);
        return value == Values.MISSING ? null : Values.copy(value);
    }

    @Nullable
    public String getString(@NonNull String field) {
        Object value = get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) value;
    }

    @Nullable
    public Long getLong(@NonNull String field) {
        Object value = get(field);
        if (value != null && !(value instanceof Number)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Number");
        }
        return value == null ? null : ((Number) value).longValue();
    }

    /** Maps the document into a model class (see Values.toBean); null when it does not exist. */
    @Nullable
    public <T> T toObject(@NonNull Class<T> valueType) {
        return data == null ? null : Values.toBean(data, valueType);
    }
}
