/*
 * Collects the device's last known location, together with the Wi-Fi networks from the latest
 * scan, into a LocationData held in mData and published to observers. init obtains the
 * LocationManager and WifiManager and builds the Google Play services client, with this object as
 * its connection and failure listener. forceRefresh, the connection callbacks and
 * enableLocationTracking all lead to updateData, which reads the passive, network and fused
 * locations and keeps the newest. State changes happen inside runAsync tasks, and
 * isLocationLoggingEnabled reads through runSync. okToTrack gates every read: if tracking is off,
 * managers are missing or permissions fail, mData is set to null before observers are notified.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.LocationData;

import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationDataProvider extends ProviderBase implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "LocationDataProvider";

    /**
     * Set only in onConnected. Until then, each forceRefresh runs init again, which reuses the
     * managers and client it already built.
     */
    protected boolean mIsInitialized = false;
    /**
     * Defaults to true. The constructor's task applies the enable_location_logging property, and
     * enableLocationTracking can change it later.
     */
    protected boolean mIsLocationTrackingEnabled = true;
    protected LocationManager mLocationManager;
    protected WifiManager mWifiManager;
    protected GoogleApiClient mLocationClient;

    public LocationDataProvider(String key, QueueBase queue, Properties properties, Context context) {
        super(key, queue, properties, context);
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Only the value "false", compared ignoring case, turns tracking off. For example,
                // "FALSE" disables it, while "no" or a missing property leaves it enabled.
                String enableLocationLogging = mProperties.getProperty("enable_location_logging", "true");
                if (enableLocationLogging.equalsIgnoreCase("false")) {
                    mIsLocationTrackingEnabled = false;
                } else {
                    mIsLocationTrackingEnabled = true;
                }
            }
        });
    }

    /**
     * Returns null rather than throwing when tracking is not allowed, the client is unavailable,
     * or the fused lookup fails, so updateData can treat every source alike.
     */
    private Location getLastKnownGPServiceLocation() {
        if (!okToTrack()) {
            return null;
        }

        if (isLocationClientAvailable()) {
            try {
                return LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
            } catch (IllegalStateException ile) {
                Logger.w(TAG, "GP service location data retrieval error " + ile.toString());
            } catch (Exception e) {
                Logger.w(TAG, "GP service location data retrieval error " + e.toString());
            }
        }

        return null;
    }

	/**
	 * The passive provider is queried only when fine-location permission is held and the provider
	 * is enabled; otherwise the result is null.
	 */
	private Location getLastKnownLocationByPassiveProvider() {
        if (!okToTrack() || !hasPassivePVPermission()) {
            return null;
        }

        return mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }

    private Location getLastKnownNetworkLocation() {
        if (!okToTrack() || !hasNetworkPVPermission()) {
            return null;
        }

        return mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Requires the Wi-Fi state permission, fine or coarse location permission, and at least one of
     * the network or GPS providers enabled. A provider check that throws counts as disabled, and
     * an exception from the permission checks yields false.
     */
    private boolean hasLocationTrackingPermission() {
        boolean neworkProviderEnabled = false;
        try {
            neworkProviderEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException re) {
        }

        boolean fineLocationPVEnabled = false;
        try {
            fineLocationPVEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (RuntimeException re) {
        }

        try {
            int fineLocationPermissionGranted = mContext.checkCallingOrSelfPermission(
                    "android.permission.ACCESS_FINE_LOCATION");
            int coarseLocationPermissionGranted = mContext.checkCallingOrSelfPermission(
                    "android.permission.ACCESS_COARSE_LOCATION");
            int wifiStatePermissionGranted = mContext.checkCallingOrSelfPermission(
                    "android.permission.ACCESS_WIFI_STATE");

            return wifiStatePermissionGranted == PackageManager.PERMISSION_GRANTED &&
                (fineLocationPermissionGranted == PackageManager.PERMISSION_GRANTED ||
                coarseLocationPermissionGranted == PackageManager.PERMISSION_GRANTED) &&
                (neworkProviderEnabled || fineLocationPVEnabled);
        } catch (RuntimeException e) {
        }

        return false;
    }

    /**
     * The network provider needs fine or coarse permission; the result is then whether that
     * provider is enabled, and any exception gives false.
     */
    private boolean hasNetworkPVPermission() {
        try {
            int fineLocationPermissionGranted = mContext.checkCallingOrSelfPermission(
                    "android.permission.ACCESS_FINE_LOCATION");
            int coarseLocationPermissionGranted = mContext.checkCallingOrSelfPermission(
                    "android.permission.ACCESS_COARSE_LOCATION");

            boolean permissionGranted = fineLocationPermissionGranted == PackageManager.PERMISSION_GRANTED ||
                    coarseLocationPermissionGranted == PackageManager.PERMISSION_GRANTED;

            if (permissionGranted) {
                return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        } catch (RuntimeException e) {
        }

        return false;
    }

    /**
     * Only fine-location permission qualifies the passive provider here, so an app holding just
     * coarse permission gets false.
     */
    private boolean hasPassivePVPermission() {
        try {
            int fineLocationPermissionGranted = mContext.checkCallingOrSelfPermission(
                    "android.permission.ACCESS_FINE_LOCATION");

            boolean permissionGranted = fineLocationPermissionGranted == PackageManager.PERMISSION_GRANTED;

            if (permissionGranted) {
                return mLocationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            }
        } catch (RuntimeException e) {
        }

        return false;
    }

    private boolean isLocationClientAvailable() {
        if (mLocationClient == null) {
            return false;
        }

        return mLocationClient.n();
    }

    /**
     * Sets the flag and then refreshes. Turning tracking off therefore reaches updateData's
     * okToTrack check, which sets mData to null and notifies observers.
     */
    protected void enableLocationTracking(final boolean enable) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mIsLocationTrackingEnabled = enable;
                forceRefresh(null);
            }
        });
    }

    /**
     * Each field comes from the given location if present, otherwise from the current mData,
     * otherwise zero. Surroundings come only from mData, or an empty array, and pageParams is
     * always pp as passed, null included.
     */
    protected void forceOverride(final Location location, final PageParams pp, final Callback.LocationDataForceOverrideCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                double lat = 0.0, lng = 0.0, alt = 0.0;
                float h = 0, s = 0, a = 0;
                long ts = 0;
                JSONArray sur = new JSONArray();
                PageParams pageParams = pp;

                if (mData != null) {
                    lat = ((LocationData) mData).mLatitude;
                    lng = ((LocationData) mData).mLongitude;
                    alt = ((LocationData) mData).mAltitude;
                    h =  ((LocationData) mData).mHorizontalAccuracy;
                    s = ((LocationData) mData).mSpeed;
                    a = ((LocationData) mData).mDirAngle;
                    ts = ((LocationData) mData).mTimestamp;
                    sur = ((LocationData) mData).mSurroundings;

                    if (location != null) {
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                        alt = location.getAltitude();
                        h = location.getAccuracy();
                        s = location.getSpeed();
                        a = location.getBearing();
                        // getTime is in milliseconds, while the stored timestamp is in whole
                        // seconds; for example, 12345 ms becomes 12.
                        ts = location.getTime() / 1000;
                    }

                    if (pp != null) {
                        pageParams = pp;
                    }
                } else {
                    if (location != null) {
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                        alt = location.getAltitude();
                        h = location.getAccuracy();
                        s = location.getSpeed();
                        a = location.getBearing();
                        ts = location.getTime() / 1000;
                    }
                }

                // Replaces mData even when both location and mData are null, giving observers an
                // all-zero fix with empty surroundings.
                mData = new LocationData(lat, lng, alt, h, s, a, ts, sur, pageParams);

                notifyObservers();

                // The callback receives the same LocationData object that observers were just
                // notified about.
                if (callback != null) {
                    callback.onCompleted(0, (LocationData)mData);
                }
            }
        });
    }

    @Override
    protected void forceRefresh(final Callback.ForceRefreshCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (!mIsInitialized) {
                    init();
                }

				updateData();

                if (callback != null) {
                   callback.onCompleted(0);
                }
            }
        });
    }

    /**
     * Picks the later fix by getTime, and a null always loses to a non-null. On equal times the
     * second argument wins: with both at 5000 ms, l2 is returned.
     */
    protected Location freshestLocation(Location l1, Location l2) {
        if (l1 == null && l2 != null) {
            return l2;
        } else if (l1 != null && l2 == null) {
            return l1;
        } else if (l1 == null && l2 == null) {
            return null;
        } else if (l1!= null && l2!= null && l1.getTime() > l2.getTime()) {
            return l1;
        } else {
            return l2;
        }
    }

	/**
	 * Creates each system service and the client only when it is missing, so repeated calls reuse
	 * them. An exception while building or using the client is logged, and the managers obtained
	 * before it stay set.
	 */
	protected void init() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }

        if (mWifiManager == null) {
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }

        try {
            if (mLocationClient == null) {
                GoogleApiClient.Builder clb = new GoogleApiClient.Builder(mContext);
                clb.addApi(LocationServices.API);
                clb.c(this);
                clb.d(this);

                mLocationClient = clb.build();
            }

            mLocationClient.e();
        } catch (Exception e) {
            Logger.w(TAG, "Error happened when trying to initialize the gp location client", e);
        }
    }

    /**
     * Runs the read through runSync and passes the value out in a one-element array, because a
     * Runnable cannot assign a captured local variable.
     */
    protected boolean isLocationLoggingEnabled() {
        final boolean[] result = new boolean[1];
        runSync(new Runnable() {
            @Override
            public void run() {
                result[0] = locationLoggingEnabled();
            }
        });

        return result[0];
    }

    protected boolean locationLoggingEnabled() {
        return mIsLocationTrackingEnabled;
    }

    /**
     * && binds tighter than ||, so the first clause fails only when both the location manager and
     * the client are null. A missing WifiManager, disabled logging or a failed permission check
     * each fails on its own.
     */
    protected boolean okToTrack() {
        if (mLocationManager == null && mLocationClient == null ||
            mWifiManager == null ||
            !locationLoggingEnabled() ||
            !hasLocationTrackingPermission()) {
            return false;
        }

        return true;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // interface: GoogleApiClient.ConnectionCallbacks and GoogleApiClient.OnConnectionFailedListener
    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onConnected(Bundle bundle) {
        // Marks initialization as done only on a successful connection, then refreshes so the
        // fused location can take part in the result.
        Logger.d(TAG, "GP Location connection has been established");
        runAsync(new Runnable() {
            @Override
            public void run() {
                mIsInitialized = true;
                updateData();
            }
        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection still triggers updateData, so the passive and network providers can
        // supply a location on their own.
        Logger.w(TAG, "GP Location connection failed :" + connectionResult);
        runAsync(new Runnable() {
            @Override
            public void run() {
                updateData();
            }
        });
    }

    @Override
    public void onConnectionSuspended(int result) {
        Logger.w(TAG, "GP Location connection suspended :" + result);
        runAsync(new Runnable() {
            @Override
            public void run() {
                mLocationClient.e();
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // interface: ProviderBase
    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void updateData() {
        // super.updateData runs first. After that, a failed okToTrack, or no fix from any source,
        // sets mData to null and notifies, so observers learn that no location is available
        // instead of keeping an old fix.
        super.updateData();

        if (!okToTrack()) {
            mData = null;
            notifyObservers();
            return;
        }

        Location pl = getLastKnownLocationByPassiveProvider();
        Location nl = getLastKnownNetworkLocation();
        Location gs = getLastKnownGPServiceLocation();
        // Passive and fused fixes are compared first, then the winner against the network fix.
        // With equal times, the tie goes to gs in the inner call and to nl in the outer one.
        Location location = freshestLocation(freshestLocation(pl, gs), nl);

        if (location == null) {
            mData = null;
            notifyObservers();
            return;
        }

        JSONArray aps = new JSONArray();
        // The BSSID of the current connection is compared with each scan result below to flag the
        // connected network.
        String cssid = mWifiManager.getConnectionInfo().getBSSID();
        List<ScanResult> scanResults = null;
        try {
            scanResults = mWifiManager.getScanResults();
        } catch (Exception e) {
            // scan results are optional; continue without them
        }

        // mark the connected AP among the scanned ones
        if (scanResults != null) {
            // Each scan result becomes one JSON object holding ssid, the signal level as a string
            // (-60 is stored as "-60"), and mac. If a put or the comparison throws, the error is
            // logged and the partly filled object is still appended.
            for (ScanResult result : scanResults) {
                JSONObject ap = new JSONObject();
                try {
                    ap.put("ssid", result.SSID);
                    ap.put("ss", Integer.toString(result.level));
                    ap.put("mac", result.BSSID);

                    if (result.BSSID.equals(cssid)) {
                        ap.put("connected", 1);
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "Error happened when constructing one ap :", e);
                }

                aps.put(ap);
            }
        }

        // Unlike forceOverride, this constructor call passes no page params. The timestamp is
        // again converted from milliseconds to seconds.
        mData = new LocationData(location.getLatitude(), location.getLongitude(),
                                      location.getAltitude(), location.getAccuracy(),
                                      location.getSpeed(), location.getBearing(),
                                      location.getTime() / 1000, aps);

        notifyObservers();
    }
}
