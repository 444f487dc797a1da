/*
 * Reads and writes a guid together with one of two session identifiers, eSid and elSid, in the
 * DiskCache. Each public method does its work inside a runnable passed to runAsync and then
 * reports the result through an optional callback. The setters refuse a non-empty guid paired with
 * an empty identifier, and each one stores an empty string for the other identifier.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

/**
 * Account identifiers actor, execute account identifier related logic in a
 * non UI thread.
 */
public class AccountIdentifiers extends Actor {
    private DiskCache mDiskCache;
    private Context mContext;

    AccountIdentifiers(QueueBase queue, DiskCache diskCache, Context context) {
        super("Account Identifiers Actor", queue);
        mDiskCache = diskCache;
        mContext = context;
    }

    /**
     * Reads the cached identifiers and hands them to the callback with code 0, whatever code the
     * disk cache returned.
     */
    protected void forceRefresh(final InternalCallback.AccountIdentifiersForceRefreshCallback callback) {
        final AccountIdentifiers finalThis = this;
        runAsync(new Runnable() {
            @Override
            public void run() {
                Logger.d("BCookieProvider", "Account Identifiers force refresh is triggered");

                mDiskCache.getCachedAccountIdentifiers(new InternalCallback.DiskCacheAccountIdentifiersRetrivalCallback() {
                    @Override
                    public void onCompleted(int code, final String guid, final String eSid, final String elSid) {
                        // The callback is posted back through runAsync instead of being called
                        // directly from the disk cache callback.
                        finalThis.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onCompleted(0,
                                            guid, eSid, elSid);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Writes all three values exactly as given, with no validation, so passing empty strings
     * clears the stored identifiers.
     */
    public void removeGuid(final String guid, final String eSid, final String elSid, final InternalCallback.InternalAccountIdentifiersSetCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mDiskCache.cacheAccountIdentifers(guid, eSid, elSid);

                if (callback != null) {
                    callback.onCompleted(0, guid, eSid, elSid);
                }
            }
        });
    }

    public void setGuidWithElsid(final String guid, final String elSid, final InternalCallback.InternalAccountIdentifiersSetCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // A non-empty guid needs a non-empty elSid; otherwise the method reports code 3
                // and caches nothing, while an empty guid is always accepted.
                if (Utils.isEmpty(elSid) && !Utils.isEmpty(guid)) {
                    //if guid has value, elsid can not be empty
                    Logger.d("BCookieProvider", "Can not set guid with elsid");

                    if (callback != null) {
                        callback.onCompleted(3, guid, "", elSid);
                    }
                } else {
                    // eSid is stored as "", so setting elSid clears any eSid cached earlier.
                    mDiskCache.cacheAccountIdentifers(guid, "", elSid);

                    if (callback != null) {
                        callback.onCompleted(0, guid, "", elSid);
                    }
                }
            }
        });
    }

    public void setGuidWitheSid(final String guid, final String eSid, final InternalCallback.InternalAccountIdentifiersSetCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Same rule as setGuidWithElsid, but the failure code is 4.
                if (Utils.isEmpty(eSid) && !Utils.isEmpty(guid)) {
                    //if guid has value, esid can not be empty
                    Logger.d("BCookieProvider", "Can not set guid with esid");

                    if (callback != null) {
                        callback.onCompleted(4, guid, eSid, "");
                    }
                } else {
                    // elSid is stored as "", so setting eSid clears any elSid cached earlier.
                    mDiskCache.cacheAccountIdentifers(guid, eSid, "");

                    if (callback != null) {
                        callback.onCompleted(0, guid, eSid, "");
                    }
                }
            }
        });
    }
}
