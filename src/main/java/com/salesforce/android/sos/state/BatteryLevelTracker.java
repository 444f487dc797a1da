/*
 * Reads the battery level at the start and end of the lifecycle and posts it on the event bus as a
 * percentage. setup registers for lifecycle events and teardown unregisters. No reading is taken
 * for any other state.
 */
package com.salesforce.android.sos.state;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;

import de.greenrobot.event.EventBus;

/**
 * Tracks the device's battery level.
 */
public class BatteryLevelTracker implements Component {
    private static final ServiceLogger log = ServiceLogging.getLogger(BatteryLevelTracker.class);
    private static final IntentFilter BATTERY_FILTER = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    Context mContext;
    EventBus mBus;

    BatteryLevelTracker() {
    }

    @Override
    public void setup() {
        mBus.register(this);
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    public void onEvent(LifecycleEvent.NewState newState) {
        if (!(newState.getState() == LifecycleState.INITIALIZING || newState.getState() == LifecycleState.ENDED)) {
            // We only check the level at the beginning of the lifecycle and at the end.
            return;
        }

        // Passing a null receiver registers nothing. It only returns the last sticky battery
        // broadcast, or null if none has been sent.
        Intent intent = mContext.registerReceiver(null, BATTERY_FILTER);

        // With no sticky broadcast there is nothing to read, so no event is posted.
        if (intent == null) {
            return;
        }

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (scale == 0) { scale = -1; }
        // The float cast avoids integer division. For example, level 45 with scale 50 gives 0.9 *
        // 100 = 90.
        int percentage = Math.round((level / (float) scale) * 100);

        log.info("Battery level: {}", percentage);

        mBus.post(new BatteryLevelEvent(percentage));
    }
}
