/*
 * Manages the subscriber for the remote stream. A StreamReceived event builds a new subscriber,
 * which is attached to the session only while the lifecycle is in JOINING. subscribeIfReady is the
 * single gate for that attach and runs again on lifecycle changes and subscriber errors, with
 * mAlreadySubscribed preventing a duplicate subscribe. Lifecycle changes also switch audio
 * subscription, turning it off while in HOLD.
 */
package com.salesforce.android.sos.av;

import android.content.Context;

import androidx.annotation.Nullable;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.provider.AVProvider;
import com.salesforce.android.sos.provider.AVRenderer;
import com.salesforce.android.sos.provider.AVSession;
import com.salesforce.android.sos.provider.AVSubscriber;
import com.salesforce.android.sos.ui.RenderManager;

import de.greenrobot.event.EventBus;

public class AVSubscriberManager implements Component {

    // Injects
    EventBus mBus;
    SosConfiguration mConfiguration;
    Context mContext;
    Lifecycle mLifecycle;

    // Listeners
    AVAudioLevelListener mAudioLevelListener;
    AVSubscriberListener mSubscriberListener;
    AVVideoListener mVideoListener;

    // Internal state
    private boolean mAlreadySubscribed = false;
    AVProvider mProvider;
    @Nullable
    private AVRenderer mAVRenderer;
    @Nullable
    private AVSubscriber mSubscriber;
    @Nullable
    private AVSession mSession;

    /**
     * The renderer is created once here and shared by every subscriber built later.
     */
    AVSubscriberManager(AVProvider provider, RenderManager renderer) {
        mProvider = provider;
        mAVRenderer = provider.renderer(renderer);
    }

    private void subscribeIfReady() {
        // Ensure we are joining, and have both a session and subscriber present
        if (mLifecycle.getCurrentState() != LifecycleState.JOINING) {
            return;
        }

        if (mSession == null || mSubscriber == null) {
            return;
        }

        if (!mAlreadySubscribed) {
            // Reached only in JOINING with both session and subscriber set. For example, a stream
            // that arrives before JOINING waits until the NewState event for JOINING calls this
            // method again.
            mSession.subscribe(mSubscriber);
            mAlreadySubscribed = true;
        }
    }

    @Nullable
    public AVSubscriber getSubscriber() {
        return mSubscriber;
    }

    public void onEvent(AVSessionEvent.StreamReceived event) {
        // Streams are ignored unless agent publishing is enabled in the configuration, and any
        // existing subscriber stays in place.
        if (!mConfiguration.isAgentPublish()) {
            return;
        }

        // A new stream replaces the previous subscriber, which is destroyed first and has its
        // subscribed flag cleared.
        if (mSubscriber != null) {
            mSubscriber.destroy();
            mAlreadySubscribed = false;
        }
        mSubscriber = mProvider.subscriber(mContext.getApplicationContext(), event.getStream());
        mSubscriber.setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL");
        // Initial audio follows only the configuration. The HOLD check is applied on the next
        // lifecycle change.
        mSubscriber.setSubscribeToAudio(mConfiguration.isAudioAllowed());
        mSubscriber.setAudioLevelListener(mAudioLevelListener);
        mSubscriber.setSubscriberListener(mSubscriberListener);
        mSubscriber.setVideoListener(mVideoListener);
        mSubscriber.setRenderer(mAVRenderer);

        mSession = event.getSession();
        subscribeIfReady();
    }

    @Override
    public void setup() {
        mBus.register(this);
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    public void onEvent(AVSessionEvent.StreamDropped event) {
        // Drops for other streams are ignored. The match uses equals against the current
        // subscriber's stream.
        if (mSubscriber == null || !event.getStream().equals(mSubscriber.getStream())) {
            return;
        }

        mSubscriber.destroy();
        mSubscriber = null;
        mAlreadySubscribed = false;
    }

    public void onEvent(AVSubscriberEvent.Error event) {
        // If there is a subscriber error allow us to try and reconnect.
        mAlreadySubscribed = false;
        // This retries only when the state is still JOINING and both session and subscriber are
        // set. Otherwise the cleared flag waits for a later trigger.
        subscribeIfReady();
    }

    public void onEvent(LifecycleEvent.NewState event) {
        LifecycleState newState = event.getState();
        if (mSubscriber != null) {
            // Subscribe to audio only when allowed and not on hold.
            mSubscriber.setSubscribeToAudio(mConfiguration.isAudioAllowed() && newState != LifecycleState.HOLD);
        }

        // This runs after every lifecycle change, so entering JOINING triggers any pending
        // subscribe.
        subscribeIfReady();
    }
}
