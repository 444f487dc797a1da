/*
 * Picks a PermissionChecker for the running Android version and answers whether this app holds a
 * permission. On API 23 (M) and later the check goes through Context.checkSelfPermission. On older
 * versions it asks the PackageManager about the app's own package name. Both paths log the outcome
 * at info level and report anything other than PERMISSION_GRANTED as false.
 */
package com.soltefen.mobile.viewstack;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

/**
 * Because the behaviour of permissions changes between versions of android, different implementations of the
 * PermissionChecker can be used.
 */

public class PermissionCheckerFactory {

    private static final Logger LOG = LogManager.getLogger(PermissionCheckerFactory.class);

    /**
     * Creates a platform specific Permission checker.
     *
     * @param appContext the {@link Context}.
     * @return the desired permission checker.
     */
    public static PermissionChecker createChecker(Context appContext) {
        // Runtime permissions arrived with M, so this branch also keeps the TargetApi-annotated
        // checker away from older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new RuntimePermissionChecker(appContext, ViewStack.getInstance());
        }
        return new LegacyPermissionChecker(appContext);
    }


    static final class LegacyPermissionChecker implements PermissionChecker {

        private Context context;

        private LegacyPermissionChecker(Context context) {
            this.context = context;
        }


        @Override
        public final boolean hasPermission(String permission) {
            // Stays false when the package manager is null or the lookup throws a
            // NullPointerException, so a failed lookup reads as not granted.
            boolean permissionRetrieved = false;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    permissionRetrieved = packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                }
            } catch (NullPointerException e) {
                LOG.log('e', "exception %s when trying to check for permission %s access", e.getMessage(), permission);
            }
            LOG.log('i', "Permission %s supported %b", permission, permissionRetrieved);
            return permissionRetrieved;
        }
    }

    static final class RuntimePermissionChecker implements PermissionChecker {

        private Context context;

        private RuntimePermissionChecker(Context context, ViewStack viewStack) {
            this.context = context;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public final boolean hasPermission(String permission) {
            // The TargetApi annotation holds because the private constructor is only called from
            // createChecker's M-or-later branch.
            boolean permissionRetrieved = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            LOG.log('i', "Permission %s supported %b", permission, permissionRetrieved);
            return permissionRetrieved;
        }

    }
}
