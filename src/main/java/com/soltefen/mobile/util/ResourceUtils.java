/*
 * Looks up a string resource in the app's own package by its resource name, returning null when it
 * is missing or the lookup fails.
 */
package com.soltefen.mobile.util;

import android.content.Context;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

public class ResourceUtils {

    private static final Logger logger = LogManager.getLogger(ResourceUtils.class);

    public static String getStringResourceByName(Context context, String aString) {
        try {
            String packageName = context.getPackageName();
            int resId = context.getResources().getIdentifier(aString, "string", packageName);
            // getIdentifier returns 0 when no such resource exists, which falls through to null.
            if (resId > 0) {
                return context.getResources().getString(resId);
            }
        } catch (Exception e) {
            logger.log('e',"Failed to load resource = '%s'", aString, e);
        }
        return null;
    }
}
