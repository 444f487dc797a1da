/*
 * Wraps another registration message listener so that a push message reaches it only if the
 * PushMessageDeduplicator for the context does not report it as a duplicate. Invalid-credential
 * callbacks pass straight through to the wrapped listener.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.registration.IRegistrationMessageListener;
import com.yahoo.onepush.notification.registration.Registration;

import org.json.JSONObject;

class DeduplicatingMessageListener implements IRegistrationMessageListener {

    private IRegistrationMessageListener delegate;
    private PushMessageDeduplicator messageStore;

    DeduplicatingMessageListener(@NonNull IRegistrationMessageListener delegate, @NonNull Context context) {
        this.delegate = delegate;
        this.messageStore = PushMessageDeduplicator.getInstance(context);
    }

    @Override
    public void onInvalidCredential(Registration registration) {
        this.delegate.onInvalidCredential(registration);
    }

    @Override
    public void onMessage(String userId, NotificationType notificationType, @NonNull JSONObject jsonObject) {
        // A null message is dropped even though the parameter is marked non-null, and a message is
        // recorded before the delegate is called.
        if (jsonObject != null && !this.messageStore.isDuplicate(jsonObject)) {
            this.messageStore.recordMessage(jsonObject);
            this.delegate.onMessage(userId, notificationType, jsonObject);
        }
    }
}
