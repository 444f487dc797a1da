/*
 * Receives signals from the AV session as its SignalListener and keeps only those from the current
 * connection. It decodes them through SignalType and reposts them as bus events. SignalProxy
 * installs it on the session and sets its connection.
 */
package com.salesforce.android.sos.signals;

import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.drawing.Curve;
import com.salesforce.android.sos.drawing.DrawingEvent;
import com.salesforce.android.sos.provider.AVConnection;
import com.salesforce.android.sos.provider.AVSession;
import com.salesforce.android.sos.util.Coordinate;

import de.greenrobot.event.EventBus;

class SignalReceiver implements AVSession.SignalListener {

    private static final ServiceLogger log = ServiceLogging.getLogger(SignalReceiver.class);
    EventBus mBus;
    @Nullable private AVConnection mConnection;

    SignalReceiver() {
    }

    @Override
    public void onSignalReceived(AVSession session, String type, String data, AVConnection connection) {
        // Signals from any other connection are dropped. While mConnection is null, equals(null)
        // is false, so every signal is dropped.
        if (!connection.equals(mConnection)) {
            return;
        }

        // An unknown key is logged and dropped instead of throwing.
        SignalType signalType = SignalType.getType(type);
        if (signalType == null) {
            log.warn("Unable to deserialize signal [{}]. Unknown signal type.", type);
            return;
        }

        // A parser that returns null marks unparsable data, and that signal is logged and dropped.
        Object deserialized = signalType.deserialize(data);
        if (deserialized == null) {
            log.warn("Unable to deserialize signal [{}]. Unable to parse data [{}].", type, data);
            return;
        }

        // AgentVideoPosition and SubscribedToAgent decode here but match no case, so they post
        // nothing.
        switch (signalType) {
            case DrawCoordinate:
                // The cast relies on SignalType mapping DrawCoordinate to a CoordinateParser.
                // AgentMouseDown below relies on the same mapping, and DrawCurve relies on a
                // CurveParser.
                Coordinate drawCoordinate = (Coordinate) deserialized;
                mBus.post(new SignalEvent.Draw(drawCoordinate));
                break;
            case DrawCurve:
                Curve curve = (Curve) deserialized;
                mBus.post(new SignalEvent.DrawCurve(curve));
                break;
            case AgentMouseDown:
                Coordinate mouseDown = (Coordinate) deserialized;
                mBus.post(new SignalEvent.MouseDown(mouseDown));
                break;
            case DrawingCleared:
                // The decoded data is not used here, but it still had to be non-null to reach this
                // point.
                mBus.post(new DrawingEvent.Clear());
                break;
        }
    }

    /**
     * SignalProxy calls this on every AVConnectionEvent. Passing null stops every incoming signal.
     */
    public void setConnection(@Nullable AVConnection connection) {
        mConnection = connection;
    }
}
