package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Stand-in for Cloud Firestore (not served by any registry here): a query over one collection of
 * the in-memory store, evaluated as Firestore does: filters match only values of the same kind
 * (numbers compare across Long/Double), documents missing an ordered field are left out, an
 * inequality field without orderBy sorts ascending, ties and unordered results go by document id.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;  // {field, "==" or ">=", value}
    private final List<Object[]> orders;   // {field, Direction}
    private final long limit;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, Collections.emptyList(), Collections.emptyList(), -1);
    }

    private Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<Object[]> orders, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    @NonNull
    public Query whereEqualTo(@NonNull String field, @Nullable Object value) {
        return withFilter(field, "==", value);
    }

    @NonNull
    public Query whereGreaterThanOrEqualTo(@NonNull String field, @NonNull Object value) {
        // A null value is accepted here and then matches fields that hold null. The real SDK
        // instead throws an IllegalArgumentException for null in any filter other than equality or
        // inequality.
        return withFilter(field, ">=", value);
    }

    @NonNull
    public Query orderBy(@NonNull String field, @NonNull Direction direction) {
        List<Object[]> more = new ArrayList<>(orders);
        more.add(new Object[]{field, direction});
        return new Query(firestore, path, filters, more, limit);
    }

    @NonNull
    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, path, filters, orders, limit);
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        return firestore.run(this);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        return firestore.watch(null, this, listener);
    }

    private Query withFilter(String field, String op, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, op, Values.normalize(value)});
        return new Query(firestore, path, more, orders, limit);
    }

    /** The matching (path, data) rows of docs, sorted and limited. Called under the store lock. */
    List<Map.Entry<String, Map<String, Object>>> select(SortedMap<String, Map<String, Object>> docs) {
        List<Object[]> sort = new ArrayList<>(orders);
        if (sort.isEmpty()) {
            for (Object[] f : filters) if (f[1].equals(">=")) sort.add(new Object[]{f[0], Direction.ASCENDING});
        }
        String prefix = path + "/";
        List<Map.Entry<String, Map<String, Object>>> rows = new ArrayList<>();
        rowLoop:
        for (Map.Entry<String, Map<String, Object>> row : docs.subMap(prefix, prefix + '\uffff').entrySet()) {
            if (row.getKey().indexOf('/', prefix.length()) >= 0) continue;  // in a sub-collection
            Map<String, Object> data = row.getValue();
            for (Object[] f : filters) {
                Object value = Values.getPath(data, (String) f[0]);
                if (value == Values.MISSING || Values.typeOrder(value) != Values.typeOrder(f[2])) continue rowLoop;
                int c = Values.compare(value, f[2]);
                if (f[1].equals("==") ? c != 0 : c < 0) continue rowLoop;
            }
            for (Object[] o : sort) if (Values.getPath(data, (String) o[0]) == Values.MISSING) continue rowLoop;
            rows.add(row);
        }
        boolean lastDescending = !sort.isEmpty() && sort.get(sort.size() - 1)[1] == Direction.DESCENDING;
        Comparator<Map.Entry<String, Map<String, Object>>> order = (a, b) -> {
            for (Object[] o : sort) {
                int c = Values.compare(Values.getPath(a.getValue(), (String) o[0]), Values.getPath(b.getValue(), (String) o[0]));
                if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
            }
            int c = a.getKey().compareTo(b.getKey());
            return lastDescending ? -c : c;
        };
        rows.sort(order);
        return limit > 0 && rows.size() > limit ? new ArrayList<>(rows.subList(0, (int) limit)) : rows;
    }
}
