/*
 * Kinds of meta-tag keys. MetaTagTypeTypeNone marks an ordinary config key.
 */
package com.yahoo.android.yconfig.internal.featureconfig;

public enum MetaTagType {
    MetaTagTypeTypeNone,
    MetaTagTypeTypeOSVersion,
    MetaTagTypeApiLevel,
    MetaTagTypeTypeEnvironment,
    MetaTagTypeTypeLocale,
    MetaTagTypeTypeCustom,
    MetaTagTypeTypeAppVersion,
    MetaTagTypeTypeDeviceType,
    MetaTagTypeSdkVersion,
}
