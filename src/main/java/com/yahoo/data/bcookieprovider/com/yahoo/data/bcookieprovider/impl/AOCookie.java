/*
 * Keeps the current AO cookie string and derives two opt-out values from it: the ad interest
 * manager opt-out and the targeting opt-out flag. Every change goes through sync, which writes the
 * new string to the DiskCache and then reparses it. forceRefresh rebuilds the cookie from the disk
 * cache and the caller's opt-out choices, and setCookieWithCallback accepts a cookie supplied from
 * outside. Both do their work in runnables passed to runAsync and report the resulting state
 * through a callback.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.HttpCookie;
import java.util.Properties;

public class AOCookie extends Actor {
    /**
     * Starts empty, so the first sync with any non-empty string counts as a change and gets
     * cached.
     */
    String mAOCookie = "";
    DiskCache mDiskCache;
    /**
     * Assigned only in forceRefresh, as the user opt-out ORed with the config opt-out.
     */
    protected boolean mLimitAdTracking;
    protected boolean mIsOptedOut;
    /**
     * Seeded from properties in the constructor, then overwritten by every forceRefresh with the
     * value the caller passes.
     */
    protected boolean mIsConfigOptedOut;
    /**
     * Stays null until the first non-empty cookie has been parsed by updateOptOutAndAIM.
     */
    protected String mAdInterestManagerOptout;

    AOCookie(QueueBase queue, DiskCache diskCache, Properties properties) {
        super("AOCookie Actor", queue);
        mDiskCache = diskCache;

        // Only "1" or "true", in any case, opts out; a missing property defaults to "0", which
        // leaves the flag false.
        String configOptout = properties.getProperty("ConfigOptionTargetingOptOut", "0");
        if ((configOptout.equalsIgnoreCase("1") || configOptout.equalsIgnoreCase("true"))) {
            mIsConfigOptedOut = true;
        } else {
            mIsConfigOptedOut = false;
        }
    }

    /**
     * A null cookie passes the check, so setCookieWithCallback then falls back to the default
     * "o=0".
     */
    private boolean isAOCookieFormatValid(HttpCookie cookieString) {
        if (cookieString == null) {
            return true;
        }
        return Utils.checkCookieDomainAndExpiry(cookieString);
    }

    final void sync(String AOCookieString) {
        // Skips the disk write and the reparse when the string is unchanged.
        if (!mAOCookie.equals(AOCookieString)) {
            mAOCookie = AOCookieString;
            mDiskCache.cacheAOCookie(AOCookieString);
            updateOptOutAndAIM();
        }
    }

    private void updateOptOutAndAIM() {
        // On an empty cookie both derived values keep their earlier state.
        if (Utils.isEmpty(mAOCookie)) return;
        String interestManagerOptout = "0";
        // A cookie containing "pm=1" always yields "0"; otherwise the value comes from the first
        // '&'-separated part containing "o=", so "o=1&x=2" gives "1".
        if (!mAOCookie.contains("pm=1")) {
            String[] aoCookieParts = mAOCookie.split("&", -1);
            for (int i = 0; i < aoCookieParts.length; i++) {
                String aoCookieKvString = aoCookieParts[i];
                if (aoCookieKvString.contains("o=")) {
                    String[] kv = aoCookieKvString.split("=", -1);
                    if (kv.length >= 2) {
                        interestManagerOptout = kv[1];
                        break;
                    }
                }
            }
        }

        mAdInterestManagerOptout = interestManagerOptout;

        // Any cookie that lacks "o=0" counts as opted out; "o=1&pm=1" gives an AIM value of "0"
        // and mIsOptedOut true.
        if(mAOCookie.contains("o=0")) {
            mIsOptedOut = false;
        } else {
            mIsOptedOut = true;
        }
    }

    /**
     * Reads the cached cookie first, then applies the opt-out arguments in a second runnable once
     * the disk cache result is available.
     */
    protected void forceRefresh(final InternalCallback.AOCookieForceRefreshCallback callback, final boolean userOptout, final boolean configOptout) {
        final AOCookie finalThis = this;
        runAsync(new Runnable() {
            @Override
            public void run() {
                Logger.d("BCookieProvider", "AOCookie force refresh is triggered");

                mDiskCache.getCachedAOCookie(new InternalCallback.DiskCacheRetrivalCallback() {
                    @Override
                    public void onCompleted(int code, final String result) {
                        finalThis.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("BCookieProvider", "ao cookie force refresh got triggered");

                                // Update the Config Optout
                                mIsConfigOptedOut = configOptout;

                                // Limit ad tracking when the user or the config opted out
                                mLimitAdTracking = userOptout || mIsConfigOptedOut;

                                // A cached cookie that is non-empty and lacks "pm=1" is kept as it
                                // is; otherwise the generated default is used, e.g. an empty cache
                                // with userOptout true gives "o=1&pm=1".
                                String genCookie = "o=0&pm=1";
                                if (!Utils.isEmpty(result) && !result.contains("pm=1")) {
                                    genCookie = result;
                                } else {
                                    if (mLimitAdTracking) {
                                        genCookie = "o=1&pm=1";
                                    }
                                }

                                // Cache and update Optout/AIM
                                sync(genCookie);

                                // Reports code 0 with the state as it stands after sync, whether
                                // or not the cookie changed.
                                if (callback != null) {
                                    callback.onCompleted(0,
                                            mAOCookie,
                                            mAdInterestManagerOptout,
                                            mIsOptedOut,
                                            mIsConfigOptedOut);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Accepts a cookie only if it is null or passes the Utils domain and expiry check; a rejected
     * cookie leaves the stored state untouched.
     */
    protected void setCookieWithCallback(final HttpCookie aoCookie, final InternalCallback.InternalAOCookieSetCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                boolean verificationPass = isAOCookieFormatValid(aoCookie);

                if (verificationPass) {
                    // A null cookie or an empty value falls back to "o=0".
                    String genCookie = "o=0";
                    if (aoCookie != null) {
                        String cookieString = aoCookie.getValue();
                        if (!Utils.isEmpty(cookieString)) {
                            // An "o=" part is appended when missing, so "a=1" is stored as
                            // "a=1&o=0".
                            if (!cookieString.contains("o=")) {
                                StringBuilder sb = new StringBuilder();
                                genCookie = sb.append(cookieString).append("&o=0").toString();
                            } else {
                                genCookie = cookieString;
                            }
                        }
                    }

                    sync(genCookie);
                }

                // Code 0 means the cookie was accepted and 3 means it was rejected; both report
                // the current stored values.
                if (callback != null) {
                    if (verificationPass) {
                        callback.onCompleted(0,
                                mAOCookie,
                                mAdInterestManagerOptout,
                                mIsOptedOut,
                                mIsConfigOptedOut);
                    } else {
                        callback.onCompleted(3,
                                mAOCookie,
                                mAdInterestManagerOptout,
                                mIsOptedOut,
                                mIsConfigOptedOut);
                    }
                }
            }
        });
    }
}
