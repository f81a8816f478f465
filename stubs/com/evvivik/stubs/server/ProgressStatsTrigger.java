// Part of the stand-in for the project's backend: the server-side derivation of the progress statistics
// user_progress_stats/{uid} and user_monthly_progress_stats/{uid}/records/{yyyy-MM} from the user's daily therapy
// records therapy_sessions/{uid}/records/{yyyy-MM-dd}, which the app writes and the progress screen only reads.
package com.evvivik.stubs.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * On every write under therapy_sessions/{uid}/records: reads all the user's day records (id yyyy-MM-dd, "duration" in
 * seconds) and rewrites the overall stats and the written day's month. A day counts as a session day when its
 * duration reaches COMPLETED_SECONDS. Overall: total_sessions (session days), longest_streak (longest run of
 * consecutive session days), current_streak (the run ending today, or yesterday while today has none yet; else 0),
 * average_daily_session (mean seconds over the days with a record of more than 0 s, rounded) and best_month
 * ("MMMM yyyy" of the month with most session days; a tie goes to more seconds, then to the later month; "" when
 * there is none). Per month: dates (the session days), longest_streak (within the month), total_duration (the
 * month's seconds, every record counted).
 */
public final class ProgressStatsTrigger implements FirebaseFirestore.ServerTrigger {
    /** The code's completed session: TherapySessionConstants.THERAPY_MINIMUM_COMPLETE, ProgressConstants.STREAK_LIMIT_DURATION. */
    static final long COMPLETED_SECONDS = 1800;
    private static final DateTimeFormatter MONTH_ID = DateTimeFormatter.ofPattern("yyyy-MM");
    private static final DateTimeFormatter MONTH_NAME = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);

    @Override
    public void onWrite(@NonNull FirebaseFirestore db, @NonNull String path,
                        @Nullable Map<String, Object> before, @Nullable Map<String, Object> after) {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[0].equals("therapy_sessions") || !parts[2].equals("records")) return;
        LocalDate written = parseDay(parts[3]);
        if (written == null) return;
        String uid = parts[1];
        TreeMap<LocalDate, Long> days = new TreeMap<>();
        for (DocumentSnapshot record : db.collection("therapy_sessions").document(uid).collection("records")
                .get().getResult().getDocuments()) {
            LocalDate day = parseDay(record.getId());
            Object duration = record.get("duration");
            if (day != null) days.put(day, duration instanceof Number ? ((Number) duration).longValue() : 0L);
        }
        db.collection("user_progress_stats").document(uid).set(overall(days, LocalDate.now()));
        YearMonth month = YearMonth.from(written);
        db.collection("user_monthly_progress_stats").document(uid).collection("records")
                .document(month.format(MONTH_ID))
                .set(monthly(days.subMap(month.atDay(1), true, month.atEndOfMonth(), true)));
    }

    static Map<String, Object> overall(NavigableMap<LocalDate, Long> days, LocalDate today) {
        List<LocalDate> sessionDays = sessionDays(days);
        long seconds = 0;
        int recordDays = 0;
        for (long duration : days.values()) {
            if (duration > 0) {
                seconds += duration;
                recordDays++;
            }
        }
        LocalDate end = sessionDays.contains(today) ? today : today.minusDays(1);
        int current = 0;
        while (sessionDays.contains(end.minusDays(current))) current++;

        Map<YearMonth, long[]> months = new TreeMap<>();  // {session days, seconds}
        for (LocalDate day : sessionDays) {
            long[] m = months.computeIfAbsent(YearMonth.from(day), k -> new long[2]);
            m[0]++;
            m[1] += days.get(day);
        }
        YearMonth best = null;
        long[] bestValues = null;
        for (Map.Entry<YearMonth, long[]> m : months.entrySet()) {  // ascending, so >= lets the later month win a tie
            long[] v = m.getValue();
            if (best == null || v[0] > bestValues[0] || (v[0] == bestValues[0] && v[1] >= bestValues[1])) {
                best = m.getKey();
                bestValues = v;
            }
        }
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("average_daily_session", recordDays == 0 ? 0L : Math.round((double) seconds / recordDays));
        stats.put("best_month", best == null ? "" : best.format(MONTH_NAME));
        stats.put("current_streak", (long) current);
        stats.put("longest_streak", (long) longestRun(sessionDays));
        stats.put("total_sessions", (long) sessionDays.size());
        return stats;
    }

    static Map<String, Object> monthly(NavigableMap<LocalDate, Long> monthDays) {
        List<LocalDate> sessionDays = sessionDays(monthDays);
        List<String> dates = new ArrayList<>();
        for (LocalDate day : sessionDays) dates.add(day.toString());
        long seconds = 0;
        for (long duration : monthDays.values()) seconds += Math.max(0, duration);
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("dates", dates);
        stats.put("longest_streak", (long) longestRun(sessionDays));
        stats.put("total_duration", seconds);
        return stats;
    }

    private static List<LocalDate> sessionDays(Map<LocalDate, Long> days) {
        List<LocalDate> list = new ArrayList<>();
        for (Map.Entry<LocalDate, Long> e : days.entrySet()) {
            if (e.getValue() >= COMPLETED_SECONDS) list.add(e.getKey());
        }
        return list;
    }

    /** The longest run of consecutive days in an ascending list. */
    private static int longestRun(List<LocalDate> ascending) {
        int longest = 0;
        int run = 0;
        LocalDate previous = null;
        for (LocalDate day : ascending) {
            run = previous != null && previous.plusDays(1).equals(day) ? run + 1 : 1;
            longest = Math.max(longest, run);
            previous = day;
        }
        return longest;
    }

    private static LocalDate parseDay(String id) {
        try {
            return LocalDate.parse(id);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
