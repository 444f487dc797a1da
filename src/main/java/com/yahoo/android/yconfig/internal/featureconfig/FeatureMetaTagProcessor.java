/*
 * Rewrites a parsed JSON-like tree of Maps and Lists, replacing each meta-tag key with the branch
 * chosen for the current device. processConfigObject passes the tree to resolve, which walks it
 * recursively. For each map key, resolve asks MetaTagFactory whether the key names a meta-tag,
 * builds a tag bound to the shared ConfigContext and lets that tag pick a value. The context comes
 * either from the device, in the first constructor, or from the caller, in the second.
 * setBuildEnvironment changes that context in place, so later calls see the new environment.
 */
package com.yahoo.android.yconfig.internal.featureconfig;

import android.content.Context;
import android.os.Build;

import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTag;
import com.yahoo.android.yconfig.internal.utils.DeviceUtils;
import com.yahoo.mobile.client.share.apps.ApplicationCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeatureMetaTagProcessor implements ConfigProcessor {

    private ConfigContext mConfigContext;


    public FeatureMetaTagProcessor(Context context, List<SdkInfo> sdks, Environment environment) {
        mConfigContext = getCurrentConfigContext(context, sdks, environment);
    }


    public FeatureMetaTagProcessor(ConfigContext context) {
        mConfigContext = context;
    }

    /**
     * Builds the context from the running device. Each part is a string: the OS release, the app
     * version from ApplicationCore, "tablet" or "smartphone", SDK_INT as text (for example "30"),
     * the package name and the default locale's toString (for example "en_US").
     */
    private ConfigContext getCurrentConfigContext(Context context, List<SdkInfo> sdks, Environment environment) {

        String OSVersion = Build.VERSION.RELEASE;
        String appVersion = ApplicationCore.makeVersionString(context);
        String deviceType = DeviceUtils.isTablet(context) ? "tablet" : "smartphone";
        String buildVersion = Integer.toString(Build.VERSION.SDK_INT);
        String appBundleId = context.getPackageName();
        String currentLocale = Locale.getDefault().toString();

        return new ConfigContext(context, OSVersion, appVersion, sdks, deviceType, buildVersion, appBundleId, currentLocale, environment);
    }

    /**
     * Lists and maps are rebuilt into new containers with every element resolved. Any other value
     * is returned as it is.
     */
    private Object resolve(String namespace, Object jsonObject) {
        if (jsonObject instanceof List) {
            List jsonArray = (List) jsonObject;
            List resolvedJsonArray = new ArrayList();
            for (int i = 0; i < jsonArray.size(); i++) {
                Object object = jsonArray.get(i);
                object = this.resolve(namespace, object);
                resolvedJsonArray.add(object);
            }
            return resolvedJsonArray;
        } else if (jsonObject instanceof Map) {
            Map jsonObjectDictionary = (Map) jsonObject;
            Map jsonMap = new HashMap(jsonObjectDictionary.size());
            MetaTag tag;

            for(Object entryObject : jsonObjectDictionary.entrySet()) {

                Map.Entry entry = (Map.Entry)entryObject;

                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // Key matching is case-insensitive against the "__" names in MetaTagFactory. Any
                // other key gets MetaTagTypeTypeNone and is kept as an ordinary config key.
                MetaTagType type = MetaTagFactory.metaTagTypeForString(key);
                Object resolvedConfigObject = null;

                if (type != MetaTagType.MetaTagTypeTypeNone) {
                    // The tag can be null here. For example, an "__sdk_version" key under a
                    // namespace that matches no SdkInfo package name yields no tag, which leaves
                    // the result null.
                    tag = MetaTagFactory.getTagForType(namespace, type, getConfigContext());
                    if (tag != null) {
                        resolvedConfigObject = tag.resolve(value);
                    }
                } else {
                    resolvedConfigObject = value;
                }

                // A null result means no tag, or no matching rule and no "__def". It is replaced
                // by an empty value shaped like the raw value, so the key still resolves to
                // something. For example, {">=11.0": "ON"} under "__app_version" on version 10.2
                // resolves to null; because the raw value is a Map, the result becomes an empty
                // HashMap.
                if (resolvedConfigObject == null) {
                    if (value instanceof Map) {
                        resolvedConfigObject = new HashMap();
                    } else if (value instanceof List) {
                        resolvedConfigObject = new ArrayList();
                    } else {
                        resolvedConfigObject = "";
                    }
                }

                // The chosen branch can hold further meta-tags or nested maps, so it is resolved
                // again under the same namespace.
                if (resolvedConfigObject instanceof  Map || resolvedConfigObject instanceof  List) {
                    resolvedConfigObject = resolve(namespace, resolvedConfigObject);
                }

                // Returning here makes the tag's result stand in for the whole enclosing map.
                // Sibling keys next to a meta-tag key are not carried into the output, and if
                // several meta-tag keys share a map, the first one reached in entrySet order
                // decides.
                if (type != MetaTagType.MetaTagTypeTypeNone) {
                    /**
                     * The syntax for resolving meta-tag values within arrays and dictionaries
                     * is the same. If the code did not return here the meta-tag would not be
                     * resolved correctly.
                     *
                     * Example:
                     *
                     *    "feature_key": {
                     *         "globalService" { "__app_version": { ">=11.0": "ON", "__def": "OFF"}},
                     *    }
                     */
                    return resolvedConfigObject;
                } else {

                    Map existingObject;

                    // Each key appears once in the source map, so the slot is empty here and the
                    // resolved map is copied into a fresh HashMap under its key.
                    if (resolvedConfigObject instanceof Map) {
                        if (jsonMap.get(key) == null) {
                            jsonMap.put(key, new HashMap());
                        }

                        if (jsonMap.get(key) instanceof Map) {
                            existingObject = (Map)jsonMap.get(key);
                            existingObject.putAll((Map)resolvedConfigObject);
                            jsonMap.put(key, existingObject);
                        }

                        continue;
                    }
                }

                // Lists and scalars from ordinary keys are stored directly.
                jsonMap.put(key, resolvedConfigObject);

            }

            return jsonMap;
        } else {
            return jsonObject;
        }
    }

    /**
     * resolve calls this for every tag it builds, so tags always read the current state of the
     * shared context.
     */
    @Override
    public ConfigContext getConfigContext() {
        return mConfigContext;
    }

    @Override
    public Object processConfigObject(String namespace, Object object) {
        return this.resolve(namespace, object);
    }

    /**
     * Changes the shared context in place. When the processor was built from a caller's
     * ConfigContext, that caller's object is changed as well.
     */
    public void setBuildEnvironment(Environment environment) {
        mConfigContext.setConfigEnvironment(environment);
    }
}
