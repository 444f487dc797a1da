/*
 * Records why an encounter ended. It listens on the shared EventBus for service, client,
 * network-check, dialog, onboarding, camera, metric, audio/video and fatal-error events, and maps
 * each one to an SosInternalEndReason. Every handler goes through setEndReason, which keeps the
 * first reason recorded, except that a later NetworkLost may overwrite an earlier Error or
 * AvDisconnect. setup must run before events are posted or nothing is recorded, and teardown stops
 * further updates.
 */
package com.salesforce.android.sos.service;

import android.content.Context;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.av.AVConnectionEvent;
import com.salesforce.android.sos.av.AVSessionEvent;
import com.salesforce.android.sos.camera.CameraEvent;
import com.salesforce.android.sos.client.ClientEvent;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.dialog.DialogEvent;
import com.salesforce.android.sos.internal.SosInternalEndReason;
import com.salesforce.android.sos.lifecycle.FatalSessionErrorEvent;
import com.salesforce.android.sos.lifecycle.LifecycleEvaluator;
import com.salesforce.android.sos.lifecycle.MetricTimeoutEvent;
import com.salesforce.android.sos.networkcheck.NetworkCheckEvent;
import com.salesforce.android.sos.onboarding.OnboardingEvent;

import de.greenrobot.event.EventBus;

/**
 * Tracks the {@link SosInternalEndReason} for which an encounter ended.
 */
public class EndReasonTracker implements Component {
    /**
     * Injected bus; handlers only receive events between setup and teardown.
     */
    EventBus mBus;
    Context mContext;
    /**
     * Injected configuration, read only to decide whether a camera back press counts as a local
     * end.
     */
    SosConfiguration mConfiguration;

    /**
     * Null until the first qualifying event; after that it changes only through the NetworkLost
     * replacement rule in setEndReason.
     */
    private SosInternalEndReason mEndReason = null;

    EndReasonTracker() {}

    /**
     * Keeps the earliest reason. Example: a Disconnected client state records Error. A later
     * network client error calls this with NetworkLost, replaceNetworkLost becomes true, and
     * NetworkLost overwrites Error. A Local that arrives after that is ignored, because mEndReason
     * is no longer null.
     */
    private void setEndReason(SosInternalEndReason endReason) {
        boolean replaceNetworkLost = false;
        // Replacement applies only to an incoming NetworkLost, and only over Error or
        // AvDisconnect; NetworkLost arriving over any other held reason is ignored.
        if (endReason == SosInternalEndReason.NetworkLost &&
                (mEndReason == SosInternalEndReason.Error || mEndReason == SosInternalEndReason.AvDisconnect)) {
            replaceNetworkLost = true;
        }

        if (mEndReason == SosInternalEndReason.Error) {
            SosInternalEndReason reason = SosInternalEndReason.NetworkLost;
        }

        // First one wins, but a network lost event may replace an error or AV disconnect event.
        if (mEndReason == null || replaceNetworkLost) {
            mEndReason = endReason;
        }
    }

    /**
     * Access the end reason tracked for this encounter.
     *
     * @return The {@link SosInternalEndReason} the encounter ended for.
     *         If nothing has been tracked yet, it defaults to {@link SosInternalEndReason#Remote}
     */
    public SosInternalEndReason getEndReason() {
        return mEndReason == null ? SosInternalEndReason.Remote : mEndReason;
    }

    @Override
    public void setup() {
        // EventBus finds the onEvent methods below by name and parameter type, so each handler
        // must stay public and keep its single event parameter.
        mBus.register(this);
    }

    @Override
    public void teardown() {
        // Unregister from the same bus used in setup; after this the recorded reason stays fixed.
        mBus.unregister(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ServiceEvent
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEvent(ServiceEvent.Ending event) {
        // An ending started on this side is recorded as Local unless a reason is already held.
        setEndReason(SosInternalEndReason.Local);
    }

    ///////////////////////////////////////////////////////////////////////////
    // AvConnectionEvent
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEvent(AVConnectionEvent.TimedOut event) {
        setEndReason(SosInternalEndReason.Timeout);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ClientEvent
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEvent(ClientEvent.StateChange event) {
        // Only Ended, Disconnected and NoAgent record a reason; every other client state is
        // ignored.
        switch (event.getState()) {
            case Ended:
                setEndReason(SosInternalEndReason.Remote);
                break;
            case Disconnected:
                setEndReason(SosInternalEndReason.Error);
                break;
            case NoAgent:
                setEndReason(SosInternalEndReason.NoAgent);
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // NetworkCheckEvent
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEvent(NetworkCheckEvent.Complete event) {
        // A completed check that failed without an error means the network was too weak; a check
        // that errored or passed records nothing.
        if (!event.isPassed() && !event.isError()) {
            setEndReason(SosInternalEndReason.InsufficientNetwork);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // DialogEvent
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEvent(DialogEvent.SelectionMade event) {
        // LifecycleEvaluator decides from the dialog type and whether the positive choice was
        // made; only a selection that ends the session counts as Local.
        if (LifecycleEvaluator.dialogSelectionEndsSession(event.getType(), event.isPositive())) {
            setEndReason(SosInternalEndReason.Local);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // OnboardingEvent
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEvent(OnboardingEvent.Cancelled event) {
        setEndReason(SosInternalEndReason.Local);
    }

    ///////////////////////////////////////////////////////////////////////////
    // CameraEvent
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEvent(CameraEvent.BackButtonPressed event) {
        // Back presses in the camera view end the session as Local only when field services are
        // enabled.
        if (mConfiguration.isFieldServicesEnabled()) {
            setEndReason(SosInternalEndReason.Local);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Metrics
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEvent(MetricTimeoutEvent event) {
        // A metric timeout maps to ConnectionTimeout, which is distinct from the Timeout recorded
        // for an AV connection.
        setEndReason(SosInternalEndReason.ConnectionTimeout);
    }

    ///////////////////////////////////////////////////////////////////////////
    // AvSessionEvent
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEvent(AVSessionEvent.Error event) {
        // Connection and session failures map to AvDisconnect, which a later NetworkLost may still
        // replace. Subscriber and publisher failures map to their own reasons, which are never
        // replaced, and any other code falls to AvError.
        switch (event.getError().getErrorCode()) {
            case ConnectionFailed:
            case ConnectionDropped:
            case SessionStateFailed:
            case ConnectionTimedOut:
            case SessionConnectionTimeout:
                setEndReason(SosInternalEndReason.AvDisconnect);
                break;
            case SubscriberWebRTCError:
            case SubscriberInternalError:
            case SubscriberSessionDisconnected:
                setEndReason(SosInternalEndReason.AvSubscriberLost);
                break;
            case SessionPublisherNotFound:
            case PublisherInternalError:
            case PublisherTimeout:
            case PublisherWebRTCError:
                setEndReason(SosInternalEndReason.AvPublisherLost);
                break;
            default:
                setEndReason(SosInternalEndReason.AvError);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // FatalSessionErrorEvent
    ///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public void onEvent(FatalSessionErrorEvent event) {
        // Only a ClientEvent.Error flagged as a network error becomes NetworkLost, which can
        // override an earlier Error or AvDisconnect; every other fatal error records Error.
        if (event instanceof ClientEvent.Error && ((ClientEvent.Error) event).isNetworkError()) {
            setEndReason(SosInternalEndReason.NetworkLost);
        } else {
            setEndReason(SosInternalEndReason.Error);
        }
    }
}
