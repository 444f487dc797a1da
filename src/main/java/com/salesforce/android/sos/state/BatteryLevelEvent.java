package com.salesforce.android.sos.state;

/**
 * The device's battery level in percent, posted at the start and at the end of a session.
 */
public class BatteryLevelEvent {
    private final int mPercentage;

    public BatteryLevelEvent(int percentage) {
        mPercentage = percentage;
    }

    public int getPercentage() {
        return mPercentage;
    }
}
