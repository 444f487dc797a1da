/*
 * Parses each raw comet message as JSON and passes its "data" object to every registration message
 * listener on the main thread. The listeners are copied while holding the registration's lock and
 * the list's lock, and each one gets its own posted Runnable. Invalid JSON is logged and dropped,
 * and no listener is called.
 */
package com.yahoo.onepush.notification.registration;

import android.os.Handler;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.comet.CometService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CometMessageListener implements CometService.MessageListener {
    private static final String sTAG = CometMessageListener.class.getName();
    private final Registration mRegistration;

    public CometMessageListener(Registration registration) {
        mRegistration = registration;
    }

    @Override
    public void onReceive(String message) {
        JSONObject msgJSON;
        try {
            msgJSON = new JSONObject(message);
            synchronized (mRegistration) {
                List<IRegistrationMessageListener> listeners = mRegistration.getMessageListeners();
                List<IRegistrationMessageListener> listenersCopy;
                synchronized (listeners) {
                    listenersCopy = new ArrayList<>(listeners);
                }
                for (final IRegistrationMessageListener listener : listenersCopy) {
                    // Posting to the main looper means listener code runs on the UI thread, not on
                    // the thread that received the message.
                    new Handler(mRegistration.mAppContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The user id is read when the Runnable runs, not when it is posted.
                            // optJSONObject yields null when "data" is missing or not an object,
                            // and that null is passed on.
                            listener.onMessage(mRegistration.getUserCredential().getUserId(),
                                    NotificationType.PUSH, msgJSON.optJSONObject("data"));
                        }
                    });
                }
            }
        } catch (JSONException e) {
            Log.e(sTAG, "Invalid JSON: " + message);
        }
    }
}
