package com.yahoo.mobile.client.share.crashmanager;

import com.yahoo.mobile.client.crashmanager.utils.Log;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Configuration settings for {@link YCrashManager}.  You do not need to configure crash manager,
 * unless you want to change the default values.
 * <p>
 *   For example, to enable crash reporting at the "warning" level (or higher), you can:
 * </p>
 * <pre>
 * YCrashManagerConfig config = YCrashManagerConfig.defaultConfig()
 *   .setMinimumReportingSeverity(YCrashSeverity.WARNING)
 *   .setIncludeDisplayDetails(false) // turn off an optional detail
 *   ;
 * </pre>
 */
public class YCrashManagerConfig
{

    /** URL prefix for submitting crashes. */
    public static final String CRASHES_API_BASE_URL = "https://crashes.mobile.yahoo.com/";

    /** The only path used while submitting crashes. */
    private static final String CRASHES_API_PATH = "api/v1/crash/";

    /** URL prefix for submitting handled exceptions. */
    public static final String EXCEPTIONS_API_BASE_URL = "https://exceptions.mobile.yahoo.com/";

    /** The only path used while submitting handled exceptions. */
    private static final String EXCEPTIONS_API_PATH = "api/v1/hx/";

    public static YCrashManagerConfig defaultConfig()
    {
        // Each call returns a new instance, so changes made by one caller are never seen by
        // another.
        return new YCrashManagerConfig();
    }

    /**
     * Enable or disable capture/uploading of native crash reports.
     */
    private boolean mNativeReportingEnabled = true;

    /**
     * Enable or disable local stack unwinding of native crash reports.
     */
    private boolean mNativeUnwindingEnabled = true;

    /**
     * Kept in insertion order without duplicates. It starts empty and is only added to by
     * addIncludeBuildConfigDetails.
     */
    private List<String> mIncludeBuildConfigDetails = new ArrayList<>(5);

    private boolean mIncludeDisplayDetails = true;

    private boolean mIncludeEnvironmentDetails = true;

    private boolean mIncludeSystemFeatureDetails = true;

    private boolean mIncludeSystemSettingDetails = true;

    /**
     * Minimum severity to report a handled exception / crash.
     */
    private YCrashSeverity mMinimumReportingSeverity = YCrashSeverity.DEBUG;

    /**
     * Every setter keeps this ending in "/". Resolving "api/v1/crash/ID" against a base path "/v2"
     * replaces "v2", while against "/v2/" it appends after it.
     */
    private String mCrashesBaseURL = CRASHES_API_BASE_URL;

    private String mExceptionsBaseURL = EXCEPTIONS_API_BASE_URL;

    /**
     * Specify additional class names or name fragments to include in build config details.
     * A name that is already present is not added again.
     *
     * @param className Build config class name, or name fragment.
     * @return this
     */
    public YCrashManagerConfig addIncludeBuildConfigDetails(String className)
    {
        // This is a linear scan using equals(). A repeated name is ignored, and a null is added at
        // most once.
        if (mIncludeBuildConfigDetails.indexOf(className) == -1) {
            mIncludeBuildConfigDetails.add(className);
        }
        return this;
    }

    /** @see #setCrashesBaseURL */
    @Deprecated
    public String baseUrl()
    {
        // Returns the same value as crashesBaseURL().
        return crashesBaseURL();
    }

    public String crashesBaseURL()
    {
        return mCrashesBaseURL;
    }

    public String exceptionsBaseURL()
    {
        return mExceptionsBaseURL;
    }

    /** @return a fresh, immutable copy of the configuration. */
    public FrozenConfig freeze(String appId, File reportDir)
    {
        // Values are read once, here. Changing this config afterwards does not affect the returned
        // FrozenConfig.
        return new FrozenConfig(this, appId, reportDir);
    }

    public String[] includeBuildConfigDetails()
    {
        // Each call builds a new array, so a frozen copy does not share storage with the list.
        return mIncludeBuildConfigDetails.toArray(new String[mIncludeBuildConfigDetails.size()]);
    }

    public boolean includeDisplayDetails()
    {
        return mIncludeDisplayDetails;
    }

    public boolean includeEnvironmentDetails()
    {
        return mIncludeEnvironmentDetails;
    }

    public boolean includeSystemFeatureDetails()
    {
        return mIncludeSystemFeatureDetails;
    }

    public boolean includeSystemSettingDetails()
    {
        return mIncludeSystemSettingDetails;
    }

    public YCrashSeverity minimumReportingSeverity()
    {
        return mMinimumReportingSeverity;
    }

    public boolean nativeReportingEnabled()
    {
        return mNativeReportingEnabled;
    }

    public boolean nativeUnwindingEnabled()
    {
        return mNativeUnwindingEnabled;
    }

    /** @see #setCrashesBaseURL */
    @Deprecated
    public YCrashManagerConfig setBaseUrl(String baseUrl)
    {
        return setCrashesBaseURL(baseUrl);
    }

    /**
     * Set the base URL (http or https) of the crash API.
     * <p>
     *   Typically you do not need to call this method.
     * </p>
     * <p>
     *   Default is {@link #CRASHES_API_BASE_URL}. (The path will be <code>api/v1/crash/</code>.)
     * </p>
     *
     * @param baseURL Base URL of crash API.  A trailing "/" is added if missing.  Can be null,
     *                which restores the default.
     * @return this
     */
    public YCrashManagerConfig setCrashesBaseURL(String baseURL)
    {
        // A null argument restores the default instead of storing null.
        if (baseURL == null) {
            mCrashesBaseURL = CRASHES_API_BASE_URL;
        } else {
            // An empty string becomes "/". makeURL cannot use that as an absolute base, so it
            // returns null for it.
            mCrashesBaseURL = baseURL.endsWith("/") ? baseURL : baseURL + "/";
        }
        return this;
    }

    public YCrashManagerConfig setExceptionsBaseURL(String baseURL)
    {
        // This uses the same rules as setCrashesBaseURL: null restores the default and a trailing
        // "/" is added if missing.
        if (baseURL == null) {
            mExceptionsBaseURL = EXCEPTIONS_API_BASE_URL;
        } else {
            mExceptionsBaseURL = baseURL.endsWith("/") ? baseURL : baseURL + "/";
        }
        return this;
    }

    /**
     * Control whether the crash manager includes display details.
     * <p>Default is to include display details (i.e., true).
     *
     * @param include True if display details should be included in the report.
     * @return this
     */
    public YCrashManagerConfig setIncludeDisplayDetails(boolean include)
    {
        mIncludeDisplayDetails = include;
        return this;
    }

    /**
     * Control whether the crash manager includes environment details.
     * <p>Default is to include environment details (i.e., true).
     *
     * @param include True if environment details should be included in the report.
     * @return this
     */
    public YCrashManagerConfig setIncludeEnvironmentDetails(boolean include)
    {
        mIncludeEnvironmentDetails = include;
        return this;
    }

    /**
     * Control whether the crash manager includes system feature details.
     * <p>Default is to include system feature details (i.e., true).
     *
     * @param include True if system feature details should be included in the report.
     * @return this
     */
    public YCrashManagerConfig setIncludeSystemFeatureDetails(boolean include)
    {
        mIncludeSystemFeatureDetails = include;
        return this;
    }

    /**
     * Control whether the crash manager includes system setting details.
     * <p>Default is to include system setting details (i.e., true).
     *
     * @param include True if system setting details should be included in the report.
     * @return this
     */
    public YCrashManagerConfig setIncludeSystemSettingDetails(boolean include)
    {
        mIncludeSystemSettingDetails = include;
        return this;
    }

    /**
     * <p>Default is {@link YCrashSeverity#DEBUG} (report everything).
     *
     * @param severity Minimum severity at which exception/crash reporting is desired.
     * @return this
     */
    public YCrashManagerConfig setMinimumReportingSeverity(YCrashSeverity severity)
    {
        // The value is stored as given, including null, and FrozenConfig copies it unchanged.
        mMinimumReportingSeverity = severity;
        return this;
    }

    public YCrashManagerConfig setNativeReportingEnabled(boolean nativeReportingEnabled)
    {
        // The value is read only when freeze() is called.
        mNativeReportingEnabled = nativeReportingEnabled;
        return this;
    }

    public YCrashManagerConfig setNativeUnwindingEnabled(boolean nativeUnwindingEnabled)
    {
        mNativeUnwindingEnabled = nativeUnwindingEnabled;
        return this;
    }

    //****************************************************************************
    //** Deprecated Methods
    //****************************************************************************

    @Deprecated
    public String crashEventName()
    {
        // Always returns null, whatever was passed to setCrashEventName.
        return null;
    }

    @Deprecated
    public boolean includeProcessStatusDetails()
    {
        // Always returns true, whatever was passed to setIncludeProcessStatusDetails.
        return true;
    }

    @Deprecated
    public String nativeCrashEventName()
    {
        return null;
    }

    @Deprecated
    public YCrashManagerConfig setCrashEventName(String crashEventName)
    {
        // The argument is ignored. Returning this keeps call chains working.
        return this;
    }

    @Deprecated
    public YCrashManagerConfig setIncludeProcessStatusDetails(boolean include)
    {
        return this;
    }

    @Deprecated
    public YCrashManagerConfig setNativeCrashEventName(String nativeCrashEventName)
    {
        return this;
    }

    @Deprecated
    public YCrashManagerConfig setSilentCrashEventName(String silentCrashEventName)
    {
        return this;
    }

    @Deprecated
    public String silentCrashEventName()
    {
        return null;
    }

    /**
     * Copy of the values in this configuration.
     * This guarantees that the values cannot change later.
     */
    static final class FrozenConfig
    {

        public final String appId;

        public final String crashesBaseURL;

        public final String exceptionsBaseURL;

        public final File reportDir;

        public final boolean enableNative;

        public final boolean enableNativeUnwind;

        public final String[] includeBuildConfigDetails;

        public final boolean includeDisplayDetails;

        public final boolean includeEnvironmentDetails;

        public final boolean includeSystemFeatureDetails;

        public final boolean includeSystemSettingDetails;

        public final YCrashSeverity minimumReportingSeverity;

        /**
         * Neither appId nor reportDir is checked here.
         */
        FrozenConfig(YCrashManagerConfig config, String appId, File reportDir)
        {
            this.enableNative = config.nativeReportingEnabled();
            this.enableNativeUnwind = config.nativeUnwindingEnabled();
            this.includeBuildConfigDetails = config.includeBuildConfigDetails();
            this.includeDisplayDetails = config.includeDisplayDetails();
            this.includeEnvironmentDetails = config.includeEnvironmentDetails();
            this.includeSystemFeatureDetails = config.includeSystemFeatureDetails();
            this.includeSystemSettingDetails = config.includeSystemSettingDetails();
            this.minimumReportingSeverity = config.minimumReportingSeverity();
            this.crashesBaseURL = config.crashesBaseURL();
            this.exceptionsBaseURL = config.exceptionsBaseURL();
            this.appId = appId;
            this.reportDir = reportDir;
        }

        /**
         * Returns null, after logging, when the base is not an absolute URL. Callers must handle a
         * null URL.
         */
        private static URL makeURL(String baseURL, String path)
        {
            try {
                // Relative resolution against the base. For example, base ".../" plus
                // "api/v1/crash/" plus appId gives ".../api/v1/crash/" followed by appId.
                return new URL(new URL(baseURL), path);
            } catch (MalformedURLException e) {
                Log.exception(e, "in makeURL(%s, %s)", baseURL, path);
                return null;
            }
        }

        public URL crashesURL()
        {
            // A null appId is concatenated as the text "null".
            return makeURL(crashesBaseURL, CRASHES_API_PATH + appId);
        }

        public URL exceptionsURL()
        {
            return makeURL(exceptionsBaseURL, EXCEPTIONS_API_PATH + appId);
        }

    }

}
