/*
 * Static helpers for app and account metadata. They read the app label, read and write the current
 * account name through reflection, read a saved username, flatten Uri query parameters into a map
 * and sort accounts by display name.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class CoreUtils {

    /**
     * The label resource wins when set. A missing resource gives "", not the package manager's
     * label. The result is never null.
     */
    static CharSequence getAppLabel(Context context) {
        final PackageManager pm;
        final ApplicationInfo info;
        info = context.getApplicationInfo();
        if (info.labelRes != 0) {
            try {
                return context.getString(info.labelRes);
            } catch (Resources.NotFoundException e) {
                return "";
            }
        }
        if ((pm = context.getPackageManager()) != null) {
            CharSequence label = pm.getApplicationLabel(info);
            return label != null ? label : "";
        }
        return "";
    }

    /**
     * Calls a static get(Context) on the CurrentAccount class by reflection. If the class or
     * method is absent, or the call fails, the result is null.
     */
    static String getCurrentAccountName(final Context context) {
        String currentAccountName = null;
        try {
            Class<?> currentAccountClass = Class.forName("com.quatador.mobile.platform.phoenix.core.CurrentAccount");
            Method getMethod = currentAccountClass.getMethod("get", Context.class);
            currentAccountName = (String) getMethod.invoke(null, context);
        } catch (ClassNotFoundException | NoSuchMethodException |
                IllegalAccessException | InvocationTargetException ignore) {}
        return currentAccountName;
    }

    /**
     * Reads from the preferences file named after the package. The result is null when no username
     * was stored.
     */
    static String getSavedUsername(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("username", null);
    }

    /**
     * getQueryParameter gives the first value for a name, so a repeated parameter keeps only its
     * first value. A Uri with no query gives an empty map.
     */
    static HashMap<String, String> getQueryParams(Uri uri) {
        HashMap<String, String> result = new HashMap<>();
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            result.put(name, uri.getQueryParameter(name));
        }
        return result;
    }

    /**
     * Mirror of getCurrentAccountName calling set(Context, String). Every reflective failure is
     * swallowed, so a missing class makes this a no-op.
     */
    static void setCurrentAccountName(final Context context,
                                      final String accountName) {
        try {
            Class<?> currentAccountClass = Class.forName("com.quatador.mobile.platform.phoenix.core.CurrentAccount");
            Method setAccountMethod = currentAccountClass.getMethod("set", Context.class, String.class);
            setAccountMethod.invoke(null, context, accountName);
        } catch (ClassNotFoundException | NoSuchMethodException |
                IllegalAccessException | InvocationTargetException ignore) {}
    }

    /**
     * Sorts in place, case-insensitively, with null display names first. For example, [null,
     * "bob", "Alice"] becomes [null, "Alice", "bob"]. A null or empty list is left untouched.
     */
    static void sortAccountsByName(List<Account2> accounts) {
        if (null != accounts && accounts.size() > 0) {
            Collections.sort(accounts, (a1, a2) -> {
                String name1 = a1.getDisplayName();
                String name2 = a2.getDisplayName();
                if (name1 == null && name2 != null) {
                    return -1;
                }
                if (name1 != null && name2 == null) {
                    return 1;
                }
                if (name1 == null && name2 == null) {
                    return 0;
                }
                return name1.compareToIgnoreCase(name2);
            });
        }
    }
}
