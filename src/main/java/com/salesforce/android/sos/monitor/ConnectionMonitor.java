/*
 * Rates the connection as unknown (0), sufficient (1) or poor (2) from packet-loss and bandwidth
 * figures, and posts each rating on the event bus as a ConnectionStrengthEvent. setup registers
 * for bus events and chains StatsListener to the aggregator and the QoS monitor. Subscriber
 * connect and disconnect events, entering and leaving the network test state, and subscriber
 * errors decide which subscriber is watched and where its stats go. onStatsUpdate compares the
 * reported figures with configurable thresholds. While the rating is poor, a Handler loop re-posts
 * the current snapshot every five seconds until the rating changes or teardown runs.
 */
package com.salesforce.android.sos.monitor;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.opentok.android.OpentokError;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.av.AVPublisherManager;
import com.salesforce.android.sos.av.AVSubscriberEvent;
import com.salesforce.android.sos.av.AVVideoEvent;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.provider.AVProvider;
import com.salesforce.android.sos.provider.AVPublisher;
import com.salesforce.android.sos.provider.AVSubscriber;

import de.greenrobot.event.EventBus;

/**
 * This component listens to network statistics from both the outgoing video stream and a test network stream.
 * The later will come from a {@link AVSubscriber} in the Network Test state.
 */
public class ConnectionMonitor implements
        Component,
        AVSubscriber.SubscriberListener,
        VideoStatsAggregator.Listener,
        ConnectionStrength {

    private static final ServiceLogger log = ServiceLogging.getLogger(ConnectionMonitor.class);

    /**
     * Interval between two consecutive regular strength event emissions, in milliseconds.
     */
    private static final int REGULAR_EVENT_INTERVAL = 5 * 1000;

    /**
     * These public constants are not read by the checks in onStatsUpdate, which use the
     * configurable thresholds below instead.
     */
    public static final float MAXIMUM_PACKET_LOSS = 0.03f;
    public static final float MINIMUM_BANDWIDTH = 70 * 1000;
    public static final float MINIMUM_PREFLIGHT_BANDWIDTH = 70 * 1000;

    /**
     * Read from the configuration in the constructor and changeable through the setters. Packet
     * loss must stay at or below mPacketLossThreshold. Bandwidth must reach mNetworkTestThreshold
     * in the NETWORK_TEST state and mPoorNetworkThreshold in any other state.
     */
    private float mPacketLossThreshold;
    private float mNetworkTestThreshold;
    private float mPoorNetworkThreshold;

    EventBus mBus;
    AVPublisherManager mPublisherManager;
    AVProvider mProvider;
    Context mContext;
    VideoStatsAggregator mAggregator;
    Lifecycle mLifecycle;
    StatsListener mStatsListener;
    QosMonitor mQosMonitor;
    Handler mHandler;

    /**
     * The subscriber whose stats are being watched. It is null when none is watched, and it is
     * replaced by Connected events and on entering the network test state.
     */
    @Nullable
    private AVSubscriber mSubscriber;
    /**
     * Only onStatsUpdate writes these, so they keep their last values across reset and subscriber
     * loss and appear in later snapshots.
     */
    private float mPacketLossRatio = 0f;
    private float mBandwidth = 0f;
    // 0 = unknown, 1 = sufficient, 2 = poor
    private int mStrength = 0;

    /**
     * Only the thresholds are set here; every other collaborator is assigned afterwards by
     * injection, so nothing else may be used before that.
     */
    ConnectionMonitor(SosConfiguration configuration) {
        mPacketLossThreshold = configuration.getPacketLossThreshold();
        mNetworkTestThreshold = configuration.getNetworkTestThreshold();
        mPoorNetworkThreshold = configuration.getPoorNetworkThreshold();
    }

    /**
     * Produces labels for trace logging only; any code other than 1 or 2 reads as UNKNOWN.
     */
    private static String getStrengthDescription(int strength) {
        switch (strength) {
            case 1:
                return "SUFFICIENT";

            case 2:
                return "POOR";

            case 0:
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Removes the stats listeners and any pending periodic emission. The subscriber listener stays
     * attached, unlike in unsubscribe, except on the network test subscriber.
     */
    private void cleanup() {
        if (mSubscriber != null) {
            // In this state the watched subscriber is the one created in onEvent(NewState) with
            // this monitor as its subscriber listener, so that listener is detached too.
            if (mLifecycle.getCurrentState() == LifecycleState.NETWORK_TEST) {
                mSubscriber.setSubscriberListener(null);
            }
            mSubscriber.setVideoStatsListener(null);
            mSubscriber.setAudioStatsListener(null);
            mSubscriber = null;
        }
        // Cancels any pending five-second post so the handler cannot post after teardown.
        stopEmittingRegularEvents();
    }

    /**
     * Periodic re-posts pass false, and only setStrength passes true.
     */
    private void emitEvent(boolean strengthChanged) {
        mBus.post(new ConnectionStrengthEvent(getSnapshot(), strengthChanged));
    }

    /**
     * Detaches the stats listeners but keeps mSubscriber and its subscriber listener in place.
     * Outside post-session this marks the connection poor, which starts the periodic posting.
     */
    private void handleSubscriberLoss(AVSubscriber subscriber) {
        subscriber.setVideoStatsListener(null);
        subscriber.setAudioStatsListener(null);
        // In the post-session state, it is totally expected for the monitor to lose its connection
        if (mLifecycle.getCurrentState().isPostSession()) {
            return;
        }
        setStrength(2);
    }

    /**
     * Posts first and then schedules itself again, so it repeats every five seconds until
     * stopEmittingRegularEvents removes it.
     */
    private final Runnable mRegularEmitter = new Runnable() {
            @Override
            public void run() {
                emitEvent(false);
                scheduleEventEmission();
            }
    };

    private void scheduleEventEmission() {
        mHandler.postDelayed(mRegularEmitter, REGULAR_EVENT_INTERVAL);
    }

    /**
     * Setting the current value again does nothing and posts nothing. For example, going from 0 to
     * 2 posts one changed event and then an unchanged event every five seconds; 2 again does
     * nothing; 2 to 1 posts once and cancels the loop.
     */
    private void setStrength(int strength) {
        if (strength != mStrength) {
            log.trace("Connection strength is now {}", getStrengthDescription(strength));
            mStrength = strength;
            emitEvent(true);
            if (strength == 2) {
                startEmittingRegularEvents();
            } else {
                stopEmittingRegularEvents();
            }
        }
    }

    private void startEmittingRegularEvents() {
        // Removing first keeps repeated starts from queuing two copies of the runnable, which
        // would double the posting rate.
        stopEmittingRegularEvents();
        scheduleEventEmission();
    }

    private void stopEmittingRegularEvents() {
        mHandler.removeCallbacks(mRegularEmitter);
    }

    /**
     * Unlike cleanup, this always clears the subscriber listener as well.
     */
    private void unsubscribe() {
        if (mSubscriber != null) {
            mSubscriber.setVideoStatsListener(null);
            mSubscriber.setAudioStatsListener(null);
            mSubscriber.setSubscriberListener(null);
            mSubscriber = null;
        }
    }

    public float getNetworkTestThreshold() {
        return mNetworkTestThreshold;
    }

    public float getPacketLossThreshold() {
        return mPacketLossThreshold;
    }

    public float getPoorNetworkThreshold() {
        return mPoorNetworkThreshold;
    }

    @Override
    public ConnectionStrength.Snapshot getSnapshot() {
        // A new snapshot is built on each call, so events already posted keep the values they had
        // when they were built.
        return new Snapshot(mStrength, mPacketLossRatio, mBandwidth);
    }

    @Override
    public void onConnected(AVSubscriber subscriber) {
    }

    @Override
    public void onDisconnected(AVSubscriber subscriber) {
        // A disconnect and an error are handled the same way; both mark the connection poor
        // outside post-session.
        handleSubscriberLoss(subscriber);
    }

    @Override
    public void onError(AVSubscriber subscriber, OpentokError opentokError) {
        handleSubscriberLoss(subscriber);
    }

    /**
     * When receiving the connected event, collect the subscriber and start collecting stats from it.
     *
     * @param event connected event
     */
    public void onEvent(AVSubscriberEvent.Connected event) {
        // The aggregator is reset before the new subscriber's listeners are attached.
        mAggregator.reset();

        mSubscriber = event.getSubscriber();
        // Both streams go through StatsListener, which setup chained to the aggregator (video) and
        // the QoS monitor (video and audio).
        mSubscriber.setVideoStatsListener(mStatsListener);
        mSubscriber.setAudioStatsListener(mStatsListener);
    }

    /**
     * When receiving the disconnected event for the current subscriber, drop it and reset the strength.
     *
     * @param event disconnected event
     */
    public void onEvent(AVSubscriberEvent.Disconnected event) {
        // A null mSubscriber makes equals false, so with no watched subscriber every Disconnected
        // event is ignored.
        if (!event.getSubscriber().equals(mSubscriber)) {
            return;
        }

        mSubscriber = null;
        // In the post-session state, it is totally expected for the monitor to lose its connection
        if (mLifecycle.getCurrentState().isPostSession()) {
            return;
        }

        // This resets the rating to unknown; losing the subscriber through onDisconnected or
        // onError marks it poor instead.
        setStrength(0);
    }

    public void onEvent(AVVideoEvent event) {
        // The aggregator is paused whenever video is turned off.
        mAggregator.setPaused(!event.isVideoEnabled());
    }

    /**
     * Whenever we get into network test state, a new subscriber will be created.
     * When leaving that state, the subscriber is unsubscribed.
     *
     * @param event lifecycle state changed event
     */
    public void onEvent(LifecycleEvent.NewState event) {
        if (event.getState() == LifecycleState.NETWORK_TEST) {
            // The test subscribes to this app's own published stream, so a publisher must exist or
            // an IllegalStateException is thrown.
            AVPublisher publisher = mPublisherManager.getPublisher();
            if (publisher == null) {
                throw new IllegalStateException("Missing publisher in the network test state");
            }

            // Video stats go straight to the aggregator rather than through StatsListener, so the
            // QoS monitor receives nothing from this test subscriber.
            mSubscriber = mProvider.subscriber(mContext, publisher.getStream());
            mSubscriber.setSubscriberListener(this);
            mSubscriber.setVideoStatsListener(mAggregator);

            // Subscribing comes last, once every listener is attached.
            publisher.getSession().subscribe(mSubscriber);
        }

        // Leaving the network test state drops that subscriber with all three of its listeners
        // cleared.
        if (event.getOldState() == LifecycleState.NETWORK_TEST) {
            unsubscribe();
        }
    }

    @Override
    public void onStatsUpdate(float packetLoss, float bandwidth, int sampleCount) {
        LifecycleState state = mLifecycle.getCurrentState();
        float threshold = state == LifecycleState.NETWORK_TEST
                ? mNetworkTestThreshold
                : mPoorNetworkThreshold;

        // For example, with a packet-loss threshold of 0.03 and a bandwidth threshold of 70000, a
        // loss of 0.02 at 80000 is good, while the same loss at 60000 is not.
        boolean statsAreGood = packetLoss <= mPacketLossThreshold && bandwidth >= threshold;
        // The figures are stored before setStrength runs, so any event it posts carries these new
        // values.
        mPacketLossRatio = packetLoss;
        mBandwidth = bandwidth;
        // The strength stays unknown until enough samples have been gathered
        if (sampleCount >= 5) {
            setStrength(statsAreGood ? 1 : 2);
        } else {
            setStrength(0);
        }
    }

    @Override
    public void reset() {
        // Posts an event and stops the loop only if the rating was not already unknown; the
        // watched subscriber is kept.
        setStrength(0);
        mAggregator.reset();
    }

    /**
     * A new threshold takes effect at the next onStatsUpdate.
     */
    public void setNetworkTestThreshold(float threshold) {
        mNetworkTestThreshold = threshold;
    }

    public void setPacketLossThreshold(float threshold) {
        mPacketLossThreshold = threshold;
    }

    public void setPoorNetworkThreshold(float threshold) {
        mPoorNetworkThreshold = threshold;
    }

    @Override
    public void setup() {
        mBus.register(this);
        mAggregator.setListener(this);

        // addVideoListener returns the StatsListener itself, which is what allows the chain.
        mStatsListener.addVideoListener(mAggregator).addVideoListener(mQosMonitor).addAudioListener(mQosMonitor);
    }

    @Override
    public void teardown() {
        // Undoes setup: the monitor is removed from the bus, the aggregator callback is cleared,
        // and then the subscriber listeners and the pending post are removed.
        mBus.unregister(this);
        mAggregator.setListener(null);
        cleanup();
    }

    /**
     * Holds fixed values captured when it was built.
     */
    private static class Snapshot implements ConnectionStrength.Snapshot {
        private final int mStrength;
        private final float mPacketLossRatio;
        private final float mBandwidth;

        public Snapshot(int strength, float packetLossRatio, float bandwidth) {
            mStrength = strength;
            mPacketLossRatio = packetLossRatio;
            mBandwidth = bandwidth;
        }

        @Override
        public float getBandwidth() {
            return mBandwidth;
        }

        @Override
        public float getPacketLossRatio() {
            return mPacketLossRatio;
        }

        @Override
        public int getStrength() {
            return mStrength;
        }
    }
}
