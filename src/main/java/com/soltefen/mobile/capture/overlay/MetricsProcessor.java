/*
 * Builds a MetricsSnapshot of device and process memory for every event it is given and stores it
 * in the event's stage field. When enabled, CPU samples and the battery level are added to that
 * snapshot. The constructor looks up a Context, a TaskScheduler and a CpuProfiler through the
 * ElementFinder, and schedules the profiler's sampling when the profiler is available.
 * processEvent then reads those samples, reads the battery at most once a minute while keeping the
 * last value between reads, and adds page or focus timings depending on the trigger kind. onConfig
 * switches the CPU and battery parts on or off.
 */
package com.soltefen.mobile.capture.overlay;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Debug;

import com.soltefen.mobile.Models.MetricsSnapshot;
import com.soltefen.mobile.Tasks.TaskScheduler;
import com.soltefen.mobile.Timings.PageTimes;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.exceptions.SchedulingException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.JsonUtils;
import com.soltefen.mobile.util.profiler.CpuProfiler;
import com.soltefen.mobile.viewstack.ElementFinder;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class MetricsProcessor extends EventProcessor implements ConfigListener {

    private static final Logger LOG = LogManager.getLogger(MetricsProcessor.class);
    private final static Locale LOCALE = Locale.US;
    private static final String TAG = MetricsProcessor.class.getSimpleName();
    /**
     * Battery charge as the fraction level/scale, or -1 when unknown; it keeps its value between
     * reads so every event can report it.
     */
    private float batteryLevel;
    /**
     * Wall-clock time of the last battery read; starting at 0 makes the first event always read
     * the battery.
     */
    private long lastBatteryCheckMillis;
    /**
     * Both flags start true in the constructor and change only in onConfig.
     */
    private Boolean cpuEnabled;
    private Boolean batteryEnabled;
    private final Context context;
    private final CpuProfiler cpuProfiler;

   
    public MetricsProcessor(ElementFinder elementFinder) {
        super(elementFinder);
        batteryLevel = -1;
        lastBatteryCheckMillis = 0;
        cpuEnabled = batteryEnabled = true;
        context = (Context)elementFinder.findById(6);
        TaskScheduler taskScheduler = (TaskScheduler)elementFinder.findById(10);
        cpuProfiler = (CpuProfiler) elementFinder.findById(17);
        // Sampling is scheduled only when the profiler exists and reports itself available;
        // processEvent still asks any non-null profiler for samples.
        if (cpuProfiler != null && cpuProfiler.isAvailable()) {
            try {
                taskScheduler.schedule(new Runnable() {
                    @Override
                    public final void run() {
                        cpuProfiler.sample();
                    }
                }, TaskScheduler.Priority.Profile);
            } catch (SchedulingException e) {
                // A scheduling failure is only logged, so the processor is still built, just
                // without the periodic sampling task.
                LOG.logWithThrowable('e', "Could not schedule cpu profiling task due to exception", e);
            }
        }
    }

    /**
     * Each call gathers memory figures from ActivityManager and Debug, adds the optional fields to
     * stage.data, attaches the snapshot to the event and always returns CONTINUE.
     */
    @Override
    protected final int processEvent(EventInfo event, Kind cause) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMemory = memoryInfo.totalMem;
        LOG.log('d', "Total memory %d%n", totalMemory);

        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);
        if (LOG.isEnabled() && LOG.isEnabled()) {
            // build the string wrapper for debug purpose only
            String memStats = String.format(LOCALE, "[dalvikPss : %d; dalvikPrivateDirty : %d; dalvikSharedDirty : %d; nativePss : %d nativePrivateDirty : %d; nativeSharedDirty : %d; nativePrivateDirty : %d; nativeSharedDirty : %d ]",
                    memInfo.dalvikPss, memInfo.dalvikPrivateDirty, memInfo.dalvikSharedDirty,
                    memInfo.nativePss, memInfo.nativePrivateDirty, memInfo.nativeSharedDirty,
                    memInfo.nativePrivateDirty, memInfo.nativeSharedDirty
            );
            LOG.log('d', "Process Metrics for application %s is %s", context.getPackageName(), memStats);
        }

        // getTotalPss reports kilobytes, so multiplying by 1024 gives bytes; for example 20000 KB
        // becomes 20,480,000 bytes.
        int procUsedMem = memInfo.getTotalPss() * 1024; // in bytes.
        // The free native heap size comes back as a long byte count and is narrowed to int here.
        int availNative = (int) Debug.getNativeHeapFreeSize();

        // The snapshot is created first so that each block below only adds keys to its data
        // object.
        MetricsSnapshot stage = new MetricsSnapshot(totalMemory, procUsedMem, availNative);

        // add cpu sample 
        if (cpuEnabled && cpuProfiler != null) {
            List<Integer> cpuSamples = cpuProfiler.getSamples();
            // The "cpu" key is written only when the profiler returned at least one sample.
            if (cpuSamples != null && !cpuSamples.isEmpty()) {
                JsonUtils.putSafely(stage.data, "cpu", new JSONArray(cpuSamples));
            }
        }

        if (batteryEnabled) {
            long now = System.currentTimeMillis();
            // Battery reads are throttled to one per 60,000 ms; with reads at t=0 s, events at
            // t=30 s reuse the cached level and an event at t=61 s reads again.
            if ((now - lastBatteryCheckMillis) > (60 * 1000)) {
                lastBatteryCheckMillis = now;
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering a null receiver for the sticky battery-changed broadcast just
                // returns its last Intent; when that is null the previous level is kept.
                Intent batteryChangedIntent = context.registerReceiver(null, intentFilter);
                if (batteryChangedIntent != null) {
                    // Here we get the battery value.
                    int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // A missing extra yields -1, which marks the level as unknown instead of
                    // producing a meaningless ratio.
                    if (level == -1 || scale == -1) {
                        batteryLevel = -1;
                    } else {
                        // For example level 45 and scale 100 give 0.45.
                        batteryLevel = ((float) level) / ((float) scale);
                    }
                }
                LOG.log('d', "Battery level %f", batteryLevel);
            }
            // set battery level always.
            JsonUtils.putSafely(stage.data, "batteryLevel", batteryLevel);
        }

        // optimization computation according to events types.
        switch (cause) {
            // render time: loading time (ms), dwell time (ms)
            case PageUnload:
                // On page unload, the render and dwell times are stored only when they are
                // positive, so unset timings add no key.
                PageTimes pageTimes = event.unloadListener;
                long handledTime = pageTimes.render.handledTime;
                if (handledTime > 0) {
                    JsonUtils.putSafely(stage.data, "renderTime", handledTime);
                }
                long hiddenTime = pageTimes.dwell.handledTime;
                if (hiddenTime > 0) {
                    JsonUtils.putSafely(stage.data, "dwellTime", hiddenTime);
                }
                break;
            // remain in focus
            case View:
                // For view triggers only SetText events get a focusTime, taken from the event's
                // timestamp.
                if (event.kind == EventType.SetText) {
                    JsonUtils.putSafely(stage.data, "focusTime", event.timestamp);
                }
                break;
        }       

        event.stage = stage;
        return ProcessResult.CONTINUE;
    }

    @Override
    public final void onConfig(Config2 config) {
        // Both flags default to true when the "monitorMetrics" section lacks the key.
        Config2 monitor = config.getSection("monitorMetrics");
        cpuEnabled = monitor.get("cpu", true);
        batteryEnabled = monitor.get("battery", true);
    }

    @Override
    public String toString() {
        return TAG;
    }

    /**
     * Specifies The configs used by MonitorMetrics.
     */
    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }
}
