// Stand-in for the shadowfax client SDK (served by no registry), on a stand-in push channel: no
// push service is reached; the client's token is one it makes for this install, and publish()
// hands a message to every subscription whose filter it passes, as a delivered push would.
package com.quatador.mobile.shadowfax.client;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;
import com.quatador.mobile.shadowfax.CacheEntry;
import com.quatador.mobile.shadowfax.NotificationEndpoint;
import com.quatador.mobile.shadowfax.PushRegistrar;
import com.quatador.mobile.shadowfax.ResultCallback;
import com.quatador.mobile.shadowfax.ShadowfaxSdk;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShadowfaxClient extends ShadowfaxSdk {
    private static ShadowfaxClient instance;

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Registrar registrar;

    private ShadowfaxClient(@NonNull Context context) {
        super(context);
        registrar = new Registrar(context);
        startLifecycleObserver(context, registrar);
    }

    public static synchronized ShadowfaxClient getInstance(Context context) {
        if (instance == null) {
            instance = new ShadowfaxClient(context.getApplicationContext());
        }
        return instance;
    }

    public NotificationEndpoint subscribe(Subscription subscription, ResultCallback callback) {
        subscriptions.add(subscription);
        if (callback != null) {
            callback.onSuccess();
        }
        return new NotificationEndpoint(registrar, null) { };
    }

    public void publish(RemoteMessage message) {
        for (Subscription subscription : subscriptions) {
            subscription.filter.deliver(message);
        }
    }

    private static class Registrar extends PushRegistrar {
        private final String token = UUID.randomUUID().toString();

        Registrar(Context context) {
            super(context);
        }

        @Override
        protected void requestToken(@NonNull String senderId, @NonNull ShadowfaxSdk.TokenCallback callback) {
            onToken(token);
            callback.onToken(token);
        }

        @Override
        protected String getSenderId() {
            return "local";
        }

        @Override
        public void onToken(String token) {
            setPushToken(token);
        }

        @Override
        public void putEntry(@NonNull Uri uri, @NonNull CacheEntry entry) {
            registrations.put(uri, entry);
        }

        @Override
        public CacheEntry getEntry(@NonNull Uri uri) {
            return registrations.get(uri);
        }
    }
}
