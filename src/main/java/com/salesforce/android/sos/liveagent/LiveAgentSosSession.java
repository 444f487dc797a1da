/*
 * Runs an SOS session over LiveAgent. The constructor builds a LiveAgent session plus a request
 * queue that feeds it, then registers as listener. The Client state machine drives the session
 * through handleCreating, handleCreated and handleEnding. onSessionCreated must deliver the
 * session key and affinity token before the LongPolling state triggers createSosSession, which
 * queues the SOS request with the initial meta. Incoming SessionUpdate, SessionEnd and AsyncResult
 * messages update mSosSessionInfo and the client state and post events on the bus. Meta patches
 * are sent one request at a time, and a failed patch is requeued and retried after the polling
 * timeout.
 */
package com.salesforce.android.sos.liveagent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.service.common.liveagentclient.LiveAgentClient;
import com.salesforce.android.service.common.liveagentclient.LiveAgentSession;
import com.salesforce.android.service.common.liveagentclient.MessagesListener;
import com.salesforce.android.service.common.liveagentclient.SessionInfo;
import com.salesforce.android.service.common.liveagentclient.SessionListener;
import com.salesforce.android.service.common.liveagentclient.integrity.LiveAgentQueue;
import com.salesforce.android.service.common.liveagentclient.interceptor.AffinityTokenInterceptor;
import com.salesforce.android.service.common.liveagentclient.lifecycle.LiveAgentState;
import com.salesforce.android.service.common.liveagentclient.response.LiveAgentStringResponse;
import com.salesforce.android.service.common.liveagentclient.response.MessagesResponse;
import com.salesforce.android.service.common.liveagentclient.response.message.AsyncResult;
import com.salesforce.android.service.common.liveagentclient.response.message.LiveAgentMessage;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.api.SosOptions;
import com.salesforce.android.sos.client.Client;
import com.salesforce.android.sos.client.ClientEvent;
import com.salesforce.android.sos.client.ClientState;
import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.client.MetaPatch;
import com.salesforce.android.sos.client.OpenTokConfig;
import com.salesforce.android.sos.client.SessionInfoSource;
import com.salesforce.android.sos.client.VersionInformation;
import com.salesforce.android.sos.liveagent.request.SosRequestFactory;
import com.salesforce.android.sos.liveagent.response.message.SessionUpdateMessage;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * SOS client that runs an SOS session over a LiveAgent connection.
 */
public class LiveAgentSosSession extends Client implements SessionInfoSource, SessionListener, MessagesListener {
    /**
     * Shared logger for every instance of this class.
     */
    private static final ServiceLogger log = ServiceLogging.getLogger(LiveAgentSosSession.class);
    private final SosOptions mSosOptions;
    private final VersionInformation mVersionInformation;
    private final SosRequestFactory mSosRequestFactory;
    private final EventBus mBus;

    /**
     * Stays null only if the constructor's setup threw before it was assigned.
     */
    private LiveAgentSession mLiveAgentSession;
    /**
     * Null when constructor setup failed; createSosSession and sendMetaRequest check it and stop
     * with a log.
     */
    @Nullable
    private LiveAgentQueue mLiveAgentQueue;
    /**
     * Holds the session key, affinity token and polling timeout from onSessionCreated; every SOS
     * or meta request needs it first.
     */
    @Nullable
    private SessionInfo mSessionInfo;
    /**
     * The latest session data from a SessionUpdate message; handleCreated needs it, and its meta
     * version decides when MetaChanged is posted.
     */
    @Nullable
    private SosSessionInfo mSosSessionInfo;
    /**
     * True while a meta patch waits for its response; canFlushMeta returns false then, keeping
     * patches to one request at a time.
     */
    private boolean mMetaRequestOutstanding = false;

    /**
     * Order matters: the client gets its pod before build, and the queue is built after the
     * session because the session is its request listener. A failure is logged and the client set
     * to Disconnected instead of being thrown, so the factory still gets an instance.
     */
    LiveAgentSosSession(SosOptions sosOptions,
                        VersionInformation versionInformation,
                        LiveAgentClient.Builder liveAgentClientBuilder,
                        LiveAgentSession.Builder liveAgentSessionBuilder,
                        LiveAgentQueue.Builder liveAgentQueueBuilder,
                        AffinityTokenInterceptor affinityTokenInterceptor,
                        SosRequestFactory sosRequestFactory,
                        EventBus bus) {
        mSosOptions = sosOptions;
        mVersionInformation = versionInformation;
        mSosRequestFactory = sosRequestFactory;
        mBus = bus;

        try {
            mLiveAgentSession = liveAgentSessionBuilder
                .liveAgentClient(liveAgentClientBuilder
                    .liveAgentPod(sosOptions.getLiveAgentPod())
                    .build())
                .build();

            mLiveAgentQueue = liveAgentQueueBuilder
                .queueRequestListener(mLiveAgentSession)
                .build();

            // This instance receives both session and message callbacks; the interceptor also
            // listens to session events.
            mLiveAgentSession
                .addSessionListener(this)
                .addSessionListener(affinityTokenInterceptor)
                .addMessagesListener(this);
        } catch (Exception e) {
            log.error("Unable to initialize LiveAgent connection: {}", e.getMessage());
            changeState(ClientState.Disconnected);
        }
    }

    /**
     * Posted on mHandler after a failed meta patch; any earlier pending post is removed first, so
     * at most one retry waits.
     */
    private final Runnable mMetaRetryRunnable = new Runnable() {
        @Override
        public void run() {
            flushPendingMeta();
        }
    };

    @Override
    public com.salesforce.android.sos.client.SessionInfo getSessionInfo() {
        // Null until the first SessionUpdate that carries session data.
        return mSosSessionInfo;
    }

    @Override
    protected boolean canFlushMeta(ClientState state) {
        // Meta may flush only in a living session and while no patch request is awaiting its
        // response.
        return state.isLivingSession() && !mMetaRequestOutstanding;
    }

    @Override
    protected void handleCreated() {
        // Without session data there are no OpenTok key, id or token to publish, so the client
        // disconnects instead.
        if (mSosSessionInfo == null) {
            log.error("SOS session failed to start. Unable to continue");
            changeState(ClientState.Disconnected);
            return;
        }

        // We need to send an OpenTok Created Event
        mBus.post(new ClientEvent.Created(mSosSessionInfo, new OpenTokConfig(mSosSessionInfo.getOpenTokSessionKey(), mSosSessionInfo.getOpenTokSessionId(), mSosSessionInfo.getOpenTokSessionToken())));
    }

    @Override
    protected void handleCreating() {
        // Starts only the LiveAgent connection; the SOS request is queued later, when
        // onSessionStateChanged sees LongPolling.
        mLiveAgentSession.createSession();
    }

    @Override
    protected void handleEnding() {
        // If LiveAgent then reports Ended, onSessionStateChanged tears down the queue and moves
        // this client to Ended.
        mLiveAgentSession.endSession();
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onMessagesResponse(MessagesResponse response) {
        // Messages are handled in the order received; unlisted type identifiers match no case and
        // are ignored.
        for (LiveAgentMessage message : response.getMessages()) {
            switch (message.getTypeIdentifier()) {
                case "SosClient/SessionUpdate":
                    SessionUpdateMessage sessionUpdateMessage = message.getContent(SessionUpdateMessage.class);
                    SosSessionInfo sessionData = sessionUpdateMessage.getSessionData();
                    if (sessionData != null) {
                        SosSessionInfo oldSessionData = mSosSessionInfo;
                        // The new data is stored before changeState, so getSessionInfo already
                        // returns it during the state change.
                        mSosSessionInfo = sessionData;
                        changeState(sessionData.getState());

                        // MetaChanged fires for the first session data and then only when the
                        // version grows: old 3 and new 4 posts, while 3 again does not.
                        if (oldSessionData == null || sessionData.getMetaVersion() > oldSessionData.getMetaVersion()) {
                            Meta oldMeta = oldSessionData == null ? null : oldSessionData.getMeta();
                            mBus.post(new ClientEvent.MetaChanged(sessionData.getMeta(), oldMeta));
                        }
                        log.trace("Received SosSessionInfo: {}", sessionData.toString());
                    } else {
                        log.trace("No SosSessionInfo received in SessionUpdateMessage");
                    }
                    break;
                case "SosClient/SessionEnd":
                    // Session ended
                    changeState(ClientState.Ended);
                    break;
                case "AsyncResult":
                    final AsyncResult asyncResult = message.getContent(AsyncResult.class);
                    // An error whose message matches AgentNotAvailable followed by a colon moves
                    // to NoAgent. Any other error is emitted, then the state goes to Ending. A
                    // non-error AsyncResult changes nothing.
                    if (asyncResult.isError() && Pattern.compile(".*AgentNotAvailable:.*").matcher(asyncResult.getErrorMessage()).matches()) {
                        changeState(ClientState.NoAgent);
                    } else if (asyncResult.isError()) {
                        // Emit Error, then transition to Ending
                        emitError("Received error message from LiveAgent: " + asyncResult.getErrorMessage());
                        changeState(ClientState.Ending);
                    }
                    break;
            }
        }
    }

    private void createSosSession() {
        // Both checks drop the request with only a log and leave the state unchanged.
        if (mSessionInfo == null) {
            log.error("Unable to create an SOS session because connection to LiveAgent has not been established.");
            return;
        }
        if (mLiveAgentQueue == null) {
            log.error("Unable to create an SOS session because the LiveAgent connection failed to initialize.");
            return;
        }

        // Initial meta is built before flattening so that it is part of the single Meta sent with
        // the SOS request.
        buildInitialMeta();

        // Request an SOS session asynchronously.
        Meta initialMeta = flattenPendingMeta();
        // Success only logs; the session data itself arrives later in a SessionUpdate message.
        mLiveAgentQueue.add(mSosRequestFactory.createSosRequest(mSosOptions, mVersionInformation, initialMeta, mSessionInfo.getSessionKey(), mSessionInfo.getAffinityToken()), LiveAgentStringResponse.class)
            .onComplete(new Async.CompletionHandler() {
                @Override
                public void handleComplete(Async<?> async) {
                    // Success
                    log.info("SOS session has been created.");
                }
            }).onError(new Async.ErrorHandler() {
            @Override
            public void handleError(Async<?> async, @NonNull Throwable error) {
                // An IOException is posted as a network error with code 1 and anything else with
                // code 0; either way the client then disconnects.
                log.error("SOS session has failed to start. {}", error);

                // Error when requesting the session
                if (error instanceof IOException) {
                    emitNetworkError(error.getMessage());
                } else {
                    emitError(error.getMessage());
                }

                changeState(ClientState.Disconnected);
            }
        });
    }

    private void emitError(String message) {
        // Code 0 separates this from emitNetworkError, which posts the same event with 1.
        mBus.post(new ClientEvent.Error(message, 0));
    }

    private void emitNetworkError(String message) {
        mBus.post(new ClientEvent.Error(message, 1));
    }

    @Override
    public void onSessionCreated(SessionInfo sessionInfo) {
        // Only stored here; the SOS request waits until the LongPolling state.
        mSessionInfo = sessionInfo;
    }

    @Override
    public void onSessionStateChanged(LiveAgentState newState, LiveAgentState previousState) {
        log.info("LiveAgent session state changed: {} -> {}", previousState, newState);
        // LongPolling triggers the SOS request, and Ended tears down the queue and ends the
        // client; other states are only logged.
        switch (newState) {
            case LongPolling:
                createSosSession();
                break;
            case Ended:
                if (mLiveAgentQueue != null) {
                    mLiveAgentQueue.teardown();
                }
                changeState(ClientState.Ended);
                break;
        }
    }

    @Override
    protected void sendMetaRequest(final List<MetaPatch> patches) {
        // Without LiveAgent session info no meta can be sent, so the client disconnects.
        if (mSessionInfo == null) {
            log.error("Unable to send Meta because the LiveAgent session does not exist.");
            changeState(ClientState.Disconnected);
            return;
        }
        // Here nothing is sent and mMetaRequestOutstanding stays false.
        if (mLiveAgentQueue == null) {
            log.error("Unable to create an SOS session because the LiveAgent connection failed to initialize.");
            return;
        }

        // Set before queueing so canFlushMeta blocks further flushes until this request completes
        // or fails.
        mMetaRequestOutstanding = true;

        // The patches are applied in list order onto one fresh Meta, so a single request carries
        // all of them.
        Meta patch = new Meta();
        for (MetaPatch p : patches) {
            p.applyTo(patch);
        }

        mLiveAgentQueue.add(mSosRequestFactory.createPatchMetaRequest(patch, mSessionInfo.getSessionKey(), mSessionInfo.getAffinityToken()), LiveAgentStringResponse.class)
            .onComplete(new Async.CompletionHandler() {
                @Override
                public void handleComplete(Async<?> async) {
                    // Success
                    mMetaRequestOutstanding = false;
                    // The flag is cleared first so this flush can send meta that was queued while
                    // the request was in flight.
                    flushPendingMeta();
                }
            }).onError(new Async.ErrorHandler() {
            @Override
            public void handleError(Async<?> async, @NonNull Throwable error) {
                // The failed patches are requeued and the flag cleared, but no flush is made now;
                // sending waits for the delayed retry.
                queueMeta(patches);
                mMetaRequestOutstanding = false;
                log.trace("Meta patch failed, retrying in {}ms", mSessionInfo.getPollingTimeoutMs());
                // Queue the patches again and retry after the polling timeout.
                mHandler.removeCallbacks(mMetaRetryRunnable);
                // The retry runs after getPollingTimeoutMs; with 30000, for example,
                // flushPendingMeta runs once 30 seconds later.
                mHandler.postDelayed(mMetaRetryRunnable, mSessionInfo.getPollingTimeoutMs());
            }
        });
    }
}
