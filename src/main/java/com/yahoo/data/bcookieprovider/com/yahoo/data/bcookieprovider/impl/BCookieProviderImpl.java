/*
 * Keeps one CookieData snapshot that combines the B, AO, OOC, A and externally supplied cookies
 * with ad, device and account identifiers, and rebuilds it whenever a source reports new values.
 * Each change to that snapshot runs in a runnable posted through runAsync or runSync on this
 * actor, not directly in source callbacks. Public setters and getCookieData post to a deferred
 * queue that onCookieChanged resumes the first time the snapshot reports ready. A refresh fans out
 * to the sources and counts their completions. After the fourth it builds the new snapshot, runs
 * waiting callbacks and notifies observers.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.os.Looper;

import privacy.consent.ConsentChangeListener;
import privacy.consent.CookieProvider;
import privacy.consent.PrivacyRegistry;
import acookie.provider.ACookieProvider;
import acookie.provider.CookieChangeListener;
import acookie.provider.CookieData2;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ExecutorQueue;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * Acts both as the public provider and as a listener for A cookie changes. The constructor
 * registers it with the A cookie provider, so onACookieChange can arrive at any time after
 * construction.
 */
public class BCookieProviderImpl extends Actor implements BCookieProvider,
        CookieChangeListener {

    /**
     * Tag for string used for logging to logcat.
     */
    public static final String TAG = "BCookieProvider";

    /**
     * Version number.
     */
    public static final String VERSION_NUMBER = "0.0.1";

    /**
     * Current snapshot given to callers and observers. This class never edits it in place: every
     * rebuild assigns a new CookieData, so a reference a caller already holds keeps the values it
     * had.
     */
    CookieData mCookieData = new CookieData();

    /**
     * Callbacks waiting on the refresh in flight. The first entry starts the fan-out and later
     * entries only wait. The update runnable calls all of them with code 0 and then clears the
     * list.
     */
    ArrayList<BCookieProvider.CompletionCallback> mCallbackArray;

    /**
     * Account identifiers copied into every rebuilt snapshot. They stay empty until the account
     * identifier refresh or one of the guid setters succeeds.
     */
    String mGuid = "";

    String mElsid = "";

    String mESid = "";

    /**
     * Latest OOC value from the privacy source, also returned as the X-OOC header value. It is
     * empty until a privacy callback delivers one.
     */
    String mOOCCookie = "";

    /**
     * OOC cookies added to each rebuilt cookie store. Privacy callbacks replace this as a whole
     * list, and when a callback passes null no OOC cookies are added.
     */
    List<HttpCookie> mOOCCookieList;

    /**
     * Read during refresh for the targeting opt-out flag, and replaced by updateConfig.
     */
    Properties mProp;

    /**
     * Sources that hold and refresh each kind of value. Either all of them come from the full
     * constructor's arguments, or all are created there, sharing this actor's queue and one disk
     * cache.
     */
    AOCookie mAOCookie;
    BCookie mBCookie;
    GooglePlayWrapper mGooglePlayWrapper;
    PrivacyCookie mPrivacyCookie;
    AccountIdentifiers mAccountIdentifiers;
    private String mGucCookie = "";

    /**
     * Null when fromContext returns none. In that case no A cookies ever enter a cookie store, and
     * no A cookie change listener is registered.
     */
    private ACookieProvider mACookieProvider;
    /**
     * Last set fetched from the A cookie provider. While it is still null, the first ready
     * notification has not yet loaded A cookies.
     */
    private Set<CookieData2> mACookieDataList;
    /**
     * The set that addACookiesToCookieStore walks. onACookieChange clears and refills it, so A
     * cookies the provider dropped also leave the next rebuilt store.
     */
    private Set<CookieData2> mCopyACookieDataSet = new HashSet<CookieData2>();

    /**
     * Collects cookies passed to the setCookies overloads, minus blacklisted names. Nothing in
     * this class removes them, so they are merged into every later snapshot until they expire.
     */
    private CookieStore mExternalCookieStore;
    /**
     * Latch that isReady sets the first time the snapshot reports ready. Nothing resets it.
     */
    private boolean mIsReady = false;
    private Context mContext;

    protected List<OnCookieChangeObserver> mObservers;
    /**
     * Public setters and getCookieData post their work to this queue. onCookieChanged resumes it
     * once, the first time the snapshot is ready.
     */
    private DeferredQueue mCookiesAvailable;
    /**
     * Records whether mCookiesAvailable has been resumed. It is true from construction until the
     * first ready notification and false from then on.
     */
    private boolean mIsCookiesAvailableQueuePaused;

    private DiskCache mDiskCache;

    private InternalCallback.PrivacyCookieChangeCallback mPrivacyInfoChangeCallback;
    private ConsentChangeListener mConsentListener;

    /**
     * Names that the setCookies overloads drop, so external input cannot replace cookies this
     * provider manages. Matching is exact and case-sensitive, which is why both spellings of each
     * name are listed.
     */
    private List<String> mBlackListCookies;

    /**
     * For each A cookie record, adds its A1 and A3 cookies and the first cookie parsed from its
     * A1S string. A record whose A1S string parses to an empty list adds only A1 and A3. Without
     * an A cookie provider nothing is added.
     */
    private void addACookiesToCookieStore(CookieStore cookieStore) {
        if (mACookieProvider != null && mCopyACookieDataSet != null) {
            for (CookieData2 acookieData2 : mCopyACookieDataSet) {
                cookieStore.add(null, acookieData2.getA1CookieHttpCookie2());
                cookieStore.add(null,
                        acookieData2.getA3CookieHttpCookie2());
                // HttpCookie.parse returns a list because one header can hold several cookies.
                // Only the first one is kept.
                List<HttpCookie> list = HttpCookie.parse(acookieData2.buildA1sCookie());
                if (!list.isEmpty()) {
                    HttpCookie a1sCookie = list.get(0);
                    cookieStore.add(null, a1sCookie);
                }
            }
        }
    }

    /**
     * Passes empty Properties, so ConfigOptionTargetingOptOut reads as its default "0" until
     * updateConfig supplies other properties.
     */
    public BCookieProviderImpl(Context context) {
        this(context, new Properties());
    }

    /**
     * Exact string match against the blacklist. For example "B" and "b" are dropped but "Ao" is
     * kept.
     */
    private boolean isCookieNameBlackListed(String cookieName) {
        return mBlackListCookies.contains(cookieName);
    }

    /**
     * Passes null for every collaborator and for the queue, so the full constructor creates all of
     * them itself.
     */
    public BCookieProviderImpl(Context context, Properties prop) {
        this(context, prop, null, null, null, null, null, null);
    }

    // Constructor allowing the persistence layer to be injected
    public BCookieProviderImpl(Context context, Properties prop,
                               BCookie bCookie, AOCookie aoCookie, GooglePlayWrapper googlePlayWrapper,
                               PrivacyCookie privacyCookie, ExecutorQueue workerQueue,
                               AccountIdentifiers accountIdentifiers) {

        // Without an injected queue a new ExecutorQueue is created. Whichever queue is chosen here
        // is what getQueue later hands to the collaborators created below.
        super("BCookieProvider constructor",
                workerQueue == null ? new ExecutorQueue(
                        "Executor queue for bcookie provider", 30)
                        : workerQueue);

        mOOCCookieList = new ArrayList<HttpCookie>();
        mCallbackArray = new ArrayList<BCookieProvider.CompletionCallback>();
        mBlackListCookies = Arrays.asList("ao", "AO", "B", "b", "OOC", "ooc", "A1", "a1", "A1S", "a1s", "A3", "a3");

        mContext = context;
        // A null context fails construction with IllegalArgumentException before any collaborator
        // is built or any listener is registered.
        if (mContext == null) {
            throw new IllegalArgumentException("Context should not be null");
        }

        // A fresh CookieManager gives this provider an in-memory store of its own. Cookies held in
        // the process-wide handler do not appear here.
        mExternalCookieStore = new CookieManager().getCookieStore();

        mObservers = new ArrayList<OnCookieChangeObserver>();
        // Created before any collaborator exists, so a callback reaching onCookieChanged always
        // finds it. The flag set on the next line records that it has not been resumed yet.
        mCookiesAvailable = createDeferredQueue("CookiesAvailable deferred queue");
        this.mIsCookiesAvailableQueuePaused = true;

        this.mProp = prop;

        // Injection is all or nothing. If any of the five collaborators is null, all five are
        // created here and the injected ones are ignored. Only this branch creates mDiskCache, so
        // with full injection getCachedCookieData returns an empty CookieData.
        if (bCookie == null || aoCookie == null || googlePlayWrapper == null
                || privacyCookie == null || accountIdentifiers == null) {

            final com.yahoo.actorkit.QueueBase target = getQueue();
            mDiskCache = new DiskCache(target, mContext,
                    new BufferedReaderWrapper());
            mGooglePlayWrapper = new GooglePlayWrapper(target, mContext);
            mAOCookie = new AOCookie(target, mDiskCache, this.mProp);
            // BCookie is given the application context rather than the context passed in.
            mBCookie = new BCookie(target, mDiskCache, mContext.getApplicationContext());
            mPrivacyCookie = new PrivacyCookie(target, mContext, mDiskCache);
            mAccountIdentifiers = new AccountIdentifiers(target, mDiskCache, mContext);

        } else {
            mAOCookie = aoCookie;
            mBCookie = bCookie;
            mGooglePlayWrapper = googlePlayWrapper;
            mPrivacyCookie = privacyCookie;
            mAccountIdentifiers = accountIdentifiers;
        }

        final BCookieProviderImpl finalThis = this;

        // Handles privacy changes reported outside a refresh. The new OOC value and list are
        // stored inside an actor task, the snapshot is rebuilt around them with every other field
        // unchanged, and all observers are notified.
        mPrivacyInfoChangeCallback = new InternalCallback.PrivacyCookieChangeCallback() {

            @Override
            public void onCompleted(int errorCode, final String oocCookie,
                                    final List<HttpCookie> oocCookieList) {

                finalThis.runAsync(new Runnable() {

                    @Override
                    public void run() {
                        BCookieProviderImpl.this.mOOCCookie = oocCookie;
                        BCookieProviderImpl.this.mOOCCookieList = oocCookieList;

                        CookieData cookieData = reConstructCookieData(mCookieData);

                        mCookieData = cookieData;
                        onCookieChanged(null);
                    }
                });

            }
        };

        // A consent change is turned into a privacy info request, and its answer arrives through
        // mPrivacyInfoChangeCallback.
        mConsentListener = new ConsentChangeListener() {
            @Override
            public void onConsentChanged(){
                mPrivacyCookie.privacyInfoChange(mPrivacyInfoChangeCallback);
            }
        };

        // Registration comes after every field that the listeners read has been assigned.
        PrivacyRegistry.register(this);
        CookieProvider.getProvider(mContext).registerLegacyListener(mConsentListener,null);

        // fromContext may return null. In that case no observer is added, and A cookies stay out
        // of every store.
        this.mACookieProvider = ACookieProvider.fromContext(mContext);
        if(mACookieProvider != null){
            mACookieProvider.addObserver(this);
        }
    }

    /**
     * Once the snapshot reports ready, the result is cached in mIsReady. Later calls then skip
     * CookieData.isReady even if a newer snapshot would answer differently.
     */
    private boolean isReady() {
        if (mIsReady)
            return true;

        if (!mCookieData.isReady())
            return false;
        else
            mIsReady = true;

        return true;
    }

    /**
     * Asynchronous call triggered whenever any of the cookies change.
     */
    final void onCookieChanged(final OnCookieChangeObserver observer) {
        final BCookieProviderImpl finalThis = this;

        // A null observer broadcasts to every registered observer. A given observer gets only its
        // own notification, which addCookieChangeObserver uses to send the current state to a
        // newcomer.
        this.runAsync(new Runnable() {

            @Override
            public void run() {

                Logger.d(TAG, "Cookie did change notification received");

                // resume the deferred queue once the cookies are available
                if (isReady() && mIsCookiesAvailableQueuePaused) {

                    // A cookies are fetched here only the first time; after that onACookieChange
                    // keeps the copy set current. The snapshot is rebuilt before the queue
                    // resumes, so the first released task sees A cookies in its store.
                    if (mACookieDataList == null && mACookieProvider != null) {
                        mACookieDataList = mACookieProvider.getAllCookies();
                        mCopyACookieDataSet.addAll(mACookieDataList);
                    }
                    mCookieData = reConstructCookieData(mCookieData);

                    // Resumed exactly once, because the flag is cleared straight after. Work
                    // posted by setters and getCookieData can now proceed.
                    mCookiesAvailable.resume();
                    mIsCookiesAvailableQueuePaused = false;
                    Logger.d(TAG, "Cookies available queue resumed");
                }

                // Before readiness no observer is notified. A change made then reaches observers
                // only through a later notification.
                if (mIsCookiesAvailableQueuePaused) {
                    Logger.d(TAG, "Cookies available queue is still paused");
                    return;
                }

                // Observers get a freshly rebuilt snapshot, but that copy is not assigned to
                // mCookieData.
                CookieData cookieData = reConstructCookieData(mCookieData);
                if (observer == null) {
                    for (OnCookieChangeObserver ob : mObservers) {
                        Logger.d(TAG,
                                "Going through the external observers to send out notifications");
                        // Each observer receives the same CookieData instance and this provider as
                        // the source.
                        ob.onCookieChanged(finalThis, cookieData);

                    }
                } else {

                    observer.onCookieChanged(finalThis, cookieData);
                }
            }
        });

    }

    /**
     * Generate and return the CookieData object from the state of
     * BCookieProvider.
     */
    final CookieData reConstructCookieData(CookieData existingCookieData) {

        // old data
        HttpCookie oldAOCookie = existingCookieData.aoCookie;
        // Every scalar field is carried over unchanged. Only the account ids, the GUC value, the
        // OOC value and the cookie store come from current fields, so callers use this when only
        // those parts have changed.
        HttpCookie oldBCookie = existingCookieData.bCookie;
        Boolean oldOptOut = existingCookieData.isOptedOut;
        String oldAIM = existingCookieData.adInterestManagerValue;
        Boolean oldlimitAdTracking = existingCookieData.limitAdTracking;
        String oldAdvertiserId = existingCookieData.advertiserId;
        String oldHashedAdvertId = existingCookieData.hashedAdvertiserId;
        String oldAmazonAdvertiserId = existingCookieData.amazonAdvertiserId;
        String oldAndroidId = existingCookieData.androidId;
        String oldHashedMacAddress = existingCookieData.hashedMacAddress;
        String oldHashedAndroidId = existingCookieData.hashedAndroidId;
        String oldDeviceId = existingCookieData.deviceId;
        int oldBCookieSource = existingCookieData.bCookieSource;
        Boolean oldconfigOptout = existingCookieData.isConfigOptedOut;

        // new variables for updating object
        HttpCookie newAOCookie = oldAOCookie;
        HttpCookie newBCookie = oldBCookie;
        Boolean newOptOut = oldOptOut;
        String newAIM = oldAIM;
        Boolean newLimitAdTracking = oldlimitAdTracking;
        String newAdvertiserId = oldAdvertiserId;
        String newHashedAdvertId = oldHashedAdvertId;
        String newAmazonAdvertiserId = oldAmazonAdvertiserId;
        String newAndroidId = oldAndroidId;
        String newHashedAndroidId = oldHashedAndroidId;
        String newDeviceId = oldDeviceId;
        String newHashedMacAddress = oldHashedMacAddress;
        int newBCookieSource = oldBCookieSource;
        Boolean newconfigOptout = oldconfigOptout;

        // Constructing cookie store from that methods returns the cookie
        // object.
        CookieStore cookieStore = new CookieManager().getCookieStore();

        // The order of adds matters. The CookieStore contract replaces an existing equal cookie
        // (same name ignoring case, same domain and path) with a later one. AO and B go first,
        // then OOC, external and A cookies, and the blacklist keeps external cookies from
        // replacing managed ones.
        if (newAOCookie != null) {
            cookieStore.add(null, newAOCookie); // previous AOCookie
        }

        if (newBCookie != null) {
            cookieStore.add(null, newBCookie); // previous BCookie
        }

        // A null list, which a privacy callback can pass, simply adds no OOC cookies.
        if (mOOCCookieList != null) {
            for (HttpCookie cookie : mOOCCookieList) {
                cookieStore.add(null, cookie);
            }
        }

        // CookieStore.getCookies returns only cookies that have not expired, so an external cookie
        // drops out of snapshots once it expires.
        for (HttpCookie cookie : mExternalCookieStore.getCookies()) {
            cookieStore.add(null, cookie);
        }

        // add the A cookies to the cookie store
        addACookiesToCookieStore(cookieStore);

        // finally constructing cookie data object to be returned
        CookieData newCookieData = new CookieData(newBCookie, newAOCookie, newOptOut, newAIM,
                newLimitAdTracking, newAdvertiserId, newHashedAdvertId, newAmazonAdvertiserId, newAndroidId,
                newHashedAndroidId, newDeviceId, newBCookieSource, newconfigOptout, newHashedMacAddress,
                mGuid, mElsid, mESid, mGucCookie, mOOCCookie, cookieStore);

        return newCookieData;
    }

    /**
     * Sets the B and AO cookies and rebuilds the cookie data once both
     * set callbacks have been triggered.
     */
    private void setBCookieAndAOCookieWithCallback(final HttpCookie bCookie,
                                                   final HttpCookie aoCookie, final CompletionCallback completionCallback,
                                                   String advertiserId) {

        // Shared by the B and AO set callbacks. Each callback writes only its own fields, and
        // updateData reads them only after both have been counted.
        final ResultWrapper resultWrapper = new ResultWrapper();
        final BCookieProviderImpl finalThis = this;

        // Single-element array, so the anonymous callbacks can increment a shared count. It is
        // synchronized because the two callbacks can arrive from different threads. Only the call
        // that brings it to 2 schedules updateData.
        final int[] runCounter = new int[1];

        // runnable that updates the internal state
        final Runnable updateData = new Runnable() {

            @Override
            public void run() {
                // old data
                HttpCookie oldAOCookie = mCookieData.aoCookie;
                HttpCookie oldBCookie = mCookieData.bCookie;
                Boolean oldOptOut = mCookieData.isOptedOut;
                String oldAIM = mCookieData.adInterestManagerValue;
                Boolean oldlimitAdTracking = mCookieData.limitAdTracking;
                String oldAdvertiserId = mCookieData.advertiserId;
                String oldHashedAdvertId = mCookieData.hashedAdvertiserId;
                String oldAmazonAdvertiserId = mCookieData.amazonAdvertiserId;
                String oldAndroidId = mCookieData.androidId;
                String oldHashedMacAddress = mCookieData.hashedMacAddress;
                String oldHashedAndroidId = mCookieData.hashedAndroidId;
                String oldDeviceId = mCookieData.deviceId;
                int oldBCookieSource = mCookieData.bCookieSource;
                Boolean oldConfigOutOptOut = mCookieData.isConfigOptedOut;

                // new variables for updating object
                HttpCookie newAOCookie = oldAOCookie;
                HttpCookie newBCookie = oldBCookie;
                Boolean newOptOut = oldOptOut;
                String newAIM = oldAIM;
                Boolean newLimitAdTracking = oldlimitAdTracking;
                String newAdvertiserId = oldAdvertiserId;
                String newHashedAdvertId = oldHashedAdvertId;
                String newAmazonAdvertiserId = oldAmazonAdvertiserId;
                String newAndroidId = oldAndroidId;
                String newHashedAndroidId = oldHashedAndroidId;
                String newDeviceId = oldDeviceId;
                String newHashedMacAddress = oldHashedMacAddress;
                int newBCookieSource = oldBCookieSource;
                Boolean newConfigOutOptOut = oldConfigOutOptOut;

                // Comparisons stop at the first difference, but every non-null result is still
                // applied. For example, if B changed, an AO with a different aim is adopted
                // without being compared.
                boolean change_detected = false;

                // checking for new values
                if (resultWrapper.mBCookie != null) {
                    // A new B cookie replaces the old one only when it differs. AO and the values
                    // below are adopted whenever present.
                    if (!Utils.isCookieSame(resultWrapper.mBCookie, oldBCookie)) {
                        newBCookie = resultWrapper.mBCookie; // new BCookie
                        change_detected = true;
                    }
                }

                if (resultWrapper.mAOCookie != null) {
                    if (!change_detected) {
                        if (!Utils.isCookieSame(resultWrapper.mAOCookie, oldAOCookie)) {
                            change_detected = true;

                        }
                    }
                    newAOCookie = resultWrapper.mAOCookie;
                }

                if (resultWrapper.mAIM != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mAIM.equals(oldAIM)) {
                            change_detected = true;
                        }
                    }
                    newAIM = resultWrapper.mAIM;
                }

                // The opt-out values are boxed and set only when the AO set returned 0, so a
                // failed AO set keeps the old values.
                if (resultWrapper.mOptout != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mOptout.equals(oldOptOut)) {
                            change_detected = true;
                        }
                    }
                    newOptOut = resultWrapper.mOptout;
                }

                if (resultWrapper.mConfigOptout != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mConfigOptout.equals(oldConfigOutOptOut)) {
                            change_detected = true;
                        }
                    }
                    newConfigOutOptOut = resultWrapper.mConfigOptout;
                }

                // Constructing cookie store from that methods returns the
                // cookie
                // object.
                CookieStore cookieStore = new CookieManager().getCookieStore();

                if (newAOCookie != null) {
                    cookieStore.add(null, newAOCookie); // previous AOCookie
                }

                if (newBCookie != null) {
                    cookieStore.add(null, newBCookie); // previous BCookie
                }

                if (mOOCCookieList != null) {
                    for (HttpCookie cookie : mOOCCookieList) {
                        cookieStore.add(null, cookie);
                    }
                }

                for (HttpCookie cookie : mExternalCookieStore.getCookies()) {
                    cookieStore.add(null, cookie);
                }

                // add the A cookies to the cookie store
                addACookiesToCookieStore(cookieStore);

                // finally constructing cookie data object
                CookieData cookieData = new CookieData(newBCookie, newAOCookie, newOptOut, newAIM,
                        newLimitAdTracking, newAdvertiserId, newHashedAdvertId, newAmazonAdvertiserId, newAndroidId,
                        newHashedAndroidId, newDeviceId, newBCookieSource, newConfigOutOptOut, newHashedMacAddress,
                        mGuid, mElsid, mESid, mGucCookie, mOOCCookie, cookieStore);

                mCookieData = cookieData;

                if (completionCallback != null) {
                    Logger.d(TAG, "External Cookie set callback triggered");
                    // Code 0 requires both sets to have succeeded. Any failure, including a B
                    // cookie rejected with code 4, reports 1. The completion callback runs before
                    // observers are notified.
                    if (resultWrapper.mIsAOCookieSet && resultWrapper.mIsBCookieSet) {
                        completionCallback
                                .onCompleted(0, finalThis);
                    } else {
                        completionCallback
                                .onCompleted(1, finalThis);
                    }
                }

                // Observers are notified only when a value differed. Setting identical cookies
                // still rebuilds the snapshot and runs the completion callback.
                if (change_detected) {
                    onCookieChanged(null);
                }

            }
        };

        // The B set is issued first, but the two callbacks can finish in either order. updateData
        // runs after whichever finishes second.
        mBCookie.setCookieWithCallback(bCookie,
                new InternalCallback.InternalBCookieSetCallback() {

                    @Override
                    public void onCompleted(int errorCode,
                                            final String bCookieValue) {

                        // Code 0 stores a one-year B cookie. Code 4 means the incoming cookie was
                        // rejected; it is counted with no retry. Any other code starts a refresh
                        // and then one more set attempt.
                        if (errorCode == 0) {
                            resultWrapper.mIsBCookieSet = true;
                            HttpCookie cookie = Utils
                                    .generateHTTPCookieObject(
                                            "B",
                                            bCookieValue,
                                            Constants.ONE_YR_SECONDS);

                            resultWrapper.mBCookie = cookie;
                        } else if (errorCode == 4) {
                            Logger.d(TAG,
                                    "Incoming bcookie is not valid. Will not try to refresh the google play ad id");
                        } else {
                            // try getting ad id again from google play code
                            BCookieProviderImpl.this.refresh(new CompletionCallback() {

                                @Override
                                public void onCompleted(int errorCode,
                                                        BCookieProvider bCookieProvider) {

                                    // The second attempt passes mCookieData.advertiserId as read
                                    // when the refresh completes, so it uses an ad id that refresh
                                    // may have updated.
                                    mBCookie
                                            .setCookieWithCallback(
                                                    bCookie,
                                                    new InternalCallback.InternalBCookieSetCallback() {

                                                        @Override
                                                        public void onCompleted(
                                                                int errorCode,
                                                                final String bCookie) {

                                                            if (errorCode == 0) {
                                                                resultWrapper.mIsBCookieSet = true;
                                                                HttpCookie cookie = Utils
                                                                        .generateHTTPCookieObject(
                                                                                "B",
                                                                                bCookie,
                                                                                Constants.ONE_YR_SECONDS);

                                                                resultWrapper.mBCookie = cookie;

                                                                Logger.d(TAG,
                                                                        "Successfully set bcookie after 2nd attempt");
                                                            }

                                                            Logger.d(TAG,
                                                                    "BCookie set callback triggered");

                                                            // need
                                                            // thread
                                                            // safe
                                                            // counter
                                                            // that
                                                            // makes
                                                            // sure
                                                            // that
                                                            // both
                                                            // AO
                                                            // and B
                                                            // got
                                                            // triggered
                                                            synchronized (runCounter) {

                                                                // Same rule as the first-attempt path: only the
                                                                // second completion across B and AO schedules
                                                                // updateData.
                                                                runCounter[0]++;
                                                                if (runCounter[0] == 2) {
                                                                    finalThis
                                                                            .runAsync(updateData);
                                                                }
                                                            }

                                                        }
                                                    },
                                                    mCookieData.advertiserId);

                                }
                            });
                            // Returning here stops B from being counted twice, once now and once
                            // after the retry.
                            return;
                        }

                        Logger.d(TAG, "BCookie set callback triggered");

                        // need thread safe counter that makes sure
                        // that both AO and B got triggered
                        synchronized (runCounter) {

                            runCounter[0]++;
                            if (runCounter[0] == 2) {
                                finalThis.runAsync(updateData);
                            }
                        }

                    }
                }, advertiserId);

        // A nonzero AO code leaves the wrapper fields null. The snapshot then keeps its old AO
        // values and the completion callback reports 1.
        mAOCookie.setCookieWithCallback(aoCookie,
                new InternalCallback.InternalAOCookieSetCallback() {

                    @Override
                    public void onCompleted(int errorCode,
                                            final String aoCookie, final String aim,
                                            final boolean optout, final boolean configoptout) {

                        if (errorCode == 0) {
                            resultWrapper.mIsAOCookieSet = true;
                            HttpCookie cookie = Utils
                                    .generateHTTPCookieObject(
                                            "AO", aoCookie,
                                            Constants.ONE_YR_SECONDS);

                            resultWrapper.mAOCookie = cookie;
                            resultWrapper.mAIM = aim;
                            resultWrapper.mOptout = optout;
                            resultWrapper.mConfigOptout = configoptout;
                        }

                        Logger.d(TAG, "AOCookie set callback triggered");

                        // need thread safe counter that makes sure that
                        // both AO and B got triggered
                        synchronized (runCounter) {

                            runCounter[0]++;
                            if (runCounter[0] == 2) {
                                finalThis.runAsync(updateData);
                            }

                        }
                    }
                });
    }

    /**
     * Sets the guc cookie and rebuilds the cookie data.
     */
    private void setGucCookie(final String cookie,
                              final CompletionCallback completionCallback) {

        // Posted on the deferred queue, so the value applies only after the queue resumes. The
        // rebuild keeps every other field and always notifies observers.
        mCookiesAvailable.runAsync(new Runnable() {

            @Override
            public void run() {

                mGucCookie = cookie;

                CookieData cookieData = reConstructCookieData(mCookieData);
                mCookieData = cookieData;
                onCookieChanged(null);

            }
        });
    }

    @Override
    public void addCookieChangeObserver(final OnCookieChangeObserver observer) {

        // A null observer is ignored and the queue is not touched.
        if (observer == null) {
            return;
        }
        // runSync returns once the observer is added. Its first notification is scheduled
        // asynchronously and is skipped if cookies are not yet ready.
        runSync(new Runnable() {
            @Override
            public void run() {

                mObservers.add(observer);
                onCookieChanged(observer);

            }
        });

    }

    @Override
    public void addDomain(String domain) {
    }

    @Override
    public CookieData getCachedCookieData() {

        // Null only when collaborators were injected, because mDiskCache is created only in the
        // non-injected constructor branch.
        if (mDiskCache == null) {
            Logger.e(TAG, "BCookie provider not initialized");
            return new CookieData();
        }

        return mDiskCache.getCachedCookieData();
    }

    @Override
    public CookieData getCookieData() {

        // Rejected on the main thread because the calls below can block until cookies become
        // available.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException(
                    "Get cookie data should not be triggered from main ui thread");
        }

        final boolean[] isReady = new boolean[1];
        // The readiness check runs inside the actor so it reads mCookieData and mIsReady within an
        // actor task.
        runSync(new Runnable() {

            @Override
            public void run() {

                isReady[0] = isReady();

            }
        });

        // When not ready, a refresh with no callback is started so the sources can make the
        // snapshot ready. Nothing here waits for that refresh itself.
        if (!isReady[0]) {
            refresh(null);
        }

        final CookieData[] newCookieData = new CookieData[1];

        // runSync on the deferred queue returns only after this task has run, so the snapshot is
        // read through the same queue as the setters' work.
        mCookiesAvailable.runSync(new Runnable() {

            @Override
            public void run() {

                newCookieData[0] = mCookieData;

            }
        });

        return newCookieData[0];
    }

    @Override
    public String getGDPRComplianceHeaderName() {
        return "X-OOC";
    }

    @Override
    public String getGDPRComplianceHeaderValue() {
        return mOOCCookie;
    }

    /**
     * Only the "bcookie" key is ever filled. The live snapshot is preferred, then the disk cache.
     * The map is empty when neither has a B cookie.
     */
    @Override
    public Map<String, String> getIdentifiers() {
        Map<String, String> result = new HashMap<String, String>();
        final CookieData[] cookieData = new CookieData[1];
        runSync(new Runnable() {

            @Override
            public void run() {
                cookieData[0] = mCookieData;
            }
        });

        if (cookieData[0].bCookie != null) {
            result.put("bcookie", cookieData[0].bCookie.getValue());
        } else {
            // check disk cache
            CookieData cachedCookieData = getCachedCookieData();
            if (cachedCookieData != null && cachedCookieData.bCookie != null) {
                result.put("bcookie", cachedCookieData.bCookie.getValue());
            }
        }

        return result;
    }

    @Override
    public boolean isGDPRCompliant() {
        if (mContext == null) {
            return false;
        } else {
            // Delegates to the consent provider's legacy check of whether GDPR jurisdiction
            // applies.
            return CookieProvider.getProvider(mContext).isGdprJurisdictionLegacy();
        }
    }

    @Override
    public void onACookieChange(CookieData2 newcookiedata) {

        // The record passed in is not used. The full set is fetched again and replaces the copy,
        // so removals are reflected, and then all observers are notified.
        this.runAsync(new Runnable() {

            @Override
            public void run() {
                mACookieDataList = mACookieProvider.getAllCookies();
                mCopyACookieDataSet.clear();
                mCopyACookieDataSet.addAll(mACookieDataList);
                onCookieChanged(null);
            }
        });

    }

    @Override
    public void refresh() {

        // Rejected on the main thread because the second acquire below blocks until every source
        // has answered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException(
                    "Refresh without callback should not be triggered from main ui thread");
        }

        // The one permit is taken up front, so the second acquire blocks until the completion
        // callback releases it. This turns the asynchronous refresh into a blocking call.
        final Semaphore sem = new Semaphore(1);

        sem.acquireUninterruptibly(1);

        refresh(new CompletionCallback() {

            @Override
            public void onCompleted(int errorCode,
                                    BCookieProvider bCookieProvider) {
                sem.release(1);

            }
        });

        // block until the refresh callback releases the semaphore
        sem.acquireUninterruptibly(1);

        Logger.d(TAG, "All force refresh finished");

    }

    @Override
    public void refresh(final CompletionCallback completionCallback) {
        // start async force refresh
        final BCookieProviderImpl finalThis = this;

        // Filled only by the source callbacks of this refresh. A field a source left alone stays
        // null, or 0 for mBCookieSource, and the old snapshot value is kept.
        final ResultWrapper resultWrapper = new ResultWrapper();
        // runnable that updates the internal state once all refreshes finished
        final Runnable updateData = new Runnable() {

            @Override
            public void run() {

                Logger.d(TAG, "Async force refresh finished");

                // old data
                HttpCookie oldAOCookie = mCookieData.aoCookie;
                HttpCookie oldBCookie = mCookieData.bCookie;
                Boolean oldOptOut = mCookieData.isOptedOut;
                String oldAIM = mCookieData.adInterestManagerValue;
                Boolean oldlimitAdTracking = mCookieData.limitAdTracking;
                String oldAdvertiserId = mCookieData.advertiserId;
                String oldHashedAdvertId = mCookieData.hashedAdvertiserId;
                String oldAmazonAdvertiserId = mCookieData.amazonAdvertiserId;
                String oldAndroidId = mCookieData.androidId;
                String oldHashedAndroidId = mCookieData.hashedAndroidId;
                String oldHashedMacAddress = mCookieData.hashedMacAddress;
                String oldDeviceId = mCookieData.deviceId;
                int oldBCookieSource = mCookieData.bCookieSource;
                Boolean oldConfigOutOptOut = mCookieData.isConfigOptedOut;
                String oldOOCCookie = mCookieData.oocCookie;

                // new variables for updating object
                HttpCookie newAOCookie = oldAOCookie;
                HttpCookie newBCookie = oldBCookie;
                Boolean newOptOut = oldOptOut;
                String newAIM = oldAIM;
                Boolean newLimitAdTracking = oldlimitAdTracking;
                String newAdvertiserId = oldAdvertiserId;
                String newHashedAdvertId = oldHashedAdvertId;
                String newAmazonAdvertiserId = oldAmazonAdvertiserId;
                String newAndroidId = oldAndroidId;
                String newHashedAndroidId = oldHashedAndroidId;
                String newHashedMacAddress = oldHashedMacAddress;
                String newDeviceId = oldDeviceId;
                int newBCookieSource = oldBCookieSource;
                Boolean newconfigOptout = oldConfigOutOptOut;

                boolean change_detected = false;

                // checking for new values
                if (resultWrapper.mBCookie != null) {
                    if (!Utils.isCookieSame(resultWrapper.mBCookie, oldBCookie)) {
                        newBCookie = resultWrapper.mBCookie; // new BCookie
                        change_detected = true;
                    }
                }

                if (resultWrapper.mAOCookie != null) {
                    if (!change_detected) {
                        if (!Utils.isCookieSame(resultWrapper.mAOCookie, oldAOCookie)) {
                            change_detected = true;
                        }
                    }
                    newAOCookie = resultWrapper.mAOCookie;
                }

                // The hashed advertiser id is recomputed only when a new ad id arrived. An empty
                // ad id gives an empty hash; otherwise the hash is Utils.toSHA1 of the id.
                if (resultWrapper.mAdId != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mAdId.equals(oldAdvertiserId)) {
                            change_detected = true;
                        }
                    }

                    newAdvertiserId = resultWrapper.mAdId;

                    if (Utils.isEmpty(newAdvertiserId)) {
                        newHashedAdvertId = "";
                    } else {
                        newHashedAdvertId = Utils.toSHA1(newAdvertiserId);
                    }
                }

                if (resultWrapper.mAmazonAdId != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mAmazonAdId
                                .equals(oldAmazonAdvertiserId)) {
                            change_detected = true;
                        }
                    }

                    newAmazonAdvertiserId = resultWrapper.mAmazonAdId;
                }

                if (resultWrapper.mLimitAdTracking != null) {

                    if (!change_detected) {
                        if (!resultWrapper.mLimitAdTracking
                                .equals(oldlimitAdTracking)) {
                            change_detected = true;
                        }
                    }
                    newLimitAdTracking = resultWrapper.mLimitAdTracking;
                }

                if (resultWrapper.mOptout != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mOptout.equals(oldOptOut)) {
                            change_detected = true;
                        }
                    }
                    newOptOut = resultWrapper.mOptout;
                }

                if (resultWrapper.mAIM != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mAIM.equals(oldAIM)) {
                            change_detected = true;
                        }
                    }
                    newAIM = resultWrapper.mAIM;
                }

                // The hashed android id follows the same rule: empty id gives an empty hash,
                // otherwise Utils.toSHA1 of the new id.
                if (resultWrapper.mAndroidId != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mAndroidId.equals(oldAndroidId)) {
                            change_detected = true;
                        }
                    }
                    newAndroidId = resultWrapper.mAndroidId;

                    if (Utils.isEmpty(newAndroidId)) {
                        newHashedAndroidId = "";
                    } else {
                        newHashedAndroidId = Utils.toSHA1(newAndroidId);
                    }
                }

                if (resultWrapper.mDI != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mDI.equals(oldDeviceId)) {
                            change_detected = true;
                        }
                    }
                    newDeviceId = resultWrapper.mDI;
                }

                if (resultWrapper.mHashedMacAddress != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mHashedMacAddress.equals(oldHashedMacAddress)) {
                            change_detected = true;
                        }
                    }
                    newHashedMacAddress = resultWrapper.mHashedMacAddress;
                }

                // 0 is treated as "not reported", so a source value of 0 never replaces a stored
                // nonzero source.
                if (resultWrapper.mBCookieSource != 0) {
                    if (!change_detected) {
                        if (resultWrapper.mBCookieSource != oldBCookieSource) {
                            change_detected = true;

                        }
                    }
                    newBCookieSource = resultWrapper.mBCookieSource;
                }

                if (resultWrapper.mConfigOptout != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mConfigOptout.equals(oldConfigOutOptOut)) {
                            change_detected = true;
                        }
                    }
                    newconfigOptout = resultWrapper.mConfigOptout;
                }

                // The OOC value only feeds change detection here. The privacy callback already
                // wrote mOOCCookie, and the snapshot takes it from that field.
                if (resultWrapper.mOOCCookie != null) {
                    if (!change_detected) {
                        if (!resultWrapper.mOOCCookie.equals(oldOOCCookie)) {
                            change_detected = true;
                        }
                    }
                }

                // Constructing cookie store from that methods returns the
                // cookie
                // object.
                CookieStore cookieStore = new CookieManager().getCookieStore();

                if (newAOCookie != null) {
                    cookieStore.add(null, newAOCookie); // previous AOCookie
                }

                if (newBCookie != null) {
                    cookieStore.add(null, newBCookie); // previous BCookie
                }

                if (mOOCCookieList != null) {
                    for (HttpCookie cookie : mOOCCookieList) {
                        cookieStore.add(null, cookie);
                    }
                }

                for (HttpCookie cookie : mExternalCookieStore.getCookies()) {
                    cookieStore.add(null, cookie);
                }

                // add the A cookies to the cookie store
                addACookiesToCookieStore(cookieStore);

                // The account ids, GUC and OOC values come from the live fields, which the account
                // and privacy callbacks wrote before the count completed.
                CookieData cookieData = new CookieData(newBCookie, newAOCookie, newOptOut,
                        newAIM, newLimitAdTracking, newAdvertiserId, newHashedAdvertId,
                        newAmazonAdvertiserId, newAndroidId, newHashedAndroidId,
                        newDeviceId, newBCookieSource, newconfigOptout, newHashedMacAddress,
                        mGuid, mElsid, mESid, mGucCookie, mOOCCookie, cookieStore);

                mCookieData = cookieData;

                // Every waiting callback gets code 0, whatever the sources reported, including
                // callbacks from refresh calls made while this one ran.
                if (mCallbackArray != null) {
                    // trigger callback
                    Logger.d(TAG, "Force refresh finished. Callback triggered.");

                    Iterator<CompletionCallback> cursor = mCallbackArray
                            .iterator();
                    while (cursor.hasNext()) {
                        CompletionCallback callback = cursor.next();
                        callback.onCompleted(0,
                                finalThis);
                    }

                }

                // Clearing the list lets the next refresh call start a new fan-out instead of
                // waiting.
                mCallbackArray.clear();

                if (change_detected) {
                    onCookieChanged(null);
                }
            }

        };

        // Registering the callback and checking whether a refresh is running happen inside one
        // actor task.
        this.runAsync(new Runnable() {

            @Override
            public void run() {

                if (completionCallback != null) {
                    mCallbackArray.add(completionCallback);
                }

                // A size above one means another refresh is in flight, and this call only waits
                // for it. For example, three calls during one refresh produce one fan-out and
                // three callbacks at its end.
                if (mCallbackArray.size() > 1) {
                    Logger.d(TAG,
                            "Another refresh is coming in while one in ongoing");
                    return;
                }
                // Completion counter for this fan-out. The privacy and account callbacks count
                // once each. The GooglePlayWrapper result schedules two separate tasks, one for B
                // and one for AO, that also count once each, giving four.
                final int[] runCounter = new int[1];

                // start the privacy, Google Play and account identifier refreshes
                mPrivacyCookie
                        .forceRefresh(new InternalCallback.PrivacyCookieChangeCallback() {

                            @Override
                            public void onCompleted(int errorCode, final String oocCookie,
                                                    final List<HttpCookie> oocCookieList) {

                                finalThis.runAsync(new Runnable() {

                                    @Override
                                    public void run() {

                                        // The OOC fields are written at once, before the other
                                        // sources finish. A rebuild triggered elsewhere in the
                                        // meantime already carries them.
                                        BCookieProviderImpl.this.mOOCCookie = oocCookie;
                                        BCookieProviderImpl.this.mOOCCookieList = oocCookieList;

                                        resultWrapper.mOOCCookie = oocCookie;
                                        resultWrapper.mOOCCookieList = oocCookieList;

                                        // need thread safe counter that makes
                                        // sure that all four got triggered
                                        synchronized (runCounter) {

                                            runCounter[0]++;
                                            if (runCounter[0] == 4) {

                                                // Scheduling updateData with runAsync makes the
                                                // rebuild its own actor task instead of running it
                                                // inside the counting task.
                                                finalThis.runAsync(updateData);
                                            }

                                        }

                                    }
                                });

                            }
                        });

                mGooglePlayWrapper.forceRefresh(new InternalCallback.GPForceRefreshCallback() {

                    @Override
                    public void onCompleted(int errorCode,
                                            final String adId, final String amazonAdId,
                                            final Boolean limitAdTracking) {

                        Logger.d(TAG, "GP force refresh callback triggered");

                        finalThis.runAsync(new Runnable() {

                            @Override
                            public void run() {

                                // The B cookie is fetched again only when the ad ids change. It is
                                // skipped when both ids match the current ones, or when a current
                                // id is non-empty and the incoming one is empty. For example,
                                // current ad id "x" with an empty incoming id keeps the old B
                                // cookie and ids.
                                String currentAdvertiserId = mCookieData.advertiserId;
                                String currentAmazonAdvertiserId = mCookieData.amazonAdvertiserId;

                                // if ad ids are the same, or if we have a saved ad id
                                // but a blank one is passed in, we don't need to refresh our b-cookie.
                                if ((adId.equals(currentAdvertiserId)
                                        && amazonAdId.equals(currentAmazonAdvertiserId))
                                        || (!Utils.isEmpty(currentAdvertiserId) && Utils.isEmpty(adId))
                                        || (!Utils.isEmpty(currentAmazonAdvertiserId) && Utils.isEmpty(amazonAdId))) {

                                    // need thread safe counter that
                                    // makes sure that all four got
                                    // triggered
                                    synchronized (runCounter) {

                                        // We do not bother to refresh
                                        // bcookie if adId has not been
                                        // changed.
                                        runCounter[0]++;
                                        if (runCounter[0] == 4) {

                                            finalThis.runAsync(updateData);
                                        }
                                    }

                                } else {

                                    // Ad ids reach the wrapper only on this branch, so a skipped B
                                    // refresh leaves the snapshot's ids untouched.
                                    resultWrapper.mAdId = adId;
                                    resultWrapper.mAmazonAdId = amazonAdId;

                                    // refresh the b-cookie with the new ad ids
                                    mBCookie.forceRefresh(
                                            new InternalCallback.BCookieForceRefreshCallback() {

                                                @Override
                                                public void onCompleted(
                                                        int errorCode,
                                                        final String bCookie,
                                                        final String deviceId,
                                                        final String androidId,
                                                        final String hashedMacId,
                                                        final int bCookieSource) {

                                                    // The B force refresh result is used whatever its
                                                    // error code. The B cookie, device id, android id,
                                                    // hashed MAC value and source all come from it.
                                                    HttpCookie cookie = Utils
                                                            .generateHTTPCookieObject(
                                                                    "B",
                                                                    bCookie,
                                                                    Constants.ONE_YR_SECONDS);

                                                    resultWrapper.mBCookie = cookie;
                                                    resultWrapper.mAndroidId = androidId;
                                                    resultWrapper.mDI = deviceId;
                                                    resultWrapper.mHashedMacAddress = hashedMacId;
                                                    resultWrapper.mBCookieSource = bCookieSource;

                                                    Logger.d(TAG,
                                                            "BCookie force refresh callback triggered");

                                                    // need thread safe counter
                                                    // that makes sure that all
                                                    // four got triggered
                                                    synchronized (runCounter) {

                                                        runCounter[0]++;
                                                        if (runCounter[0] == 4) {
                                                            finalThis
                                                                    .runAsync(updateData);
                                                        }

                                                    }
                                                }
                                            },
                                            adId,
                                            amazonAdId);

                                }

                            }
                        });

                        // Scheduled next to the B task from the same GooglePlayWrapper result.
                        // This task decides whether the AO cookie needs refreshing.
                        finalThis.runAsync(new Runnable() {

                            @Override
                            public void run() {

                                // no matter what, a-cookie should be
                                // checked
                                //read property from mProp
                                String config_adInterface = mProp.getProperty("ConfigOptionTargetingOptOut", "0");
                                // A ConfigOptionTargetingOptOut value of "1" or "true", in any
                                // case, forces an AO refresh. Any other value, including the
                                // default "0", leaves the choice to the limit-ad-tracking check
                                // below.
                                boolean configOutOutFlag = false;
                                if (config_adInterface.equalsIgnoreCase("1")
                                        || config_adInterface.equalsIgnoreCase("true")) {
                                    //enable configOut mode
                                    configOutOutFlag = true;
                                }
                                // The AO refresh is skipped only when the snapshot already has a
                                // limit-ad-tracking value, the incoming value equals it or is
                                // null, and config opt-out is off. For example, stored false with
                                // incoming null skips; stored null always refreshes.
                                if ((mCookieData.limitAdTracking != null)
                                        && (mCookieData.limitAdTracking
                                        .equals(limitAdTracking) || limitAdTracking == null) && !configOutOutFlag) {
                                    // a-cookie refresh is NOT needed

                                    // need thread safe counter that makes
                                    // sure that all four got triggered
                                    synchronized (runCounter) {

                                        // we do not refresh the cookie if
                                        // limit ad tracking
                                        // has not been changed

                                        runCounter[0]++;
                                        if (runCounter[0] == 4) {

                                            finalThis.runAsync(updateData);
                                        }

                                    }

                                } else {
                                    // a-cookie refresh is needed
                                    resultWrapper.mLimitAdTracking = (limitAdTracking != null) ? limitAdTracking : false;

                                    mAOCookie
                                            .forceRefresh(
                                                    new InternalCallback.AOCookieForceRefreshCallback() {

                                                        @Override
                                                        public void onCompleted(
                                                                int errorCode,
                                                                final String aoCookie,
                                                                final String aim,
                                                                final boolean optout,
                                                                final boolean configoptout) {

                                                            HttpCookie cookie = Utils
                                                                    .generateHTTPCookieObject(
                                                                            "AO",
                                                                            aoCookie,
                                                                            Constants.ONE_YR_SECONDS);

                                                            // As with B, the AO result is stored whatever the
                                                            // error code, and it replaces the AO cookie, aim and
                                                            // both opt-out values.
                                                            resultWrapper.mAOCookie = cookie;
                                                            resultWrapper.mAIM = aim;
                                                            resultWrapper.mOptout = optout;
                                                            resultWrapper.mConfigOptout = configoptout;

                                                            Logger.d(TAG,
                                                                    "AOCookie force refresh callback triggered");

                                                            // need thread
                                                            // safe
                                                            // counter that
                                                            // makes
                                                            // sure that
                                                            // all four
                                                            // got
                                                            // triggered
                                                            synchronized (runCounter) {

                                                                runCounter[0]++;
                                                                if (runCounter[0] == 4) {

                                                                    finalThis
                                                                            .runAsync(updateData);
                                                                }

                                                            }
                                                        }
                                                    },
                                                    resultWrapper.mLimitAdTracking,configOutOutFlag);

                                }

                            }
                        });

                    }

                });

                mAccountIdentifiers
                        .forceRefresh(new InternalCallback.AccountIdentifiersForceRefreshCallback() {

                            @Override
                            public void onCompleted(int errorCode,
                                                    final String guid, final String esid,
                                                    final String elsid) {

                                finalThis.runAsync(new Runnable() {

                                    @Override
                                    public void run() {

                                        // The account ids are written as soon as this source
                                        // answers, before the other sources are counted.
                                        mGuid = guid;
                                        mESid = esid;
                                        mElsid = elsid;

                                        synchronized (runCounter) {

                                            runCounter[0]++;
                                            if (runCounter[0] == 4) {

                                                finalThis.runAsync(updateData);
                                            }

                                        }

                                    }
                                });

                            }
                        });

            }
        });

    }

    @Override
    public void removeCookieChangeObserver(final OnCookieChangeObserver observer) {

        if (observer == null) {
            return;
        }

        // Removal goes through runSync like addition, so list changes happen only inside actor
        // runnables.
        runSync(new Runnable() {
            @Override
            public void run() {

                mObservers.remove(observer);

            }
        });

    }

    @Override
    public void removeDomain(String domain) {
    }

    @Override
    public void removeGuid(final CompletionCallback callback) {

        final BCookieProviderImpl finalThis = this;

        mCookiesAvailable.runAsync(new Runnable() {

            @Override
            public void run() {

                // Sends an empty guid with the current esid and elsid. On success the guid is
                // cleared and esid and elsid take the returned values. On failure the callback
                // gets 5 and nothing changes.
                mAccountIdentifiers.removeGuid("", mESid, mElsid,
                        new InternalCallback.InternalAccountIdentifiersSetCallback() {

                            @Override
                            public void onCompleted(final int errorCode,
                                                    final String guid, final String esid,
                                                    final String elsid) {

                                finalThis.runAsync(new Runnable() {

                                    @Override
                                    public void run() {

                                        if (errorCode == 0) {

                                            mESid = esid;
                                            mElsid = elsid;
                                            mGuid = "";

                                            CookieData cookieData = reConstructCookieData(mCookieData);

                                            mCookieData = cookieData;

                                            // The caller's callback runs before observers are
                                            // notified, as in the other guid setters.
                                            if (callback != null) {
                                                callback.onCompleted(
                                                        0,
                                                        finalThis);
                                            }

                                            onCookieChanged(null);

                                        } else {

                                            if (callback != null) {
                                                callback.onCompleted(
                                                        5,
                                                        finalThis);
                                            }
                                        }
                                    }
                                });

                            }
                        });

            }
        });

    }

    @Override
    public void setCookies(final CookieStore cookieStore, final CompletionCallback callback) {

        // A null store completes at once with code 0 on the calling thread, without waiting for
        // cookies to become available.
        if (cookieStore == null) {

            if (callback != null) {
                callback.onCompleted(0, this);
            }

            return;
        }
        final BCookieProviderImpl finalThis = this;

        this.mCookiesAvailable.runAsync(new Runnable() {

            @Override
            public void run() {

                // Blacklisted names are skipped one at a time. The remaining cookies are added
                // with no URI and replace equal cookies already in the external store.
                for (HttpCookie cookie : cookieStore.getCookies()) {
                    if (isCookieNameBlackListed(cookie.getName())) {
                        continue;
                    }
                    mExternalCookieStore.add(null, cookie);
                }

                // The rebuild, the callback and the observer notification still run when every
                // cookie was blacklisted.
                CookieData cookieData = reConstructCookieData(mCookieData);
                mCookieData = cookieData;

                if (callback != null) {
                    callback.onCompleted(0, finalThis);
                }

                onCookieChanged(null);
            }
        });

    }

    @Override
    public void setCookies(final HttpCookie bCookie, final HttpCookie aoCookie,
                           final CompletionCallback completionCallback) {

        mCookiesAvailable.runAsync(new Runnable() {

            @Override
            public void run() {

                // The current advertiser id is read inside the deferred-queue task, after cookies
                // are available, and passed on to the B cookie set.
                setBCookieAndAOCookieWithCallback(bCookie, aoCookie,
                        completionCallback, mCookieData.advertiserId);

            }
        });

    }

    @Override
    public void setCookies(final List<HttpCookie> httpCookies,
                           CompletionCallback callback) {

        // A null or empty list behaves like a null store: immediate code 0 on the calling thread
        // and no change.
        if (httpCookies == null || httpCookies.size() == 0) {

            if (callback != null) {
                callback.onCompleted(0, this);
            }

            return;
        }
        final CompletionCallback finalCallback = callback;
        final BCookieProviderImpl finalThis = this;

        this.mCookiesAvailable.runAsync(new Runnable() {

            @Override
            public void run() {

                for (HttpCookie cookie : httpCookies) {
                    if (isCookieNameBlackListed(cookie.getName())) {
                        continue;
                    }
                    mExternalCookieStore.add(null, cookie);
                }

                CookieData cookieData = reConstructCookieData(mCookieData);
                mCookieData = cookieData;

                if (finalCallback != null) {
                    finalCallback.onCompleted(0,
                            finalThis);
                }

                onCookieChanged(null);

            }
        });

    }

    @Override
    public void setGuidWitheSid(final String guid, final String eSid,
                                final CompletionCallback callback) {

        final BCookieProviderImpl finalThis = this;

        mCookiesAvailable.runAsync(new Runnable() {

            @Override
            public void run() {

                // On success the guid and esid are stored and elsid is cleared, so only one of the
                // two session ids remains set. On failure the callback gets 4 and nothing changes.
                mAccountIdentifiers.setGuidWitheSid(guid, eSid,
                        new InternalCallback.InternalAccountIdentifiersSetCallback() {

                            @Override
                            public void onCompleted(final int errorCode,
                                                    final String guid, final String esid,
                                                    final String elsid) {

                                finalThis.runAsync(new Runnable() {

                                    @Override
                                    public void run() {

                                        if (errorCode == 0) {

                                            mGuid = guid;
                                            mESid = esid;
                                            mElsid = "";

                                            CookieData cookieData = reConstructCookieData(mCookieData);

                                            mCookieData = cookieData;
                                            if (callback != null) {
                                                callback.onCompleted(
                                                        0,
                                                        finalThis);
                                            }

                                            onCookieChanged(null);

                                        } else {
                                            if (callback != null) {
                                                callback.onCompleted(
                                                        4,
                                                        finalThis);
                                            }

                                        }
                                    }
                                });

                            }
                        });

            }
        });

    }

    @Override
    public void setGuidWithElsid(final String guid, final String ELsid,
                                 final CompletionCallback callback) {

        final BCookieProviderImpl finalThis = this;

        mCookiesAvailable.runAsync(new Runnable() {

            @Override
            public void run() {

                // Mirrors setGuidWitheSid, except that success clears esid instead of elsid and
                // failure reports 3.
                mAccountIdentifiers.setGuidWithElsid(guid, ELsid,
                        new InternalCallback.InternalAccountIdentifiersSetCallback() {

                            @Override
                            public void onCompleted(final int errorCode,
                                                    final String guid, final String esid,
                                                    final String elsid) {

                                finalThis.runAsync(new Runnable() {

                                    @Override
                                    public void run() {

                                        if (errorCode == 0) {

                                            mGuid = guid;
                                            mElsid = elsid;
                                            mESid = "";

                                            CookieData cookieData = reConstructCookieData(mCookieData);

                                            mCookieData = cookieData;

                                            if (callback != null) {
                                                callback.onCompleted(
                                                        0,
                                                        finalThis);
                                            }

                                            onCookieChanged(null);

                                        } else {
                                            if (callback != null) {
                                                callback.onCompleted(
                                                        3,
                                                        finalThis);
                                            }

                                        }

                                    }
                                });

                            }
                        });

            }
        });

    }

    /**
     * Affects later reads of mProp, such as the opt-out flag in the next refresh. The AOCookie
     * created in the constructor keeps the Properties reference it was given.
     */
    public void updateConfig(final Properties prop) {

        this.runAsync(new Runnable() {

            @Override
            public void run() {

                mProp = prop;

            }
        });
    }
}
