/*
 * Keeps one process-wide consent client that talks to a consent service, caches its answers per
 * user and sends out change notifications. Every request goes through postRequest, which bundles
 * device identifiers, app info, the stored guc value and the last promoted ACookie. fetchConsent
 * asks for a trap, and the callbacks store its guc, cookies and trap URI; recordConsent fetches
 * the consent record with its cache-control times. ConsentStorage holds all per-user state keyed
 * by a user key, and its "current user" decides which listeners hear about a record. clearConsent
 * sets that current user and then refreshes on the shared pool.
 */
package privacy.consent;

import acookie.provider.ACookieProvider;
import acookie.provider.CookieData2;
import android.content.Context;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CookieProvider implements PrivacyConsentClient {

    /**
     * Single-thread executor that runs each fetchConsent request, so requests queue and run one at
     * a time while their callers block.
     */
    @VisibleForTesting
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Volatile so the unlocked null check in getInstance sees an instance fully published by
     * initInstance.
     */
    private static volatile CookieProvider instance;
    private static String TAG = "Privacy-ACookie";

    /**
     * Maps each legacy listener to the handler it should be called on; every read and write
     * synchronizes on this map.
     */
    private Map<ConsentChangeListener, WeakReference<Handler>> handlers;
    /**
     * Copy-on-write, so addListener can run while notifyListeners iterates without a
     * ConcurrentModificationException.
     */
    private List<ConsentBaseListener> consentListeners;
    private final Context context;

    /**
     * When true, buildUrl targets the stage host instead of the production host.
     */
    private boolean useStageHost = false;

    /**
     * Keeps the application context rather than the given one, so the long-lived singleton does
     * not hold on to an activity.
     */
    CookieProvider(Context context) {
        this.context = context.getApplicationContext();
        handlers = new HashMap<>();
        consentListeners = new CopyOnWriteArrayList<>();
    }


    /**
     * Saves a new A1/A3 pair for the account only when both strings are non-empty and each parses
     * as exactly one cookie; any other case leaves the stored cookies as they were. A null account
     * is saved under a null guid.
     */
    private void updateCookies(@NonNull Context context, @Nullable UserIdentity account, @NonNull TrapResult result) {
        if (TextUtils.isEmpty(result.a1Cookie) || TextUtils.isEmpty(result.a3Cookie)) {
            DebugLog.debug(TAG, "A1/A3 cookie is empty, skip update. Cookie in response: " +
                    result.a1Cookie + "; " + result.a3Cookie);
            return;
        }

        String guid = account != null ? account.getUserId() : null;
        try {
            // The "set-cookie: " prefix makes HttpCookie.parse read the value as a Set-Cookie
            // header; a malformed value throws IllegalArgumentException, which is caught below.
            List<HttpCookie> a1List = HttpCookie.parse("set-cookie: " + result.a1Cookie);
            List<HttpCookie> a3List = HttpCookie.parse("set-cookie: " + result.a3Cookie);

            // A header that carries several cookies parses to a longer list and is skipped without
            // saving.
            if (a1List.size() == 1 && a3List.size() == 1) { // only one cookie at a time
                DebugLog.debug(TAG, "Updating ACookie for account: " + guid + " in ACookieProvider. Cookie: " +
                        result.a1Cookie + "; " + result.a3Cookie);
                ACookieProvider.fromContext(context).saveAccountCookie(guid, result.a1Cookie, result.a3Cookie);
            }
        } catch (IllegalArgumentException iae) {
            // If A1 or A3 is not valid
            DebugLog.debug(TAG, "Invalid A1 or A3 cookie received: " + iae.getMessage());
            DebugLog.debug(TAG, "A1: " + result.a1Cookie);
            DebugLog.debug(TAG, "A3: " + result.a3Cookie);
        }
    }

    /**
     * Public entry point; returns the shared instance and creates it on the first call.
     */
    public static PrivacyConsentClient getProvider(@NonNull Context context) {
        return getInstance(context);
    }

    /**
     * Initialize the instance of PrivacyConsentClient if not yet initialized.
     *
     * NOTE: Always initialize with application context or no context
     * to avoid memory leak.
     *
     * @param context - application context
     * @return initialized instance of PrivacyConsentClient
     */
    static synchronized CookieProvider initInstance(
            @NonNull Context context) {
        // Only the first call builds the provider; later calls ignore their context and return the
        // same instance.
        if (instance == null) {
            DebugLog.setup(context);
            instance = new CookieProvider(context);
            // SSL pinning for NetworkClient is read once from a boolean resource, at the moment
            // the singleton is made.
            NetworkClient.pinningEnabled = context.getResources().getBoolean(PrivacyResources.enable_ssl_pinning_privacy);
        }
        return instance;
    }

    /**
     * Get the instance of PrivacyConsentClient
     *
     * @return instance of PrivacyConsentClient
     */
    static CookieProvider getInstance(@NonNull Context context) {
        // Checks without the lock first; initInstance repeats the check under the lock, so two
        // racing first calls still end with one instance.
        if (instance == null) {
            instance = initInstance(context);
        }
        return instance;
    }

    /**
     * Hands the blocking fetchConsent to the shared pool so the caller returns at once; the
     * callback itself then runs on this class's single-thread executor.
     */
    @VisibleForTesting
    @WorkerThread
    void fetchConsentAsync(@Nullable UserIdentity account,
                                  @Nullable Map<String, String> customParams,
                                  @NonNull ConsentCallback callback) {
        PrivacyThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                fetchConsent(account, customParams, callback);
            }
        });
    }

    /**
     * Posts a trap request to the consentCheck path and reports through the callback: onSuccess
     * with the parsed TrapResult, or onError for network, I/O or JSON failures. The call does not
     * return until the callback has finished, so code after it can read anything the callback set.
     */
    @VisibleForTesting
    void fetchConsent(@Nullable final UserIdentity account,
                             @Nullable final Map<String, String> customParams,
                             @NonNull final ConsentCallback callback) {

        // The variable is opened in a finally block, so block returns once the callback has run
        // or the task has thrown.
        final ConditionVariable cv = new ConditionVariable(); // blocks the caller until the request completes
        final Context context = this.context;
        //send network request
        executor.execute(() -> {
            try {
                JSONObject response = postRequest(buildUrl("/v1/consentCheck"), account, customParams);
                TrapResult result = TrapResult.parse(response);
                // An exception thrown by onSuccess that is not one of the caught types does not
                // reach onError, but the finally still releases the waiting caller.
                callback.onSuccess(context, result);
            } catch (JSONException | IOException | NetworkClient.NetworkException exception) {
                // Network exception or response json parse exception
                callback.onError(context, exception);
            } finally {
                cv.open();
            }
        });

        // refreshConsent and updateConsent rely on this wait to read their isTrapReceived flag
        // only after the request has been handled.
        cv.block();
    }

    /**
     * Posts to the consentRecord path, stores the record's cache-control times and then the record
     * itself, and returns true when ConsentStorage reports that the saved record calls for a
     * notification. JSON and I/O failures log a failure event and return false. A NetworkException
     * is left to updateConsent, which uses its status code to decide whether to retry.
     */
    @VisibleForTesting
    @WorkerThread
    boolean recordConsent(@Nullable final UserIdentity account) throws NetworkClient.NetworkException {
        boolean isNotificationRequired = false;
        try {
            // send network request
            JSONObject jsonObjectResponse = postRequest(buildUrl("/v1/consentRecord"), account, null);
            // get consent record from response
            ConsentResponse consentResponse = ConsentResponse.parse(jsonObjectResponse);
            // save cache control (ttl meta) into shared preferences
            ConsentStorage.saveConsentTimestamps(context, account, consentResponse.meta);
            // save consent record as json into shared preferences
            isNotificationRequired = ConsentStorage.saveConsentRecord(context, account, consentResponse.data);

            // If the current user account is not changed, update USP strings.
            if (ConsentStorage.getCurrentUser(context).equals(ConsentStorage.getUserKey(account))) {
                // getConsentData always reads the current user, so the USP string is refreshed
                // here only when the fetched account is that user.
                ConsentStorage.saveUspString(context, getConsentData().getCcpaString());
            }

            // Send GP downstream event: fetch consent record success event
            PrivacyEventLogger.newEvent().send(context, PrivacyEventLogger.FETCH_CONSENT_RECORD_SUCCESS);


            // Change listeners hear only about the current user, while notifyListeners runs for
            // any account and filters by listener type.
            if (isNotificationRequired) {
                if (ConsentStorage.getCurrentUser(context).equals(ConsentStorage.getUserKey(account))) {
                    notifyConsentChanged();
                }
                notifyListeners(account);
            }
            return isNotificationRequired;

        } catch (JSONException | IOException exception) {
            // Network exception or response json parse exception
            PrivacyEventLogger.EventBuilder eventBuilder = PrivacyEventLogger.newEvent();
            eventBuilder.setErrorMessage(exception.getMessage());
            eventBuilder.send(context, PrivacyEventLogger.FETCH_CONSENT_RECORD_FAILURE);

            return false;
        }
    }

    /**
     * Delivers the account's stored consent state. Every ConsentUpdateListener receives it for any
     * account, while a ConsentDataListener receives it only when the account's user key equals the
     * current user; listeners of other types are skipped.
     */
    void notifyListeners(UserIdentity account) {
        String userKey = ConsentStorage.getCurrentUser(context);
        for (ConsentBaseListener listener : consentListeners) {
            if (listener instanceof ConsentUpdateListener) {
                ((ConsentUpdateListener) listener).onConsentUpdated(getConsentStateFor(ConsentStorage.getUserKey(account)));
            }
            else if (listener instanceof ConsentDataListener
                    && userKey.equals(ConsentStorage.getUserKey(account)))
                ((ConsentDataListener) listener).onConsentDataReceived(getConsentStateFor(ConsentStorage.getUserKey(account)));
        }
    }

    /**
     * Calls onConsentChanged on every registered legacy listener. It is posted to the listener's
     * handler when a live handler was registered; otherwise it runs straight away on the calling
     * thread, such as a pool thread.
     */
    void notifyConsentChanged() {
        Map<ConsentChangeListener, WeakReference<Handler>> snapshot;
        synchronized (handlers) {
            // Copies under the lock, so callbacks run without holding it and a listener registered
            // during delivery cannot disturb the loop.
            snapshot = new HashMap<>(handlers);
        }
        for(Map.Entry<ConsentChangeListener, WeakReference<Handler>> entry : snapshot.entrySet())
        if (entry.getValue() != null && entry.getValue().get() != null) {
            Handler handler = entry.getValue().get();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    entry.getKey().onConsentChanged();
                }
            });
        } else {
            entry.getKey().onConsentChanged();
        }
    }

    @NonNull
    @Override
    public Map<String, String> getLegacyIdentifiers() {
        // Returns the current user's cached consent map, or an empty map (after a missing-record
        // event is logged) when none is stored.
        return getConsentStateFor(ConsentStorage.getCurrentUser(context)).getConsentData();
    }

    @Override
    public void registerLegacyListener(ConsentChangeListener listener, WeakReference<Handler> handler) {
        synchronized (handlers) {
            // The map holds one entry per listener, so registering the same listener again
            // replaces its handler.
            handlers.put(listener, handler);
        }
    }

    /**
     * Method to provide a public access for the {@link #fetchConsentAsync(UserIdentity, Map, ConsentCallback)}</br>
     * This method does not block UI thread and makes network call in worker thread </br>
     * User can mock {@link #fetchConsentAsync(UserIdentity, Map, ConsentCallback)} and </br>
     * test the rest part of the code
     *
     * @param account        - user whose consent is fetched
     * @param customParams   - custom request params
     * @param requestParams  - callback receiving the trap uri
     */
    @Override
    public void fetchConsentRecord(@Nullable UserIdentity account,
                                   @Nullable Map<String, String> customParams,
                                   @NonNull final ConsentRequestParams requestParams) throws IllegalArgumentException {
        // With an unexpired guc already stored, the caller gets onSuccess(null) at once and no
        // request is sent. Otherwise the fetch runs on the pool, and the wrapper saves its results
        // before it passes the trap URI on.
        if (isConsentCached(account)) {
            requestParams.onSuccess(null);
        } else {
            fetchConsentAsync(account, customParams, ConsentCallback.create(this, account, requestParams));
        }
    }

    @Override
    public void setConsentOptIn(@Nullable final UserIdentity account, final boolean optin) {
        // Runs on the pool. An opt-in always records consent, while an opt-out records it only
        // when ConsentStorage says a recheck is due.
        PrivacyThreadPoolUtil.execute(() -> {
            if (optin || ConsentStorage.shouldRecheckConsent(context, account))
                updateConsent(account);
        });
    }

    /**
     * Update account tracking and invoke {@link #refreshConsentAsync(UserIdentity, boolean)} to refresh
     * consent record
     * @param account - current user, null = no user YET
     */
    @Override
    public void clearConsent(@Nullable UserIdentity account) {

        // Must be computed before setCurrentUser below; afterwards the two keys would always
        // match, and a change of user would never trigger notifications. The comparison ignores
        // case, so keys that differ only in case count as the same user.
        final boolean isAccountChanged = !ConsentStorage.getUserKey(account).equalsIgnoreCase(ConsentStorage.getCurrentUser(context));

        // Propagate current account used in PrivacyConsentClient to ACookieProvider
        String guid = (account == null) ? null : account.getUserId();
        ConsentStorage.setCurrentUser(context, account);

        DebugLog.debug(TAG, "Propagate current account: " + guid + " to ACookieProvider");
        // Keeps ACookieProvider's current account in step with the consent current user; a null
        // account sets it to null.
        ACookieProvider.fromContext(context).setCurrentAccount(guid);
        // call refresh to inform developer to update with new consent
        refreshConsentAsync(account, isAccountChanged);
    }

    @Override
    public void clearConsent(@Nullable String userId) {
        // A non-null id is wrapped in an identity with no custom params; null means no user.
        clearConsent(userId == null ? null : createAccount(userId));
    }

    @Override
    public void clearUserData(@NonNull String userKey) {
        // Removes every per-user item this class stores for the key (guc, trap URI, both recheck
        // times, the consent record and its timestamps) and then that key's ACookie.
        ConsentStorage.clearGucCookie(context, userKey);
        ConsentStorage.clearGucRecheckTimestamp(context, userKey);
        ConsentStorage.clearTrapUri(context, userKey);
        ConsentStorage.clearTrapRecheckTimestamp(context, userKey);
        ConsentStorage.clearConsentRecord(context, userKey);
        ConsentStorage.clearConsentTimestamps(context, userKey);

        // Propagate account used in PrivacyConsentClient to ACookieProvider
        DebugLog.debug(TAG, "Clear ACookie for account: " + userKey + " in ACookieProvider");
        ACookieProvider.fromContext(context).removeCookie(userKey);
    }

    /**
     * Refresh the consent of the given user account
     */
    @WorkerThread
    @Override
    public void refreshConsent(@Nullable UserIdentity account) {
        // Logs an event, fetches a fresh trap while blocking, and records consent only when the
        // trap request succeeded; a failed trap step is silent.
        PrivacyEventLogger.EventBuilder eventBuilder = PrivacyEventLogger.newEvent();
        eventBuilder.setGuid(ConsentStorage.getUserKey(account));
        // send gp event to track how often we will update the gaid
        eventBuilder.send(context, PrivacyEventLogger.GP_ADS_ID_CHANGED);

        // get the trap, then update the consent record
        final UserIdentity finalAccount = account;
        // One-element array so the anonymous callback can set a flag that is read after
        // fetchConsent returns.
        final boolean[] isTrapReceived = {false};
        fetchConsent(finalAccount, null, ConsentCallback.create(this, finalAccount, new ConsentRequestParams() {
            @Override
            public void onSuccess(@Nullable Uri uri) {
                isTrapReceived[0] = true;
            }

            @Override
            public void onError(Exception exception) {
                // silent failure
            }
        }));
        if (isTrapReceived[0]) {
            updateConsent(finalAccount);
        }
    }

    /**
     * Get the consent data of current user
     */
    @Override
    public ConsentData getConsentData() {
        // Pairs the current user key with that user's cached consent map.
        String currentUser = ConsentStorage.getCurrentUser(context);
        return new ConsentData(currentUser, getLegacyIdentifiers());
    }

    @Override
    public boolean isGdprJurisdictionLegacy() {
        // The current user key is wrapped as an identity because ConsentStorage looks up per-user
        // data by identity.
        UserIdentity user = createAccount(ConsentStorage.getCurrentUser(context));
        return ConsentStorage.isGdprJurisdiction(context, user);
    }

    /**
     * Register a {@link ConsentBaseListener} to listen a consent state change.
     */
    @Override
    public void addListener(@NonNull ConsentBaseListener listener) {
        // Listeners are held strongly, and the list allows duplicates, so a listener added twice
        // is notified twice.
        consentListeners.add(listener);
    }

    @Override
    public void saveIdentifiers(@Nullable UserIdentity account, @NonNull Map<String, String> kvMap) {
        // Stores a guc and a recheck time from the map only when both are non-empty.
        String gucCookie = kvMap.get("guc");
        String recheckTime = kvMap.get("recheckTime");

        if(!TextUtils.isEmpty(gucCookie) && !TextUtils.isEmpty(recheckTime)) {
            ConsentStorage.saveGucCookie(context, account, gucCookie);
            // recheckTime arrives in seconds: "1000" becomes 1000000 ms. A non-numeric value
            // throws NumberFormatException.
            long recheckTimeMs = Long.parseLong(recheckTime) * 1000;

            long now = System.currentTimeMillis();
            // A recheck time already in the past is raised to now, so the stored value is never
            // earlier than the moment of saving.
            if (recheckTimeMs < now) {
                recheckTimeMs = now;
            }

            ConsentStorage.saveGucRecheckTimestamp(context, account, recheckTimeMs);
            //Send GP Downstream Event
            PrivacyEventLogger.EventBuilder eventBuilder = PrivacyEventLogger.newEvent();
            eventBuilder.setGuid(ConsentStorage.getUserKey(account));
            eventBuilder.setGucCookie(kvMap.get("guc"));
            eventBuilder.send(context, PrivacyEventLogger.SAVE_GUC);
        }
        // Runs whether or not anything was saved. getCachedTrap also calls clearConsent, so this
        // makes the account the current user and starts an async refresh before the cached trap is
        // cleared.
        ConsentStorage.clearCachedTrap(context, getCachedTrap(account));
    }

    /**
     * Check whether the hashed advertising id changed
     *
     * @return false if the hashed advertising id is unchanged, otherwise whether one was cached before
     */
    @WorkerThread
    @Override
    public boolean isOptedOut() {
        // Reports whether the hashed ad id differs from one cached before. Nothing cached and id
        // "x" available: the hash is saved and false is returned. Cached h1 and new hash h2: h2 is
        // saved and true is returned. Same hash: false. Id unavailable: true only if a hash was
        // cached.
        String cachedGpaid = ConsentStorage.getGpaid(context);

        String currentGpaid = null;
        try {
            // Any exception leaves the id null, which skips both the comparison and the save.
            currentGpaid = DeviceInfo.getGoogleAdId(context);
        } catch (Exception exception) {
            //no-op: ad id stays null when unavailable
        }

        if (!TextUtils.isEmpty(currentGpaid)) {
            String newGpaid = PrivacyUtils.encode(currentGpaid);
            if (newGpaid.equals(cachedGpaid)) {
                // GAID still the same as cachedGPAID, return result
                return false;
            } else {
                // Persist newly generated hashed GPAID
                ConsentStorage.saveGpaid(context, newGpaid);
            }
        }
        return !TextUtils.isEmpty(cachedGpaid);
    }

    @VisibleForTesting
    void saveLoginData(UserIdentity account, TrapResult trapResult) {
        // The guc and its recheck time are saved first, then the A1/A3 cookies, which
        // updateCookies may skip.
        ConsentStorage.saveGucCookie(context, account, trapResult.guc);
        ConsentStorage.saveGucRecheckTimestamp(context, account, trapResult.recheckTime);
        updateCookies(context, account, trapResult);
    }

    @VisibleForTesting
    void saveTrapData(UserIdentity account, TrapResult trapResult) {
        // The URI is stored as text; its expiry is already in milliseconds from TrapResult.parse.
        ConsentStorage.saveTrapUri(context, account, String.valueOf(trapResult.openUri));
        ConsentStorage.saveTrapRecheckTimestamp(context, account, trapResult.openUriExpiryTime);
    }

    @VisibleForTesting
    UserIdentity createAccount(final @Nullable String guid) {
        // Identity with the given id and no custom params, so postRequest adds no extra headers
        // for it.
        return new UserIdentity() {
            @Override
            public String getUserId() {
                return guid;
            }
            @Override
            public Map<String, String> getCustomParams() {
                return null;
            }
        };
    }

    @VisibleForTesting
    JSONObject postRequest(@NonNull String url,
                           @Nullable UserIdentity account,
                           @Nullable Map<String, String> customParams) throws JSONException, IOException, NetworkClient.NetworkException {

        // Ad params go in first and registry identifiers after them, so a registry entry with the
        // same key wins.
        Map<String, String> identidierMap = new HashMap<>();
        identidierMap.putAll(DeviceInfo.getAdParams(context));
        identidierMap.putAll(PrivacyRegistry.getIdentifiers());
        // A null map is replaced. A non-null map is the caller's own and gets the app info params
        // added into it.
        if (customParams == null) {
            customParams = new HashMap<>();
        }
        customParams.putAll(DeviceInfo.getAppInfoParams(context));

        String ns = DeviceInfo.getPrivacyNamespace(context);
        String guc = ConsentStorage.getGucCookie(context, account);

        DebugLog.debug(TAG, "Getting ACookie for promotion from ACookieProvider .... ");

        // The last promoted ACookie, if there is one, goes into the body; the debug strings only
        // feed the log.
        CookieData2 currentACookie = ACookieProvider.fromContext(context).getLastPromotedCookie();
        String debugA1 = currentACookie == null ? "null" : currentACookie.getA1CookieHttpCookie2().toString();
        String debugA3 = currentACookie == null ? "null" : currentACookie.getA3CookieHttpCookie2().toString();

        DebugLog.debug(TAG, "ACookie returned from ACookieProvider: " + debugA1 + "; " + debugA3);

        ConsentRequest request = ConsentRequest.build(identidierMap, customParams, ns, currentACookie, guc);

        Map<String, String> headers = new HashMap<>();
        // A fresh random request id is made for each call. The account's custom params are added
        // after it and replace it if they use the same key.
        headers.put("y-rid", RandomToken.generateToken());
        if (account != null && account.getCustomParams() != null)
            headers.putAll(account.getCustomParams());

        return NetworkClient.postJson(url, headers, request.body);
    }

    @WorkerThread
    boolean updateConsent(@Nullable final UserIdentity account) {
        try {
            return recordConsent(account);
        } catch (NetworkClient.NetworkException exception) {
            // retry on 403 or 400 error
            if (exception.getStatusCode() == 403 || exception.getStatusCode() == 400) {
                final boolean[] isTrapReceived = {false};
                // call trap api to get the new trap
                fetchConsent(account, null, ConsentCallback.create(this, account, new ConsentRequestParams() {
                    @Override
                    public void onSuccess(@Nullable Uri uri) {
                        isTrapReceived[0] = true;
                    }

                    @Override
                    public void onError(Exception exception) {
                        //no-op: should have no operation when exception happen
                    }
                }));
                // Without a successful trap fetch there is no retry and false is returned.
                if (isTrapReceived[0]) {
                    try {
                        return recordConsent(account);
                    } catch (NetworkClient.NetworkException secondException) {
                        // record consent still fails after fetching a new trap
                        PrivacyEventLogger.EventBuilder eventBuilder = PrivacyEventLogger.newEvent();
                        eventBuilder.setErrorMessage(secondException.getMessage());
                        eventBuilder.send(context, PrivacyEventLogger.FETCH_CONSENT_RECORD_FAILURE);
                    }
                }
            }
            return false;
        }
    }

    /**
     * Fetch the latest consent record when a recheck is due and notify listeners
     *
     * @param account current account, null when no user is logged in
     */
    @VisibleForTesting
    void refreshConsentAsync(@Nullable final UserIdentity account, final boolean refreshTriggered) {
        // Runs on the pool. When a recheck is due it records consent. A true result means
        // recordConsent has already notified, so only a false result with a changed account
        // notifies here and saves the USP string. When no recheck is due, the same notification
        // happens only for a changed account.
        PrivacyThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Avoid spamming consent record call as much as possible by verifying TTL in consent
                if (ConsentStorage.shouldRecheckConsent(context, account)) {
                    boolean useCachedData = updateConsent(account);
                    if (!useCachedData && refreshTriggered) {
                        notifyConsentChanged();
                        notifyListeners(account);
                        ConsentStorage.saveUspString(context, getConsentData().getCcpaString());
                    }
                } else if (refreshTriggered) {
                    notifyConsentChanged();
                    notifyListeners(account);
                    ConsentStorage.saveUspString(context, getConsentData().getCcpaString());
                }
            }
        });
    }

    /**
     * Return uri local stored in {@link ConsentStorage}
     * <p>
     * If local trap not exist or expired, return null
     */
    @Nullable
    public Uri getCachedTrap(@Nullable UserIdentity account) throws IllegalArgumentException {
        // Also makes the account the current user through clearConsent, which starts an async
        // refresh. Returns the stored trap URI only while its recheck timestamp is later than now.
        // An expired URI logs an event and returns null; an empty one returns null with no event.
        DebugLog.debug(TAG, "Set current account to " + ConsentStorage.getUserKey(account) + " since getCachedTrap called");
        clearConsent(account);
        String cachedTrapUrl = ConsentStorage.getTrapUri(context, account);
        if (!TextUtils.isEmpty(cachedTrapUrl)) {
            if (ConsentStorage.getTrapRecheckTimestamp(context, account) > System.currentTimeMillis()) {
                Uri cachedTrapUri = Uri.parse(cachedTrapUrl);
                PrivacyEventLogger.EventBuilder eventBuilder = PrivacyEventLogger.newEvent();
                eventBuilder.setTrapUri(cachedTrapUri);
                //Send GP downstream event: cached trapuri exists.
                eventBuilder.send(context, PrivacyEventLogger.CACHED_TRAP_EXISTS);
                return cachedTrapUri;
            }
            //if cached trap uri is expired
            //Send GP downstream event: cached trapuri expired.
            PrivacyEventLogger.newEvent().send(context, PrivacyEventLogger.CACHED_TRAP_EXPIRED);
        }
        return null;
    }

    @NonNull
    public ConsentData getConsentStateFor(@Nullable final String guid) {
        // Returns the guid's stored map, or an empty map with a missing-record event; the result
        // is never null.
        UserIdentity user = createAccount(guid);
        Map<String, String> map = ConsentStorage.getConsentMap(context, user);
        if (map != null && !map.isEmpty()) {
            return new ConsentData(guid, map);
        }
        //send GP message "cached consent record not present."
        PrivacyEventLogger.EventBuilder eventBuilder = PrivacyEventLogger.newEvent();
        eventBuilder.setGuid(ConsentStorage.getUserKey(user));
        eventBuilder.send(context, PrivacyEventLogger.CACHED_CONSENT_RECORD_NOT_EXISTS);
        return new ConsentData(guid, Collections.<String, String>emptyMap());
    }

    @VisibleForTesting
    String buildUrl(String path) {
        // Builds an https URL on the stage or production host with the given path and one query
        // parameter for each app info entry.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(useStageHost ? "stage.consent.example" : "consent.example")
                .path(path);
        for (Map.Entry<String, String> param : DeviceInfo.getAppInfoParams(context).entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    boolean isConsentCached(@Nullable UserIdentity account) {
        // Counts as cached only with a non-empty guc whose recheck timestamp is still in the
        // future; an expired recheck leads fetchConsentRecord to send a new request.
        String gucCookie = ConsentStorage.getGucCookie(context, account);
        return !TextUtils.isEmpty(gucCookie)
                && ConsentStorage.getGucRecheckTimestamp(context, account) > System.currentTimeMillis();
    }


    /**
     * Cache-control times from the meta part of a consent record response; both fields are in
     * milliseconds.
     */
    static class CacheControl {
        final long recheckTime;
        final long expiryTime;

        private CacheControl(JSONObject metaJson) throws JSONException {
            // Current time in seconds, used as the recheck default, so a missing recheckTime makes
            // the record due at once.
            long now = System.currentTimeMillis() / 1000;
            JSONObject cacheControlJson = metaJson.getJSONObject("cacheControl");
            long recheck = cacheControlJson.optLong("recheckTime", now) * 1000;
            long defaultExpiredTime = ConsentStorage.computeExpiryTimestamp();
            // server values are in seconds
            long expires = cacheControlJson.optLong("expiryTime", defaultExpiredTime);
            // The server expiry is capped at computeExpiryTimestamp: a server value of 5000 with a
            // cap of 4000 gives 4000 seconds, stored as 4000000 ms. A missing value takes the cap.
            if (expires > defaultExpiredTime) {
                expires = defaultExpiredTime;
            }
            expiryTime = expires * 1000;
            recheckTime = recheck;
        }

        static CacheControl parse(JSONObject metaJson) throws JSONException {
            return new CacheControl(metaJson);
        }
    }

    /**
     * Holds the consentRecord object from the data part; a missing key throws JSONException.
     */
    static class ConsentRecord {
        final JSONObject consentRecord;

        private ConsentRecord(JSONObject dataJson) throws JSONException {
            consentRecord = dataJson.getJSONObject("consentRecord");
        }

        static ConsentRecord parse(JSONObject dataJson) throws JSONException {
            return new ConsentRecord(dataJson);
        }
    }

    static class ConsentResponse {
        final ConsentRecord data;
        final CacheControl meta;

        /**
         * Both data and meta are required. Either one missing throws JSONException, which
         * recordConsent turns into a failure event.
         */
        private ConsentResponse(JSONObject jsonObject) throws JSONException {
            data = ConsentRecord.parse(jsonObject.getJSONObject("data"));
            meta = CacheControl.parse(jsonObject.getJSONObject("meta"));
        }

        static ConsentResponse parse(JSONObject jsonObject) throws JSONException {
            return new ConsentResponse(jsonObject);
        }
    }

    /**
     * Result of a trap request. Both times are in milliseconds, and jurisdiction holds the
     * jurisdiction name string.
     */
    public static class TrapResult {
        public final Uri openUri;
        public final String guc;

        // ACookie
        public final String a1Cookie;
        public final String a3Cookie;
        // Recheck time
        public final long recheckTime;
        public final long openUriExpiryTime;

        public final String jurisdiction;

        TrapResult(Builder builder) {
            openUri = builder.openUri;
            guc = builder.guc;
            a1Cookie = builder.a1Cookie;
            a3Cookie = builder.a3Cookie;
            recheckTime = builder.recheckTime;
            openUriExpiryTime = builder.openUriExpiryTime;
            jurisdiction = builder.jurisdictionName;
        }

        static TrapResult parse(JSONObject jsonObject) throws JSONException {
            // The opt calls return empty strings and zero for absent keys. A missing recheckTime
            // therefore becomes 0 ms, which isConsentCached treats as already expired, and a
            // missing openUri is parsed from an empty string.
            String uriString = jsonObject.optString("openUri");
            String guc = jsonObject.optString("guc");

            String a1Cookie = jsonObject.optString("a1Cookie");
            String a3Cookie = jsonObject.optString("a3Cookie");

            // For example, 3600 seconds becomes 3600000 ms.
            long recheckTime = jsonObject.optLong("recheckTime") * 1000; // Server response is in seconds. Convert into milliseconds.
            long expiryTime = jsonObject.optLong("openUriExpiryTime") * 1000; // Server response is in seconds. Convert into milliseconds.

            boolean jurisdiction = jsonObject.has("jurisdiction");
            String gdprJurisdiction = jsonObject.optString("jurisdiction");
            boolean gdpr = jsonObject.has("isGDPRJurisdiction");
            boolean isGDPRJurisdiction = jsonObject.optBoolean("isGDPRJurisdiction", false);

            Uri uri = Uri.parse(uriString);
            Builder builder = TrapResult.Builder.create();
            builder.setOpenUri(uri);
            builder.setGuc(guc);
            builder.setA1Cookie(a1Cookie).setA3Cookie(a3Cookie);
            builder.setRecheckTime(recheckTime).setOpenUriExpiry(expiryTime);
            builder.setJurisdiction(jurisdiction);
            builder.setJurisdictionName(gdprJurisdiction);
            builder.setGdprJurisdiction(gdpr);
            builder.setGdpr(isGDPRJurisdiction);
            return new TrapResult(builder);
        }

        /**
         * Fluent builder; each setter returns the same builder so calls can be chained.
         */
        static class Builder {
            private Uri openUri;
            private String guc;
            private String a1Cookie;
            private String a3Cookie;
            private long recheckTime;
            private long openUriExpiryTime;
            private boolean jurisdiction;
            private String jurisdictionName;
            private boolean gdprJurisdiction;
            private boolean gdpr;

            static Builder create() {
                return new Builder();
            }

            Builder setOpenUri(Uri uri) {
                openUri = uri;
                return Builder.this;
            }

            Builder setGuc(String guc) {
                this.guc = guc;
                return Builder.this;
            }

            Builder setA1Cookie(String a1Cookie) {
                this.a1Cookie = a1Cookie;
                return Builder.this;
            }

            Builder setA3Cookie(String a3Cookie) {
                this.a3Cookie = a3Cookie;
                return Builder.this;
            }

            Builder setRecheckTime(long recheckTime) {
                this.recheckTime = recheckTime;
                return Builder.this;
            }

            Builder setOpenUriExpiry(long openUriExpiryTime) {
                this.openUriExpiryTime = openUriExpiryTime;
                return Builder.this;
            }

            Builder setJurisdiction(boolean jurisdiction) {
                this.jurisdiction = jurisdiction;
                return Builder.this;
            }

            Builder setJurisdictionName(String name) {
                this.jurisdictionName = name;
                return Builder.this;
            }

            Builder setGdprJurisdiction(boolean gdprJurisdiction) {
                this.gdprJurisdiction = gdprJurisdiction;
                return Builder.this;
            }

            Builder setGdpr(boolean gdpr) {
                this.gdpr = gdpr;
                return Builder.this;
            }
        }
    }

    /**
     * JSON body that postRequest sends to the consent service.
     */
    static class ConsentRequest implements RequestBody {
        public final JSONObject body;

        ConsentRequest(JSONObject params) {
            body = params;
        }

        static ConsentRequest build(Map<String, String> deviceIdentifiers, Map<String, String> appInfo,
                                    String namespace, CookieData2 aCookie, String guc) throws JSONException {
            // App info keys become top-level fields. Each device identifier becomes an object of
            // type and id, so a map holding adId "a" yields one element with type "adId" and id
            // "a".
            JSONObject requestBody = new JSONObject(appInfo);
            JSONArray deviceIdentifierArray = new JSONArray();

            for (Map.Entry<String, String> identifier : deviceIdentifiers.entrySet()) {
                JSONObject field = new JSONObject();
                field.put("type", identifier.getKey());
                field.put("id", identifier.getValue());
                deviceIdentifierArray.put(field);
            }
            requestBody.put("deviceIdentifiers", deviceIdentifierArray);
            requestBody.put("deviceLocale", DeviceInfo.getLocaleString());
            requestBody.put("namespace", namespace);

            // The guc is sent only when it is non-empty. The cookies are sent only when a promoted
            // ACookie exists, and only their values are sent.
            if (!TextUtils.isEmpty(guc)) {
                requestBody.put("guc", guc);
            }
            if (aCookie != null) {
                requestBody.put("a1Cookie", aCookie.getA1CookieHttpCookie2().getValue());
                requestBody.put("a3Cookie", aCookie.getA3CookieHttpCookie2().getValue());
            }
            return new ConsentRequest(requestBody);
        }
    }

    /**
     * Base for trap callbacks; it carries the provider and the account that results are saved for.
     */
    abstract static class ConsentCallback {
        final CookieProvider provider;
        final UserIdentity account;

        public ConsentCallback(@NonNull CookieProvider provider, @Nullable UserIdentity account) {

            this.provider = provider;
            this.account = account;
        }

        /**
         * Every callback made here is a TrapCallbackWrapper over TelemetryCallback, so telemetry
         * and storage happen before the caller's own callback runs.
         */
        static ConsentCallback create(@NonNull CookieProvider provider, @Nullable UserIdentity account,
                                      @NonNull ConsentRequestParams trapCallback) {
            return new TrapCallbackWrapper(provider, account, trapCallback);
        }

        abstract void onError(Context context, Exception exception);

        abstract void onSuccess(Context context, TrapResult trapResult);

        static class TrapCallbackWrapper extends TelemetryCallback {
            @NonNull
            final ConsentRequestParams trapCallback;

            public TrapCallbackWrapper(@NonNull CookieProvider provider, @Nullable UserIdentity account, @NonNull ConsentRequestParams trapCallback) {
                super(provider, account);
                this.trapCallback = trapCallback;
            }

            @Override
            public void onError(Context context, Exception exception) {
                // The failure event is logged first, then the caller's onError runs.
                super.onError(context, exception);
                trapCallback.onError(exception);
            }

            @Override
            public void onSuccess(Context context, TrapResult trapResult) {
                // First super saves the guc, recheck time and cookies and logs success, then the
                // trap URI is stored, then the caller hears of it. The URI is passed only while
                // its expiry is at or after now; an expired one arrives as null.
                super.onSuccess(context, trapResult);
                provider.saveTrapData(account, trapResult);
                Uri uri = trapResult.openUriExpiryTime >= System.currentTimeMillis() ? trapResult.openUri : null;
                trapCallback.onSuccess(uri);
            }
        }

        /**
         * Logs trap success or failure events and, on success, first stores the login data.
         */
        static class TelemetryCallback extends ConsentCallback {
            TelemetryCallback(@NonNull CookieProvider provider, @Nullable UserIdentity account) {
                super(provider, account);
            }

            @Override
            void onError(Context context, Exception exception) {
                PrivacyEventLogger.EventBuilder eventBuilder = PrivacyEventLogger.newEvent();
                eventBuilder.setGuid(ConsentStorage.getUserKey(account));
                eventBuilder.setErrorMessage(exception.getMessage());
                eventBuilder.send(context, PrivacyEventLogger.FETCH_TRAP_FAILURE);
            }

            @Override
            public void onSuccess(Context context, TrapResult trapResult) {
                provider.saveLoginData(account, trapResult);

                //Send GP Downstream event: fetch trapUri success.
                PrivacyEventLogger.EventBuilder eventBuilder = PrivacyEventLogger.newEvent();
                eventBuilder.setGuid(ConsentStorage.getUserKey(account));
                eventBuilder.setTrapUri(trapResult.openUri);
                eventBuilder.setGucCookie(trapResult.guc);
                eventBuilder.send(context, PrivacyEventLogger.FETCH_TRAP_SUCCESS);
            }
        }
    }
}
