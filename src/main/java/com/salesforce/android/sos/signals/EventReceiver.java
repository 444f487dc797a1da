/*
 * Converts local bus events into outgoing agent signals through SignalSender. It uses the
 * SignalType overload, so each type's parser serializes the payload. It has no setup of its own:
 * SignalProxy registers it with the bus. SignalSender holds the signals until it has both a
 * session and a connection.
 */
package com.salesforce.android.sos.signals;

import com.salesforce.android.sos.api.ApiEvent;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.av.AVConnectionEvent;
import com.salesforce.android.sos.av.AVSubscriberEvent;
import com.salesforce.android.sos.capturer.CaptureEvent;
import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.drawing.DrawingEvent;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.service.SosService;
import com.salesforce.android.sos.util.Coordinate;

class EventReceiver {

    SignalSender mSignalSender;

    ScaleManager mScaleManager;

    SosConfiguration mConfiguration;

    SosService mService;

    EventReceiver() {
    }

    public void onEvent(DrawingEvent.Clear event) {
        mSignalSender.sendSignal(SignalType.DrawingCleared, "");
    }

    public void onEvent(ApiEvent.PositionChange event) {
        // The local coordinate is converted into the agent's coordinate space before sending, so
        // the unscaled event value never leaves the device.
        Coordinate scale = mScaleManager.scaleToAgent(event.getCoordinate());
        mSignalSender.sendSignal(SignalType.AgentVideoPosition, scale);
    }

    public void onEvent(CaptureEvent.ShareTypeChange event) {
        // The event's own data is ignored. Instead, the current agent container position is read
        // from the service and sent.
        Coordinate presentation = mService.getAgentDimensions().getAgentContainerPosition();
        mSignalSender.sendSignal(SignalType.AgentVideoPosition, presentation);
    }

    public void onEvent(AVSubscriberEvent.Connected event) {
        String streamId = event.getSubscriber().getStream().getStreamId();
        // The subscriber's stream id fills both fields of the subscription info.
        mSignalSender.sendSignal(SignalType.SubscribedToAgent, new Meta.AgentSubscriptionInfo(streamId, streamId));
    }

    public void onEvent(AVConnectionEvent.Created event) {
        // When the agent does not publish, report a bypass subscription.
        if (!mConfiguration.isAgentPublish()) {
            // Both fields of the subscription info get the same fixed value, and the event itself
            // is not read.
            mSignalSender.sendSignal(SignalType.SubscribedToAgent, new Meta.AgentSubscriptionInfo("agent-publish-bypass", "agent-publish-bypass"));
        }
    }
}
