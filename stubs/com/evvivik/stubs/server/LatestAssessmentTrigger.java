// Part of the stand-in for the project's backend: the server-side derivation of the hearing score and the weakest
// frequencies in assessments/{uid}/records/* and latest_assessments/{uid}, which the app only reads.
package com.evvivik.stubs.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * On every write under assessments/{uid}/records: adds to the written record what it lacks of, per ear, weakest_frequency/weakest_dbr
 * (highest dBR; a tie goes to the lower frequency), weakest_frequency_2/weakest_dbr_2 (the same among the other
 * frequencies) and hearing_score_v1 = 100 * (1 - mean dBR / 84), and total_hearing_score, the mean of the ears'
 * scores (scores rounded to one decimal); then copies the user's latest record (greatest "date", the app's own
 * query) to latest_assessments/{uid}, or deletes that document when no record is left.
 */
public final class LatestAssessmentTrigger implements FirebaseFirestore.ServerTrigger {
    /** The top of the app's dBR scale (DBRVolumeConversion: 84 plays at full volume). */
    static final double MAX_DBR = 84.0;

    @Override
    public void onWrite(@NonNull FirebaseFirestore db, @NonNull String path,
                        @Nullable Map<String, Object> before, @Nullable Map<String, Object> after) {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[0].equals("assessments") || !parts[2].equals("records")) return;
        String uid = parts[1];
        if (after != null) {
            Map<String, Object> derived = derive(after);
            if (!derived.equals(after)) {
                // Runs this trigger again, which then finds nothing to add and goes on to the copy below.
                db.document(path).set(derived);
                return;
            }
        }
        List<DocumentSnapshot> latest = db.collection("assessments").document(uid).collection("records")
                .orderBy("date", Query.Direction.DESCENDING).limit(1).get().getResult().getDocuments();
        if (latest.isEmpty()) {
            db.collection("latest_assessments").document(uid).delete();
        } else {
            db.collection("latest_assessments").document(uid).set(latest.get(0).getData());
        }
    }

    /** The record with the derived fields added (numbers typed as the store keeps them: Long and Double). */
    static Map<String, Object> derive(Map<String, Object> record) {
        Map<String, Object> derived = new LinkedHashMap<>(record);
        List<Double> scores = new ArrayList<>();
        for (String ear : new String[]{"left", "right"}) {
            if (!(derived.get(ear) instanceof Map)) continue;
            @SuppressWarnings("unchecked")
            Map<String, Object> side = new LinkedHashMap<>((Map<String, Object>) derived.get(ear));
            Object data = side.get("hearing_data");
            Double score = deriveEar(side, data instanceof Map ? (Map<?, ?>) data : Collections.<String, Object>emptyMap());
            if (score != null) scores.add(score);
            derived.put(ear, side);
        }
        double total = 0;
        for (double score : scores) total += score;
        derived.putIfAbsent("total_hearing_score", scores.isEmpty() ? 0.0 : round1(total / scores.size()));
        return derived;
    }

    /** Adds the weakest pair and the ear's score to side where absent; returns the score, or null when it has no data. */
    private static Double deriveEar(Map<String, Object> side, Map<?, ?> hearingData) {
        List<int[]> points = new ArrayList<>();  // {frequency, dbr}, ascending frequency
        for (Map.Entry<?, ?> e : hearingData.entrySet()) {
            if (!(e.getValue() instanceof Number)) continue;
            try {
                int frequency = Integer.parseInt(String.valueOf(e.getKey()));
                int dbr = (int) Math.max(0, Math.min(MAX_DBR, ((Number) e.getValue()).doubleValue()));
                points.add(new int[]{frequency, dbr});
            } catch (NumberFormatException ignored) {
                // not a frequency key
            }
        }
        points.sort((a, b) -> Integer.compare(a[0], b[0]));
        int[] weakest = weakest(points, null);
        int[] second = weakest(points, weakest);
        side.putIfAbsent("weakest_frequency", (long) (weakest == null ? 0 : weakest[0]));
        side.putIfAbsent("weakest_dbr", (long) (weakest == null ? 0 : weakest[1]));
        side.putIfAbsent("weakest_frequency_2", (long) (second == null ? 0 : second[0]));
        side.putIfAbsent("weakest_dbr_2", (long) (second == null ? 0 : second[1]));
        if (side.get("hearing_score_v1") instanceof Number) {
            return ((Number) side.get("hearing_score_v1")).doubleValue();
        }
        if (points.isEmpty()) {
            side.put("hearing_score_v1", 0.0);
            return null;
        }
        double sum = 0;
        for (int[] p : points) sum += p[1];
        double score = round1(100.0 * (1.0 - sum / points.size() / MAX_DBR));
        side.put("hearing_score_v1", score);
        return score;
    }

    /** The point with the highest dBR other than skip; the first (lowest frequency) wins a tie. */
    private static int[] weakest(List<int[]> points, int[] skip) {
        int[] found = null;
        for (int[] p : points) {
            if (p != skip && (found == null || p[1] > found[1])) found = p;
        }
        return found;
    }

    private static double round1(double value) {
        return Math.round(value * 10.0) / 10.0;
    }
}
