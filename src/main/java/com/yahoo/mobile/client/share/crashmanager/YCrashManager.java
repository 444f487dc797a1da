/*
 * Public crash-reporting entry point backed by one process-wide instance. Every init and
 * initialize overload ends in the synchronized three-argument initImpl. That method validates
 * arguments, freezes the config and calls startImpl, which builds breadcrumbs, context, report
 * builder and sender, installs the exception handler, optionally starts native reporting and
 * starts the sender. Only if that succeeds is mIsStarted set and the privacy client registered.
 * The other static methods delegate to instance Impl methods that mostly lock the instance, check
 * that flag, and log and return null, false or nothing before it is set.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.annotation.SuppressLint;
import android.app.Application;

import privacy.consent.PrivacyRegistry;

import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * YCrashManager crash collection SDK for android
 * Init the library in your Application:
 *
 * YCrashManager.initialize(Application, APP_ID);
 *
 * This installs an uncaught exception handler which queues uncaught exceptions
 * with the report sender.
 */

@SuppressWarnings("WeakerAccess")
public class YCrashManager
{
    public static final String SDK_VERSION_NUMBER = "4.2.0";

    /**
     * Set when this class is first initialized, not when init runs, and later handed to
     * YCrashContext as the start time, so the recorded value depends on when the class is first
     * touched.
     */
    private static final long sStartTime = System.currentTimeMillis();

    //**********************************************************************************************
    //
    // Singleton
    //
    //**********************************************************************************************
    
    public static YCrashManager getInstance()
    {
        // The holder idiom creates the instance on the first call only, and class initialization
        // guarantees a single instance across threads.
        return YCrashManagerHolder.instance;
    }
    
    //----------------------------------------------------------------------------------------------
    
    @SuppressLint("StaticFieldLeak")
    private static class YCrashManagerHolder
    {
        /**
         * Once initialized the singleton holds the Application, whose context lives as long as the
         * process.
         */
        private static final YCrashManager instance = new YCrashManager();
    }
    
    //**********************************************************************************************
    //
    // Member variables
    //
    //**********************************************************************************************

    //----------------------------------------------------------------------------------------------
    // Application contexts
    //----------------------------------------------------------------------------------------------

    private Application mApp = null;
    
    //----------------------------------------------------------------------------------------------
    // Other primary objects
    //----------------------------------------------------------------------------------------------

    private YCrashBreadcrumbs mBreadcrumbs = null;
    /**
     * These collaborators stay null until startImpl creates them under the lock; if a start fails,
     * any already built are kept and reused by a retry, since startImpl only fills null fields.
     */
    private YCrashContext mContext = null;
    /**
     * Set by setCallback at any time, even before init; this class only stores and returns it.
     */
    private YCrashManagerCallback mCallback = null;
    /**
     * Assigned before startImpl runs, so getConfig returns a frozen config even when startImpl
     * failed and mIsStarted is still false.
     */
    private YCrashManagerConfig.FrozenConfig mConfig = null;
    private YCrashReportSender mReportSender = null;
    
    //----------------------------------------------------------------------------------------------
    // Started toggle, thread-safe via locks
    //----------------------------------------------------------------------------------------------

    private boolean mIsStarted = false;
    
    //**********************************************************************************************
    //
    // Initialization
    //
    //**********************************************************************************************
    
    private YCrashManager() {}

    //----------------------------------------------------------------------------------------------

    /**
     * Initializes crash reporting with the default configuration.
     *
     * @param app the application
     * @param appId the app ID
     */
    public void init(final Application app, final String appId)
    {
        // The instance init and static initialize variants behave the same; all reach the
        // three-argument initImpl.
        initImpl(app, appId);
    }
    
    private void initImpl(final Application app, final String appId)
    {
        initImpl(app, appId, new YCrashManagerConfig());
    }
    
    public static void initialize(final Application app, final String appId)
    {
        getInstance().initImpl(app, appId);
    }
    
    //**********************************************************************************************
    
    /**
     * Initializes crash reporting, optionally with native crash reporting.
     *
     * @param app the application
     * @param appId the app ID
     * @param enableNativeReporting true to enable native crash reporting
     */
    public void init(final Application app, final String appId,
                     final boolean enableNativeReporting)
    {
        initImpl(app, appId, enableNativeReporting);
    }
    
    private void initImpl(final Application app, final String appId,
                          final boolean enableNativeReporting)
    {
        // Default config with only the native flag changed.
        initImpl(app, appId, new YCrashManagerConfig().setNativeReportingEnabled(
                enableNativeReporting));
    }
    
    public static void initialize(final Application app, final String appId,
                                  final boolean enableNativeReporting)
    {
        getInstance().initImpl(app, appId, enableNativeReporting);
    }
    
    //**********************************************************************************************
    
    /**
     * Initializes crash reporting with the given configuration.
     *
     * @param app the application
     * @param appId the app ID
     * @param config configured settings
     */
    public void init(final Application app, final String appId,
                     final YCrashManagerConfig config)
    {
        initImpl(app, appId, config);
    }
    
    /**
     * Checks run in order: null app, then empty appId, then an earlier successful start; each logs
     * and returns without touching state. A second init is ignored even with a different config,
     * so the first successful one wins. A null config means defaults.
     */
    private synchronized void initImpl(final Application app, final String appId,
                                       final YCrashManagerConfig c)
    {
        if (app == null) {
            Log.error("init: app is null");
            return;
        }
        
        if (Util.isEmpty(appId)) {
            Log.error("init: appId is null or empty");
            return;
        }
        
        // isStartedImpl is synchronized too, which works here because Java monitors are reentrant.
        if (isStartedImpl()) {
            Log.warn("init: called more than once (YCrashManager already started)");
            return;
        }
        
        YCrashManagerConfig config = c == null ? new YCrashManagerConfig() : c;
        
        mApp = app;
        // The frozen config bundles the appId and the app's files directory and is the config
        // every collaborator receives.
        mConfig = config.freeze(appId,  mApp.getFilesDir());
        
        try {
            // If startImpl throws, mIsStarted stays false, so the other methods keep acting as not
            // started and init may be called again.
            startImpl();
        } catch (RuntimeException e) {
            Log.exception(e, "in initImpl");
            return;
        }
        
        // Set only after startImpl succeeded; every started check reads it under the same lock.
        mIsStarted = true;
        
        Log.debug("Registering YCrashPrivacyClient");
        
        try {
            // A failed privacy registration is logged but does not undo the start.
            PrivacyRegistry.register(new YCrashPrivacyClient(mApp));
        } catch (RuntimeException e) {
            Log.exception(e, "in PrivacyManager.registerClient");
        }
    }

    public static void initialize(final Application app, final String appId,
                                  final YCrashManagerConfig config)
    {
        getInstance().initImpl(app, appId, config);
    }

    //**********************************************************************************************
    //
    // Start implementation (called from initImpl)
    //
    //**********************************************************************************************
    
    private synchronized void startImpl()
    {
        // The breadcrumb buffer is also handed to the native crash reporter
        
        if (mBreadcrumbs == null) {
            mBreadcrumbs = new YCrashBreadcrumbs();
        }
        
        if (mContext == null) {
            // The context receives the class-load time and the app's version code.
            mContext = new YCrashContext(mApp, sStartTime, YCrashReportUtil.getVersionCode(mApp));
        }
        
        if (mReportSender == null) {
            // Builder and sender get the same config, breadcrumbs and context objects that
            // leaveBreadcrumb and setReleaseName later update.
            YCrashReportBuilder reportBuilder =
                    new YCrashReportBuilder(mApp, mConfig, mBreadcrumbs, mContext);
            mReportSender = new YCrashReportSender(mApp, mConfig, reportBuilder);
        }
        
        // Install the default exception handler
        
        YCrashExceptionHandler.init(mReportSender);
        // The Java handler is installed whether or not native reporting starts below.
        Log.info("Crash reporting enabled");
        
        // Start native collection if enabled
        
        if (mConfig.enableNative) {
            // Native reporting receives the raw buffers behind breadcrumbs and context; a false
            // return only skips the log line and leaves Java reporting running.
            if (YNativeCrashManager.init(mApp, mConfig, mBreadcrumbs.getBuffer(),
                    mContext.getBuffer())) {
                Log.info("Native crash reporting enabled");
            }
        }
        
        // The sender is started last, after the handler and native reporting are set up.
        mReportSender.start();
    }

    //**********************************************************************************************
    //
    // Status accessors
    //
    //**********************************************************************************************

    public static boolean didCrashOnLastLoad() throws InterruptedException
    {
        // InterruptedException from the sender passes to the caller unchanged.
        return getInstance().didCrashOnLastLoadImpl();
    }

    //-----------------------------------------------------

    /**
     * Returns whether the report sender detected a crash on the last load.
     * Returns false if not started. May block and be interrupted.
     */
    private boolean didCrashOnLastLoadImpl() throws InterruptedException
    {
        if (!isStartedImpl()) {
            Log.warn("didCrashOnLastLoad: YCrashManager not started");
            return false;
        }

        // Also false if no sender was ever created.
        return mReportSender != null && mReportSender.didCrashOnLastLoad();
    }
    
    //**********************************************************************************************

    public static YCrashManagerConfig.FrozenConfig getConfig()
    {
        return getInstance().getConfigImpl();
    }

    //-----------------------------------------------------

    private synchronized YCrashManagerConfig.FrozenConfig getConfigImpl()
    {
        // null until an init call has frozen a config.
        return mConfig;
    }
    
    //----------------------------------------------------------------------------------------------

    public static String getInstallationId()
    {
        return getInstance().getInstallationIdImpl();
    }

    //-----------------------------------------------------

    private synchronized String getInstallationIdImpl()
    {
        if (!isStartedImpl()) {
            Log.warn("getInstallationId: YCrashManager not started");
            return null;
        }

        try {
            // Any RuntimeException from YCrashReportInfo yields null, as does calling before
            // start.
            return YCrashReportInfo.getInstallationId(mApp);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashManager.getInstallationIdImpl");
            return null;
        }
    }

    //**********************************************************************************************

    public static YCrashManagerCallback getCallback()
    {
        return getInstance().getCallbackImpl();
    }

    //-----------------------------------------------------

    private synchronized YCrashManagerCallback getCallbackImpl()
    {
        return mCallback;
    }
    
    //**********************************************************************************************

    public static String getBreadcrumbs()
    {
        return getInstance().getBreadcrumbsImpl();
    }

    //-----------------------------------------------------

    private synchronized String getBreadcrumbsImpl()
    {
        if (!isStartedImpl()) {
            Log.warn("getInstallationId: YCrashManager not started");
            return null;
        }

        try {
            // The breadcrumbs come back as one string from the buffer's toString.
            return mBreadcrumbs.toString();
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashManager.getBreadcrumbsImpl");
            return null;
        }
    }

    //**********************************************************************************************
    //
    // Start, stop, status, etc
    //
    //**********************************************************************************************

    private synchronized boolean isStartedImpl()
    {
        return mIsStarted;
    }

    //**********************************************************************************************

    public boolean isCrashManagerStarted()
    {
        // Instance form of the static isStarted.
        return isStartedImpl();
    }

    //**********************************************************************************************

    public static boolean isStarted()
    {
        return getInstance().isStartedImpl();
    }

    //******************************************************
    //
    // User-settable values
    //
    //******************************************************

    public static void addTags(Map<String, String> tags)
    {
        getInstance().addTagsImpl(tags);
    }

    //-----------------------------------------------------

    private void addTagsImpl(Map<String, String> tags)
    {
        // Merge mode: the given tags are laid over the saved ones.
        setTagsImpl(tags, false);
    }

    //----------------------------------------------------------------------------------------------

    public static void clearTags()
    {
        getInstance().clearTagsImpl();
    }

    //-----------------------------------------------------

    private void clearTagsImpl()
    {
        // Replace mode with a null map, so saveTags is handed null in place of the saved tags.
        setTagsImpl(null, true);
    }

    //----------------------------------------------------------------------------------------------

    /**
     * Adds the given item to the automatic breadcrumb buffer.
     *
     * @param msg the breadcrumb text
     */
    public static void leaveBreadcrumb(String msg)
    {
        getInstance().leaveBreadcrumbImpl(msg);
    }
    
    public static void leaveBreadcrumb2(String msg)
    { 
        // Same checks as leaveBreadcrumb, but the message is stored through addBreadcrumb2.
        getInstance().leaveBreadcrumbImpl(msg, true);
    }
    
    //-----------------------------------------------------
    
    private void leaveBreadcrumbImpl(String msg)
    {
        leaveBreadcrumbImpl(msg, false);
    }

    //----------------------------------------------------------------------------------------------

    /**
     * Log a handled exception. This should be used when an exception is not fatal (i.e. it was
     * caught and handled gracefully). The exception is queued with the report sender.
     *
     * @param ex the throwable to log
     */
    public static void logHandledException(final Throwable ex)
    {
        // INFO severity, still subject to the configured minimum reporting severity.
        getInstance().logExceptionImpl(ex, YCrashSeverity.INFO);
    }
    
    /**
     * Log a fatal exception. The exception is not raised directly, only queued for report
     * generation.
     *
     * @param ex the throwable to log
     */
    public static void logFatalException(final Throwable ex)
    {
        // FATAL severity; it is only queued, and the calling thread keeps running.
        getInstance().logExceptionImpl(ex, YCrashSeverity.FATAL);
    }
    
    /**
     * Log an exception with the given severity. The exception is queued with the report sender
     * unless its severity is below the configured minimum.
     *
     * @param ex the throwable to log
     */
    public static void logException(final Throwable ex, YCrashSeverity severity)
    {
        getInstance().logExceptionImpl(ex, severity);
    }
    
    private synchronized void logExceptionImpl(final Throwable ex, final YCrashSeverity severity)
    {
        if (!isStartedImpl()) {
            Log.warn("logException(%s): YCrashManager not started", severity);
            return;
        }
        
        // A severity whose level() is below the configured minimum's level is dropped, and equal
        // levels pass. This check sits outside the try, so once started a null severity throws
        // NullPointerException to the caller.
        if (severity.level() < mConfig.minimumReportingSeverity.level()) {
            Log.info("logException(%s): ignoring due to minimumReportingSeverity=%s", severity,
                    mConfig.minimumReportingSeverity);
            return;
        }
        
        try {
            mReportSender.queueException(ex, severity);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashManager.logExceptionImpl");
        }
    }

    //----------------------------------------------------------------------------------------------

    /**
     * Set a YCrashManagerCallback to receive callback events.
     *
     * @param cb an instance of YCrashManagerCallback or a sub-class.
     */
    public static void setCallback(YCrashManagerCallback cb)
    {
        getInstance().setCallbackImpl(cb);
    }

    /**
     * No started check, so a callback can be set before init; passing null clears it.
     */
    private synchronized void setCallbackImpl(YCrashManagerCallback cb)
    {
        mCallback = cb;
        Log.debug("Callback set to %s", cb);
    }
    
    //----------------------------------------------------------------------------------------------

    public static void setReleaseName(String releaseName)
    {
        getInstance().setReleaseNameImpl(releaseName);
    }

    //-----------------------------------------------------

    private synchronized void setReleaseNameImpl(String releaseName)
    {
        if (!isStartedImpl()) {
            Log.warn("setReleaseName: YCrashManager not started");
            return;
        }

        try {
            // Updates the context object the report builder also holds.
            mContext.setReleaseName(releaseName);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashManager.setReleaseNameImpl");
        }
    }

    //----------------------------------------------------------------------------------------------

    public static void setTag(String name, String value)
    {
        getInstance().setTagImpl(name, value);
    }

    //-----------------------------------------------------

    private void setTagImpl(String name, String value)
    {
        // Wraps one pair in a map and merges it, so other saved tags stay.
        Map<String, String> tags = new HashMap<>(1);
        tags.put(name, value);
        setTagsImpl(tags, false);
    }

    //----------------------------------------------------------------------------------------------

    public static void setTags(Map<String, String> tags)
    {
        getInstance().setTagsImpl(tags);
    }

    //-----------------------------------------------------

    private void setTagsImpl(Map<String, String> tags)
    {
        setTagsImpl(tags, true);
    }
    
    //-----------------------------------------------------

    private synchronized void setTagsImpl(Map<String, String> tags, boolean replace)
    {
        if (!isStartedImpl()) {
            Log.warn("setTags: YCrashManager not started");
            return;
        }

        try {
            // In merge mode the saved tags are read and the new ones laid over them, e.g. saved
            // {a=1, b=2} plus {b=3, c=4} saves {a=1, b=3, c=4}. If getTags returns null, the given
            // map is saved alone. A null map in merge mode fails in putAll and is only logged.
            if (!replace) {
                Map<String, String> cur = YCrashReportUtil.getTags(mApp);
                
                if (cur != null) {
                    cur.putAll(tags);
                    tags = cur;
                }
            }
            
            // In replace mode the caller's own map object is what gets saved.
            YCrashReportUtil.saveTags(mApp, tags);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashManager.setTagsImpl");
        }
    }

    //**********************************************************************************************

    public static Map<String, String> getTags()
    {
        return getInstance().getTagsImpl();
    }

    //-----------------------------------------------------

    private synchronized Map<String, String> getTagsImpl()
    {
        if (!isStartedImpl()) {
            Log.warn("getTags: YCrashManager not started");
            return null;
        }

        try {
            // null before start or when reading fails.
            return YCrashReportUtil.getTags(mApp);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashManager.getTagsImpl");
            return null;
        }
    }

    //**********************************************************************************************

    public static String getUsername()
    {
        return getInstance().getUsernameImpl();
    }

    //-----------------------------------------------------

    private synchronized String getUsernameImpl()
    {
        if (!isStartedImpl()) {
            Log.warn("getUsername: YCrashManager not started");
            return null;
        }

        try {
            return YCrashReportUtil.getUsername(mApp);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashManager.getUsernameImpl");
            return null;
        }
    }

    //-----------------------------------------------------

    public static void setUsername(String username)
    {
        getInstance().setUsernameImpl(username);
    }

    //-----------------------------------------------------

    private synchronized void setUsernameImpl(String username)
    {
        if (!isStartedImpl()) {
            Log.warn("setUsername: YCrashManager not started");
            return;
        }

        try {
            // Fails quietly: not-started and RuntimeException cases are only logged.
            YCrashReportUtil.saveUsername(mApp, username);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashManager.setUsernameImpl");
        }
    }

    //******************************************************
    //
    // Instance-method aliases and testing
    //
    //******************************************************

    /**
     *  Leave a breadcrumb.
     *
     *  @param msg - event message
     */
    public void trackBreadcrumb(String msg)
    {
        // Instance form of the static leaveBreadcrumb.
        leaveBreadcrumbImpl(msg);
    }

    //----------------------------------------------------------------------------------------------

    /**
     *  Handle a caught exception.
     *
     *  @param ex - Exception to the handled.
     */
    public void handleSilentException(final Throwable ex)
    {
        // Same as logHandledException: INFO severity through the shared path.
        logExceptionImpl(ex, YCrashSeverity.INFO);
    }

    //----------------------------------------------------------------------------------------------

    public static void induceNativeCrashForTesting()
    {
        // Calls straight through to the native manager with no started check.
        YNativeCrashManager.induceNativeCrashForTesting();
    }

    //**********************************************************************************************
    //
    // Breadcrumb implementation (shared by leaveBreadcrumb and leaveBreadcrumb2)
    //
    //**********************************************************************************************

    /**
     * Adds the given item to the automatic breadcrumb buffer.
     *
     * @param msg the breadcrumb text
     * @param useBreadcrumb2 true to use the secondary breadcrumb mechanism
     */
    private synchronized void leaveBreadcrumbImpl(String msg, boolean useBreadcrumb2)
    {
        if (!isStartedImpl()) {
            Log.warn("leaveBreadcrumb: YCrashManager not started");
            return;
        }

        // Messages that Util.isEmpty flags are dropped before reaching the buffer.
        if (Util.isEmpty(msg)) {
            Log.info("leaveBreadcrumb: ignoring empty breadcrumb");
            return;
        }

        try {
            // The flag picks addBreadcrumb2 or addBreadcrumb on the one shared breadcrumb buffer.
            if (useBreadcrumb2) {
                mBreadcrumbs.addBreadcrumb2(msg);
            } else {
                mBreadcrumbs.addBreadcrumb(msg);
            }
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashManager.leaveBreadcrumbImpl");
        }
    }
}
