/*
 * Polls the agent availability REST endpoint and tells registered listeners when the status
 * changes. startPolling builds the URL and JSON body, cancels earlier work and sends a POST
 * through the job queue. The result and error callbacks then feed setStatus, which notifies
 * listeners on a change and schedules the next send on the Handler thirty seconds later. A
 * SwitchServer reply instead swaps the URL and resends at once. One shared object comes from
 * getInstance, and the status, URL, body and pending async live in its fields between calls.
 */
package com.salesforce.android.sos.availability;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.salesforce.android.service.common.http.HttpClient;
import com.salesforce.android.service.common.http.HttpFactory;
import com.salesforce.android.service.common.http.HttpJob;
import com.salesforce.android.service.common.http.HttpRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import com.salesforce.android.service.common.utilities.validation.Arguments;
import com.salesforce.android.sos.api.SosAvailability;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AvailabilityPoller implements Async.ResultHandler<AvailabilityResponse>, Async.ErrorHandler {
    private static final ServiceLogger log = ServiceLogging.getLogger(AvailabilityPoller.class);
    /**
     * Thirty seconds in milliseconds: the delay between a finished poll and the next send.
     */
    private static final int POLL_INTERVAL = 30 * 1000;
    private static final String REQUEST_PATH = "/rest/SosClient/AgentAvailability";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set by the first getInstance call and kept for the life of the process.
     */
    private static AvailabilityPoller INSTANCE;

    Gson mGson;
    HttpClient mHttpClient;
    Handler mHandler;
    JobQueue mJobQueue;

    /**
     * Backed by a ConcurrentHashMap, so listeners can be added or removed while setStatus iterates
     * without a ConcurrentModificationException. Adding the same listener twice keeps one entry.
     */
    private final Set<SosAvailability.Listener> mListeners = Collections.newSetFromMap(new ConcurrentHashMap<SosAvailability.Listener, Boolean>());
    /**
     * Non-null once a request has been sent, even after it finishes; cancelOutstandingRequests is
     * the only place that clears it.
     */
    private Async<AvailabilityResponse> mAsync;
    /**
     * Starts UNKNOWN, so a first error notifies nobody while a first availability reply always
     * notifies.
     */
    private SosAvailability.Status mStatus = SosAvailability.Status.UNKNOWN;
    private String mRequestUrl;
    private String mRequestBody;

    AvailabilityPoller() {
        // Only for injection
    }

    /**
     * Clears both kinds of pending work. removeCallbacksAndMessages(null) drops every queued
     * Runnable on this Handler, including the scheduled next poll. The in-flight request is
     * cancelled and forgotten, so isPolling turns false.
     */
    private void cancelOutstandingRequests() {
        if (mHandler != null) {
            // Cancel any scheduled polls
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mAsync != null) {
            // Cancel any outstanding poll request.
            mAsync.cancel();
            mAsync = null;
        }
    }

    /**
     * @return The shared instance of {@code AvailabilityPoller}.
     */
    public static @NonNull AvailabilityPoller getInstance() {
        // Builds the component with a fresh AvailabilityModule and keeps its poller; later calls
        // return the same object.
        if (INSTANCE == null) {
            INSTANCE = DaggerAvailabilityComponent.builder().availabilityModule(new AvailabilityModule()).build().getPoller();
        }
        return INSTANCE;
    }

    private void sendPollRequest() {
        log.trace("Sending availability request");

        // Sends the URL and JSON body saved by startPolling as a POST with fixed affinity and API
        // version headers.
        HttpRequest request = HttpFactory.request()
                .url(mRequestUrl)
                .addHeader("x-liveagent-affinity", "null")
                .addHeader("x-liveagent-api-version", "37")
                .post(RequestBody.create(MEDIA_TYPE, mRequestBody))
                .build();

        // The reply is parsed by Gson into an AvailabilityResponse. This object is both result and
        // error handler, so a finished request comes back to handleResult or handleError.
        mAsync = mJobQueue.add(HttpJob.create(mHttpClient, request, AvailabilityResponse.class, mGson))
                    .onResult(this)
                    .onError(this);
    }

    /**
     * Adds a {@link SosAvailability.Listener} to be notified for availability changes.
     *
     * @param listener The listener.
     */
    public void addListener(@NonNull SosAvailability.Listener listener) {
        mListeners.add(listener);
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    /**
     * @return The current availability status of the service.
     * Will continue to poll if it cannot retrieve status from the service.
     */
    public SosAvailability.Status getStatus() {
        return mStatus;
    }

    @Override
    public void handleError(Async<?> async, @NonNull Throwable error) {
        // Any failure maps to UNKNOWN, and setStatus still schedules the next poll, so polling
        // keeps going after errors.
        setStatus(SosAvailability.Status.UNKNOWN);
    }

    @Override
    public void handleResult(Async<?> async, @NonNull AvailabilityResponse result) {
        // A SwitchServer reply replaces the URL with its newUrl value followed by
        // /rest/SosClient/AgentAvailability and resends at once. It leaves the status as it was
        // and schedules no delayed poll.
        if (result.getSwitchServer() != null) {
            mRequestUrl = getRequestUrl(result.getSwitchServer());
            sendPollRequest();
        } else {
            // Only here does a reply change the status; missing or unmatched availability messages
            // count as UNAVAILABLE.
            setStatus(result.isAvailable() ? SosAvailability.Status.AVAILABLE : SosAvailability.Status.UNAVAILABLE);
        }
    }

    public boolean isPolling() {
        // True from the first send until stopPolling cancels. It stays true between polls, because
        // finished requests do not clear mAsync.
        return mAsync != null;
    }

    /**
     * Removes a {@link SosAvailability.Listener} to be notified for availability changes.
     *
     * @param listener The listener.
     */
    public void removeListener(@NonNull SosAvailability.Listener listener) {
        mListeners.remove(listener);
    }

    private void setStatus(SosAvailability.Status newStatus) {
        // Listeners hear only real changes, in set iteration order. Whether or not the status
        // changed, the next poll is then posted to the Handler after POLL_INTERVAL.
        if (mStatus != newStatus) {
            log.trace("SOS availability is now: {}", newStatus);
            mStatus = newStatus;

            for (SosAvailability.Listener listener : mListeners) {
                listener.onSosAvailabilityChange(mStatus);
            }
        }

        // Schedule the next poll.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPollRequest();
            }
        }, POLL_INTERVAL);
    }

    public void startPolling(@NonNull Context context, @NonNull String organizationId,
                             @NonNull String deploymentId, @NonNull String liveAgentPod) {
        Arguments.checkNotNull(context, "context must not be null.");

        // Runs before the remaining argument checks, so a call that then fails on a null id still
        // leaves earlier polling stopped. Restarting with new ids leaves a single poll chain.
        cancelOutstandingRequests();

        Arguments.checkNotNull(organizationId, "organizationId must not be null.");
        Arguments.checkNotNull(deploymentId, "deploymentId must not be null");

        mRequestUrl = getRequestUrl(String.format("https://%s/chat", Arguments.checkNotNull(liveAgentPod, "liveAgentPod must not be null")));

        Map<String, String> body = new HashMap<>();
        body.put("organizationId", organizationId);
        body.put("deploymentId", deploymentId);
        // Built once here as a JSON object with organizationId and deploymentId, and resent
        // unchanged by every later poll, including after a server switch.
        mRequestBody = mGson.toJson(body);

        log.trace("Starting availability polling {} {} {}", organizationId, deploymentId, liveAgentPod);

        sendPollRequest();
    }

    /**
     * Asks the SDK to stop its availability polling.
     */
    public void stopPolling() {
        // Skipped when no Handler was injected, in which case no poll can have been scheduled.
        if (mHandler != null) {
            log.trace("Stopping availability polling");
            cancelOutstandingRequests();
        }
    }

    private static String getRequestUrl(@NonNull String pod) {
        // Appends the fixed REST path to a base URL; used for both the pod URL and SwitchServer
        // URLs.
        return pod + REQUEST_PATH;
    }
}
