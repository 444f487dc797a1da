package com.yahoo.uda.yi13n;

import android.app.Application;

import androidx.annotation.NonNull;

import com.yahoo.actorkit.ExecutorQueue;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.impl.YI13NImpl;

import java.util.Properties;

public class YI13NFactory {
    /**
     * volatile, so the unlocked null checks see an instance published under the lock.
     */
    private static volatile YI13N sInstance;

    /**
     * Creates the default instance of YI13N, backed by an ExecutorQueue.
     * Throws if an instance has already been created.
     *
     * @param context
     * @param rtiSettings
     * @return the default instance
     */
    public static YI13N getConfiguredDefault(@NonNull Application context, Properties rtiSettings) throws Exception {
        // Checked before locking so that a second call fails fast. The re-check under the lock
        // keeps two racing first calls from building two instances.
        if (sInstance != null) {
            throw new Exception("getConfiguredDefault has been called twice");
        }

        synchronized (YI13NFactory.class) {
            if (sInstance == null) {
                // For now always use ExecutorQueue
                QueueBase queue = new ExecutorQueue("Executor queue for YI13N", 30);
                sInstance = new YI13NImpl(queue, null, null, null, null, null, null, null, rtiSettings, context);
            }
        }

        return sInstance;
    }

    /**
     * Get the default yi13n instance; getConfiguredDefault must have been called first.
     *
     * @return the default instance
     */
    public static YI13N getDefault() throws Exception {
        if (sInstance == null) {
            throw new Exception("Please use getConfiguredDefault to initialize YI13N first");
        }
        return sInstance;
    }

    /**
     * Replaces the instance outright and skips the called-twice check.
     */
    protected static void setDefault(YI13N yi13n) {
        synchronized (YI13NFactory.class) {
            sInstance = yi13n;
        }
    }

    public static void wipe() {
    }

}
