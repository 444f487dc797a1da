/*
 * Reports the current screen orientation from the Context's configuration. While registered, it
 * also turns system configuration-change broadcasts into OrientationChange events on the bus. Both
 * fields are injected after construction, so getOrientation, setup and teardown need injection
 * done first.
 */
package com.salesforce.android.sos.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.component.Component;

import de.greenrobot.event.EventBus;

public class OrientationReceiver extends BroadcastReceiver implements Component, OrientationSource {

    EventBus mBus;
    Context mContext;

    OrientationReceiver() { }

    public Meta.Viewport.Orientation getOrientation() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        // Anything other than portrait, including an undefined orientation, maps to LANDSCAPE.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? Meta.Viewport.Orientation.PORTRAIT
                : Meta.Viewport.Orientation.LANDSCAPE;
    }

    public boolean isLandscape() {
        return getOrientation() == Meta.Viewport.Orientation.LANDSCAPE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This broadcast fires for any configuration change, not only rotation, so the posted
        // orientation may equal the previous one.
        if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
            mBus.post(new ScreenEvent.OrientationChange(getOrientation()));
        }
    }

    @Override
    public void setup() {
        mContext.registerReceiver(this, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    @Override
    public void teardown() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so teardown must follow a matching setup.
        mContext.unregisterReceiver(this);
    }
}
