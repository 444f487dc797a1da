package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import com.yahoo.android.yconfig.internal.featureconfig.MetaTagType;

/**
 * A "__" rule key of a feature config (OS or app version, environment, locale, device type):
 * resolves the rule map under it against this device.
 */
public interface MetaTag {

    MetaTagType getMetaTagType();

    Object resolve(Object configObject);
}
