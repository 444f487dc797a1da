/*
 * Reports device-wide network byte counts from TrafficStats at the start and end of the lifecycle.
 * setup records the current totals as a baseline and registers on the bus, so session figures are
 * measured from the moment setup ran.
 */
package com.salesforce.android.sos.state;

import android.net.TrafficStats;

import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;

import de.greenrobot.event.EventBus;

/**
 * Tracks the device's data usage.
 */
public class DataUsageTracker implements Component {
    EventBus mBus;

    private long mTxBytesInitial;
    private long mRxBytesInitial;

    long getDeviceSentBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    long getDeviceReceivedBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    @Override
    public void setup() {
        mBus.register(this);

        // The baseline must be taken here, because onEvent subtracts it from every later reading.
        mTxBytesInitial = getDeviceSentBytes();
        mRxBytesInitial = getDeviceReceivedBytes();
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    public void onEvent(LifecycleEvent.NewState newState) {
        if (!(newState.getState() == LifecycleState.INITIALIZING || newState.getState() == LifecycleState.ENDED)) {
            // We only check the usage at the beginning of the lifecycle and at the end.
            return;
        }

        final long deviceSentBytes = getDeviceSentBytes();
        final long deviceReceivedBytes = getDeviceReceivedBytes();
        // Session values are the current totals minus the baseline. For example, a baseline of
        // 1,000 sent bytes and a reading of 1,500 give 500 session bytes sent.
        mBus.post(new DataUsageEvent(
                deviceSentBytes,
                deviceReceivedBytes,
                deviceSentBytes - mTxBytesInitial,
                deviceReceivedBytes - mRxBytesInitial
        ));
    }
}
