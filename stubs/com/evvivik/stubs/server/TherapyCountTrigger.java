// Stand-in for the project's server-side function that keeps users/{uid}.therapy_count_info, which the app only reads
// (HearingAssessmentRepo.readTherapyCountInfo, TherapySessionViewModel): "count" is the number of days on which the
// user completed a therapy session, "last_counter_date" the last day counted (yyyy-MM-dd). A day is completed when
// its record therapy_sessions/{uid}/records/{yyyy-MM-dd} first reaches 1800 seconds (THERAPY_MINIMUM_COMPLETE, the
// same bound the service and ProgressRepo use); that day is counted once, however often the record is written again.
package com.evvivik.stubs.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public final class TherapyCountTrigger implements FirebaseFirestore.ServerTrigger {
    static final long COMPLETED_SECONDS = 1800;

    @Override
    public void onWrite(@NonNull FirebaseFirestore db, @NonNull String path,
                        @Nullable Map<String, Object> before, @Nullable Map<String, Object> after) {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[0].equals("therapy_sessions") || !parts[2].equals("records")) return;
        if (seconds(after) < COMPLETED_SECONDS || seconds(before) >= COMPLETED_SECONDS) return;
        String day = parts[3];
        DocumentReference user = db.collection("users").document(parts[1]);
        DocumentSnapshot snapshot = user.get().getResult();
        Object info = snapshot.get("therapy_count_info");
        Map<?, ?> current = info instanceof Map ? (Map<?, ?>) info : new HashMap<>();
        if (day.equals(current.get("last_counter_date"))) return;
        Object count = current.get("count");
        Map<String, Object> next = new HashMap<>();
        next.put("count", (count instanceof Number ? ((Number) count).longValue() : 0L) + 1);
        next.put("last_counter_date", day);
        Map<String, Object> data = new HashMap<>();
        data.put("therapy_count_info", next);
        if (snapshot.exists()) user.update(data);
        else user.set(data);
    }

    private static long seconds(@Nullable Map<String, Object> record) {
        Object duration = record == null ? null : record.get("duration");
        return duration instanceof Number ? ((Number) duration).longValue() : 0L;
    }
}
