package com.google.firebase.firestore;

import java.util.Map;

/**
 * Stand-in for Cloud Firestore (not served by any registry here): a document of a query result,
 * which always exists.
 */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        super(firestore, path, data);
    }
}
