/*
 * Answers questions about one service declared in the app's own package by asking the
 * PackageManager for its ServiceInfo. Process queries read the declared process name each time.
 * Metadata lookups check the supplied cache map first and fall back to the manifest metadata
 * Bundle. Values found there are stored back into the cache.
 */
package com.soltefen.mobile.config;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Map;

/**
 * Reads the {@link ServiceInfo#metaData} and the process name of a service declared in this package,
 * caching the metadata values that were found.
 */
public class PackageServiceMetadata implements ServiceMetadata {

    private static final Logger LOG = LogManager.getLogger(PackageServiceMetadata.class);

    private String packageName;
    private PackageManager packageManager;
    private Class<? extends Service> serviceClass;
    /**
     * Supplied by the caller, so it may be shared with other instances.
     */
    private Map<String, Object> metaDataCache;

    public PackageServiceMetadata(Context context, Class<? extends Service> serviceClass, Map<String, Object> cache) {
        this.packageManager = context.getPackageManager();
        this.packageName = context.getPackageName();
        this.serviceClass = serviceClass;
        this.metaDataCache = cache;
    }

    /**
     * Queries the PackageManager on every call; returns null and logs when the component is not
     * declared.
     */
    private ServiceInfo getServiceInfo() {
        ServiceInfo info = null;
        ComponentName componentName = new ComponentName(packageName, serviceClass.getName());
        try {
            info = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.logWithThrowable('e', "Failed extracting ServiceInfo for Example service", e);
        }
        return info;
    }

    @Override
    public boolean isSeparateProcess() {
        String processName = getProcessName();
        // True only when a process name is declared and differs from the package name, e.g. a name
        // of the package plus ":remote" gives true, while null gives false.
        return processName != null && !packageName.equals(processName);
    }

    @Override
    public String getProcessName() {
        ServiceInfo info = getServiceInfo();
        return info != null ? info.processName : null;
    }

    @Override
    public Object getMetaData(String key) {
        Object value = metaDataCache.get(key);
        // A null cache entry is treated as a miss and triggers a manifest lookup.
        if (value == null) {
            ServiceInfo info = getServiceInfo();
            value = (info != null) && (info.metaData != null) ? info.metaData.get(key) : null;
        }
        // Only non-null values are cached, so keys absent from the manifest are looked up again on
        // every call.
        if (value != null && !metaDataCache.containsKey(key)) {
            metaDataCache.put(key, value);
        }
        return value;
    }

    @Override
    public Object getMetaDataOrDefault(String key, Object defaultValue) {
        Object value = getMetaData(key);
        // The default is used only when neither cache nor manifest has a non-null value.
        return value != null ? value : defaultValue;
    }
}
