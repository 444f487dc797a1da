/*
 * Static UI and device helpers. They cover cause-chain matching for exceptions, the secure window
 * flag, the default profile bitmap, display name fallback, manifest permission checks, foreground
 * and lock-state checks, and notification and package checks. Nested helpers pick a custom tabs
 * browser, resolve theme attributes and hide progress bars.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

class UiUtils {

    /**
     * Matches the exception itself, then walks getCause() until null. For example, a
     * RuntimeException wrapping an IOException matches IOException.class, and also any supertype
     * such as Exception.class.
     */
    static boolean isCausedBy(@NonNull Exception exception,
                              @NonNull Class<? extends Throwable> causeException) {
        if (causeException.isInstance(exception)) {
            return true;
        }
        Throwable cause = exception.getCause();
        while (cause != null) {
            if (causeException.isInstance(cause)) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and non-secure displays.
     */
    static void setSecureFlag(final Activity activity){
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    static Bitmap getDefaultProfileBitmap(Context context) {
        BitmapUtil bitmapUtil = BitmapUtil.getInstance();
        // Uses BitmapUtil's conversion, so a BitmapDrawable's own bitmap is returned rather than a
        // copy.
        return bitmapUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.phoenix_profile_image_default));
    }

    /**
     * Falls back to the nickname when the display name is null or empty. The nickname itself may
     * also be empty or null.
     */
    static String getDisplayNameOrId(Account2 currentAccount) {
        return !TextUtils.isEmpty(currentAccount.getDisplayName()) ?
                currentAccount.getDisplayName() : currentAccount.getNickname();
    }

    /**
     * Checks permissions declared in the manifest, not whether the user granted them at runtime. A
     * package lookup failure is logged and gives false.
     */
    static boolean hasPermission(Context context, String permission) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] perms = packageInfo.requestedPermissions;
            if (perms != null && perms.length > 0) {
                for (String perm : perms) {
                    if (perm.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            Encoders.Logger.logError(
                    "UIUtils", "Error while checking for permissions in manifest. " + nnfe.getMessage());
        }
        return false;
    }

    /**
     * Looks at the top activity of the most recent task. It is true only when that activity
     * belongs to this package and is not the app-lock screen.
     */
    static boolean isAppOnTop(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        final ComponentName componentName = tasks.get(0).topActivity;

        return componentName.getPackageName().equals(context.getPackageName())
                && !componentName.getClassName().equals(AppLockActivity.class.getName());
    }

    static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Only checks that the intent's target package is installed, not that an activity there
     * handles the intent. Null arguments give false.
     */
    static boolean canResolvePackage(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        int flag = PackageManager.GET_META_DATA;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(intent.getPackage(), flag);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * On API 22 and later it asks the device lock directly. Earlier releases count the device as
     * locked only when the keyguard is showing and secured.
     */
    static boolean isDeviceLocked(@NonNull Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && keyguardManager.isDeviceLocked())
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 && keyguardManager.isKeyguardLocked() && keyguardManager.isKeyguardSecure()));
    }

    static class CustomTabsUtils {
        /**
         * Chrome wins as soon as it appears among the browsers that handle the URL. Otherwise the
         * first handler, in resolution order, that exposes the custom tabs service is chosen. The
         * result is null when none does.
         */
        static String findCustomTabsPackage(Context context, String uriString) {
            PackageManager pm = context.getPackageManager();
            Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(
                    activityIntent, 0);
            List<ResolveInfo> packagesSupportingCustomTabs = new ArrayList<>();
            for (ResolveInfo info : resolvedActivityList) {
                if ("com.android.chrome".equals(info.activityInfo.packageName)) {
                    return "com.android.chrome";
                }
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(info.activityInfo.packageName);
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info);
                }
            }
            // Return the first package that supports custom tabs
            if (packagesSupportingCustomTabs.isEmpty()) {
                return null;
            } else {
                return packagesSupportingCustomTabs.get(0).activityInfo.packageName;
            }
        }
    }

    static class ThemeUtils {
        /**
         * Follows attribute references to their final value. When the attribute is not in the
         * theme, the fresh TypedValue comes back unfilled.
         */
        @NonNull
        static TypedValue resolveThemeAttribute(@NonNull Context context,
                                                int resid) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(resid, typedValue, true);

            return typedValue;
        }
    }

    static class ProgressBarUtils {
        /**
         * A null bar or one not visible is left as is. GONE also frees the bar's layout space.
         */
        static void hideProgressBar(ProgressBar progressBar) {
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
