/*
 * Sets up auth push notifications. The constructor ensures the notification channel, creates the
 * notification handler, initializes the notification service at error-level logging and creates
 * the registrar. registerPushTokenChangeListener creates the push subscription once on a pool
 * thread and forwards the current and any later non-empty token to AuthManager. Incoming messages
 * must carry meta and topic keys and the auth topic, their meta JSON must also name the auth
 * topic, and their data JSON goes to the handler; subscribe registers an account with the
 * registrar.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.quatador.mobile.shadowfax.NotificationEndpoint;
import com.quatador.mobile.shadowfax.ShadowfaxSdk;
import com.quatador.mobile.shadowfax.client.MessageFilter;
import com.quatador.mobile.shadowfax.push.AccountTransformerFactory;
import com.quatador.mobile.shadowfax.client.ShadowfaxClient;
import com.quatador.mobile.shadowfax.client.Subscription;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationManagerShadowfax implements INotificationManager {

    public static final String TAG_YAK = "YAK";

    @VisibleForTesting AuthNotificationHandler pushListener;

    CometRegistrar pushHelper;
    NotificationEndpoint pushClient;
    private Context context;

    public NotificationManagerShadowfax(Context context) {
        this.context = context;

        NotificationHelper.ensureNotificationChannel(context);
        pushListener = new AuthNotificationHandler(context);
        initNotificationService();
    }

    private NotificationEndpoint createShadowfaxClient() {
        MessageFilter filter = new MessageFilter();
        filter.addRequiredKey("meta");
        filter.addRequiredKey("topic");
        filter.addTopic("auth");
        // Messages that pass the required keys and topic are delivered to the listener from
        // createPushCallback.
        filter.setListener(createPushCallback());
        Subscription.Builder builder = new Subscription.Builder();
        builder.setFilter(filter);
        Subscription sub = builder.build();
        return ShadowfaxClient.getInstance(context).subscribe(sub, null);
    }

    private void initNotificationService() {
        NotificationService.initialize(context, Log.Level.ERROR);
        pushHelper = new CometRegistrar(context);
    }

    AccountTransformerFactory.MessageListener createPushCallback() {
        return new DedupingPushListener(message -> {
            String meta = message.getData().get("meta");

            try {
                JSONObject metaObject = new JSONObject(meta);
                String topic = metaObject.optString("topic");

                // Filter out non-auth push topics
                if ("auth".equals(topic)) {
                    NotificationHelper.trackNotificationEvent(
                            context, "phnx_account_key_notification_received_push", metaObject);
                    String data = message.getData().get("data");
                    // Without a data field the receipt is still tracked, but nothing is handled.
                    if (data != null) {
                        pushListener.handleNotification(new JSONObject(data));
                    }
                }
            } catch (JSONException e) {
                // If the meta or data cannot be parsed as JSON, do nothing.
            }
        }, context);
    }

    public void initPushService() {
        ShadowfaxClient.getInstance(context);
        pushClient = createShadowfaxClient();
    }

    /**
     * compareAndSet runs under the lock, so concurrent callers create the subscription only once,
     * and a second caller waits until pushClient is assigned before reading it below.
     */
    final AtomicBoolean initialized = new AtomicBoolean(false);
    public void registerPushTokenChangeListener(final AuthManager authManager) {
        ThreadPoolExecutorSingleton.getInstance().execute(() -> {
            synchronized (initialized) {
                if (initialized.compareAndSet(false, true)) {
                    initPushService();
                }
            }
            // Empty tokens are never forwarded; the stored token is passed at once, and the
            // callback passes any token that requestToken delivers later.
            if (!TextUtils.isEmpty(pushClient.getPushToken())) {
                authManager.setPushToken(pushClient.getPushToken());
            }
            ShadowfaxSdk.TokenCallback callback = token -> {
                if (!TextUtils.isEmpty(token)) {
                    authManager.setPushToken(token);
                }
            };
            pushClient.requestToken(TAG_YAK, callback);

            // Log push init event
            PhoenixAnalytics.getInstance().sendEvent("phnx_account_key_shfx_init_success", null);
        });
    }

    @Override
    public void subscribe(Account2 account) {
        pushHelper.registerAccount(context, account);
    }
}
