/*
 * Turns a handled exception, a fatal Java crash or a saved native-crash context file into a
 * gzip-compressed multipart form. exceptionReport and nativeCrashReport fill a YCrashReportInfo
 * through its builder and hand it to buildForm, which wraps _buildForm so that a RuntimeException
 * becomes a logged null. _buildForm makes the raw part (JSON from buildRaw, or the native context
 * file itself), the log part, a meta JSON part that embeds SHA-1 checksums of both, and last a
 * SHA-1 of meta. JsonHelper drops empty values, so missing data leaves no key at all, and
 * TextHelper lays out the titled log sections.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.yahoo.mobile.client.crashmanager.collectors.ProcFileCollector;
import com.yahoo.mobile.client.crashmanager.utils.BuildIdLoader;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.MultiPartForm;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Constructs the multi-part forms for crash and exception reports.
 * Each form has four parts: "meta_sha1", "meta", "raw" and "log".
 */
class YCrashReportBuilder
{
    private static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";

    private static final String CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";

    /** Version of the meta part format. */
    private static final String METADATA_VERSION = "1.0";

    private static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";

    /**
     * Written into the raw part as raw_version; METADATA_VERSION labels the meta part separately.
     */
    private static final String RAW_VERSION = "2.0";

    private final Application mApp;

    /**
     * The frozen copy, so later changes to the public config do not reach reports built here; only
     * the fatal exception path reads it, through addOptionalDetails.
     */
    private final YCrashManagerConfig.FrozenConfig mConfig;

    private final YCrashBreadcrumbs mBreadcrumbs;

    private final YCrashContext mContext;

    /**
     * Looked up once at construction; nativeCrashReport checks it for null before reading
     * versionCode.
     */
    private final PackageInfo mPackageInfo;

    YCrashReportBuilder(
            Application app, YCrashManagerConfig.FrozenConfig config,
            YCrashBreadcrumbs breadcrumbs, YCrashContext context)
    {
        mApp = app;
        mConfig = config;
        mBreadcrumbs = breadcrumbs;
        mContext = context;
        mPackageInfo = YCrashReportUtil.getPackageInfo(app);
    }

    /**
     * Order matters: raw and log must exist before meta, because meta carries their checksums, and
     * metaSHA1 can only be taken once meta is encoded.
     */
    private MultiPartForm _buildForm(
            YCrashReportInfo info,
            YCrashContext.ContextInfo contextInfo,
            File rawFile)
    {

        // Build the non-log parts.
        final byte[] raw = (rawFile == null)
                ? gzip(buildRaw(info))
                : gzip(rawFile);
        // A report is never sent without a raw part, so a null here stops the build before log and
        // meta are computed.
        if (raw == null) {
            Log.info("Not queuing report (null raw part): %s", rawFile);
            return null;
        }

        // Null when breadcrumbs, application log and logcat are all empty, because gzip(String)
        // turns empty text into null; the log checksum is then left out of meta.
        final byte[] log = gzip(buildLog(info));
        final byte[] meta = Util.toUtf8(buildMeta(info, contextInfo, raw, log));
        // The hex SHA-1 of the UTF-8 meta bytes, sent as its own part so the receiver can check
        // meta.
        final byte[] metaSHA1 = Util.toUtf8(Util.toHexString(Util.getSha1Digest(meta)));

        // Compute required buffer size: each part's data plus a fixed overhead
        // for its boundary and headers.
        @SuppressWarnings("PointlessArithmeticExpression")
        int length = 0;
        // Each addend is a part's byte length plus a fixed allowance for its boundary and headers;
        // raw and log get more, and they are the parts passed a filename. Example: a 40-character
        // hex digest contributes 40 + 151 = 191, and a null part adds nothing.
        length += (metaSHA1.length + 151);
        length += (meta == null) ? 0 : (meta.length + 152);
        length += (raw == null) ? 0 : (raw.length + 178);
        length += (log == null) ? 0 : (log.length + 178);

        // Create form.
        MultiPartForm form = new MultiPartForm(length);
        // Parts go in this order: meta_sha1, meta, raw, log; the epilogue closes the form and must
        // follow the last part.
        form.appendPart("meta_sha1", metaSHA1, CONTENT_TYPE_TEXT_PLAIN);
        form.appendPart("meta", meta, CONTENT_TYPE_APPLICATION_JSON);
        form.appendPart("raw", raw, CONTENT_TYPE_APPLICATION_OCTET_STREAM, "raw.gz");
        form.appendPart("log", log, CONTENT_TYPE_APPLICATION_OCTET_STREAM, "log.gz");
        form.appendEpilogue();
        return form;
    }

    private MultiPartForm buildForm(
            YCrashReportInfo info,
            YCrashContext.ContextInfo contextInfo,
            File rawFile)
    {
        // Callers get null on any RuntimeException from collecting or encoding, and must treat
        // null as "do not queue".
        try {
            return _buildForm(info, contextInfo, rawFile);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportBuilder._buildForm");
            return null;
        }
    }

    private static String buildLog(YCrashReportInfo info)
    {
        // Only an initial capacity; the StringBuilder grows if the sections are longer.
        TextHelper h = new TextHelper(16 * 1024); // 16 KiB
        h.append("Breadcrumbs", info.breadcrumbLog);
        h.append("Application Log", info.applicationLog);
        h.append("Logcat", info.logCat);
        return h.toString();
    }

    private String buildMeta(
            YCrashReportInfo info,
            YCrashContext.ContextInfo contextInfo,
            byte[] raw, byte[] log)
    {
        String buildIdText = BuildIdLoader.getBuildId(mApp);
        Map<String, String> tags = YCrashReportUtil.getTags(mApp);
        String username = YCrashReportUtil.getUsername(mApp);

        // buildMeta puts at most 47 keys, so 50 covers them all.
        JsonHelper h = new JsonHelper(50);
        h.put("metadata_version", METADATA_VERSION);
        h.put("sdk_version", "4.2.0");
        h.put("raw_format", info.reportFormat);
        h.put("raw_checksum", sha1hexdigest(raw));
        h.put("log_checksum", sha1hexdigest(log));
        h.put("app_installer_name", contextInfo.appInstallerName);
        {
            int appIsInstant = contextInfo.appIsInstant;
            // Tri-state mapping: 1 gives "true", 0 gives "false", anything else gives null, which
            // JsonHelper leaves out.
            h.put("app_is_instant", (appIsInstant == 1) ? "true" : (appIsInstant == 0) ? "false" : null);
        }
        h.put("app_mem_total", info.memoryBytesTotal);
        h.put("app_mem_used", info.memoryBytesUsed);
        h.put("app_mem_vm_peak", info.memoryBytesVmPeak);
        h.put("app_mem_vm_rss", info.memoryBytesVmRSS);
        h.put("app_mem_vm_size", info.memoryBytesVmSize);
        h.put("app_package_name", info.packageName);
        h.put("app_process_id", info.appProcessId);
        h.put("app_release_name", contextInfo.appReleaseName);
        h.put("app_start_date", info.appStartDate);
        h.put("app_state", contextInfo.appState);
        h.put("app_version_code", info.versionCode);
        h.put("app_version_name", info.versionName);
        h.put("dev_carrier", contextInfo.devCarrierName);
        h.put("dev_disk_free", info.diskBytesFree);
        h.put("dev_disk_total", info.diskBytesTotal);
        h.put("dev_google_play_status", info.googlePlayServicesAvailability);
        h.put("dev_locale", contextInfo.devLocaleName);
        h.put("dev_orientation", contextInfo.devOrientation);
        h.put("dev_package_info", info.extraPackageInfo);
        // With no exception info the fallback is an empty string, which goes through
        // JsonHelper.put like any other value and is kept or skipped by the same Util.isEmpty
        // check.
        h.put("exception_name", (info.exceptionInfo != null) ? info.exceptionInfo.optString("name", "") : "");
        h.put("hw_brand", info.osBuildBrand);
        h.put("hw_cpu_abi", info.osBuildCpuAbi);
        // Taken from YNativeCrashManager, not from the report info.
        h.put("hw_cpu_arch", YNativeCrashManager.cpuArch());
        h.put("hw_model", info.osBuildModel);
        h.put("hw_product", info.osBuildProduct);
        h.put("install_id", info.installationId);
        h.put("is_silent", info.reportIsHandledException);
        h.put("is_uncaught", info.reportIsUncaughtException);
        h.put("net_state", contextInfo.netState);
        h.put("net_type", contextInfo.netType);
        h.put("os_version", info.osBuildVersion);
        h.put("proguard_mapping_id", buildIdText);
        h.put("report_date", info.reportDate);
        h.put("report_id", info.reportId);
        h.put("report_severity", info.reportSeverity);
        h.put("sdk_delegate_name", getCallbackName());
        h.put("sdk_delegate_version", getCallbackVersion());
        h.put("stack_digest", info.stackTraceDigest);
        h.put("tags", tags);
        h.put("username", username);

        return h.toJsonString();
    }

    /**
     * raw_version is always put, so the JSON text is never empty and gzip(String) does not return
     * null for emptiness on this path.
     */
    private static String buildRaw(YCrashReportInfo info)
    {
        JsonHelper h = new JsonHelper(10);
        h.put("raw_version", RAW_VERSION);
        h.put("exception_info", info.exceptionInfo);

        h.put("android_build_details", info.osBuildDetails);
        h.put("build_config_details", info.buildConfigDetails);
        h.put("crash_details", info.configurationDetails);
        h.put("display_details", info.displayDetails);
        h.put("environment_details", info.environmentDetails);
        h.put("system_feature_details", info.systemFeatureDetails);
        h.put("system_setting_details", info.systemSettingDetails);
        h.put("thread_details", info.threadDetails);

        return h.toJsonString();
    }

    /**
     * The callback is supplied outside this class; a RuntimeException from it is logged and
     * treated as no name, so sdk_delegate_name is left out of meta.
     */
    private static String getCallbackName()
    {
        YCrashManagerCallback callback = YCrashManager.getCallback();
        if (callback != null) {
            try {
                return callback.getCallbackName();
            } catch (RuntimeException e) {
                Log.exception(e, "in YCrashManagerCallback.getCallbackName");
            }
        }
        return null;
    }

    /**
     * Same handling as getCallbackName: a failing or absent callback gives null and the
     * sdk_delegate_version key is dropped.
     */
    private static String getCallbackVersion()
    {
        YCrashManagerCallback callback = YCrashManager.getCallback();
        if (callback != null) {
            try {
                return callback.getCallbackVersion();
            } catch (RuntimeException e) {
                Log.exception(e, "in YCrashManagerCallback.getCallbackVersion");
            }
        }
        return null;
    }

    /**
     * Empty text becomes null, which makes _buildForm skip the part's length and sha1hexdigest
     * return null for its checksum.
     */
    private static byte[] gzip(String in)
    {
        return in.isEmpty() ? null : Util.gzipDeflate(in);
    }

    /**
     * False when the throwable is null, no callback is registered, or the callback throws; only a
     * successful callback answer can make it true.
     */
    private static boolean isUncaughtException(Throwable e)
    {
        YCrashManagerCallback callback = YCrashManager.getCallback();
        if (e != null && callback != null) {
            try {
                return callback.isUncaughtException(e);
            } catch (RuntimeException ex) {
                Log.exception(ex, "in YCrashManagerCallback.isUncaughtException");
            }
        }
        return false;
    }

    /**
     * Null bytes give a null checksum, which JsonHelper then omits from meta.
     */
    private static String sha1hexdigest(byte[] bytes)
    {
        return (bytes == null)
                ? null
                : Util.toHexString(Util.getSha1Digest(bytes));
    }

    /**
     * FATAL reports collect the full set of details; any other severity is marked as a handled
     * exception and gets only breadcrumbs, context and version. A FATAL report counts as uncaught
     * when a thread is given or the callback says so.
     */
    public MultiPartForm exceptionReport(Throwable throwable, YCrashSeverity severity, Thread exceptionThread)
    {
        YCrashContext.ContextInfo contextInfo = mContext.getContextInfo();
        String breadcrumbLog = mBreadcrumbs.toString();
        YCrashReportInfo info;
        if (severity == YCrashSeverity.FATAL) {
            // exception or fatal log
            info = YCrashReportInfo.exceptionBuilder(mApp, throwable)
                    .addReportIsUncaughtException(exceptionThread != null || isUncaughtException(throwable))
                    .addReportSeverity(severity)
                    .addBreadcrumbLog(breadcrumbLog)
                    .addContextInfo(contextInfo)
                    .addVersion(mPackageInfo)
                    .addExtraPackageInfo()
                    .addThreadDetails(exceptionThread)
                    .addApplicationLog()
                    .addLogCat(contextInfo.appProcessId)
                    .addConfigurationDetails()
                    .addGooglePlayServicesAvailability()
                    .addOsBuildDetails()
                    .addOptionalDetails(mConfig)
                    .build();
        } else {
            // silent or non-fatal log
            info = YCrashReportInfo.exceptionBuilder(mApp, throwable)
                    .addReportIsHandledException(true)
                    .addReportSeverity(severity)
                    .addBreadcrumbLog(breadcrumbLog)
                    .addContextInfo(contextInfo)
                    .addVersion(mPackageInfo)
                    .build();
        }
        // No raw file here, so _buildForm builds the raw part from info as JSON.
        return buildForm(info, contextInfo, null);
    }

    /**
     * Returns null, with an info log, when the context file yields no context or was written by a
     * different app version.
     */
    public MultiPartForm nativeCrashReport(File contextFile)
    {
        // Get context (required)
        YCrashContext.ContextInfo contextInfo = YCrashReportUtil.getContextInfo(contextFile);
        if (contextInfo == null) {
            Log.info("Not queuing native crash (missing context): %s", contextFile);
            return null;
        }

        // Check app version code (required); -1 when the package info is unavailable
        int versionCode = (mPackageInfo != null) ? mPackageInfo.versionCode : -1;
        // Example: a context recorded under version code 41 while the installed package reports 42
        // is dropped; with no package info the comparison is against -1.
        if (contextInfo.appVersionCode != versionCode) {
            // crash occurred in a different app version
            Log.info("Not queuing native crash (mismatched versionCode): %s", contextFile);
            return null;
        }

        // Build report
        String breadcrumbLog = YCrashReportUtil.getBreadcrumbLog(contextFile);
        ProcFileCollector.VmStatus vmStatus = YCrashReportUtil.getVmStatus(contextFile);
        // Unlike exceptionReport, breadcrumbs and VM memory status are read from the context file,
        // and the context is added together with its usage data.
        YCrashReportInfo info = YCrashReportInfo.nativeCrashBuilder(mApp, contextFile)
                .addReportIsUncaughtException(true)
                .addReportSeverity(YCrashSeverity.FATAL)
                .addBreadcrumbLog(breadcrumbLog)
                .addContextInfoWithUsage(contextInfo)
                .addMemoryVmStatus(vmStatus)
                .addVersion(mPackageInfo)
                .addExtraPackageInfo()
                .addLogCat(contextInfo.appProcessId)
                .build();
        // Passing the context file as rawFile makes the raw part the gzipped file itself instead
        // of buildRaw JSON.
        return buildForm(info, contextInfo, contextFile);
    }

    private static byte[] gzip(File file)
    {
        return Util.gzipDeflate(file);
    }

    /**
     * Collects non-empty values and serializes them as a JSON object.
     */
    private static final class JsonHelper
    {

        private final Map<String, Object> mMap;

        /**
         * Example: 50 gives 50 + 16 = 66; HashMap rounds its table up to a power of two, 128, so
         * 50 entries cause no resize.
         */
        public JsonHelper(int estimatedSize)
        {
            // HashMap will be 3/4 full when we hit estimatedSize
            int initCapacity = estimatedSize + (estimatedSize / 3);
            mMap = new HashMap<>(initCapacity);
        }

        public void put(String key, String val)
        {
            // Null and empty strings leave no key, so absent fields never appear as empty values
            // in the JSON.
            if (!Util.isEmpty(val)) {
                mMap.put(key, val);
            }
        }

        public void put(String key, JSONArray val)
        {
            if (val != null && val.length() > 0) {
                mMap.put(key, val);
            }
        }

        public void put(String key, JSONObject val)
        {
            if (val != null && val.length() > 0) {
                mMap.put(key, val);
            }
        }

        public void put(String key, Map<String, String> val)
        {
            if (val != null && val.size() > 0) {
                // The string map becomes a nested JSON object, as the tags field does in meta.
                mMap.put(key, new JSONObject(val));
            }
        }

        public String toJsonString()
        {
            return Util.toJsonString(mMap);
        }

        public String toJsonString(int indent)
        {
            return Util.toJsonString(mMap, indent);
        }

    }

    /**
     * Used to build up the log part of the report.
     */
    private static final class TextHelper
    {

        private final StringBuilder mBuilder;

        /**
         * @param size Estimated final size of text.
         */
        public TextHelper(int size)
        {
            mBuilder = new StringBuilder(size);
        }

        /**
         * Appends a section to the text.  Does nothing if text is empty.
         *
         * @param title Title of section.
         * @param text  Text to append.
         */
        public void append(String title, String text)
        {
            // Null or whitespace-only text adds nothing, so an empty source leaves no title or
            // separator behind.
            if (text == null) {
                return;
            }
            text = text.trim();
            if (Util.isEmpty(text)) {
                return;
            }
            // The blank line goes only between sections, never before the first.
            if (mBuilder.length() > 0) {
                mBuilder.append("\n\n");
            }
            mBuilder.append(title).append("\n");
            // Underlines the title with one "=" per character; for example "Logcat" gets six.
            for (int i = 0; i < title.length(); i += 1) {
                mBuilder.append("=");
            }
            mBuilder.append("\n").append(text).append("\n");
        }

        @Override
        public String toString()
        {
            return mBuilder.toString();
        }

    }
}
