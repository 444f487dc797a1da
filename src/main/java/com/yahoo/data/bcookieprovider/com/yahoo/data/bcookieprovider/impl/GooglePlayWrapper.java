/*
 * Collects advertising identifiers off the caller's thread. forceRefresh queues work on this
 * actor, which calls updateAdInfo and passes the Google advertiser id, the Amazon advertiser id
 * and the limit-ad-tracking state to the callback. updateAdInfo asks Google Play services for the
 * advertising id when they are available. Then, on devices whose manufacturer is Amazon, it reads
 * the id and the tracking flag from secure settings. Failures become empty ids or an unknown
 * (null) tracking state.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.YAdInfo;
import com.yahoo.data.bcookieprovider.util.Utils;

public class GooglePlayWrapper extends Actor {
    protected static final String NA = "NA";
    private static final String AMAZON = "Amazon";

    private Context mContext;

    public GooglePlayWrapper(QueueBase queue, Context context) {
        super("GooglePlayWrapper actor", queue);
        // Holds the application context, so the actor does not keep a caller's activity alive.
        this.mContext = context.getApplicationContext();

    }

    /**
     * limitAdTracking has three values: false when Play services are unavailable, the reported
     * value when it can be read, and null when the id info could not be fetched or read. Example:
     * a non-Amazon device without Play services returns "", "" and false.
     */
    private YAdInfo updateAdInfo() {
        YAdInfo adInfo = new YAdInfo("", "", null);
        String advertiserId = "";
        Boolean limitAdTracking = false;
        try {
            // check if GooglePlay services is available or not
            GoogleApiAvailability google_api_availability = GoogleApiAvailability.getInstance();
            int resultCode = google_api_availability.isGooglePlayServicesAvailable(mContext);
            boolean isAvailable = (resultCode == ConnectionResult.SUCCESS);

            if (isAvailable) {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    Logger.d("BCookieProvider", "Try to refresh google play advertiser id");
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                } catch (Exception e) {
                    Logger.e("BCookieProvider", "GP refresh encountered exception : " + e.toString());
                }

                if (idInfo != null) {
                    try {
                        advertiserId = idInfo.getId();
                        Logger.d("BCookieProvider", "Advertiser id retrieved : " + advertiserId);
                    } catch (Throwable e) {
                        Logger.e("BCookieProvider", "Advertiser id retrieval encountered exception : " + e.toString());
                        advertiserId = "";
                    }
                    try {
                        limitAdTracking = idInfo.isLimitAdTrackingEnabled();
                        Logger.d("BCookieProvider", "Limit ad tracking retrieved : " + limitAdTracking);
                    } catch (Throwable e) {
                        Logger.e("BCookieProvider", "Limit ad tracking retrieval encountered exception : " + e.toString());
                        limitAdTracking = null;
                    }
                } else {
                    // Without id info the tracking state is unknown, not off.
                    limitAdTracking = null;
                }
            }
        } catch (Throwable e) {
            // fall back to no advertiser id and an unknown ad tracking state
            advertiserId = "";
            limitAdTracking = null;
        }

        if (Utils.isEmpty(advertiserId)) {
            advertiserId = "";
        }

        // get amazon advertiser id
        String amazonAdvertiserId = "";
        // The manufacturer match ignores case.
        boolean isAmazon = AMAZON.equalsIgnoreCase(Build.MANUFACTURER);
        if (!isAmazon || mContext.getContentResolver() == null) {
            amazonAdvertiserId = "";
        } else {
            // On Amazon devices the Google tracking value is discarded. It stays null unless the
            // limit_ad_tracking setting can be read, and any non-zero value there means true.
            limitAdTracking = null;
            try {
                amazonAdvertiserId = Settings.Secure.getString(mContext.getContentResolver(), "advertising_id");
            } catch (Throwable e) {
                // do nothing
            }
            try {
                limitAdTracking = Settings.Secure.getInt(mContext.getContentResolver(), "limit_ad_tracking") != 0;
            } catch (Throwable e) {
                // do nothing
            }
            if (Utils.isEmpty(amazonAdvertiserId)) {
                amazonAdvertiserId = "";
            }
        }

        adInfo.mAdvertiserId = advertiserId;
        adInfo.mAmazonAdvertiserId = amazonAdvertiserId;
        adInfo.mLimitAdTracking = limitAdTracking;
        return adInfo;
    }

    protected void forceRefresh(final InternalCallback.GPForceRefreshCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    YAdInfo adInfo = updateAdInfo();
                    // The error code passed is always 0, and nothing is computed when callback is
                    // null.
                    callback.onCompleted(0, adInfo.mAdvertiserId, adInfo.mAmazonAdvertiserId, adInfo.mLimitAdTracking);
                }
            }
        });
    }
}
