/*
 * Turns local session events into remote toast requests. Once setup() registers this object, the
 * EventBus calls the onEvent handlers below. Each handler picks a toast id for its event and sends
 * it through SignalSender under the one showToastById key. The ids go through the plain-string
 * sendSignal overload, so no SignalType parser touches them.
 */
package com.salesforce.android.sos.signals;

import android.content.Context;

import com.salesforce.android.sos.capturer.CaptureEvent;
import com.salesforce.android.sos.capturer.ShareType;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.monitor.ConnectionStrengthEvent;
import com.salesforce.android.sos.phone.PhoneEvent;
import com.salesforce.android.sos.state.MuteStateEvent;

import de.greenrobot.event.EventBus;

public class AgentToaster implements Component {

    /**
     * This key is sent with the String overload of sendSignal, so it needs no SignalType entry.
     * SignalSender queues pending signals by key, so while it lacks a session or connection only
     * the latest toast id is kept.
     */
    public static final String SIGNAL_KEY_SHOW_REMOTE_TOAST = "showToastById";

    public static final String REMOTE_TOAST_SHARING_FRONT_CAMERA = "SDK.sharingFrontCamera";
    public static final String REMOTE_TOAST_SHARING_BACK_CAMERA = "SDK.sharingBackCamera";
    public static final String REMOTE_TOAST_SHARING_SCREEEN = "SDK.sharingScreen";

    public static final String REMOTE_TOAST_CHANGED_ORIENTATION = "SDK.customerChangedOrientation";

    public static final String REMOTE_TOAST_ENABLED_VIDEO = "SDK.customerEnabledAgentVideo";
    public static final String REMOTE_TOAST_DISABLED_VIDEO = "SDK.customerDisabledAgentVideo";
    public static final String REMOTE_TOAST_ENABLED_MUTE = "SDK.customerEnabledMute";
    public static final String REMOTE_TOAST_DISABED_MUTE = "SDK.customerDisabledMute";

    public static final String REMOTE_TOAST_POOR_NETWORK = "SDK.poorNetwork";

    public static final String REMOTE_TOAST_AUDIO_INTERRUPT_STARTED = "SDK.audioInterruptStarted";
    public static final String REMOTE_TOAST_AUDIO_INTERRUPT_ENDED = "SDK.audioInterruptEnded";

    EventBus mBus;
    android.content.Context mContext;
    ShareType mShareType;
    SignalSender mSignalSender;

    AgentToaster() {
    }

    @Override
    public void setup() {
        // This must run after injection, because mBus is null until then. From here on, EventBus
        // delivers matching events to the onEvent methods below.
        mBus.register(this);
    }

    @Override
    public void teardown() {
        // After this call, posted events no longer reach this object, so no more toasts are sent.
        mBus.unregister(this);
    }

    private void sendToast(String toastId) {
        mSignalSender.sendSignal(SIGNAL_KEY_SHOW_REMOTE_TOAST, toastId);
    }

    /**
     * Only the three listed share types send a toast. Any other value of getCurrentShareType()
     * falls through the switch and sends nothing.
     */
    public void onEvent(CaptureEvent.ShareTypeChange event) {
        switch (event.getCurrentShareType()) {
            case FrontFacingCamera:
                sendToast(REMOTE_TOAST_SHARING_FRONT_CAMERA);
                break;
            case BackFacingCamera:
                sendToast(REMOTE_TOAST_SHARING_BACK_CAMERA);
                break;
            case ScreenSharing:
                sendToast(REMOTE_TOAST_SHARING_SCREEEN);
                break;
        }
    }

    public void onEvent(MuteStateEvent.LocalAudio event) {
        // A muted local microphone maps to the "enabled mute" id, and an unmuted one to the
        // "disabled mute" id.
        if (event.isMuted()) {
            sendToast(REMOTE_TOAST_ENABLED_MUTE);
        } else {
            sendToast(REMOTE_TOAST_DISABED_MUTE);
        }
    }

    /**
     * Any state other than 0, 1 or 2 falls through the switch and sends nothing.
     */
    public void onEvent(PhoneEvent event) {
        // 0: call ended, 1 and 2: call in progress or ringing
        switch (event.getState()) {
            case 0:
                sendToast(REMOTE_TOAST_AUDIO_INTERRUPT_ENDED);
                break;
            case 1:
            case 2:
                sendToast(REMOTE_TOAST_AUDIO_INTERRUPT_STARTED);
                break;
        }
    }

    public void onEvent(ConnectionStrengthEvent event) {
        // Only a strength exactly equal to 2 sends the poor-network toast. Nothing remembers
        // earlier events, so every event at 2 sends the toast again.
        if (event.getSnapshot().getStrength() == 2) {
            sendToast(REMOTE_TOAST_POOR_NETWORK);
        }
    }
}
