/*
 * Actor that keeps Android WebView cookies in step with B-cookie data and builds a colon-separated
 * WV cookie from app info and device identifiers. BCookieProvider pushes changes into
 * onCookieChanged, and setAppInfo supplies the bundle id, version and space id. Once both cached
 * cookie data and app info exist, the WV cookie is built, written to the CookieManager and stored
 * in mWvStorage, which lets the deferred queue resume. Work on mDeferredQueue (observer
 * notification, getCookieData, trackWebView) reads the stored WV value, and registered observers
 * receive it wrapped with the cached cookie data in YI13NCookieData. App info lives in static
 * fields, so it is shared by every instance.
 */
package com.yahoo.uda.yi13n.impl;

import android.os.Build;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.com.yahoo.uda.yi13n.util.Constants;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NCookieData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class I13NJSBridge extends Actor implements BCookieProvider.OnCookieChangeObserver {
    public static final String NAME = "I13NJS";
    public static final String TAG = "I13NJSBridge";
    public static final int WV_COOKIE_VERSION = 1;
    private static final String OPERATING_SYSTEM = "A";
    /**
     * Static, so values set by setAppInfo on one instance are seen by all. It stays empty until a
     * non-empty bundle id arrives, and onCookieChanged attaches nothing while it is empty.
     */
    private static String sBundleID = "";
    private static String sAppVersion = "";
    private static long sAppSpaceId;
    /**
     * Latest non-null cookie data received from onCookieChanged; a null update leaves it
     * unchanged.
     */
    protected CookieData mCachedCookieData = null;
    /**
     * Cookie data last written into the WebView. Null means nothing has been attached yet, which
     * is the only case in which onCookieChanged and setAppInfo attach cookies.
     */
    protected CookieData mPreviousAttachedCookieData = null;
    protected List<YI13N.OnCookieChangeObserver> mCookieChangeObservers;
    protected Actor.DeferredQueue mDeferredQueue;
    /**
     * True from construction until resumeDeferredQueue first finds a stored WV cookie, so the
     * queue is resumed at most once.
     */
    protected boolean mIsDeferredQueuePaused;
    /**
     * Maps device identifiers to the WV cookie string built for them; cookieDataDidChange and
     * trackWebView clear it down to one entry.
     */
    protected HashMap<Identifiers, String> mWvStorage;
    private BCookieProvider mBCookieProvider;
    private CookieManager mWebkitCookieManager;

    protected I13NJSBridge(QueueBase queue, String name, BCookieProvider bcookieProvider) {
        super(name, queue);

        // The CookieManager is optional. When it is null, attachCookies does nothing,
        // isWVSCookieSet returns false and trackWebView reports -1.
        try {
            mWebkitCookieManager = CookieManager.getInstance();
        } catch (Exception e) {
            // getInstance may throw on some devices
            Logger.d(TAG, "Failed to get an instance of CookieManager");
        }
        mCookieChangeObservers = new ArrayList<>();
        mBCookieProvider = bcookieProvider;
        mDeferredQueue = createDeferredQueue("Deferred queue for I13NJS Bridge actor created");
        mIsDeferredQueuePaused = true;
        mWvStorage = new HashMap<>();
    }

    /**
     * Writes the WV cookie (secure, HttpOnly, expiring in a year) for .yahoo.com and a plain WVS
     * marker for .wvsignal.com that isWVSCookieSet later looks for. It then copies every cookie in
     * cookieData.cookieStore into the WebView, under a URL whose scheme follows the cookie's
     * secure flag.
     */
    private void attachCookies(CookieData cookieData, String cookieWV) {
        if (mWebkitCookieManager == null) {
            return;
        }

        // Average Gregorian year: 365.2425 days x 86,400,000 ms = 31,556,952,000 ms.
        final long ONE_YEAR_MS = 31556952000L;
        Date expires = new Date(System.currentTimeMillis() + ONE_YEAR_MS);
        String urlString = getUrlFromDomain(".yahoo.com", true);
        mWebkitCookieManager.setCookie(urlString, "WV=" + cookieWV + "; Secure; HttpOnly; Expires=" + expires);
        mWebkitCookieManager.setCookie(getUrlFromDomain(".wvsignal.com", false), "WVS=WVSignal");

        CookieStore cookieStore = cookieData.cookieStore;
        List<HttpCookie> cookies = null;
        if (cookieStore != null) {
            cookies = cookieStore.getCookies();
        }
        if (cookies != null) {
            // From Android N onward the HttpOnly attribute is copied too; older versions get the
            // same string without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String urlString_withSecureFlag;
                String secureAttribute;
                String httponlyAttribute;
                for (HttpCookie cookie : cookies) {
                    secureAttribute = (cookie.getSecure()) ? " Secure;" : "";
                    httponlyAttribute = (cookie.isHttpOnly()) ? " HttpOnly;" : "";
                    urlString_withSecureFlag = getUrlFromDomain(cookie.getDomain(), cookie.getSecure());
                    mWebkitCookieManager.setCookie(urlString_withSecureFlag,
                            cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain() + ";"
                                    + secureAttribute + httponlyAttribute + " MaxAge=" + cookie.getMaxAge());
                }
            } else {
                String urlString_withSecureFlag;
                String secureAttribute;
                for (HttpCookie cookie : cookies) {
                    secureAttribute = (cookie.getSecure()) ? " Secure;" : "";
                    urlString_withSecureFlag = getUrlFromDomain(cookie.getDomain(), cookie.getSecure());
                    mWebkitCookieManager.setCookie(urlString_withSecureFlag,
                            cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain() + ";"
                                    + secureAttribute + " MaxAge=" + cookie.getMaxAge());
                }
            }
        }
    }

    /**
     * Joins nine colon-separated fields: cookie version, current epoch seconds, space id, OS
     * letter, bundle id, app version, device id, device id type and limit-ad-tracking flag. With
     * no recognised B-cookie source, the id and type fields are both empty and the flag is 0, so
     * the string ends "A:<bundle>:<version>:::0".
     */
    private String constructWVCookie(CookieData cachedData) {
        Identifiers identifiers = new Identifiers(cachedData);
        String deviceId = identifiers.deviceId;
        int deviceIdType = identifiers.deviceIdType;
        boolean laStatus = identifiers.limitAdTrackingStatus;
        StringBuilder builder = new StringBuilder();
        builder.append(WV_COOKIE_VERSION).append(":")
                .append(System.currentTimeMillis() / 1000).append(":")
                .append(sAppSpaceId).append(":")
                .append(OPERATING_SYSTEM).append(":")
                .append(sBundleID).append(":")
                .append(sAppVersion).append(":")
                .append(deviceId).append(":")
                .append(deviceIdType == -1 ? "" : deviceIdType).append(":")
                .append(laStatus ? "1" : "0");

        return builder.toString();
    }

    /**
     * Posts the work to the deferred queue, reading the YI13NImpl instance before posting. A null
     * argument notifies every registered observer; otherwise only the given observer is notified.
     */
    private void cookieDataDidChange(final YI13N.OnCookieChangeObserver singleObserver) {
        final YI13NImpl yi13n = YI13NImpl.getInstance();
        mDeferredQueue.runAsync(new Runnable() {
            @Override
            public void run() {
                String wvCookie = "";
                Identifiers identifiers = new Identifiers(mCachedCookieData);
                // Each key in turn overwrites wvCookie, so the last key visited decides. An equal
                // key reuses its stored cookie, any other key rebuilds it, and an empty map leaves
                // the cookie empty.
                for (Identifiers keyID : mWvStorage.keySet()) {
                    if (keyID.equals(identifiers)) {
                        wvCookie = mWvStorage.get(keyID);
                    } else {
                        wvCookie = constructWVCookie(mCachedCookieData);
                    }
                }
                // Storage is reset to a single entry for the current identifiers, which
                // getCookieData then reads.
                mWvStorage.clear();
                mWvStorage.put(identifiers, wvCookie);

                // Observers get the WV value as a .yahoo.com cookie with lifetime
                // Constants.ONE_YR_SECONDS.
                HttpCookie httpCookie = Utils.generateHTTPCookieObject("WV", wvCookie, ".yahoo.com", Constants.ONE_YR_SECONDS);
                YI13NCookieData data = new YI13NCookieData(mCachedCookieData, httpCookie);
                if (singleObserver == null) {
                    for (YI13N.OnCookieChangeObserver observer : mCookieChangeObservers) {
                        Logger.d(TAG, "Going through the observers to send out notifications for i13n CookieData");
                        observer.onCookieChanged(yi13n, data);
                    }
                } else {
                    singleObserver.onCookieChanged(yi13n, data);
                }
            }
        });
    }

    private String getUrlFromDomain(String domain, boolean hasSecureFlag) {
        String urlString;
        urlString = (hasSecureFlag) ? "https://" : "http://";
        urlString += domain;

        return urlString;
    }

    /**
     * Reads the WebView cookies for .wvsignal.com and checks for the marker that attachCookies
     * writes. Returns false when there is no CookieManager or no cookie.
     */
    private boolean isWVSCookieSet() {
        String cookieString = null;
        if (mWebkitCookieManager != null) {
            cookieString = mWebkitCookieManager.getCookie(".wvsignal.com");
        }

        return cookieString != null && cookieString.contains("WVS=WVSignal");
    }

    /**
     * Resumes the deferred queue at most once, and only after mWvStorage holds a WV cookie.
     */
    private void resumeDeferredQueue() {
        if (mIsDeferredQueuePaused && !mWvStorage.isEmpty()) {
            Logger.d(TAG, "I13NJS Bridge Deferred queue has been resumed");
            mIsDeferredQueuePaused = false;
            mDeferredQueue.resume();
        }
    }

    /**
     * Runs synchronously on the actor, then sends the current cookie data only to the new observer
     * through the deferred queue.
     */
    protected void addCookieChangeObserver(final YI13N.OnCookieChangeObserver observer) {
        runSync(new Runnable() {
            @Override
            public void run() {
                mCookieChangeObservers.add(observer);
                cookieDataDidChange(observer);
            }
        });
    }

    /**
     * Returns what the task put in resultWrapper, which relies on runSync finishing the task
     * before it returns. The task takes the last value in mWvStorage, or an empty WV value if
     * there is none, marks the cookie secure and pairs it with the cached cookie data.
     */
    protected YI13NCookieData getCookieData() {
        final YI13NCookieData[] resultWrapper = new YI13NCookieData[1];
        mDeferredQueue.runSync(new Runnable() {
            @Override
            public void run() {
                String cookieWV = "";
                for (String alternativeCookieWV : mWvStorage.values()) {
                    cookieWV = alternativeCookieWV;
                }
                HttpCookie httpCookie = Utils.generateHTTPCookieObject("WV", cookieWV, ".yahoo.com", Constants.ONE_YR_SECONDS);
                httpCookie.setSecure(true);
                YI13NCookieData cookieData = new YI13NCookieData(mCachedCookieData, httpCookie);
                resultWrapper[0] = cookieData;
            }
        });

        return resultWrapper[0];
    }

    /**
     * Called by BCookieProvider; the work runs asynchronously on the actor.
     */
    @Override
    public void onCookieChanged(BCookieProvider provider, final CookieData cookieData) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                CookieData currentCookieData = cookieData;
                // A null update keeps the previous cache, so the WV cookie is still built from the
                // last known data.
                if (currentCookieData != null) {
                    mCachedCookieData = currentCookieData;
                }
                // Attaches cookies only the first time, and only after setAppInfo has supplied a
                // bundle id; later changes are attached by trackWebView.
                if (!sBundleID.isEmpty() && mCachedCookieData != null && mPreviousAttachedCookieData == null) {
                    String wvCookie = constructWVCookie(mCachedCookieData);
                    attachCookies(mCachedCookieData, wvCookie);
                    mWvStorage.put(new Identifiers(mCachedCookieData), wvCookie);
                    mPreviousAttachedCookieData = mCachedCookieData;
                }

                // Resumes before notifying, so the notification task posted to the deferred queue
                // can run.
                resumeDeferredQueue();
                cookieDataDidChange(null);
            }
        });
    }

    protected void removeCookieChangeObserver(final YI13N.OnCookieChangeObserver observer) {
        runSync(new Runnable() {
            @Override
            public void run() {
                mCookieChangeObservers.remove(observer);
            }
        });
    }

    /**
     * An empty bundle id or version keeps the previous static value, but the space id is always
     * overwritten. If cookie data arrived earlier, the first attachment happens here.
     */
    protected void setAppInfo(final String bundleID, final String appVersion, final long appSpaceId) {

        runAsync(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isEmpty(bundleID)) {
                    sBundleID = bundleID;
                }

                if (!Utils.isEmpty(appVersion)) {
                    sAppVersion = appVersion;
                }

                sAppSpaceId = appSpaceId;

                if (mCachedCookieData != null && mPreviousAttachedCookieData == null) {
                    String wvCookie = constructWVCookie(mCachedCookieData);
                    attachCookies(mCachedCookieData, wvCookie);
                    mWvStorage.put(new Identifiers(mCachedCookieData), wvCookie);
                    mPreviousAttachedCookieData = mCachedCookieData;
                }

                resumeDeferredQueue();
            }
        });
    }

    /**
     * Without a CookieManager the callback gets -1 at once on the calling thread. Otherwise the
     * check runs on the deferred queue and the callback gets 0 afterwards.
     */
    protected void trackWebView(final YI13N.CompletionCallback callback) {
        if (mWebkitCookieManager != null) {
            mDeferredQueue.runAsync(new Runnable() {
                @Override
                public void run() {
                    // Fresh data is read from the provider rather than taken from
                    // mCachedCookieData.
                    CookieData cookieData = mBCookieProvider.getCookieData();

                    // Cookies are rewritten when the WebView no longer has the WVS marker, or when
                    // the provider's data hashes differently from what was last attached.
                    if (!isWVSCookieSet() || mPreviousAttachedCookieData.hashCode() != cookieData.hashCode()) {
                        Identifiers identifiers = new Identifiers(cookieData);
                        String wvCookie = "";
                        for (Identifiers keyID : mWvStorage.keySet()) {
                            if (keyID.equals(identifiers)) {
                                wvCookie = mWvStorage.get(keyID);
                            } else {
                                wvCookie = constructWVCookie(cookieData);
                            }
                        }
                        mWvStorage.clear();
                        mWvStorage.put(identifiers, wvCookie);

                        attachCookies(cookieData, wvCookie);
                        mPreviousAttachedCookieData = cookieData;
                    }

                    if (callback != null) {
                        callback.onCompleted(0);
                    }
                }
            });
        } else if (callback != null) {
            callback.onCompleted(-1);
        }
    }

    /**
     * Device identity used as the key for stored WV cookies. bCookieSource 4, 2 and 3 select
     * advertiserId, androidId and deviceId, with that same number as the type; any other source,
     * or null data, gives an empty id and type -1.
     */
    private class Identifiers {
        private final String deviceId;
        private final int deviceIdType;
        private final boolean limitAdTrackingStatus;

        public Identifiers(CookieData cookieData) {
            if (cookieData == null) {
                deviceId = "";
                deviceIdType = -1;
                limitAdTrackingStatus = false;
            } else {
                int bCookieSource = cookieData.bCookieSource;
                switch (bCookieSource) {
                    case 4:
                        deviceId = cookieData.advertiserId;
                        deviceIdType = 4;
                        break;
                    case 2:
                        deviceId = cookieData.androidId;
                        deviceIdType = 2;
                        break;
                    case 3:
                        deviceId = cookieData.deviceId;
                        deviceIdType = 3;
                        break;
                    default:
                        deviceId = "";
                        deviceIdType = -1;
                        break;
                }

                // A missing limit-ad-tracking value counts as false.
                Boolean laStatus = cookieData.limitAdTracking;
                if (laStatus == null) {
                    limitAdTrackingStatus = false;
                } else {
                    limitAdTrackingStatus = laStatus;
                }
            }
        }

        /**
         * Two instances are equal when id, type and tracking flag all match.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof Identifiers)) {
                return false;
            }

            Identifiers i = (Identifiers) obj;

            return (deviceId.equals(i.deviceId)) && (deviceIdType == i.deviceIdType) && (limitAdTrackingStatus == i.limitAdTrackingStatus);
        }
    }
}
