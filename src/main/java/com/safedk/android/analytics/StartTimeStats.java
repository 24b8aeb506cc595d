package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Sums, per SDK, the time spent between startMeasure and stopMeasure of the same signature.
 */
public class StartTimeStats {
    private static final String TAG = "StartTimeStats";
    private static final StartTimeStats instance = new StartTimeStats();

    private final Map<String, Deque<Object[]>> pending = new HashMap<String, Deque<Object[]>>();
    private final Map<String, Long> totals = new HashMap<String, Long>();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public synchronized void startMeasure(String sdk, String signature) {
        Deque<Object[]> starts = pending.get(signature);
        if (starts == null) {
            starts = new ArrayDeque<Object[]>();
            pending.put(signature, starts);
        }
        starts.push(new Object[]{sdk, System.nanoTime()});
    }

    /**
     * Closes the latest open measure of the signature; one never started is ignored.
     */
    public synchronized void stopMeasure(String signature) {
        Deque<Object[]> starts = pending.get(signature);
        if (starts == null || starts.isEmpty()) {
            return;
        }
        Object[] start = starts.pop();
        String sdk = (String) start[0];
        Long total = totals.get(sdk);
        totals.put(sdk, (total == null ? 0L : total) + System.nanoTime() - (Long) start[1]);
    }

    public void recordStart(String sdk) {
        Logger.d(TAG, "Start of " + sdk);
    }

    /**
     * The measured time of the SDK in nanoseconds, or null when none was measured.
     */
    public synchronized Long getTotalTime(String sdk) {
        return totals.get(sdk);
    }
}
