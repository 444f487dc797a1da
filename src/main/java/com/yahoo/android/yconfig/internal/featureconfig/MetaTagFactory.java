/*
 * Maps reserved "__"-prefixed config keys to MetaTagType values and builds the MetaTag that
 * evaluates each type against a ConfigContext. FeatureMetaTagProcessor calls metaTagTypeForString
 * on every map key and, for a recognized type, calls getTagForType with the namespace being
 * resolved. OS, app, SDK and API-level types all become a VersionMetaTag and differ only in where
 * the version string comes from. Locale, environment and device type each get their own tag class.
 */
package com.yahoo.android.yconfig.internal.featureconfig;

import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.DeviceTypeMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.EnvironmentMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.LocaleMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.VersionMetaTag;

import java.util.List;

public class MetaTagFactory {

    /**
     * Compared case-insensitively, so "__APP_VERSION" also counts as the app-version tag.
     */
    private static final String OS_VERSION = "__os_version";
    private static final String ENVIRONMENT = "__env";
    private static final String LOCALE = "__locale";
    private static final String DEVICE_TYPE = "__device_type";
    private static final String APP_VERSION = "__app_version";
    private static final String SDK_VERSION = "__sdk_version";
    private static final String API_LEVEL = "__api_level";

    /**
     * Returns null in three cases: the context is null, the type has no case below (None or
     * Custom), or a version-style type has no version string. The feature argument is used only
     * for the SDK lookup.
     */
    public static MetaTag getTagForType(String feature, MetaTagType type, ConfigContext context) {
        MetaTag metaTag = null;
        String version;

        if (context == null) {
            return null;
        }

        switch (type) {
            case MetaTagTypeTypeOSVersion:
            case MetaTagTypeSdkVersion:
            case MetaTagTypeApiLevel:
                /*
                 * Fall through: The only difference between these types is where the
                 * version string is grabbed.
                 */
            case MetaTagTypeTypeAppVersion:
                /*
                 * Fall through: The only difference between these types is where the
                 * version string is grabbed.
                 */
                if (type == MetaTagType.MetaTagTypeTypeOSVersion) {
                    version = context.getCurrentOSVersion();
                } else if (type == MetaTagType.MetaTagTypeTypeAppVersion) {
                    version = context.getCurrentAppVersion();
                } else if (type == MetaTagType.MetaTagTypeSdkVersion) {
                    // Each SdkInfo package name is compared with the namespace, ignoring case. The
                    // loop does not stop at a hit, so the last match wins. For example, a matching
                    // SDK at "2.3.1" yields VersionMetaTag("2.3.1"). A null list or no match
                    // leaves the version null.
                    List<SdkInfo> sdks = context.getSdks();
                    version = null;
                    if (sdks != null) {
                        for (SdkInfo sdk : sdks) {
                            if (sdk.getPackageName().equalsIgnoreCase(feature)) {
                                version = sdk.getVersion();
                            }
                        }
                    }
                } else {
                    // Only the API-level type reaches this branch. FeatureMetaTagProcessor fills
                    // buildVersion from SDK_INT, so a value like "30" parses as a major-only
                    // version.
                    version = context.getBuildVersion();
                }

                // With no version there is no tag. FeatureMetaTagProcessor then substitutes an
                // empty value for the key.
                if (version == null) {
                    break;
                }
                metaTag = new VersionMetaTag(version);
                break;
            case MetaTagTypeTypeLocale:
                version = context.getCurrentLocale();
                metaTag = new LocaleMetaTag(version);
                break;
            case MetaTagTypeTypeEnvironment:
                Environment environment = context.getConfigEnvironment();
                metaTag = new EnvironmentMetaTag(environment);
                break;
            case MetaTagTypeTypeDeviceType:
                String deviceType = context.getDeviceType();
                metaTag = new DeviceTypeMetaTag(deviceType);
                break;
            default:
                break;
        }
        return metaTag;
    }

    /**
     * The tag must not be null, because equalsIgnoreCase is called on it. Unknown keys map to
     * MetaTagTypeTypeNone, and MetaTagTypeTypeCustom is never returned.
     */
    public static MetaTagType metaTagTypeForString(String tag) {

        if (tag.equalsIgnoreCase(OS_VERSION)) {
            return MetaTagType.MetaTagTypeTypeOSVersion;
        }

        if (tag.equalsIgnoreCase(ENVIRONMENT)) {
            return MetaTagType.MetaTagTypeTypeEnvironment;
        }

        if (tag.equalsIgnoreCase(LOCALE)) {
            return MetaTagType.MetaTagTypeTypeLocale;
        }

        if (tag.equalsIgnoreCase(DEVICE_TYPE)) {
            return MetaTagType.MetaTagTypeTypeDeviceType;
        }

        if (tag.equalsIgnoreCase(APP_VERSION)) {
            return MetaTagType.MetaTagTypeTypeAppVersion;
        }

        if (tag.equalsIgnoreCase(SDK_VERSION)) {
            return MetaTagType.MetaTagTypeSdkVersion;
        }

        if (tag.equalsIgnoreCase(API_LEVEL)) {
            return MetaTagType.MetaTagTypeApiLevel;
        }

        return MetaTagType.MetaTagTypeTypeNone;
    }
}
