package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Cloud Firestore (not served by any registry here): an in-memory document store in
 * one process-wide instance, with no network and no offline cache. Documents are plain maps keyed
 * by path ("a/b/c/d"). Writes store deep copies with values widened as Firestore does (whole
 * numbers to Long, decimals to Double, model objects to maps of their fields, enums to names);
 * reads hand out copies. Results are real play-services-tasks Tasks, whose listeners run on the
 * main looper. Snapshot listeners are called on the main looper once on registration and again
 * each time their document or query result changes. Server-side derivations (what Cloud Functions
 * do) can be plugged in with {@link #addServerTrigger}.
 */
public class FirebaseFirestore {
    static final String DATABASE_PREFIX = "projects/demo-project/databases/(default)/documents/";
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final List<ServerTrigger> TRIGGERS = new CopyOnWriteArrayList<>();
    private static final Object NOTHING_DELIVERED = new Object();

    static {
        com.evvivik.stubs.server.ServerTriggers.install();
    }

    /**
     * A server-side reaction to writes. Called synchronously on the writing thread after every
     * set/update/delete has been stored, with copies of the document before and after (null when
     * absent). A trigger may write documents itself; those writes run the triggers again.
     */
    public interface ServerTrigger {
        void onWrite(@NonNull FirebaseFirestore db, @NonNull String path,
                     @Nullable Map<String, Object> before, @Nullable Map<String, Object> after);
    }

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private volatile boolean offline;

    private FirebaseFirestore() {
    }

    @NonNull
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, checkPath(collectionPath, true));
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(this, checkPath(documentPath, false));
    }

    /** Registers a server-side write trigger; remove() on the result unregisters it. */
    @NonNull
    public static ListenerRegistration addServerTrigger(@NonNull ServerTrigger trigger) {
        TRIGGERS.add(trigger);
        return () -> TRIGGERS.remove(trigger);
    }

    /** Test hook (not in the real SDK): drops every document and snapshot listener; triggers stay. */
    public synchronized void resetForTesting() {
        offline = false;
        documents.clear();
        for (Watch watch : watches) watch.removed = true;
        watches.clear();
    }

    /** Test hook (not in the real SDK): while offline, get() of a document or query fails with UNAVAILABLE. */
    public void setOfflineForTesting(boolean offline) {
        this.offline = offline;
    }

    /** Server side (the Admin SDK lists documents; the client SDK cannot): every stored document's path, sorted. */
    @NonNull
    public synchronized List<String> documentPaths() {
        return new ArrayList<>(documents.keySet());
    }

    // ---- Used by the references and queries ----

    synchronized Task<DocumentSnapshot> read(String path) {
        if (offline) return unavailable();
        return Tasks.forResult(new DocumentSnapshot(this, path, Values.copyMap(documents.get(path))));
    }

    synchronized Task<QuerySnapshot> run(Query query) {
        if (offline) return unavailable();
        return Tasks.forResult(querySnapshot(query.select(documents)));
    }

    private static <T> Task<T> unavailable() {
        return Tasks.forException(new FirebaseFirestoreException(
                "Failed to get document because the client is offline.", FirebaseFirestoreException.Code.UNAVAILABLE));
    }

    /** Stores data at path: replaces it, applies it as field-path updates, or deletes (data null). */
    Task<Void> write(String path, Map<String, Object> data, boolean update) {
        Map<String, Object> before;
        Map<String, Object> after;
        synchronized (this) {
            before = documents.get(path);
            if (update && before == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "NOT_FOUND: No document to update: " + DATABASE_PREFIX + path,
                        FirebaseFirestoreException.Code.NOT_FOUND));
            }
            if (update) {
                after = Values.copyMap(before);
                for (Map.Entry<String, Object> e : data.entrySet()) Values.setPath(after, e.getKey(), e.getValue());
            } else {
                after = data == null ? null : Values.copyMap(data);
            }
            if (after == null) documents.remove(path);
            else documents.put(path, after);
            for (Watch watch : watches) watch.check();
        }
        for (ServerTrigger trigger : TRIGGERS) {
            trigger.onWrite(this, path, Values.copyMap(before), Values.copyMap(after));
        }
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    synchronized ListenerRegistration watch(String documentPath, Query query, EventListener<?> listener) {
        Watch watch = new Watch(documentPath, query, (EventListener<Object>) listener);
        watches.add(watch);
        watch.check();
        return watch;
    }

    private QuerySnapshot querySnapshot(List<Map.Entry<String, Map<String, Object>>> rows) {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> row : rows) {
            docs.add(new QueryDocumentSnapshot(this, row.getKey(), Values.copyMap(row.getValue())));
        }
        return new QuerySnapshot(docs);
    }

    private static String checkPath(String path, boolean collection) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("Provided path must not be empty.");
        String[] segments = path.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        if (collection && segments.length % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd"
                    + " number of segments, but " + path + " has " + segments.length);
        }
        if (!collection && segments.length % 2 == 1) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even"
                    + " number of segments, but " + path + " has " + segments.length);
        }
        return path;
    }

    /** A snapshot listener on one document (documentPath) or on a query. Guarded by the store lock. */
    private final class Watch implements ListenerRegistration {
        final String documentPath;
        final Query query;
        final EventListener<Object> listener;
        Object delivered = NOTHING_DELIVERED;
        volatile boolean removed;

        Watch(String documentPath, Query query, EventListener<Object> listener) {
            this.documentPath = documentPath;
            this.query = query;
            this.listener = listener;
        }

        /** Posts a snapshot to the main looper if the result differs from the last one posted. */
        void check() {
            Object state;
            Object snapshot;
            if (documentPath != null) {
                Map<String, Object> data = documents.get(documentPath);
                state = Arrays.asList(data);
                snapshot = new DocumentSnapshot(FirebaseFirestore.this, documentPath, Values.copyMap(data));
            } else {
                List<Map.Entry<String, Map<String, Object>>> rows = query.select(documents);
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> row : rows) list.add(Arrays.asList(row.getKey(), row.getValue()));
                state = list;
                snapshot = querySnapshot(rows);
            }
            if (Objects.equals(state, delivered)) return;
            delivered = state;
            TaskExecutors.MAIN_THREAD.execute(() -> {
                if (!removed) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }
}
