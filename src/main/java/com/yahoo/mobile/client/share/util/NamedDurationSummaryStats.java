/*
 * Keeps a running count, sum, minimum and maximum of long values per key. The key is the class
 * name of the object passed to accept, after unwrapping Delegator chains and merging numbered
 * lambda classes. Statistics live in a concurrent map and are stored in SharedPreferences as a
 * string set of comma-separated lines under one key, a timestamp of when collection started.
 * accept and getTimeStartedStats load that data lazily on first use, and accept writes it back at
 * most once per throttle interval; the other getters read only the in-memory map. reset clears
 * both the preferences file and the map and starts a new timestamp key.
 */
package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.logging.Delegator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class NamedDurationSummaryStats {
    /**
     * One stored line per key: name, count, sum, min, max, for example "a.B,2,30,10,20";
     * loadFromDiskIfNeeded parses the fields in this same order.
     */
    private static final String PREFS_FORMAT = "%s,%d,%d,%d,%d";

    private static final String TAG = NamedDurationSummaryStats.class.getSimpleName();
    /**
     * SimpleDateFormat holds mutable parse state, so each thread gets its own instance.
     */
    public static final ThreadLocal<SimpleDateFormat> ISO8601_FORMAT = new ThreadLocal() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        }
    };
    /**
     * Preference key for the stored lines and, read as a formatted date, the time collection
     * started.
     */
    private String mKeyName;

    /**
     * Volatile so the unlocked check in loadFromDiskIfNeeded sees a load finished on another
     * thread.
     */
    private volatile boolean mLoaded;

    // By default, Throttle saving 5 minutes
    private long mThrottleTimeMs = 5*60*1000;
    /**
     * Set at construction, so the first save happens only after a full throttle interval.
     */
    private long mTimeLastWroteToDisk = System.currentTimeMillis();
    private Map<String, LongSummaryStatistics> mStats = new ConcurrentHashMap<>();

    private String mSharedPrefsName;

    private Context mContext;

    public NamedDurationSummaryStats(Context context, String name) {
        mSharedPrefsName = name;
        mContext = context;
    }

    /**
     * Follows getDelegate down to a non-delegating object, then drops the lambda counter:
     * "a.B$$Lambda$12" becomes "a.B$$Lambda". As a result, every lambda class of one outer class
     * shares a single entry.
     */
    private String getClassName(Object o) {
        while (o instanceof Delegator) {
            o = ((Delegator) o).getDelegate();
        }
        return o.getClass().getName().replaceFirst("\\$\\$Lambda\\$\\d+", "\\$\\$Lambda");
    }

    /**
     * Double-checked load under a lock on the class, so one lock is shared by all instances. The
     * first key in the file, whatever its name, becomes the stats key; a value that isn't a string
     * set gives no stats but keeps the key. An empty file starts a new key from the current time.
     * A line that doesn't split into five numeric fields throws, leaving mLoaded false so the next
     * call tries again.
     */
    private void loadFromDiskIfNeeded() {
        if  (!mLoaded) {
            synchronized (NamedDurationSummaryStats.class) {
                if (mLoaded) {
                    return;
                }

                SharedPreferences prefs = mContext.getSharedPreferences(mSharedPrefsName, Context.MODE_PRIVATE);
                Map<String, ?> all = prefs.getAll();
                Set<String> keys = all.keySet();

                if (keys.size() != 0) {
                    mKeyName = keys.iterator().next();

                    Object stored = all.get(mKeyName);
                    Set<String> lines = stored instanceof Set
                            ? (Set<String>) stored
                            : Collections.<String>emptySet();

                    for (String line : lines) {
                        String[] parts = line.split(",");
                        String className = parts[0];
                        long count = Long.parseLong(parts[1]);
                        long sum = Long.parseLong(parts[2]);
                        long min = Long.parseLong(parts[3]);
                        long max = Long.parseLong(parts[4]);
                        mStats.put(className, new LongSummaryStatistics(count, sum, min, max));
                    }
                } else {
                    mKeyName = ISO8601_FORMAT.get().format(new Date());
                }

                mLoaded = true;
            }
        }
    }

    private Set<String> toStringSet() {
        Set<String> lines = new HashSet<>(mStats.size());

        for (Map.Entry<String, LongSummaryStatistics> e : mStats.entrySet()) {
            String className = e.getKey();
            LongSummaryStatistics stats = e.getValue();

            lines.add(String.format(PREFS_FORMAT, className, stats.count, stats.sum, stats.min, stats.max));
        }

        return lines;
    }

    private void writeToDiskIfNeeded() {
        // Saves only when more than mThrottleTimeMs has passed since the last save. With the
        // 5-minute default, an accept 200 seconds after a save doesn't write, but one after 301
        // seconds does. apply() writes asynchronously.
        if (System.currentTimeMillis()-mTimeLastWroteToDisk > mThrottleTimeMs) {
            mTimeLastWroteToDisk = System.currentTimeMillis();

            mContext.getSharedPreferences(mSharedPrefsName, Context.MODE_PRIVATE)
                    .edit()
                    .putStringSet(mKeyName, toStringSet())
                    .apply();
        }
    }

    /**
     * Adds the specified decisions
     */
    public void accept(@NonNull Object key, long value) {
        // Loading first puts the values from disk into the map before new values join them.
        loadFromDiskIfNeeded();

        String keyString = getClassName(key);
        LongSummaryStatistics stats;

        // Get-or-create runs under the instance lock, so two threads with a new key can't each
        // insert their own statistics and lose one set of values. The update below is synchronized
        // on the statistics object itself.
        synchronized (this) {
            stats = mStats.get(keyString);

            if (stats == null) {
                stats = new LongSummaryStatistics();
                mStats.put(keyString, stats);
            }
        }

        stats.accept(value);

        writeToDiskIfNeeded();
    }

    /**
     * @return The average decision duration for all decisions since start
     */
    public final double getAverage() {
        // Two keys with sums 30 and 10 over 3 and 1 values give 40 / 4 = 10.0; no values at all
        // gives 0.0.
        final long count = getCount();

        return count > 0
                ? (double) getSum() / count
                : 0.0d;
    }

    /**
     * @return The total number of decisions made since stats were reset.
     */
    public final long getCount() {
        long count = 0;
        for (LongSummaryStatistics value : mStats.values()) {
            count += value.count;
        }
        return count;
    }

    /**
     * @return The maximum duration for all decisions since start
     */
    public final long getMax() {
        // Stays Long.MIN_VALUE when the map is empty.
        long max = Long.MIN_VALUE;
        for (LongSummaryStatistics stat : mStats.values()) {
            if (stat.max > max) {
                max = stat.max;
            }
        }
        return max;
    }

    /**
     * @return The minimum duration for all decisions since start
     */
    public final long getMin() {
        // Stays Long.MAX_VALUE when the map is empty.
        long min = Long.MAX_VALUE;
        for (LongSummaryStatistics stat : mStats.values()) {
            if (stat.min < min) {
                min = stat.min;
            }
        }
        return min;
    }

    /**
     * @return The name of these stats
     */
    @NonNull
    public String getName() {
        return mSharedPrefsName;
    }

    /**
     * @return a copy of the statistics on each decision.
     */
    @NonNull
    public final Map<String, LongSummaryStatistics> getStats() {
        // Only the map is copied; the statistics objects are shared and keep changing with later
        // accept calls.
        return new HashMap<>(mStats);
    }

    /**
     * @return The total decision duration for all decisions since start
     */
    public final long getSum() {
        long sum = 0;
        for (LongSummaryStatistics value : mStats.values()) {
            sum += value.sum;
        }
        return sum;
    }

    /**
     * @return the most recent time(ms) when these stats were set or reset.
     */
    public final long getTimeStartedStats() {
        // A stored key that isn't a date in this format falls back to the current time.
        try {
            loadFromDiskIfNeeded();

            return ISO8601_FORMAT.get().parse(mKeyName).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Resets the internal statistics storage.
     */
    public void reset() {
        // Clears every entry of the preferences file, not only this key.
        boolean isUIThread = UiThreadUtils.checkUIThread();

        // Apply asynchronously on the UI thread, commit synchronously otherwise
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mSharedPrefsName, Context.MODE_PRIVATE).edit()
                .clear();

        if (isUIThread) {
            editor.apply();
        } else {
            editor.commit();
        }

        // A new map rather than clear(), so a reader still iterating the old map isn't affected;
        // the new key dates the restart.
        mStats = new ConcurrentHashMap<>();
        mKeyName = ISO8601_FORMAT.get().format(new Date());
    }

    public void setSaveThrottling(long ms) {
        // With 0, any accept at least one millisecond after the last save writes again.
        mThrottleTimeMs = ms;
    }

    @Override
    public String toString() {
        StringBuilder generalStats = new StringBuilder();

        // Sorts entries by key so the output order is stable; each line looks like "a.B{count=2,
        // sum=30, min=10, average=15, max=20}".
        final TreeSet<Map.Entry<String, LongSummaryStatistics>> set =
                new TreeSet<>(new Comparator<Map.Entry<String, LongSummaryStatistics>>() {
                    @Override
                    public int compare(Map.Entry<String, LongSummaryStatistics> o1,
                                       Map.Entry<String, LongSummaryStatistics> o2) {
                        return o1.getKey().compareTo(o2.getKey());
                    }
                });
        set.addAll(mStats.entrySet());

        for (Map.Entry<String, LongSummaryStatistics> e : set) {
            generalStats.append(e.getKey());
            generalStats.append(e.getValue().toString());
            generalStats.append(System.lineSeparator());
        }

        return generalStats.toString();
    }

    /**
     * Mutable count, sum, min and max of long values. min and max start at the opposite extremes
     * so the first accept sets both; accepting 10 then 20 gives count 2, sum 30, min 10, max 20.
     */
    public static class LongSummaryStatistics {
        private long count;
        private long sum;
        private long max = Long.MIN_VALUE;
        private long min = Long.MAX_VALUE;

        public LongSummaryStatistics() {

        }

        /**
         * Argument order is count, sum, min, max, matching the stored line format.
         */
        public LongSummaryStatistics(long count, long sum, long min, long max) {
            this.count = count;
            this.sum = sum;
            this.min = min;
            this.max = max;
        }

        public synchronized void accept(long d) {
            ++this.count;

            this.sum += d;

            this.min = Math.min(this.min, d);

            this.max = Math.max(this.max, d);
        }

        /**
         * Merges another set of values; combining an empty one leaves min and max unchanged, since
         * its starting extremes never win.
         */
        public synchronized void combine(LongSummaryStatistics other) {
            this.count += other.count;

            this.sum += other.sum;

            this.min = Math.min(this.min, other.min);

            this.max = Math.max(this.max, other.max);
        }

        public final double getAvg() {
            // The integer sum is divided as a double, so sum 5 over count 2 gives 2.5; an empty
            // set gives 0.0.
            return count > 0
                    ? (double) sum / count
                    : 0.0d;
        }

        public final long getCount() {
            return this.count;
        }

        public final long getMax() {
            return max;
        }

        public final long getMin() {
            return min;
        }

        @Override
        public String toString() {
            // The average is printed with no decimals, so 2.5 appears as 3.
            return String.format("{count=%d, sum=%d, min=%d, average=%.0f, max=%d}",
                    count,
                    sum,
                    min,
                    getAvg(),
                    max);
        }
    }
}
