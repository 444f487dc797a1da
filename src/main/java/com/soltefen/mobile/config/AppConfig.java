/*
 * Holds the service connection settings read from metadata and carries them between Android
 * components as a Parcelable. fromSettings pulls each value from ServiceMetadata and fills in
 * defaults. The ServiceConfig getters expose the eight fields plus a mutable extras map that
 * serves as headers. writeToParcel and CREATOR must write and read the fields in the same order,
 * with booleans as single bytes and the extras last as a Bundle.
 */
package com.soltefen.mobile.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Service App Configuration.
 */
public final class AppConfig implements Parcelable, ServiceConfig {

    private final String url;
    private final String appId;
    private final String configUrl;
    private final boolean internalConfig;
    private final boolean safeSsl;
    private final boolean disableNewSessionizing;
    private final String cert;

    /**
     * Public and not final, so it can change after construction; getToken returns its current
     * value.
     */
    public String key;

    /**
     * getHeaders returns this map itself, so callers that modify the returned map change this
     * instance; addExtras merges into it, and a later value replaces an earlier one for the same
     * key.
     */
    public HashMap<String, String> extras = new HashMap<>();

    AppConfig(String url, String appId, String configUrl,
              boolean internalConfig, String key, boolean safeSsl, String cert, boolean disableNewSessionizing) {
        this.url = url;
        this.configUrl = configUrl;
        this.internalConfig = internalConfig;
        this.appId = appId;
        this.key = key;
        this.safeSsl = safeSsl;
        this.cert = cert;
        this.disableNewSessionizing = disableNewSessionizing;
    }

    /**
     * Defaults: applicationConfigUrl falls back to the url value, isInternalConfig to false,
     * safe_ssl to true and disableNewSessionizing to false; url, appid and cert have no default.
     */
    public static ServiceConfig fromSettings(ServiceMetadata metas, String key) {
        String url = metas.getMetaData("url");
        String configUrl = metas.getMetaDataOrDefault("applicationConfigUrl", url);
        boolean internalConfig = metas.getMetaDataOrDefault("isInternalConfig", Boolean.FALSE);
        String appId = metas.getMetaData("appid");
        boolean safeSsl = metas.getMetaDataOrDefault("safe_ssl", Boolean.TRUE);
        boolean disableNewSessionizing = metas.getMetaDataOrDefault("disableNewSessionizing", Boolean.FALSE);
        String cert = metas.getMetaData("cert");
        return new AppConfig(url, appId, configUrl, internalConfig, key, safeSsl, cert, disableNewSessionizing);
    }

    @Override
    public Map<String, String> getHeaders() {
        return extras;
    }

    @Override
    public String getId() {
        return url;
    }

    @Override
    public String getName() {
        return configUrl;
    }

    @Override
    public boolean isEnabled() {
        return internalConfig;
    }

    @Override
    public boolean isActive() {
        return disableNewSessionizing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the value read from the "appid" metadata; getId is the accessor that returns url.
     */
    @Override
    public String getUrl() {
        return appId;
    }

    @Override
    public String getToken() {
        return key;
    }

    public void addExtras(Map<String, String> metas) {
        extras.putAll(metas);
    }

    @Override
    public boolean isMonitored() {
        return safeSsl;
    }

    @Override
    public String getVersion() {
        return cert;
    }

    /**
     * The order here is the wire format: any field added or moved must be matched at the same
     * position in createFromParcel, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(appId);
        dest.writeString(configUrl);
        dest.writeByte((byte) (internalConfig ? 1 : 0));
        dest.writeString(key);
        dest.writeByte((byte) (safeSsl ? 1 : 0));
        dest.writeString(cert);
        dest.writeByte((byte) (disableNewSessionizing ? 1 : 0));
        // Extras are copied into a Bundle so any number of string pairs can follow the fixed
        // fields; an empty map still writes an empty Bundle.
        final Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        dest.writeBundle(bundle);
    }

    public static final Parcelable.Creator<AppConfig> CREATOR = new Parcelable.Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            String url = in.readString();
            String appId = in.readString();
            String configUrl = in.readString();
            // Any nonzero byte reads as true, matching the 1/0 written by writeToParcel.
            boolean internalConfig = 0 != in.readByte();
            String key = in.readString();
            boolean safeSsl = 0 != in.readByte();
            String cert = in.readString();
            boolean disableNewSessionizing = 0 != in.readByte();
            AppConfig appConfig = new AppConfig(url, appId, configUrl, internalConfig, key, safeSsl, cert, disableNewSessionizing);
            // A null Bundle leaves extras empty; otherwise every key is copied back through
            // addExtras.
            Bundle bundle = in.readBundle(AppConfig.class.getClassLoader());
            if (bundle != null) {
                Map<String, String> extras = new HashMap<>();
                for (String key1 : bundle.keySet()) {
                    extras.put(key1, bundle.getString(key1));
                }
                appConfig.addExtras(extras);
            }
            return appConfig;
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
}
