package com.salesforce.android.sos.provider;

import android.content.Context;

/**
 * Makes the audio and video objects of a session.
 */
public interface AVProvider {
    AVSession session(Context context, String apiKey, String sessionId);

    AVSubscriber subscriber(Context context, AVStream stream);
}
