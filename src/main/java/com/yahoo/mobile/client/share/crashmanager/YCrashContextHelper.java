/*
 * Gathers device context for crash reports and pushes every change to one Callback. The
 * constructor starts a HandlerThread whose onLooperPrepared registers the connectivity, telephony
 * and configuration listeners from that thread. It also registers activity lifecycle callbacks on
 * the calling thread and schedules a task that reports memory usage every 10 seconds and disk
 * usage on every third run. Each start step and each callback delivery catches RuntimeException
 * and logs it, so one failing source or a throwing Callback does not stop the others. Connectivity
 * and telephony stop early when a SecurityException shows a permission is missing.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.yahoo.mobile.client.crashmanager.collectors.UsageCollector;
import com.yahoo.mobile.client.crashmanager.utils.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Captures context (lifecycle, configuration, connectivity, operator and usage data)
 * and reports it through a {@link Callback}.
 */

class YCrashContextHelper
{
    public static final String HANDLER_THREAD_NAME = "YCrashContextHelperThread";
    
    /**
     * Calls arrive on several threads, so implementations must handle concurrent calls. Lifecycle
     * events and later configuration changes come from the main thread. Connectivity updates,
     * operator updates and the first configuration come from the handler thread. Usage updates
     * come from the scheduler thread.
     */
    public interface Callback
    {
        void activityLifecycleUpdated(LifecycleEvent event);
        void configurationUpdated(Configuration configuration);
        void connectivityUpdated(NetworkInfo networkInfo);
        /**
         * Free and total are read by two separate UsageCollector calls, so they are not taken at
         * the same instant.
         */
        void diskUsageUpdated(long bytesFree, long bytesTotal);
        void memoryUsageUpdated(long bytesUsed, long bytesTotal);
        void operatorNameUpdated(String carrier);
    }
    
    /**
     * Only these four activity callbacks produce events; created, destroyed and save-state are
     * ignored, and no event says which activity it came from.
     */
    public enum LifecycleEvent
    {
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED
    }
    
    private final Application mApp;
    private final Callback mCallback;
    private final HandlerThread mHandlerThread;
    private final ScheduledExecutorService mPeriodicExecutor =
            Executors.newSingleThreadScheduledExecutor();

    /**
     * Run counter for the periodic task, touched only by the single scheduler thread; it makes
     * disk usage go out on runs 0, 3, 6 and so on.
     */
    private int mPeriodicCount = 0;
    
    /**
     * Construction itself starts all collection, and the callback can fire before the constructor
     * returns, for example from the scheduler's first run at delay 0.
     */
    YCrashContextHelper(Application app, Callback callback)
    {
        mApp = app;
        mCallback = callback;
        
        // onLooperPrepared runs on the new thread once its Looper exists, which is what lets
        // startConnectivityUpdates create a Handler bound to this thread.
        mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME) {
            @Override
            protected void onLooperPrepared()
            {
                // Each source is started in its own try so one failure does not skip the rest;
                // NoSuchMethodError is caught too because a platform method may be absent on the
                // running OS version.
                try {
                    startConnectivityUpdates();
                } catch (RuntimeException e) {
                    Log.exception(e, "in YCrashContextHelper.startConnectivityUpdates");
                } catch (NoSuchMethodError e) {
                    Log.exception(e, "in YCrashContextHelper.startConnectivityUpdates");
                }
                
                try {
                    startTelephonyUpdates();
                } catch (RuntimeException e) {
                    Log.exception(e, "in YCrashContextHelper.startTelephonyUpdates");
                } catch (NoSuchMethodError e) {
                    Log.exception(e, "in YCrashContextHelper.startTelephonyUpdates");
                }
                
                try {
                    startConfigurationUpdates();
                } catch (RuntimeException e) {
                    Log.exception(e, "in YCrashContextHelper.startConfigurationUpdates");
                } catch (NoSuchMethodError e) {
                    Log.exception(e, "in YCrashContextHelper.startConfigurationUpdates");
                }
            }
        };
        
        // start() returns at once; the three listener starts above run later on the new thread, in
        // parallel with the lifecycle and periodic starts below.
        mHandlerThread.start();
        
        try {
            startActivityLifecycleUpdates();
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashContextHelper.startActivityLifecycleUpdates");
        }
        
        try {
            startPeriodicUpdates();
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashContextHelper.startPeriodicUpdates");
        }
    }

    /**
     * Maps the int value of each public static final TYPE_ constant of ConnectivityManager to its
     * name without the prefix, e.g. a TYPE_WIFI field maps its value to "WIFI". A TYPE_ field that
     * is not an int makes getInt throw IllegalArgumentException and is skipped. Two fields with
     * the same value leave only the one put last, and getFields has no fixed order.
     */
    private static SparseArray<String> collectNetworkTypes()
    {
        SparseArray<String> map = new SparseArray<>();
        String prefix = "TYPE_";

        for (Field field : ConnectivityManager.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())) {
                String fieldName = field.getName();
                try {
                    if (fieldName.startsWith(prefix)) {
                        map.put(field.getInt(null), fieldName.substring(prefix.length()));
                    }
                } catch (IllegalArgumentException | IllegalAccessException ignored) {
                }
            }
        }

        return map;
    }
    
    /**
     * Returns null for a value with no matching constant; the first call triggers the one-time
     * reflection scan in networkTypesHolder.
     */
    public static String getNetworkTypeName(int networkType)
    {
        return networkTypesHolder.INSTANCE.get(networkType);
    }
    
    private void logTrace(String methodName)
    {
        Log.verbose("%s on %s", methodName, Thread.currentThread());
    }
    
    /**
     * Every send method forwards to the Callback and logs any RuntimeException, so it never
     * propagates into the platform thread that delivered the event or into the scheduler, where an
     * uncaught exception would cancel all further runs.
     */
    private void sendActivityLifecycleUpdate(LifecycleEvent event)
    {
        try {
            mCallback.activityLifecycleUpdated(event);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashContextHelper.sendActivityLifecycleUpdate");
        }
    }
    
    private void sendConfigurationUpdate(Configuration configuration)
    {
        try {
            mCallback.configurationUpdated(configuration);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashContextHelper.sendConfigurationUpdate");
        }
    }
    
    private void sendConnectivityUpdate(NetworkInfo networkInfo)
    {
        try {
            mCallback.connectivityUpdated(networkInfo);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashContextHelper.sendConnectivityUpdate");
        }
    }
    
    private void sendDiskUsageUpdate()
    {
        try {
            mCallback.diskUsageUpdated(UsageCollector.getDiskBytesFree(),
                    UsageCollector.getDiskBytesTotal());
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashContextHelper.sendDiskUsageUpdate");
        }
    }
    
    private void sendMemoryUsageUpdate()
    {
        try {
            mCallback.memoryUsageUpdated(UsageCollector.getMemoryBytesUsed(),
                    UsageCollector.getMemoryBytesTotal());
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashContextHelper.sendMemoryUsageUpdate");
        }
    }
    
    private void sendOperatorNameUpdate(String operatorName)
    {
        try {
            mCallback.operatorNameUpdated(operatorName);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashContextHelper.sendOperatorNameUpdate");
        }
    }
    
    /**
     * The platform invokes these on the main thread for every activity in the app, so with two
     * activities a switch yields events from both in one stream.
     */
    private void startActivityLifecycleUpdates()
    {
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            
            @Override
            public void onActivityDestroyed(Activity activity) {}
    
            @Override
            public void onActivityPaused(Activity activity)
            {
                sendActivityLifecycleUpdate(LifecycleEvent.PAUSED);
            }
    
            @Override
            public void onActivityResumed(Activity activity)
            {
                sendActivityLifecycleUpdate(LifecycleEvent.RESUMED);
            }
    
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    
            @Override
            public void onActivityStarted(Activity activity)
            {
                sendActivityLifecycleUpdate(LifecycleEvent.STARTED);
            }
    
            @Override
            public void onActivityStopped(Activity activity)
            {
                sendActivityLifecycleUpdate(LifecycleEvent.STOPPED);
            }
        };
        
        mApp.registerActivityLifecycleCallbacks(callbacks);
    }
    
    private void startConfigurationUpdates()
    {
        ComponentCallbacks callbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig)
            {
                sendConfigurationUpdate(newConfig);
            }
    
            @Override
            public void onLowMemory() {}
        };
        
        mApp.registerComponentCallbacks(callbacks);
        
        // There may have also been updates prior to registering our callbacks
        
        sendConfigurationUpdate(mApp.getResources().getConfiguration());
    }
    
    @SuppressLint("MissingPermission")
    private void startConnectivityUpdates()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        try {
            // getActiveNetworkInfo yields null when there is no active network, and that null is
            // passed to the callback as is.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            sendConnectivityUpdate(networkInfo);
        } catch (SecurityException e) {
            // Permission (ACCESS_NETWORK_STATE) is missing
    
            Log.debug("Missing permission (getActiveNetworkInfo): %s", e);
            // Returning here means the receiver is never registered, so without the permission no
            // later connectivity changes are reported either.
            return;
        }
        
        BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getAction()
                        == android.net.ConnectivityManager.CONNECTIVITY_ACTION) {
                    try {
                        // The receiver ignores the intent's extras and re-queries the active
                        // network, so each broadcast reports the state at that moment.
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        sendConnectivityUpdate(networkInfo);
                    } catch (RuntimeException e) {
                        Log.exception(e, "in YCrashContextHelper.onReceive");
                    }
                }
            }
        };
        
        IntentFilter intentFilter = new IntentFilter(
                android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        
        // Receiver will receive broadcasts on the same thread it's called on
        
        Handler handler = new Handler();
        
        // new Handler() binds to the current thread's Looper, which exists only because this
        // method runs from onLooperPrepared; on a thread without a Looper the constructor would
        // throw.
        mApp.registerReceiver(connectivityReceiver, intentFilter, null, handler);
    }
    
    /**
     * Starts at delay 0 with a 10-second fixed rate. Tracing the counter, disk usage goes out at 0
     * s, 30 s and 60 s, while memory goes out on every run. A run longer than the period delays
     * the next one rather than overlapping it.
     */
    private void startPeriodicUpdates()
    {
        Runnable periodicUpdate = new Runnable()
        {
            @Override
            public void run()
            {
                sendMemoryUsageUpdate();
                
                if (mPeriodicCount % 3 == 0) {
                    // Disk usage is sent on every third run
                    sendDiskUsageUpdate();
                }
                
                mPeriodicCount++;
    
                // After Integer.MAX_VALUE the increment wraps negative; resetting to 0 keeps the
                // counter non-negative and makes the next run send disk usage.
                if (mPeriodicCount < 0) {
                    mPeriodicCount = 0;
                }
            }
        };
        
        mPeriodicExecutor.scheduleAtFixedRate(periodicUpdate, 0, 10, TimeUnit.SECONDS);
    }
    
    @SuppressWarnings("deprecation")
    private void startTelephonyUpdates()
    {
        final TelephonyManager telephonyManager = (TelephonyManager)
                mApp.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // The name is read once up front; a SecurityException here also skips registering the
            // listener, so no later updates are sent.
            sendOperatorNameUpdate(telephonyManager.getNetworkOperatorName());
        } catch (SecurityException e) {
            // Permission is missing

            Log.debug("Missing permission (getNetworkOperatorName): %s", e);
            return;
        }
        
        PhoneStateListener phoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onServiceStateChanged(ServiceState serviceState)
            {
                try {
                    // The name is re-read on every service state change, so the callback can
                    // receive the same name many times.
                    sendOperatorNameUpdate(telephonyManager.getNetworkOperatorName());
                } catch (RuntimeException e) {
                    Log.exception(e, "in YCrashContextHelper.onServiceStateChanged");
                }
            }
        };
        
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
    }
    
    /**
     * The holder defers the reflection scan until the first getNetworkTypeName call, and JVM class
     * initialization runs it exactly once even if several threads call at once.
     */
    private static class networkTypesHolder
    {
        private static final SparseArray<String> INSTANCE = collectNetworkTypes();
    }
}
