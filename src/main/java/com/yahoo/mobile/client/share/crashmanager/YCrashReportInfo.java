/*
 * Assembles one crash report record for either a Java exception or a native dump file, holding
 * each collected item as a string or JSON field. A caller starts from exceptionBuilder or
 * nativeCrashBuilder, which fix the report format and fill a base set of fields. The caller then
 * chains more add calls on the Builder and finishes with build. Each add method stores the result
 * of a static getter on this class, and most getters wrap a single collector call so that a
 * RuntimeException is logged and becomes null (or UNKNOWN for the dump type) instead of aborting
 * the report. The format chosen at construction is read later by isNativeCrash, which decides how
 * logcat is collected.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import com.yahoo.mobile.client.crashmanager.collectors.ConfigurationCollector;
import com.yahoo.mobile.client.crashmanager.collectors.DeviceFeaturesCollector;
import com.yahoo.mobile.client.crashmanager.collectors.DisplayManagerCollector;
import com.yahoo.mobile.client.crashmanager.collectors.DumpFileCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ExceptionCollector;
import com.yahoo.mobile.client.crashmanager.collectors.GooglePlayServicesCollector;
import com.yahoo.mobile.client.crashmanager.collectors.InstallationCollector;
import com.yahoo.mobile.client.crashmanager.collectors.LogCatCollector;
import com.yahoo.mobile.client.crashmanager.collectors.LogFileCollector;
import com.yahoo.mobile.client.crashmanager.collectors.PackageManagerCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ProcFileCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ReflectionCollector;
import com.yahoo.mobile.client.crashmanager.collectors.SettingsCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ThreadCollector;
import com.yahoo.mobile.client.crashmanager.collectors.UsageCollector;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * process crash info - Java stack trace, exception, OS version, app version, device model, and log file data
 *
 */
class YCrashReportInfo {

    /**
     * Values stored in reportFormat. isNativeCrash treats the minidump and microdump values as
     * native, and the Java stack trace value marks a report built from a Throwable.
     */
    private static final String RAW_FORMAT_JAVA_STACKTRACE = "java_stacktrace_v2";
    private static final String RAW_FORMAT_MINIDUMP = "minidump";
    private static final String RAW_FORMAT_MICRODUMP = "microdump";

    /**
     * Set once in the private constructor, so each report instance gets its own id, even two
     * reports built for the same exception.
     */
    final String reportId;
    /**
     * Holds one of the three raw format constants. It is fixed at construction, so a Builder
     * cannot switch a report between Java and native afterwards.
     */
    final String reportFormat;

    /**
     * The remaining fields are package-private and start as null. Each is filled only when its add
     * method on the Builder runs, so null means either the item was never requested or its
     * collector failed.
     */
    String appProcessId;
    String appStartDate;
    String applicationLog;
    String breadcrumbLog;
    String buildConfigDetails;
    String configurationDetails;
    String diskBytesFree;
    String diskBytesTotal;
    String displayDetails;
    String environmentDetails;
    /**
     * JSON from a registered callback or from the default exception collector; see
     * getExceptionInfo for the fallback order.
     */
    JSONObject exceptionInfo;
    JSONArray extraPackageInfo;
    String googlePlayServicesAvailability;
    String installationId;
    String logCat;
    String memoryBytesTotal;
    String memoryBytesUsed;
    String memoryBytesVmPeak;
    String memoryBytesVmRSS;
    String memoryBytesVmSize;
    String osBuildBrand;
    String osBuildCpuAbi;
    String osBuildDetails;
    String osBuildModel;
    String osBuildProduct;
    String osBuildVersion;
    String packageName;
    String reportDate;
    /**
     * These two hold the string "true" or null and never "false"; see the matching add methods.
     */
    String reportIsHandledException;
    String reportIsUncaughtException;
    String reportSeverity;
    String stackTraceDigest;
    String systemFeatureDetails;
    String systemSettingDetails;
    String threadDetails;
    String versionCode;
    String versionName;

    /**
     * Wraps one YCrashReportInfo created in the private constructor and mutates it in place,
     * returning this from each add method for chaining. Because build hands back that same
     * instance, an add call made after build still changes the returned report, and calling build
     * twice yields the same object. Repeating an add method overwrites the earlier value.
     */
    static final class Builder {

        public Builder addAppProcessId(final int value) {
            mInfo.appProcessId = Integer.toString(value);
            return this;
        }

        public Builder addAppStartDate(final long value) {
            // The start time in milliseconds is stored as the text returned by
            // Util.toIso8601String, not as a number.
            mInfo.appStartDate = Util.toIso8601String(value);
            return this;
        }

        public Builder addApplicationLog() {
            // Passes null replacements, exactly as calling the one-argument form with null.
            return addApplicationLog(null);
        }

        public Builder addApplicationLog(final String logReplacements) {
            // A collector failure inside getLogFile leaves applicationLog null.
            mInfo.applicationLog = YCrashReportInfo.getLogFile(mContext, logReplacements);
            return this;
        }

        public Builder addBasicInfo() {
            // Fills the installation id, the OS build fields and the package name. Both factory
            // methods call this first.
            addInstallationId();
            addOsBuild();
            addPackageName();
            return this;
        }

        public Builder addBreadcrumbLog(final String value) {
            mInfo.breadcrumbLog = value;
            return this;
        }

        public Builder addBuildConfigDetails(final String[] classList) {
            mInfo.buildConfigDetails = YCrashReportInfo.getBuildConfigDetails(classList);
            return this;
        }

        public Builder addConfigurationDetails() {
            mInfo.configurationDetails = YCrashReportInfo.getConfigurationDetails(mContext);
            return this;
        }

        /**
         * value must be non-null. Only the start time and the process id are copied; the usage
         * figures are handled by addContextInfoWithUsage.
         */
        public Builder addContextInfo(final YCrashContext.ContextInfo value) {
            addAppStartDate(value.appStartTime);
            addAppProcessId(value.appProcessId);
            return this;
        }

        public Builder addContextInfoWithUsage(final YCrashContext.ContextInfo value) {
            addContextInfo(value);

            // These four assignments overwrite whatever addDiskStats or addMemoryStats stored, and
            // the reverse is also true: the later call wins. exceptionBuilder already runs both
            // stats methods, so calling this afterwards replaces the disk and memory totals with
            // the context's snapshot. The three Vm fields set by addMemoryStats are left
            // untouched.
            mInfo.diskBytesFree = Long.toString(value.diskBytesFree);
            mInfo.diskBytesTotal = Long.toString(value.diskBytesTotal);
            mInfo.memoryBytesTotal = Long.toString(value.memoryBytesTotal);
            mInfo.memoryBytesUsed = Long.toString(value.memoryBytesUsed);

            return this;
        }

        public Builder addDiskStats() {
            // Free and total bytes come from two separate calls, so either one can be null while
            // the other is set.
            mInfo.diskBytesFree = YCrashReportInfo.getDiskBytesFree();
            mInfo.diskBytesTotal = YCrashReportInfo.getDiskBytesTotal();
            return this;
        }

        public Builder addDisplayDetails() {
            mInfo.displayDetails = YCrashReportInfo.getDisplayDetails(mContext);
            return this;
        }

        public Builder addEnvironmentDetails() {
            mInfo.environmentDetails = YCrashReportInfo.getEnvironmentDetails();
            return this;
        }

        public Builder addExceptionInfo(final Throwable exception) {
            mInfo.exceptionInfo = YCrashReportInfo.getExceptionInfo(exception);
            return this;
        }

        public Builder addExtraPackageInfo() {
            mInfo.extraPackageInfo = YCrashReportInfo.getExtraPackageInfo(mContext);
            return this;
        }

        public Builder addGooglePlayServicesAvailability() {
            mInfo.googlePlayServicesAvailability = YCrashReportInfo.getGooglePlayServicesAvailability(mContext);
            return this;
        }

        public Builder addInstallationId() {
            mInfo.installationId = YCrashReportInfo.getInstallationId(mContext);
            return this;
        }

        public Builder addLogCat(final int pid) {
            // The logcat variant depends on the format fixed by whichever factory built this
            // report. pid is passed as given and is not checked against appProcessId.
            mInfo.logCat = YCrashReportInfo.getLogCat(pid, mInfo.isNativeCrash());
            return this;
        }

        public Builder addMemoryStats() {
            mInfo.memoryBytesTotal = YCrashReportInfo.getMemoryBytesTotal();
            mInfo.memoryBytesUsed = YCrashReportInfo.getMemoryBytesUsed();

            // A failed read yields null, which addMemoryVmStatus ignores. In that case the three
            // Vm fields stay null while the totals above may still be set.
            final ProcFileCollector.VmStatus vmStatus = YCrashReportInfo.getMemoryVmStatus();
            addMemoryVmStatus(vmStatus);

            return this;
        }

        public Builder addMemoryVmStatus(final ProcFileCollector.VmStatus vmStatus) {
            // A null status leaves any earlier Vm values in place rather than clearing them.
            if (vmStatus != null) {
                mInfo.memoryBytesVmPeak = Long.toString(vmStatus.bytesVmPeak);
                mInfo.memoryBytesVmRSS = Long.toString(vmStatus.bytesVmRSS);
                mInfo.memoryBytesVmSize = Long.toString(vmStatus.bytesVmSize);
            }
            return this;
        }

        public Builder addOptionalDetails(final YCrashManagerConfig.FrozenConfig config) {

            // config and its includeBuildConfigDetails array must be non-null. An empty array
            // skips BuildConfig collection, and each boolean flag adds its section only when true.
            // The sections are independent of one another, so their order here does not matter.
            if (config.includeBuildConfigDetails.length > 0) {
                addBuildConfigDetails(config.includeBuildConfigDetails);
            }

            if (config.includeDisplayDetails) {
                addDisplayDetails();
            }

            if (config.includeEnvironmentDetails) {
                addEnvironmentDetails();
            }

            if (config.includeSystemFeatureDetails) {
                addSystemFeatureDetails();
            }

            if (config.includeSystemSettingDetails) {
                addSystemSettingDetails();
            }

            return this;
        }

        public Builder addOsBuild() {
            // Reads the Build constants directly, with no try/catch, unlike the collector-backed
            // add methods.
            mInfo.osBuildBrand = Build.BRAND;
            mInfo.osBuildCpuAbi = getCpuAbi();
            mInfo.osBuildModel = Build.MODEL;
            mInfo.osBuildProduct = Build.PRODUCT;
            mInfo.osBuildVersion = Build.VERSION.RELEASE;
            return this;
        }

        public Builder addOsBuildDetails() {
            mInfo.osBuildDetails = YCrashReportInfo.getOsBuildDetails();
            return this;
        }

        public Builder addPackageName() {
            mInfo.packageName = mContext.getPackageName();
            return this;
        }

        public Builder addReportDate() {
            // Uses the time of this call. For exceptionBuilder that is when the report is built,
            // not when the exception was thrown.
            mInfo.reportDate = Util.toIso8601String(new Date());
            return this;
        }

        public Builder addReportDate(final long timeMillis) {
            // Used for native dumps with the file's lastModified value. File.lastModified returns
            // 0 for a missing file, which is then formatted as the epoch.
            mInfo.reportDate = Util.toIso8601String(timeMillis);
            return this;
        }

        public Builder addReportIsHandledException(final boolean value) {
            // false stores null rather than "false", so the flag appears only when it is set.
            mInfo.reportIsHandledException = (value ? "true" : null);
            return this;
        }

        public Builder addReportIsUncaughtException(final boolean value) {
            mInfo.reportIsUncaughtException = (value ? "true" : null);
            return this;
        }

        public Builder addReportSeverity(final YCrashSeverity value) {
            // value must be non-null; only its levelName text is kept.
            mInfo.reportSeverity = value.levelName();
            return this;
        }

        public Builder addStackTraceDigest(final File dumpFile) {
            // Reads the digest from the dump file itself; unlike the Throwable form, no callback
            // is consulted.
            mInfo.stackTraceDigest = YCrashReportInfo.getStackTraceDigest(dumpFile);
            return this;
        }

        public Builder addStackTraceDigest(final Throwable exception) {
            // The registered callback gets the first chance to produce the digest, then the
            // default collector; see getStackTraceDigest.
            mInfo.stackTraceDigest = YCrashReportInfo.getStackTraceDigest(exception);
            return this;
        }

        public Builder addSystemFeatureDetails() {
            mInfo.systemFeatureDetails = YCrashReportInfo.getSystemFeatureDetails(mContext);
            return this;
        }

        public Builder addSystemSettingDetails() {
            mInfo.systemSettingDetails = YCrashReportInfo.getSystemSettingDetails(mContext);
            return this;
        }

        public Builder addThreadDetails(final Thread thread) {
            mInfo.threadDetails = YCrashReportInfo.getThreadDetails(thread);
            return this;
        }

        public Builder addVersion(final PackageInfo packageInfo) {
            // A null PackageInfo leaves both version fields untouched rather than clearing them.
            if (packageInfo != null) {
                mInfo.versionCode = Integer.toString(packageInfo.versionCode);
                mInfo.versionName = packageInfo.versionName;
            }
            return this;
        }

        public YCrashReportInfo build() {
            // Returns the same instance the Builder keeps mutating; no copy is made.
            return mInfo;
        }

        // Privates ------------------------------

        private final Context mContext;

        /**
         * Created once per Builder and shared by every add call, so all chained calls write into
         * one report.
         */
        private final YCrashReportInfo mInfo;

        /**
         * Private, so Builders come only from the two factory methods. The report, along with its
         * id and format, is created here before any add call runs.
         */
        private Builder(final Context context, final String reportFormat) {
            mContext = context;
            mInfo = new YCrashReportInfo(reportFormat);
        }
    }

    /**
     * Java exception path. It sets the Java stack trace format and fills basic info, the current
     * date, exception JSON, a stack-trace digest, and disk and memory stats. Optional sections
     * such as logcat or thread details are added by the caller afterwards.
     */
    public static Builder exceptionBuilder(final Context context, final Throwable exception) {
        return new Builder(context, RAW_FORMAT_JAVA_STACKTRACE)
                .addBasicInfo()
                .addReportDate()
                .addExceptionInfo(exception)
                .addStackTraceDigest(exception)
                .addDiskStats()
                .addMemoryStats();
    }

    /**
     * Example: a report from exceptionBuilder returns false, and one from nativeCrashBuilder
     * returns true whichever dump type was detected.
     */
    public boolean isNativeCrash() {
        return RAW_FORMAT_MINIDUMP.equals(reportFormat) || RAW_FORMAT_MICRODUMP.equals(reportFormat);
    }

    public static Builder nativeCrashBuilder(final Context context, final File dumpFile) {
        // Only a detected MINIDUMP takes this branch, which sets no stack-trace digest. Every
        // other result, including the UNKNOWN returned when detection throws, is treated as a
        // microdump and gets a digest read from the same file.
        if (getDumpFileType(dumpFile) == DumpFileCollector.DumpFileType.MINIDUMP) {
            return new Builder(context, RAW_FORMAT_MINIDUMP)
                    .addBasicInfo()
                    .addReportDate(dumpFile.lastModified());
        } else {
            return new Builder(context, RAW_FORMAT_MICRODUMP)
                    .addBasicInfo()
                    .addReportDate(dumpFile.lastModified())
                    .addStackTraceDigest(dumpFile);
        }
    }

    public static String getCpuAbi() {
        // Returns Build.CPU_ABI unchanged; this is the only getter here with no try/catch.
        return Build.CPU_ABI;
    }

    public static String getBuildConfigDetails(final String[] classList) {
        // Builds one block per package name. Example: for ["a.b", "c.d"], the result is "a.b:\n"
        // plus the constants of a.b.BuildConfig, then a newline, then "c.d:\n" plus the constants
        // of c.d.BuildConfig. An empty array returns an empty string.
        final StringBuilder builder = new StringBuilder();
        for (final String packageName : classList) {
            final String className = packageName + ".BuildConfig";
            try {
                // Puts the separator before every block except the first, detected by the builder
                // already holding text.
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                // The header is written before the class lookup, so a failed lookup still shows
                // which package it belonged to. The exception text then follows in parentheses,
                // and the loop carries on with the next name.
                builder.append(packageName);
                builder.append(":\n");
                final Class<?> clazz = Class.forName(className);
                builder.append(ReflectionCollector.collectConstants(clazz));
            } catch (final ClassNotFoundException e) {
                builder.append('(');
                builder.append(e);
                builder.append(")\n");
                Log.exception(e, "in YCrashReportInfo.getBuildConfigDetails collecting %s ", className);
            } catch (final RuntimeException e) {
                builder.append('(');
                builder.append(e);
                builder.append(")\n");
                Log.exception(e, "in YCrashReportInfo.getBuildConfigDetails collecting %s ", className);
            }
        }

        return builder.toString();
    }

    public static String getConfigurationDetails(final Context context) {
        try {
            // As in the other collector wrappers below, a RuntimeException is logged and mapped to
            // null, so one failing source does not stop the report from being built.
            return ConfigurationCollector.collectConfiguration(context);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getConfigurationDetails");
            return null;
        }
    }

    public static String getDiskBytesFree() {
        try {
            return Long.toString(UsageCollector.getDiskBytesFree());
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getDiskBytesFree");
            return null;
        }
    }

    public static String getDiskBytesTotal() {
        try {
            return Long.toString(UsageCollector.getDiskBytesTotal());
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getDiskBytesTotal");
            return null;
        }
    }

    public static String getDisplayDetails(final Context context) {
        try {
            return DisplayManagerCollector.collectDisplays(context);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getDisplayDetails");
            return null;
        }
    }

    public static DumpFileCollector.DumpFileType getDumpFileType(final File dumpFile) {
        try {
            // On failure this returns UNKNOWN instead of null, which nativeCrashBuilder then
            // routes to the microdump branch.
            return DumpFileCollector.getDumpFileType(dumpFile);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getDumpFileType");
            return DumpFileCollector.DumpFileType.UNKNOWN;
        }
    }

    public static String getEnvironmentDetails() {
        try {
            return ReflectionCollector.collectStaticGetters(Environment.class);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getEnvironmentDetails");
            return null;
        }
    }

    public static JSONObject getExceptionInfo(final Throwable exception) {

        // Delegate to callback if available
        final YCrashManagerCallback callback = YCrashManager.getCallback();
        JSONObject exceptionInfo = null;
        // The callback registered with YCrashManager is tried first. A null return or a
        // RuntimeException from it falls through to the default collector below.
        if (callback != null) {
            try {
                exceptionInfo = callback.getExceptionInfo(exception);
            } catch (final RuntimeException e) {
                Log.exception(e, "in YCrashManagerCallback.getExceptionInfo");
            }
        }

        // Use default implementation
        if (exceptionInfo == null) {
            try {
                exceptionInfo = ExceptionCollector.collectExceptionInfo(exception);
            } catch (final RuntimeException e) {
                Log.exception(e, "in ExceptionCollector.collectExceptionInfo");
            }
        }

        // Null only when neither the callback nor ExceptionCollector produced a result.
        return exceptionInfo;
    }

    public static JSONArray getExtraPackageInfo(final Context context) {
        try {
            // Both JSONException and RuntimeException are logged and turned into null.
            return PackageManagerCollector.getExtraPackageJson(context);
        } catch (final JSONException e) {
            Log.exception(e, "in YCrashReportInfo.getExtraPackageInfo");
            return null;
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getExtraPackageInfo");
            return null;
        }
    }

    public static String getGooglePlayServicesAvailability(final Context context) {
        try {
            return GooglePlayServicesCollector.collectAvailability(context);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getGooglePlayServicesAvailability");
            return null;
        }
    }

    public static String getInstallationId(final Context context) {
        try {
            return InstallationCollector.installationId(context);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getInstallationId");
            return null;
        }
    }

    public static String getLogCat(final int appProcessId, final boolean isNativeCrash) {
        try {
            // Native crashes use a separate collector method. The flag comes from the report's
            // format, not from the pid.
            if (isNativeCrash) {
                return LogCatCollector.collectLogCatAfterNativeCrashForPid(appProcessId);
            } else {
                return LogCatCollector.collectLogCatForPid(appProcessId);
            }

        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getLogCat");
            return null;
        }
    }

    public static String getLogFile(final Context context, final String logReplacements) {
        try {

            // logReplacements is passed through as given, including null from the no-argument
            // Builder method.
            return LogFileCollector.collectLogFile(context, logReplacements, 100);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getLogFile");
            return null;
        }
    }

    public static String getMemoryBytesTotal() {
        try {
            return Long.toString(UsageCollector.getMemoryBytesTotal());
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getMemoryBytesTotal");
            return null;
        }
    }

    public static String getMemoryBytesUsed() {
        try {
            return Long.toString(UsageCollector.getMemoryBytesUsed());
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getMemoryBytesUsed");
            return null;
        }
    }

    public static ProcFileCollector.VmStatus getMemoryVmStatus() {
        try {
            return ProcFileCollector.collectVmStatus();
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getMemoryVmStatus");
            return null;
        }
    }

    public static String getOsBuildDetails() {
        try {
            // Joins the Build and Build.VERSION constants with no separator added here, and passes
            // the label "VERSION" to the second call. If either call throws, the whole result is
            // null.
            return ReflectionCollector.collectConstants(Build.class) +
                    ReflectionCollector.collectConstants(Build.VERSION.class, "VERSION");
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getOsBuildDetails");
            return null;
        }
    }

    public static String getStackTraceDigest(final File dumpFile) {
        try {
            return DumpFileCollector.collectStackTraceDigest(dumpFile);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getStackTraceDigest(File)");
            return null;
        }
    }

    public static String getStackTraceDigest(final Throwable exception) {

        // Delegate to callback if available
        final YCrashManagerCallback callback = YCrashManager.getCallback();
        String stackTraceDigest = null;
        // Same fallback order as getExceptionInfo: a null or throwing callback hands over to
        // ExceptionCollector, and null is returned only if both give nothing.
        if (callback != null) {
            try {
                stackTraceDigest = callback.getStackTraceDigest(exception);
            } catch (final RuntimeException e) {
                Log.exception(e, "in YCrashManager.getStackTraceDigest()");
            }
        }

        // Use default implementation
        if (stackTraceDigest == null) {
            try {
                stackTraceDigest = ExceptionCollector.collectStackTraceDigest(exception);
            } catch (final RuntimeException e) {
                Log.exception(e, "in ExceptionCollector.collectStackTraceDigest()");
            }
        }

        return stackTraceDigest;
    }

    public static String getSystemFeatureDetails(final Context context) {
        try {
            return DeviceFeaturesCollector.getFeatures(context);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getSystemFeatureDetails");
            return null;
        }
    }

    public static String getSystemSettingDetails(final Context context) {
        try {
            // Produces three labelled sections, System, Secure and Global, in one string, with
            // null as the second argument to the Secure and Global collectors. A RuntimeException
            // in any one of them discards all three sections and returns null.
            return "System:\n" + SettingsCollector.collectSystemSettings(context)
                    + "\nSecure:\n" + SettingsCollector.collectSecureSettings(context, null)
                    + "\nGlobal:\n" + SettingsCollector.collectGlobalSettings(context, null);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getSystemSettingDetails");
            return null;
        }
    }

    public static String getThreadDetails(final Thread thread) {
        try {
            // The thread passed in is handed straight to the collector; a failure yields null like
            // the other wrappers.
            return ThreadCollector.collect(thread);
        } catch (final RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getThreadDetails");
            return null;
        }
    }

    private YCrashReportInfo(final String reportFormat) {
        this.reportFormat = reportFormat;
        // Generates a fresh random UUID string for each report before any field is collected.
        this.reportId = Util.getRandomUuidString();
    }
}
