/*
 * Plays the connected sound on lifecycle state changes, but only when sounds are enabled in the
 * configuration. setup registers for lifecycle events on the bus and resets the player. teardown
 * releases the player and unregisters, so setup must run before events arrive, and the player
 * cannot play after teardown.
 */
package com.salesforce.android.sos.sound;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;

import de.greenrobot.event.EventBus;

/**
 * Plays sounds based on lifecycle events.
 */
public class SoundManager implements Component {
    SosConfiguration mConfiguration;
    SoundPlayer mSoundPlayer;
    EventBus mBus;

    SoundManager() {
    }

    /**
     * The EventBus calls this for each lifecycle change. The isPlaying check comes first so that
     * overlapping events never start a second sound.
     */
    public void onEvent(LifecycleEvent.NewState event) {
        // Don't play any sounds if another sound is already playing
        if (mSoundPlayer.isPlaying()) {
            return;
        }

        final LifecycleState newState = event.getState();
        final LifecycleState oldState = event.getOldState();

        switch (newState) {
            case PAUSED:
                // Make sure we're not at our final state.
                if (oldState.isAfter(LifecycleState.PAUSED)) {
                    return;
                }
                mSoundPlayer.play(SoundPlayer.Sound.Connected);
                break;
            case CONNECTED:
                // Make sure we're returning from our beginning states
                if (oldState.isBefore(LifecycleState.PAUSED)) {
                    // Coming from PAUSED, isBefore(PAUSED) is false, so resuming from PAUSED back
                    // to CONNECTED stays silent and the sound is not played twice.
                    mSoundPlayer.play(SoundPlayer.Sound.Connected);
                }
                break;
        }
    }

    @Override
    public void setup() {
        if (!mConfiguration.isPlaySoundsEnabled()) {
            return;
        }

        mBus.register(this);
        mSoundPlayer.setup();
    }

    @Override
    public void teardown() {
        if (!mConfiguration.isPlaySoundsEnabled()) {
            return;
        }

        mSoundPlayer.teardown();
        mBus.unregister(this);
    }
}
