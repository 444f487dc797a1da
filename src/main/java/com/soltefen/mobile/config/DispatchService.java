package com.soltefen.mobile.config;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * Proxy interface used to describe how the {@link com.soltefen.mobile.AgentService} service is used.
 */
public interface DispatchService {

    /**
     * Read-only view of a service reply; ServiceClient backs it with the result Bundle.
     */
    public interface BundleReader {
        boolean getBoolean(String key);

        int getInt(String key);

        String getString(String key);
    }


    /**
     * Protocol to get notified of events dispatched via the {@link com.soltefen.mobile.AgentService} service.
     */
    public interface ResultCallback {

        void onResponse(BundleReader bundle);

        void onError(Throwable exception);
    }


    /**
     * Agent metadata passed along with every service request.
     */
    public interface ServiceConfig {

        /**
         * Implementations must also be Parcelable, since ServiceClient casts this object to attach
         * it to every request intent.
         */
        String getUrl();

        String getVersion();

        String getToken();

        String getId();

        boolean isActive();

        String getName();

        boolean isMonitored();

        boolean isEnabled();

        Map<String, String> getHeaders();
    }


    /**
     * The index is the request type number: 0 Event, 1 EventIds, 2 FetchConfiguration, 3
     * DatabaseStore, 4 FAILURE, 5 BatchEvent. Keep it in step with ServiceClient's six callback
     * slots.
     */
    static final String[] TYPE_NAMES = {
            "Event",
            "EventIds",
            "FetchConfiguration",
            "DatabaseStore",
            "FAILURE",
            "BatchEvent",
    };

    /**
     * Requests the configuration from the service.
     *
     * @param callback instance.
     */
    void connect(ResultCallback callback);

    /**
     * Indicates whether Client is waiting for a conclusive action or not based on the specified <code>actionType</code>.
     *
     * @param actionType
     * @return true if busy.
     */
    boolean isBusy(int actionType);


    /**
     * Sends the provided collection of <code>events</code>.
     *
     * @param events   to send.
     * @param isHeader true to send the events as a batch request
     * @param callback instance that will be notified about the result of this request.
     */
    void sendEvents(List<? extends Parcelable> events, boolean isHeader, ResultCallback callback);

    /**
     * ServiceClient sends this as request type 3, which RequestRouter routes to DatabaseStore.
     */
    void sendBatch(List<? extends Parcelable> events, ResultCallback callback);

    /**
     * Sends the provided collection of <code>eventIds</code> in the session <code>sessionToken</code>.
     *
     * @param eventIds     to send.
     * @param sessionToken to contextualise uploaded data.
     * @param callback     instance that will be notified about the result of this request.
     */
    void sendEventIds(List<Integer> eventIds, String sessionToken, ResultCallback callback);
}
