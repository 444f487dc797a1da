/*
 * Keeps the BCookie together with the advertiser IDs and device ID it was derived from, and
 * mirrors every change into the DiskCache. forceRefresh loads the cached values, settles a device
 * ID and source value on first use, and then either reuses the cached cookie or generates a new
 * one. A new cookie comes from the SHA-1 of the advertiser ID, the Amazon advertiser ID or the
 * device ID, tried in that order. setCookieWithCallback accepts an external cookie only when it is
 * valid and compareBCookies allows it. All state changes happen inside runnables passed to
 * runAsync.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.provider.Settings;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.UUID;

/**
 * BCookie actor, execute BCookie related logic in a non UI thread or off the
 * client app.
 */
public class BCookie extends Actor {
    private String mBCookie = "";
    private String mAdvertiserId = "";
    private String mAmazonAdvertiserId = "";
    /**
     * Set to 4 or 6 when the cookie is built from an advertiser ID; otherwise it comes from the
     * cache or from getDeviceIds.
     */
    private int mBCookieSource;
    /**
     * null marks these as not yet resolved; updateBCookie fills both the first time it runs and
     * leaves them alone afterwards.
     */
    private String mAndroidId = null;
    private String mDeviceId = null;
    private String mHashedMacAddress = "";
    private DiskCache mDiskCache;
    private final Context mContext;

    BCookie(QueueBase queue, DiskCache diskCache, Context context) {
        super("BCookie Actor", queue);
        mDiskCache = diskCache;
        mContext = context;
    }

    /**
     * Accepts a new cookie only when both cookies have at least 13 characters, their first 13
     * characters match, and the new "b=" version is numeric, at least 4 and not lower than the
     * current one. For example "xxxxxxxxxxxxx&b=5" may replace "xxxxxxxxxxxxx&b=4".
     */
    private boolean compareBCookies(String cookieString1, String cookieString2) {
        boolean bcookieVersionValidity = isBCookieLengthValid(cookieString1) && isBCookieLengthValid(cookieString2);
        // While mBCookie is still empty the length check fails, so no external cookie is accepted
        // before a refresh has loaded or generated one.
        boolean idTypesValidity = bcookieVersionValidity && cookieString1.substring(0, 13).equals(cookieString2.substring(0, 13));

        // Check the bcookie validity and bcookie ID type compasiion
        // Return false if either recipe is mismatched or bcookie is invalid
        if (!bcookieVersionValidity || !idTypesValidity) {
            return false;
        }

        try {
            // A cookie without a "b=" part reads as version "0" and fails the version-4 check; a
            // non-numeric value lands in the catch and returns false.
            int thisBCookieVersion = Integer.parseInt(getVersionNumber(cookieString1));
            int lastBCookieVersion = Integer.parseInt(getVersionNumber(cookieString2));

            //if new BCookie is with lower version, return false
            if (thisBCookieVersion < lastBCookieVersion) return false;

            //if this version is no object to check, return false;
            if (thisBCookieVersion < 4) return false;

            return true;

        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds a 13-character cookie from the first 16 hex characters of the hash; an empty input or
     * a non-hex prefix yields "".
     */
    private String generateBCookie(String sha1) {
        StringBuilder strBCookie = new StringBuilder();

        if (Utils.isEmpty(sha1))
            return "";

        try {
            // Each 8-hex-digit half fits in 32 bits, so padding the first to 33 bits makes the
            // first 5-bit group at most 15.
            Long valueA = Long.parseLong(sha1.substring(0, 8), 16);
            Long valueB = Long.parseLong(sha1.substring(8, 16), 16);

            // Example: a hash beginning "00000000ffffffff" gives 33 zeros followed by 32 ones.
            // Groups 1 to 6 give index 0, group 7 (bits 30 to 34, "00011") gives 3, and groups 8
            // to 13 give 31.
            String strSHA1 = padLeadingZeros(Long.toBinaryString(valueA).toString(), 33) + padLeadingZeros(Long.toBinaryString(valueB).toString(), 32);
            // Thirteen 5-bit groups use exactly the 65 padded bits, and each group value from 0 to
            // 31 selects an entry of ENCODE_ARRAY.
            for (int i = 1; i < 14; i++) {
                int endIndex = i * 5;
                int substr_index = endIndex - 5;
                int encodeIndex = Integer.parseInt(strSHA1.substring(substr_index, endIndex), 2);
                strBCookie.append(Constants.ENCODE_ARRAY[encodeIndex]);
            }
        } catch (NumberFormatException e) {
            return "";
        }

        return strBCookie.toString();
    }

    protected static String getAndroidID(Context context) {
        // Without a content resolver, "" is returned, and getDeviceIds then falls back to a random
        // UUID.
        if (context.getContentResolver() == null) {
            return "";
        }

        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns a two-element list: the SHA-1 of the device ID, then the source as text, which is
     * "2" for ANDROID_ID and "3" for a random UUID.
     */
    private ArrayList<String> getDeviceIds(Context context) {
        ArrayList<String> retVal = new ArrayList<>();
        String androidid = BCookie.getAndroidID(context);

        int bcookieSource = 2;
        if (Utils.isEmpty(androidid)) {
            // A fresh UUID is drawn on every call, so this fallback only stays stable once the
            // result is cached.
            androidid = UUID.randomUUID().toString();
            bcookieSource = 3;
        }

        retVal.add(Utils.toSHA1(androidid));
        retVal.add(new Integer(bcookieSource).toString());
        return retVal;
    }

    /**
     * Returns the value of the first '&'-separated part containing "b=", e.g. "4" for
     * "...&b=4&..."; it returns "0" when the cookie is empty or has no such part.
     */
    protected static String getVersionNumber(String bcookie) {
        if (Utils.isEmpty(bcookie)) {
            return "0";
        }

        String version = "0";
        String[] cookieParts = bcookie.split("&", -1);
        for (int i = 0; i < cookieParts.length; i++) {
            String cookieKvString = cookieParts[i];
            if (cookieKvString.contains("b=")) {
                String[] kv = cookieKvString.split("=", -1);
                if (kv.length >= 2) {
                    return kv[1];
                }
            }
        }

        return version;
    }

    private static boolean isBCookieLengthValid(String bcookieValue) {
        if (Utils.isEmpty(bcookieValue) || bcookieValue.length() < 13) {
            return false;
        }

        return true;
    }

    /**
     * Left-pads with '0' up to dest_len, e.g. "101" to 5 gives "00101"; longer strings come back
     * unchanged and an empty string becomes dest_len zeros.
     */
    private static String padLeadingZeros(String s, int dest_len) {
        StringBuilder buffer = new StringBuilder();

        if (Utils.isEmpty(s)) {
            for (int i = 0; i < dest_len; i++) {
                buffer.append("0");
            }
            return buffer.toString();
        }

        if (s.length() >= dest_len) {
            return s;
        }

        int padlen = dest_len - s.length();

        for (int i = 0; i < padlen; i++) {
            buffer.append("0");
        }

        buffer.append(s);
        return buffer.toString();
    }

    private void syncBcookieWithAdvertiserId(String BCookieString, String advertiserId, String amazonAdvertiserId, String deviceId, int bcookieSource) {
        // The advertiser IDs are stored only together with a changed cookie; if the cookie string
        // is the same, nothing is written even when the IDs differ.
        if (!mBCookie.equals(BCookieString)) {
            mBCookie = BCookieString;
            mAdvertiserId = advertiserId;
            mAmazonAdvertiserId = amazonAdvertiserId;

            mDiskCache.CacheBCookieWithAdvertiserID(BCookieString, advertiserId, amazonAdvertiserId, deviceId, bcookieSource);
        }
    }

    /**
     * The disk cache callback posts two runnables: the first copies the cached values into
     * resultWrapper, and the second reads them back, resolves the device ID, and runs
     * generateAndCacheBCookie.
     */
    private void updateBCookie(final String advertiserId, final String amazonAdvertiserId, final InternalCallback.BCookieForceRefreshCallback callback) {
        // Shared holder that carries the disk cache result from the first posted runnable to the
        // second.
        final ResultWrapper resultWrapper = new ResultWrapper();
        final Runnable generateAndCacheBCookie = new Runnable() {
            @Override
            public void run() {
                // Bcookie disk cache is empty or advertiser ID is changed
                if (Utils.isEmpty(resultWrapper.mBCookieValue) || (!advertiserId.equals(resultWrapper.mAdId) && !Utils.isEmpty(advertiserId)) || (!amazonAdvertiserId.equals(resultWrapper.mAmazonAdId) && !Utils.isEmpty(amazonAdvertiserId))) {
                    // Bcookie should honor bcookie source priority
                    String BCookieString;
                    // A new cookie is generated when the cache is empty, or when a non-empty
                    // advertiser or Amazon ID differs from the cached one. The advertiser ID wins
                    // over the Amazon ID, which wins over the device ID hash.
                    if (!Utils.isEmpty(advertiserId)) {
                        BCookieString = generateBCookie(Utils.toSHA1(advertiserId));
                        mBCookieSource = 4;
                    } else if (!Utils.isEmpty(amazonAdvertiserId)) {
                        BCookieString = generateBCookie(Utils.toSHA1(amazonAdvertiserId));
                        mBCookieSource = 6;
                    } else {
                        // The device ID branch keeps whatever mBCookieSource was resolved earlier
                        // instead of assigning 4 or 6.
                        BCookieString = generateBCookie(mDeviceId);
                    }

                    if (!Utils.isEmpty(BCookieString)) {
                        syncBcookieWithAdvertiserId(BCookieString, advertiserId, amazonAdvertiserId, mDeviceId, mBCookieSource);
                    } else {
                        Logger.e("BCookieProvider", "SEVERE ERROR : FAILED TO GENERATE BCOOKIE");
                    }
                } else if (!Utils.isEmpty(resultWrapper.mBCookieValue)) {
                    // Reusing the cached cookie also loads it into mBCookie on the first refresh,
                    // since mBCookie starts empty.
                    syncBcookieWithAdvertiserId(resultWrapper.mBCookieValue, advertiserId, amazonAdvertiserId, mDeviceId, mBCookieSource);
                }
            }
        };


        final BCookie finalThis = this;
        mDiskCache.getBCookieData(new InternalCallback.DiskCacheBCookieStuffRetrivalCallback() {
            @Override
            public void onCompleted(int code, final String bcookieValue, final int bcookieSource, final String deviceId, final String adId, final String amazonAdId) {
                finalThis.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        resultWrapper.mAdId = adId;
                        resultWrapper.mBCookieValue = bcookieValue;
                        resultWrapper.mDI = deviceId;
                        resultWrapper.mBCookieSource = bcookieSource;
                        resultWrapper.mAmazonAdId = amazonAdId;
                        return;
                    }
                });

                finalThis.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        // The cached device ID and source are used when present; otherwise a fresh
                        // one comes from getDeviceIds. Either way the result is fixed in the
                        // fields for later calls.
                        if (mAndroidId == null || mDeviceId == null) {
                            mAndroidId = getAndroidID(mContext);
                            String deviceId = resultWrapper.mDI;
                            int bcookieSource = resultWrapper.mBCookieSource;
                            if (Utils.isEmpty(deviceId) || Utils.isEmpty(bcookieSource)) {
                                ArrayList<String> deviceIDList = getDeviceIds(mContext);
                                deviceId = deviceIDList.get(0);
                                try {
                                    bcookieSource = Integer.parseInt(deviceIDList.get(1));
                                } catch (NumberFormatException e) {
                                    // Source 5 marks a source string that failed to parse.
                                    bcookieSource = 5;
                                    Logger.e("BCookieProvider", "CAN NOT PARSE BCOOKIE SOURCE VALUE : " + e.toString());
                                }
                            }
                            mDeviceId = deviceId;
                            mBCookieSource = bcookieSource;
                        }

                        // Generates BCookie (if required) and caches it!
                        generateAndCacheBCookie.run();

                        // Reports code 0 with whatever cookie is current, even if generation
                        // failed and only the error was logged.
                        if (callback != null) {
                            callback.onCompleted(0, mBCookie, mDeviceId, mAndroidId, mHashedMacAddress, mBCookieSource);
                        }
                    }
                });
            }
        });
    }

    /**
     * A cookie must be non-null, pass the length and character checks, and then pass the Utils
     * domain and expiry check.
     */
    private boolean validate(HttpCookie bcookie) {
        if (bcookie == null)
            return false;

        if (!validateBCookieString(bcookie.getValue()))
            return false;

        return Utils.checkCookieDomainAndExpiry(bcookie);
    }

    protected static boolean validateBCookieString(String bcookie) {
        if (!isBCookieLengthValid(bcookie)) {
            return false;
        }

        // Only word characters, brackets and the listed URL punctuation are allowed; a single
        // other character rejects the whole value.
        if (!bcookie.matches("[\\[\\]\\w-._~:/?#@!$&'()*+,;=]*")) {
            return false;
        }

        return true;
    }

    protected void forceRefresh(final InternalCallback.BCookieForceRefreshCallback callback, final String advertiserId, final String amazonAdvertiserId) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                Logger.d("BCookieProvider", "BCookie force refresh is triggered");

                updateBCookie(advertiserId, amazonAdvertiserId, callback);
            }
        });

    }

    /**
     * The new cookie keeps the current Amazon ID, device ID and source, and takes its advertiser
     * ID from the caller.
     */
    protected void setCookieWithCallback(final HttpCookie bCookie, final InternalCallback.InternalBCookieSetCallback callback, final String advertiserId) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                boolean updated = false;
                boolean verificationPass = validate(bCookie);
                if (verificationPass) {
                    String newBCookie = bCookie.getValue();
                    if (compareBCookies(newBCookie, mBCookie)) {
                        syncBcookieWithAdvertiserId(newBCookie, advertiserId, mAmazonAdvertiserId, mDeviceId, mBCookieSource);

                        Logger.d("BCookieProvider", "Bcookie has been updated from " + mBCookie + " to " + String.valueOf(bCookie));
                        updated = true;
                    }
                } else {
                    String bcookieValue = "";
                    if (bCookie != null) {
                        bcookieValue = bCookie.getValue();
                    }

                    Logger.d("BCookieProvider", "Incoming bcookie is not valid. The bcookie is : " + bcookieValue);
                }

                // Code 0 means the cookie was accepted (even if it equals the stored one), 5 means
                // it is valid but compareBCookies refused it, and 4 means it failed validation.
                if (callback != null) {
                    if (updated) {
                        callback.onCompleted(0, mBCookie);
                    } else if (verificationPass) {
                        callback.onCompleted(5, mBCookie);
                    } else {
                        callback.onCompleted(4, mBCookie);
                    }
                }
            }
        });
    }
}
