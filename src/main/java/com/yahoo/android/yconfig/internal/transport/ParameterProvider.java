/*
 * Builds the JSON request body that HttpTransport posts to the server. It keeps the context, SDK
 * list, response type, DI value, change index and filter data given at construction. getBody
 * combines them with locale, package name, app version, OS and device type into one JSON string.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;

import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.utils.DeviceUtils;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.apps.ApplicationCore;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides parameters to the server
 *
 */

public class ParameterProvider {
    private final Context mContext;
    private final List<SdkInfo> mSdkInfo;
    private final ResponseType mResponseType;
    private final String mDI;
    private final String mLatestChangeIndex;
    private Hashtable<String, String> mFilterData;

    /**
     * toString returns the lowercase value sent as responseType, for example ALL becomes all.
     */
    public static enum ResponseType {
        ASSIGNED("assigned"),
        ALL("all");

        private final String val;

        ResponseType(final String val) {
            this.val = val;
        }

        @Override
        public String toString() {
            return val;
        }
    }

    /**
     * Shorthand that requests ResponseType.ASSIGNED.
     */
    public ParameterProvider(final Context context,
                             final List<SdkInfo> sdkInfo,
                             final String DI,
                             final String latestChangeIndex,
                             final Hashtable<String, String> filterData) {
        this(context, sdkInfo, ResponseType.ASSIGNED, DI, latestChangeIndex, filterData);
    }

    public ParameterProvider(final Context context,
                             final List<SdkInfo> sdkInfo,
                             final ResponseType responseType,
                             final String DI,
                             final String latestChangeIndex,
                             final Hashtable<String, String> filterData) {
        mContext = context;
        mSdkInfo = sdkInfo;
        mResponseType = responseType;
        mDI = DI;
        mLatestChangeIndex = latestChangeIndex;
        mFilterData = filterData;
    }

    /**
     * The server needs some metadata about who is asking for the experiments
     * This returns a valid json string of that data
     */
    public String getBody() {
        JSONObject ret = new JSONObject();

        try {
            ret.put("responseType", mResponseType.toString());
            ret.put("locale", Locale.getDefault().toString());
            // The package name identifies the app; shortName comes from a string resource and
            // appVersion from the app's version string.
            ret.put("appId", mContext.getPackageName());
            ret.put("shortName", mContext.getString(R.string.PROPERTY_SHORTNAME));
            ret.put("appVersion", ApplicationCore.makeVersionString(mContext));
            ret.put("os", "Android");
            ret.put("osVersion", android.os.Build.VERSION.RELEASE);
            // Tablet detection chooses between tablet and smartphone; no other device type is ever
            // sent.
            String deviceType = (DeviceUtils.isTablet(mContext)) ? "tablet" : "smartphone";
            ret.put("deviceType", deviceType);

            // Optional keys are left out rather than sent empty, so di is absent when null or
            // empty.
            if (!Utils.isEmpty(mDI)) {
                ret.put("di", mDI);
            }

            // A change index of 0 counts as none, so both "0" and "" leave out lastChangeIndex.
            if (!Utils.isEmpty(mLatestChangeIndex) && !mLatestChangeIndex.equals("0")) {
                ret.put("lastChangeIndex", mLatestChangeIndex);
            }

            // sdks is always present, as an empty object when no list was given; entries are keyed
            // by package name, so two SDKs with the same package keep only the last version.
            JSONObject sdks = new JSONObject();

            if (mSdkInfo != null) {
                for (SdkInfo sdk : mSdkInfo) {
                    JSONObject obj = new JSONObject();
                    obj.put("version", sdk.getVersion());
                    sdks.put(sdk.getPackageName(), obj);
                }
            }

            ret.put("sdks", sdks);

            // cf is sent only for a non-empty filter table, converted key by key into a JSON
            // object.
            if (mFilterData != null && mFilterData.size() > 0) {
                ret.put("cf", new JSONObject(mFilterData));
            }
        } catch (final JSONException e) {
            // On a JSON error the body built so far is still returned, lacking the keys that were
            // not yet added.
            ConfigManagerImpl.increaseErrorCounter();
            Log.e("YCONFIG", "ParameterProvider error", e);
        }

        return ret.toString();
    }
}
