/*
 * Collects a snapshot of the device and the app into one shared DeviceData object, and tracks
 * launch state. The first getDeviceData call creates that object and fills it through
 * collectDeviceData, which gathers screen size, physical inches, app name and version, OS build
 * fields, rounded RAM, CPU ABI, density, network, rotation, a root check and first-launch flags.
 * Later getDeviceData calls refresh only screen size, network and inches. refreshDeviceData
 * repeats the full collection, but only once the object exists. markAppLaunched writes the
 * preference keys that collectDeviceData reads to decide first launch and new version.
 */
package com.soltefen.mobile.device;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.util.NetworkProfile;
import com.soltefen.mobile.util.OrientationUtils;
import com.soltefen.mobile.util.ConfigPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {

    private static final Logger logger = LogManager.getLogger(DeviceInfo.class);
    /**
     * Uses Locale.US so the formatted text always has a dot as the decimal separator, which
     * Double.parseDouble in formatDouble needs.
     */
    private static DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getCurrencyInstance(Locale.US);
    /**
     * Shared snapshot, null until the first getDeviceData call; collectDeviceData writes into it
     * and refreshDeviceData and markAppLaunched do nothing while it is null.
     */
    static DeviceData deviceData;

    static {
        decimalFormat.applyPattern("##.##");
    }

    /**
     * Rounds to at most two fraction digits by formatting with the "##.##" pattern and parsing the
     * text back, e.g. 5.5073 becomes "5.51" and then 5.51.
     */
    private static double formatDouble(double in) {
        return Double.parseDouble(decimalFormat.format(in));
    }

    /**
     * gets the device Ram in MB, rounded to the nearest power of two
     * As of api16 (Jelly_bean) the SDK support the retrieval of totalMem
     *
     * @param activityManager
     * @return the device ram in Mb;
     */
    @TargetApi(16)
    private static int getDeviceRamMb(ActivityManager activityManager) {
        // Returns -1 when memory info can't be read; otherwise rounds the size in MB to the
        // nearest power of two on a log2 scale.
        long totalMem;
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            totalMem = mi.totalMem;
        } catch (Exception e) {
            logger.logWithThrowable('e', "failed to get device RAM", e);
            return -1;
        }
        double log2 = Math.log(2);
        long inMegaBytes = totalMem / (1024 * 1024);
        // For example 3,000,000,000 bytes is 2861 MB, and log2 of that is about 11.48, which
        // rounds to 11, so the method returns 2048.
        double rounded = Math.round(Math.log(inMegaBytes) / log2);
        return (int) Math.pow(2, rounded);
    }

    /**
     * Fills the static deviceData in place and returns it, so the caller must create deviceData
     * first; getDeviceData and refreshDeviceData are the only callers and both hold the class
     * lock.
     */
    private static DeviceData collectDeviceData(Context context, WindowManager wm) {
        if (context == null) {
            throw new NullPointerException("Context can\'t be null");
        }

        deviceData.setScreenSize(getRealDisplaySize(wm, context));
        populateDisplayInfo(deviceData, wm);
        // Must run before the launch checks below, because the per-version key is built from the
        // app version set here.
        populateAppInfo(context, deviceData);

        deviceData.setOsVersion(Build.VERSION.RELEASE);
        deviceData.setManufacturer(Build.MANUFACTURER);
        deviceData.setModel(Build.MODEL);

        ActivityManager activityManager = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        deviceData.setRamMb(getDeviceRamMb(activityManager));

        deviceData.setCpuAbi(getCpuAbi());

        int density = getDensityDpi(context);
        deviceData.densityDpi = density;

        deviceData.setNetworkProfile(NetworkProfile.currentType(context));

        deviceData.setOrientation(getRotation(context));

        deviceData.setRooted(isRooted());

        // First launch needs "appLaunched" to be unset, plus either no stored
        // "soltefen_configuration" or an earlier collection that set "appReportLaunched". Because
        // of the marker, later collections before markAppLaunched still report a first launch once
        // a configuration has been stored.
        boolean isFirstLaunch = false, isNewVersionInstalled = false;
        boolean isSoltefenLaunch = false;
        ConfigPreferences configPrefs = new ConfigPreferences(context);
        String soltefenConf = configPrefs.getString("soltefen_configuration");
        if (soltefenConf == null) {
            isSoltefenLaunch = true;
        }
        String reportLaunched = configPrefs.getString("appReportLaunched");
        boolean isReportLaunched = reportLaunched != null;

        if (configPrefs.getString("appLaunched") == null && (isSoltefenLaunch || isReportLaunched)) {
            isFirstLaunch = true;
        }
        deviceData.setFirstLaunch(isFirstLaunch);

        // The key ends with the app version, so each version installed starts out as new until
        // markAppLaunched stores its key.
        if (configPrefs.getString("appLaunchedVersion" + deviceData.getAppVersion()) == null) {
            isNewVersionInstalled = true;
        }
        deviceData.setNewVersionInstalled(isNewVersionInstalled);
        // Stores the marker only when no configuration is saved, so a later call still sees
        // isReportLaunched after a configuration appears.
        if (isSoltefenLaunch) {
            configPrefs.putString("appReportLaunched", Boolean.TRUE.toString());
        }

        return deviceData;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getCpuAbi()
    {
        // Prefers the ro.product.cpu.abi2 property from getprop. If it is absent, it takes the
        // first entry of Build.SUPPORTED_ABIS on Lollipop and newer, and otherwise returns null.
        Properties properties = getSystemProperties();
        String cpuAbi = properties.getProperty("ro.product.cpu.abi2");

        if (cpuAbi == null) {
            String[] supportedAbis = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
                                          Build.SUPPORTED_ABIS : new String[0];
            cpuAbi = (supportedAbis.length > 0) ? supportedAbis[0] : null;
        }

        return cpuAbi;
    }

    public static synchronized void refreshDeviceData(Context context) {
        // Does nothing before the first getDeviceData call, since collectDeviceData needs an
        // existing object.
        if (deviceData != null) {
            WindowManager wm = getWindowManager(context);
            collectDeviceData(context, wm);
        }
    }

    private static void populateAppInfo(Context context, DeviceData deviceData) {
        String packageName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            deviceData.setAppVersion(packageInfo.versionName);
            // Falls back to the label "unknown" when the package has no application info. If
            // either lookup below throws, the error is logged and the fields already set are left
            // as they are.
            CharSequence sequence = (packageInfo.applicationInfo != null) ? pm.getApplicationLabel(packageInfo.applicationInfo) : "unknown";
            if (sequence != null) {
                deviceData.setAppName(sequence.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            logger.log('e', "could not retrieve PackageInfo for package %s", context.getPackageName());
        }
        catch (Resources.NotFoundException e){
            logger.log('e', "could not found resource string for app label");
        }
    }

    /**
     * Computes physical size in inches as pixels divided by dots per inch. For example, 1080 by
     * 1920 px at 400 dpi gives 2.7 by 4.8 inches and a diagonal of sqrt(7.29 + 23.04), about 5.51.
     * If no display is available, it only logs and leaves the fields unchanged.
     */
    private static void populateDisplayInfo(DeviceData deviceData, WindowManager wm) {
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }

        if (display != null) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            float xdpi = dm.xdpi;
            float ydpi = dm.ydpi;

            // Divide the width (in pixels) by the 'xdpi'
            double width = widthPixels / xdpi;
            // Divide the height (in pixels) by the 'ydpi'
            double height = heightPixels / ydpi;
            deviceData.setScreenHeightInches(formatDouble(height));
            deviceData.setScreenWidthInches(formatDouble(width));
            deviceData.setScreenDiagonalInches(formatDouble(Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2))));
        } else {
            logger.log('e', "failed to retrieve window Manager");
        }
    }

    /**
     * Writes "appLaunched" and the key for the current version only when they are missing, so
     * collectDeviceData reports neither a first launch nor a new version afterwards. Does nothing
     * while deviceData is null, because the version is needed for the key.
     */
    public static void markAppLaunched(ConfigPreferences configPrefs) {
        if (deviceData == null) {
            return;
        }

        if (configPrefs.getString("appLaunched") == null) {
            configPrefs.putString("appLaunched", Boolean.TRUE.toString());
        }
        String verName = "appLaunchedVersion" + deviceData.getAppVersion();
        if (configPrefs.getString(verName) == null) {
            configPrefs.putString(verName, Boolean.TRUE.toString());
        }
    }

    /**
     * Returns null when there is no window manager. On Jelly Bean MR1 and newer it uses the full
     * real size. On older releases it adds the navigation bar height to the visible size when the
     * device has no home key, e.g. 800 + 48 = 848 px tall.
     */
    private static Point getRealDisplaySize(WindowManager windowManager, Context context) {
        if (windowManager == null) {
            logger.log('e', "failed to retrieve windowManager");
            return null;
        }
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(realSize);
            return realSize;
        } else {
            boolean hasHomeKey;
            Resources resources = context.getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int navBarH = 0;
            if (id > 0) {
                navBarH = resources.getDimensionPixelSize(id);
            }
            try {
                // A failed key lookup is treated as no home key, so the navigation bar height is
                // added.
                hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            } catch (NullPointerException e) {
                hasHomeKey = false;
            }
            display.getSize(realSize);
            // add the navigation bar height to the visible size
            if (!hasHomeKey) {
                realSize.y += navBarH;
            }
            return realSize;
        }
    }

    /**
     * After the first call, only screen size, network profile and physical inches are refreshed.
     * The other fields keep the values from the last full collection until refreshDeviceData runs.
     */
    public static synchronized DeviceData getDeviceData(Context context) {
        if (deviceData != null) {
            WindowManager wm = getWindowManager(context);
            deviceData.setScreenSize(getRealDisplaySize(wm, context));
            deviceData.setNetworkProfile(NetworkProfile.currentType(context));
            populateDisplayInfo(deviceData, wm);
            return deviceData;
        } else {
            deviceData = new DeviceData();
            return collectDeviceData(context, getWindowManager(context));
        }
    }

    /**
     * Counts a command as successful when it prints at least one line. Any failure, such as a
     * missing binary making exec throw, gives false, and the process is destroyed in every case.
     */
    private static boolean commandSucceeds(String command) {
        Process p = null;
        BufferedReader in = null;
        try {
            p = Runtime.getRuntime().exec(command);
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable e) {
            return false;
        } finally {
            if (p != null) {
                p.destroy();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.logWithThrowable('e', "Failed closing stream", e);
                }
            }
        }
    }

    /**
     * Returns the display scale factor from the resources, or 160.0f when the context, resources
     * or metrics are null.
     */
    public static float getDensity(Context context) {
        if (context != null && context.getResources() != null &&
                context.getResources().getDisplayMetrics() != null) {
            return context.getResources().getDisplayMetrics().density;
        }
        return 160.0f;
    }

    private static WindowManager getWindowManager(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    /**
     * Returns the rotation of the default display in String format.
     *
     * @param context        from the current context.
     * @return the rotation value in String format.
     */
    private static String getRotation(Context context) {
        int orientation = getWindowManager(context).getDefaultDisplay().getRotation();
        return OrientationUtils.orientationToStringSimple(orientation);
    }

    /**
     * Runs getprop and keeps lines shaped like "[ro.product.cpu.abi]: [arm64-v8a]", mapping the
     * first bracketed text to the last. Lines with an empty value "[]" don't match the pattern and
     * are skipped. On an error, it returns whatever was parsed before the failure, which may be
     * nothing.
     */
    private static Properties getSystemProperties() {
        Process getPropProcess = null;
        BufferedReader in = null;
        Properties deviceAbis = new Properties();
        Pattern propertyLine = Pattern.compile("^\\[(.+)\\]:.*\\[(.+?)\\]$");
        try {
            getPropProcess = Runtime.getRuntime().exec("getprop");
            in = new BufferedReader(new InputStreamReader(getPropProcess.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                Matcher matcher = propertyLine.matcher(line);
                if (matcher.matches()) {
                    deviceAbis.put(matcher.group(1), matcher.group(2));
                }
            }
        } catch (Exception e) {
            logger.logWithThrowable('e', "getDeviceProperties", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                logger.logWithThrowable('e', "Failed closing stream", e);
            }
            if (getPropProcess != null) {
                getPropProcess.destroy();
            }
        }
        return deviceAbis;
    }

    /**
     * Falls back to 320 when resources or metrics are missing. Unlike getDensity, it doesn't check
     * the context for null.
     */
    private static int getDensityDpi(Context context) {
        if (context.getResources() != null
                && context.getResources().getDisplayMetrics() != null) {
            return context.getResources().getDisplayMetrics().densityDpi;
        }
        return 320;
    }

    /**
     * Always reports false on an emulator. Otherwise it returns true as soon as a known su or
     * Superuser path exists, then tries three forms of "which su" and returns true if any of them
     * prints output.
     */
    private static boolean isRooted() {
        if (isEmulator()){
            return false;
        }
        final String[] locations =
                {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                        "/data/local/bin/su", "/system/sd/xbin/su",
                        "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String s : locations) {
            try {
                if (new File(s).exists()) {
                    return true;
                }
            } catch (Exception e) {
                logger.logWithThrowable('e', "exception while trying to check existence of file %s",e, s);
            }
        }
        return (commandSucceeds("/system/xbin/which su")
                || commandSucceeds("/system/bin/which su") || commandSucceeds("which su"));
    }

    /**
     * Because && binds tighter than ||, the generic check needs both brand and device to start
     * with "generic". Any exception while reading build fields is logged and counts as not an
     * emulator.
     */
    private static boolean isEmulator() {
        try{
            String buildModel = Build.MODEL;
            return (buildModel.contains("google_sdk")
                    || buildModel.contains("Emulator")
                    || buildModel.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                    || "google_sdk".equals(Build.PRODUCT));
        }
        catch (Exception e){
            logger.logWithThrowable('e', "Failed checking if device is emulator",e);
        }
        return false;
    }

}
