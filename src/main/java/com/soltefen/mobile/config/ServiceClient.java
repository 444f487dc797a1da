/*
 * Sends dispatch requests as intents and routes the replies back to per-type callbacks. Each
 * request builds an intent carrying its type, the shared ResultReceiver and the agent metadata. It
 * registers at most one callback per type, then hands the intent to the IntentFactory.
 * ResultHandler runs on a private HandlerThread, takes the callback for the type named in the
 * reply and calls it. The connect flag blocks every type until the configuration reply arrives.
 * start() must have created the receiver before requests are sent; the constructor does this.
 */
package com.soltefen.mobile.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.soltefen.mobile.lifecycle.ViewTracker;
import com.soltefen.mobile.viewstack.ElementFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Bridge that sends requests to the dispatch service through intents and
 * hands the results back to the callbacks registered per request type.
 */
public final class ServiceClient implements ViewTracker, DispatchService {

    public interface IntentFactory {
        Intent createIntent(Context context);
        void startWork(Context context, Intent intent);
    }

    private final Context context;
    private HandlerThread handlerThread;
    private final ServiceConfig metadataProvider;
    private final IntentFactory intentFactory;
    private ResultReceiver resultReceiver;
    /**
     * One slot per request type 0 to 5; a non-null slot means a request of that type is
     * outstanding.
     */
    private final AtomicReferenceArray<ResultCallback> pendingCallbacks;

    /**
     * True from connect() until the type 2 reply arrives, its dispatch fails or stop() runs. While
     * set, isBusy reports every type as busy.
     */
    private AtomicBoolean processing = new AtomicBoolean(false);

    /**
     * Public and may be null; it is read on the handler thread when a reply arrives.
     */
    public SecurityBreachListener securityBreachListener;

    public ServiceClient(Context context, ServiceConfig metadataProvider, IntentFactory intentFactory) {
        this.context = context;
        this.metadataProvider = metadataProvider;
        // Six slots match the six entries of DispatchService.TYPE_NAMES.
        pendingCallbacks = new AtomicReferenceArray<>(6);
        this.intentFactory = intentFactory;
        // Creates the handler thread and receiver so intents built afterwards carry a live
        // receiver.
        start();
    }

    @SuppressWarnings("unchecked")
    private static<T> ArrayList<T> toArrayList(List<T> eventIds) {
        // Reuses an existing ArrayList and copies any other list, because the intent extra
        // requires an ArrayList.
        return eventIds instanceof ArrayList ? (ArrayList<T>)eventIds : new ArrayList<>(eventIds);
    }

    /**
     *
     * @param requestType the type of request sent to the service
     * @param intent the data to pass to the service
     */
    private void dispatchIntent(int requestType, Intent intent) {
        try {
            intentFactory.startWork(context, intent);
        } catch (Exception e) {
            // Clearing the slot on failure frees the type for the next request and delivers the
            // error at most once.
            ResultCallback callback = pendingCallbacks.getAndSet(requestType, null);
            // A failed connect would otherwise leave every type reported as busy.
            if (requestType == 2) {
                processing.set(false);
            }
            if (null != callback) {
                callback.onError(e);
            }
        }
    }


    /**
     * Atomic update of the pending callback of this type of task.
     *
     * @param actionType the type of request sent to the service
     * @param callback to register
     */
    private void registerCallback(int actionType, ResultCallback callback) {
        // A null callback registers nothing, so the request is sent without occupying its slot.
        if (callback == null) {
            return;
        }

        // compareAndSet from null enforces one outstanding request per type; a second caller gets
        // RejectedExecutionException before any intent is sent.
        if(!pendingCallbacks.compareAndSet(actionType, null, callback)) {
            throw new RejectedExecutionException(String.format("Service already processing task %s with registered service callback", actionType));
        }
    }

    private Intent createRequestIntent(int actionType) {
        Intent intent = intentFactory.createIntent(context);
        intent.putExtra("Request", actionType);
        // The reply comes back through this receiver, which ResultHandler handles.
        intent.putExtra("receiver", resultReceiver);
        // The cast requires the ServiceConfig implementation to also be Parcelable.
        intent.putExtra("agentMetadata", (Parcelable) metadataProvider);
        return intent;
    }

    @Override
    public void connect(ResultCallback callback) {
        processing.set(true);
        registerCallback(2, callback);
        dispatchIntent(2, createRequestIntent(2));
    }

    @Override
    public void start() {
        // The check keeps repeated start() calls from creating additional threads and receivers.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("ExampleService.Handler");
            handlerThread.start();
            resultReceiver = new ResultHandler(new Handler(handlerThread.getLooper()));
        }
    }

    @Override
    public void stop() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        // Drops all pending callbacks without notifying them, so outstanding requests never get a
        // reply callback.
        for (int i = 0; i < pendingCallbacks.length(); i++) {
            pendingCallbacks.set(i, null);
        }
        processing.set(false);
    }

    @Override
    public boolean isBusy(int actionType) {
        // atomic read
        return (pendingCallbacks.get(actionType) != null) || processing.get();
    }

    @Override
    public void sendEvents(List<? extends Parcelable> events, boolean isHeader, ResultCallback callback) {
        // isHeader picks batch type 5, otherwise plain event type 0.
        int action = isHeader ? 5 : 0;
        registerCallback(action, callback);
        Intent intent = createRequestIntent(action);
        intent.putParcelableArrayListExtra("events", toArrayList(events));
        dispatchIntent(action, intent);
    }

    @Override
    public void sendBatch(List<? extends Parcelable> events, ResultCallback callback) {
        int action = 3;
        registerCallback(action, callback);
        Intent intent = createRequestIntent(action);
        intent.putParcelableArrayListExtra("events", toArrayList(events));
        dispatchIntent(action, intent);
    }

    @Override
    public void sendEventIds(List<Integer> eventIds, String sessionToken, ResultCallback callback) {
        int action = 1;
        registerCallback(action, callback);
        Intent intent = createRequestIntent(action);
        // Always copies the ids into a new list for the intent extra.
        intent.putIntegerArrayListExtra("events", new ArrayList<>(eventIds));
        intent.putExtra("session", sessionToken);
        dispatchIntent(action, intent);
    }

    @Override // ViewTracker
    public void onSessionEvent(ElementFinder e) {
        // no-op
    }


    /**
     * Handles service replies on the handler thread; only replies with the expected result code
     * are processed.
     */
    final class ResultHandler extends ResultReceiver {

        ResultHandler(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle result) {
            // result code the service replies with
            if (85492 == resultCode) {
                // Keeps 4 only if reading the bundle throws before assignment, so the finally
                // block then leaves the connect flag untouched.
                int type = 4;
                try {
                    type = result.getInt("Request", -1);
                    boolean bypass = result.getBoolean("securityBreach", false);
                    if(bypass) {
                        if(securityBreachListener != null) {
                            securityBreachListener.onSecurityBreach();
                        }
                        // Discarding the callback here means the getAndSet below finds nothing, so
                        // no onResponse is delivered for a breach.
                        pendingCallbacks.getAndSet(type, null);
                    }
                    // Any returned tokens are copied into a map and added to the agent metadata,
                    // so later request intents carry them.
                    Bundle tokensBundle = result.getBundle("token");
                    if (tokensBundle != null) {
                        Map<String, String> tokens = new HashMap<>();
                        for (String key : tokensBundle.keySet()) {
                            tokens.put(key, tokensBundle.getString(key));
                        }
                        if (!tokens.isEmpty()) {
                            ((AppConfig)metadataProvider).addExtras(tokens);
                        }
                    }
                    // getAndSet frees the slot before the callback runs, so the callback may start
                    // a new request of the same type.
                    ResultCallback callback = pendingCallbacks.getAndSet(type, null);
                    if (null != callback) {
                        callback.onResponse(new BundleResult(result));
                    }
                } finally {
                    // Runs even if reading the reply or the callback throws, so a connect reply
                    // always clears the busy flag.
                    if (type == 2) {
                        processing.set(false);
                    }
                }
            }
        }
    }

    /**
     * Exposes the reply Bundle to callbacks through BundleReader, using Bundle's defaults for
     * missing keys.
     */
    static final class BundleResult implements BundleReader {

        private final Bundle bundle;

        private BundleResult(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public boolean getBoolean(String key) {
            return bundle.getBoolean(key);
        }

        @Override
        public int getInt(String key) {
            return bundle.getInt(key);
        }

        @Override
        public String getString(String key) {
            return bundle.getString(key);
        }
    }
}
