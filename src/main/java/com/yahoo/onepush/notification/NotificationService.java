package com.yahoo.onepush.notification;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.yahoo.onepush.notification.attribute.ISetCustomAttributesOperationListener;
import com.yahoo.onepush.notification.attribute.IUnsetCustomAttributesOperationListener;
import com.yahoo.onepush.notification.registration.CometMessageListener;
import com.yahoo.onepush.notification.registration.CometSubscribeOperationListener;
import com.yahoo.onepush.notification.registration.GetRegistrationsOperationContext;
import com.yahoo.onepush.notification.registration.IGetRegistrationsOperationListener;
import com.yahoo.onepush.notification.registration.IRegisterOperationListener;
import com.yahoo.onepush.notification.registration.IRegistrationMessageListener;
import com.yahoo.onepush.notification.registration.RegisterOperationContext;
import com.yahoo.onepush.notification.registration.Registration;
import com.yahoo.onepush.notification.registration.credential.UserCredential;
import com.yahoo.onepush.notification.registration.credential.YahooGUIDCredential;
import com.yahoo.onepush.notification.subscription.GetSubscriptionOperationContext;
import com.yahoo.onepush.notification.subscription.IGetSubscriptionsOperationListener;
import com.yahoo.onepush.notification.subscription.ISubscribeOperationListener;
import com.yahoo.onepush.notification.subscription.ISubscriptionMessageListener;
import com.yahoo.onepush.notification.subscription.IUnsubscribeOperationListener;
import com.yahoo.onepush.notification.subscription.SubscribeOperationContext;
import com.yahoo.onepush.notification.subscription.Subscription;
import com.yahoo.onepush.notification.subscription.UnsubscribeOperationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The NotificationService class allows an application to register to receive push notifications (Comet messages) and also manage the Subscriptions.
 *
 */
public class NotificationService {

    public static final String SHARED_PREFERENCE_FILE = "notification_service_preference";

    private static Context sAppContext;

    /**
     * Holds one instance per producerId.
     */
    private static ConcurrentHashMap<String, NotificationService> sInstances =
        new ConcurrentHashMap<String, NotificationService>();

    private static AtomicBoolean sInitialized = new AtomicBoolean();

    /**
     * Single add/get calls lock internally, but iteration must hold the list's monitor, which is
     * why getRegistration synchronizes on it.
     */
    private final List<Registration> mRegistrations = Collections.synchronizedList(new ArrayList<Registration>());

    private String mProducerId;

    // The apiKey is currently unused.
    private NotificationService(String producerId, String apiKey) {
        mProducerId = producerId;
    }

    private void addRegistration(Registration registration) {
        synchronized (mRegistrations) {
            mRegistrations.add(registration);
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Synchronized on the class so the check-then-put cannot create two instances for one id.
     * Later calls with the same producerId return the existing instance, and their apiKey plays no
     * part. A null producerId throws.
     */
    public static synchronized NotificationService getInstance(String producerId, String apiKey) {

        if (producerId == null) {
            throw new IllegalArgumentException("appContext can not be null");
        }

        if (!sInstances.containsKey(producerId)) {
            sInstances.put(producerId, new NotificationService(producerId, apiKey));
        }

        return sInstances.get(producerId);
    }

    /**
     * Matches on user id only and returns the first match, or null when none matches.
     */
    private Registration getRegistration(UserCredential credential) {
        synchronized (mRegistrations) {
            for (Registration registration : mRegistrations) {
                if (registration.getUserId().equals(credential.getUserId())) {
                    return registration;
                }
            }
            return null;
        }
    }

    /**
     * This method has to be called before any NotificationService object can be created using {@link #getInstance(String, String)} method.
     * It has to be called from `onCreate()` method of {@link android.app.Application}.
     *
     * @param appContext
     *            The application context
     */
    public static void initialize(Context appContext) {
        // Uses ERROR as the default log level.
        initialize(appContext, Log.Level.ERROR);
    }

    /**
     * Pauses the comet client of every registration in every instance. Each list is copied first,
     * so pause() runs without holding the list's lock and concurrent adds do not disturb the loop.
     */
    static synchronized void onBackground() {
        for (Map.Entry<String, NotificationService> key : sInstances.entrySet()) {
            List<Registration> regs = new ArrayList<Registration>(key.getValue().mRegistrations);
            Iterator<Registration> it = regs.iterator();
            while (it.hasNext()) {
                Registration reg = it.next();
                reg.getPrivateCometSerivce().pause();
            }
        }
    }

    /**
     * Mirrors onBackground with resume() and copies each list for the same reason.
     */
    static synchronized void onForeground() {
        for (Map.Entry<String, NotificationService> key : sInstances.entrySet()) {
            List<Registration> regs = new ArrayList<Registration>(key.getValue().mRegistrations);
            Iterator<Registration> it = regs.iterator();
            while (it.hasNext()) {
                Registration reg = it.next();
                reg.getPrivateCometSerivce().resume();
            }
        }
    }

    /**
     * Get the registrations of the given user credential.
     *
     * @param credential
     *            The user credential
     * @param getRegistrationsResultListener
     *            to get notified
     */
    public void getRegistrations(UserCredential credential,
                                 final IGetRegistrationsOperationListener getRegistrationsResultListener) {

        // Throws before any callback is made.
        if (credential == null || getRegistrationsResultListener == null) {
            throw new IllegalArgumentException(
                "producerId, credential or getRegistrationResultListener can not be null or empty string");
        }

        // TODO : Implement me
        GetRegistrationsOperationContext context = new GetRegistrationsOperationContext(
            OperationError.ERR_NOT_IMPLEMENTED, credential);

        // Always reports ERR_NOT_IMPLEMENTED with a null result, synchronously on the caller's
        // thread.
        getRegistrationsResultListener.onComplete(context, null);
    }

    /**
     * Get the list of subscriptions of the current user.
     *
     * @param getSubscriptionsResultListener
     *            to get notified
     */
    public void getSubscriptions(final IGetSubscriptionsOperationListener getSubscriptionsResultListener) {

        if (getSubscriptionsResultListener == null) {
            throw new IllegalArgumentException("getSubscriptionsResultListener can not be null");
        }

        // TODO : Implement me
        GetSubscriptionOperationContext context = new GetSubscriptionOperationContext(OperationError.ERR_NOT_IMPLEMENTED);

        getSubscriptionsResultListener.onComplete(context, null);
    }

    /**
     * Listen for Messages with all Registration type.
     *
     * @param registrationMessageListener
     *            to get notified
     */
    public void listenToAllRegistrations(final IRegistrationMessageListener registrationMessageListener) {
        if (registrationMessageListener == null) {
            throw new IllegalArgumentException("registration or registrationMessageListener can not be null");
        }

        // TODO : Implement me
    }

    /**
     * Listen for Messages of all Subscriptions.
     *
     * @param subscriptionMessageListener
     *            to get notified
     */
    public void listenToAllSubscriptions(ISubscriptionMessageListener subscriptionMessageListener) {

        if (subscriptionMessageListener == null) {
            throw new IllegalArgumentException("subscriptionMessageListener can not be null");
        }

        // TODO : Implement me
    }

    /**
     * Listen to the Registration messages.
     *
     * @param registration
     *            The registration instance
     * @param registrationMessageListener
     *            to get notified
     */
    public void listenToRegistration(Registration registration,
                                     IRegistrationMessageListener registrationMessageListener) {

        if (registration == null || registrationMessageListener == null) {
            throw new IllegalArgumentException("registration or registrationMessageListener can not be null");
        }

        // This is the only listen method here that attaches the listener to anything.
        registration.addMessageListener(registrationMessageListener);
    }

    /**
     * Listen to the Subscription messages.
     *
     * @param subscription
     *            The subscription instance
     * @param subscriptionMessageListener
     *            to get notified
     */
    public void listenToSubscription(Subscription subscription, ISubscriptionMessageListener subscriptionMessageListener) {

        if (subscription == null || subscriptionMessageListener == null) {
            throw new IllegalArgumentException("subscription or subscriptionMessageListener can not be null");
        }

        // TODO : Implement me
    }

    /**
     * Register to the notification service and get the Registration.
     *
     * @param credential
     *            An valid user credential.
     * @param notificationType
     *            The notification type to be registered against
     * @param registerResultListener
     *            to get notified
     */
    public void register(UserCredential credential, NotificationType notificationType,
                         final IRegisterOperationListener registerResultListener) {

        // The listener may be null, in which case the caller gets no result.
        if (credential == null || notificationType == null) {
            throw new IllegalArgumentException("credential or notificationType can not be null");
        }

        // The context starts as ERR_OK and is changed only on the unsupported branch.
        final RegisterOperationContext context = new RegisterOperationContext(OperationError.ERR_OK, credential,
            notificationType);
        Registration registration = null;

        // Only PUSH with a YahooGUIDCredential yields a registration. Every other combination
        // reports ERR_NOT_IMPLEMENTED.
        if (notificationType == NotificationType.PUSH && credential instanceof YahooGUIDCredential) {
            boolean created = false;
            synchronized (mRegistrations) {
                registration = getRegistration(credential);
                // One registration is kept per user id, so repeated register calls for the same user
                // reuse it.
                if (registration == null) {
                    // Uses sAppContext, which stays null unless initialize ran first.
                    registration = new Registration(mProducerId, credential, sAppContext, notificationType);
                    // The registration is added before subscribing, so onBackground/onForeground can
                    // reach its comet service while the subscribe is still pending.
                    addRegistration(registration);
                    created = true;
                }
            }
            if (created) {
                // For a new registration, the result reaches the listener through
                // CometSubscribeOperationListener, not from this method.
                registration.getPrivateCometSerivce().subscribe(registration.getCometChannel(), new CometSubscribeOperationListener(registerResultListener, registration),
                        new CometMessageListener(registration));
            } else if (registerResultListener != null) {
                // A final copy is needed so the anonymous Runnable can capture it.
                final Registration tmpReg = registration;
                Utility.invokeTaskInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        registerResultListener.onComplete(context, tmpReg);
                    }
                });
            }
        } else if (registerResultListener != null) {
            context.setErrorCode(OperationError.ERR_NOT_IMPLEMENTED);
            registerResultListener.onComplete(context, null);
        }
    }

    public void setCustomAttributes(Map<String, String> keyValues, ISetCustomAttributesOperationListener setCustomAttributesResultListener) {

        // TODO : Implement me
    }

    /**
     * Subscribe to the topic.
     *
     * @param topic
     *            The topic to be subscribed
     * @param notificationType
     *            The notification type to be registered against
     * @param subscribeResultListener
     *            to get notified
     */
    public void subscribe(String topic, NotificationType notificationType,
                          final ISubscribeOperationListener subscribeResultListener) {

        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(topic) || notificationType == null) {
            throw new IllegalArgumentException("topic or notificationType can not be null or empty string");
        }

        if (subscribeResultListener != null) {
            SubscribeOperationContext context = new SubscribeOperationContext(OperationError.ERR_NOT_IMPLEMENTED,
                notificationType, topic);

            // Reported synchronously on the caller's thread.
            subscribeResultListener.onComplete(context, null);
        }
    }

    public void unsetCustomAttributes(Set<String> attributeKeys, IUnsetCustomAttributesOperationListener unsetCustomAttributesResultListener) {

    }

    /**
     * Unsubscribe from a subscription.
     *
     * @param subscription
     *            The Subscription to be unsubscribed.
     * @param unsubscribeResultListener
     *            to get notified
     */
    public void unsubscribe(Subscription subscription, IUnsubscribeOperationListener unsubscribeResultListener) {

        if (subscription == null) {
            throw new IllegalArgumentException("subscription can not be null");
        }

        if (unsubscribeResultListener != null) {
            UnsubscribeOperationContext context = new UnsubscribeOperationContext(OperationError.ERR_NOT_IMPLEMENTED,
                subscription);

            // Reported synchronously on the caller's thread.
            unsubscribeResultListener.onComplete(context);
        }
    }

    /**
     * This method has to be called before any NotificationService object can be created using {@link #getInstance(String, String)} method.
     * It has to be called from `onCreate()` method of {@link android.app.Application}.
     *
     * @param appContext
     *            The application context
     * @param level
     *            The Log Level (ERROR, WARN, DEBUG, INFO, VERBOSE, etc)
     */
    public static void initialize(Context appContext, Log.Level level) {
        // compareAndSet lets only the first valid call take effect. Later calls, including ones
        // passing a different level, do nothing.
        if (appContext == null)
            throw new IllegalArgumentException("appContext can not be null");
        // The cast requires appContext to be the Application object itself; any other Context
        // throws ClassCastException.
        Application application = (Application) appContext;
        if (sInitialized.compareAndSet(false, true)) {
            sAppContext = appContext;
            application.registerActivityLifecycleCallbacks(new NotificationActivityLifecycleCallbacks());

            // The log level is set only by the first initialize call.
            Log.setLevel(level);
        }
    }
}
