/*
 * Relays stream property callbacks from an AVSession onto the event bus, turning changes in video
 * presence, audio presence and dimensions into AVStreamEvent objects that keep the session and
 * stream passed in. It holds no state beyond the bus, so one instance can serve a session for its
 * whole life.
 */
package com.salesforce.android.sos.av;

import com.salesforce.android.sos.provider.AVSession;
import com.salesforce.android.sos.provider.AVStream;

import de.greenrobot.event.EventBus;

public class AVStreamListener implements AVSession.StreamListener {

    private final EventBus mBus;

    AVStreamListener(EventBus bus) {
        mBus = bus;
    }

    @Override
    public void onStreamHasVideoChanged(AVSession session, AVStream stream, boolean present) {
        mBus.post(new AVStreamEvent.VideoState(session, stream, present));
    }

    @Override
    public void onStreamHasAudioChanged(AVSession session, AVStream stream, boolean present) {
        mBus.post(new AVStreamEvent.AudioState(session, stream, present));
    }

    @Override
    public void onStreamVideoDimensionsChanged(AVSession session, AVStream stream, int width, int height) {
        mBus.post(new AVStreamEvent.VideoSize(session, stream, width, height));
    }
}
