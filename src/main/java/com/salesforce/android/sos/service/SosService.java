/*
 * Runs an SOS session as a bound Android service. onBind checks the options and configuration
 * extras, builds a dependency component that fills every injected field, starts the session
 * logger, sets up all components, registers on the event bus, then posts the initial metrics
 * request and goes foreground. Ending goes through the bus: stopSos posts an Ending event; a
 * NewState event carrying ENDED makes this service post a ShutdownEvent with the recorded end
 * reason; and handling that event tears everything down and stops the service. mBound keeps
 * stopSos from posting before binding finishes or after cleanup.
 */
package com.salesforce.android.sos.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.salesforce.android.service.common.ui.internal.minimize.Minimizer;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.api.Sos;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.api.SosOptions;
import com.salesforce.android.sos.api.SosShareType;
import com.salesforce.android.sos.api.SosState;
import com.salesforce.android.sos.av.AVPublisherManager;
import com.salesforce.android.sos.av.AVSessionManager;
import com.salesforce.android.sos.av.AVSubscriberManager;
import com.salesforce.android.sos.capturer.CaptureCoordinator;
import com.salesforce.android.sos.capturer.ScreenChangeTracker;
import com.salesforce.android.sos.capturer.ShareTypeManager;
import com.salesforce.android.sos.client.SessionClient;
import com.salesforce.android.sos.client.VersionInformation;
import com.salesforce.android.sos.component.Components;
import com.salesforce.android.sos.container.ContainerManager;
import com.salesforce.android.sos.dialog.DialogController;
import com.salesforce.android.sos.drawing.DrawingManager;
import com.salesforce.android.sos.lifecycle.LifecycleEvaluator;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.logging.SosLogger;
import com.salesforce.android.sos.mask.FieldMaskingManager;
import com.salesforce.android.sos.monitor.ConnectionMonitor;
import com.salesforce.android.sos.networkcheck.NetworkCheckManager;
import com.salesforce.android.sos.onboarding.OnboardingManager;
import com.salesforce.android.sos.onboarding.PermissionsManager;
import com.salesforce.android.sos.phone.PhoneListener;
import com.salesforce.android.sos.screen.DisplaySizeTracker;
import com.salesforce.android.sos.screen.OrientationReceiver;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.screen.WindowSizeTracker;
import com.salesforce.android.sos.signals.AgentToaster;
import com.salesforce.android.sos.signals.SignalProxy;
import com.salesforce.android.sos.sound.SoundManager;
import com.salesforce.android.sos.state.BackgroundTracker;
import com.salesforce.android.sos.state.BatteryLevelTracker;
import com.salesforce.android.sos.state.DataUsageTracker;
import com.salesforce.android.sos.state.HoldStateTracker;
import com.salesforce.android.sos.state.MuteStateTracker;
import com.salesforce.android.sos.state.PublicStateTracker;
import com.salesforce.android.sos.toaster.ToastManager;
import com.salesforce.android.sos.tracker.ActivityTracker;
import com.salesforce.android.sos.ui.RenderManager;
import com.salesforce.android.sos.video.VideoActivity;
import com.salesforce.android.sos.video.VideoManager;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

public class SosService extends Service implements Injector {

    private static final ServiceLogger log = ServiceLogging.getLogger(SosService.class);

    private static final String USER_AGENT = "android";

    // injected
    SessionClient mClient;
    /**
     * Null until injection in onBind and set back to null in cleanup, so the bus handlers below
     * assume the service is bound.
     */
    EventBus mBus;
    SosConfiguration mConfiguration;
    EndReasonTracker mEndReasonTracker;
    SosOptions mOptions;
    SosBinder mBinder;
    VideoManager mVideoManager;
    ToastManager mToastManager;
    RenderManager mRenderManager;
    AVPublisherManager mPublisherManager;
    AVSubscriberManager mSubscriberManager;
    Handler mHandler;
    DialogController mDialogController;
    AVSessionManager mAVSessionManager;
    WindowSizeTracker mWindowSizeTracker;
    ContainerManager mContainerManager;
    ActivityTracker mTracker;
    DrawingManager mDrawingManager;
    BatteryLevelTracker mBatteryLevelTracker;
    DataUsageTracker mDataUsageTracker;
    PhoneListener mPhoneListener;
    AgentToaster mAgentToaster;
    PermissionsManager mPermissionsManager;
    ConnectionMonitor mConnectionMonitor;
    NetworkCheckManager mNetworkCheckManager;
    OrientationReceiver mOrientationReceiver;
    ShareTypeManager mShareTypeManager;
    BackgroundTracker mBackgroundTracker;
    DisplaySizeTracker mDisplaySizeTracker;
    HoldStateTracker mHoldStateTracker;
    MuteStateTracker mMuteStateTracker;
    CaptureCoordinator mCaptureCoordinator;
    FieldMaskingManager mFieldMaskingManager;
    SoundManager mSoundManager;
    LifecycleEvaluator mLifecycle;
    UncaughtExceptionHandler mUncaughtExceptionHandler;
    PublicStateTracker mPublicStateTracker;
    ServiceNotificationManager mServiceNotificationManager;
    ScreenChangeTracker mScreenChangeTracker;
    ScaleManager mScaleManager;
    OnboardingManager mOnboardingManager;
    SignalProxy mSignalProxy;

    /**
     * Set true only as the last setup step in onBind and false first thing in cleanup. It is the
     * gate that stopSos checks.
     */
    private boolean mBound = false;
    /**
     * Starts as Idle and is passed to the notification manager when the service goes foreground.
     */
    private SosState mState = SosState.Idle;
    private SosLogger mSosLogger;

    @Override
    public ServiceComponent getServiceComponent() {
        // Returns null before onBind builds the component and again after cleanup clears it.
        return mServiceComponent;
    }

    private ServiceComponent mServiceComponent;

    /**
     * mBound is cleared first, so stopSos calls that arrive during teardown return without
     * posting. The bus is unregistered before components are torn down, so this instance gets no
     * more events. This is the counterpart of Components.setupAll in onBind.
     */
    private void cleanup() {
        mBound = false;
        if (mBus != null) {
            mBus.unregister(this);
            mBus = null;
        }

        Components.teardownAll(this);

        mServiceComponent = null;
        mBinder = null;
    }

    /**
     * The container supplies the agent's dimensions during screen sharing. For any other share
     * type, including null, the video manager supplies them.
     */
    public AgentDimensions getAgentDimensions() {
        if (mShareTypeManager.getCurrentShareType() == SosShareType.ScreenSharing) {
            return mContainerManager.getContainer();
        } else {
            return mVideoManager;
        }
    }

    public BackgroundTracker getBackgroundTracker() {
        return mBackgroundTracker;
    }

    public SosConfiguration getConfiguration() {
        return mConfiguration;
    }

    SosOptions getOptions() {
        return mOptions;
    }

    /**
     * Builds the session's version details from the host package. For example, versionName "2.1"
     * and versionCode 7 give buildVersion "2.1 (7)". deviceInfo is "android" followed by
     * Build.MANUFACTURER and Build.MODEL.
     */
    public VersionInformation getVersionInfo() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String buildVersion = String.format("%s (%d)", pInfo.versionName, pInfo.versionCode);

            CharSequence tempName = pInfo.applicationInfo.loadLabel(getPackageManager());
            // Falls back to a fixed label when the application has none.
            String hostApp = (tempName == null ? "Unknown Application" : tempName.toString());

            String deviceInfo = String.format("%s %s %s", USER_AGENT, Build.MANUFACTURER, Build.MODEL);

            String sdkBuildVersion = Sos.getVersion();

            return new VersionInformation(hostApp, buildVersion, sdkBuildVersion, deviceInfo, Build.VERSION.RELEASE);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be read, the service stops itself and returns null, which
            // onBind then passes to the logger builder.
            log.error("Unable to read package information.");
            stopSelf();
            return null;
        }
    }

    public void onEvent(final LifecycleEvent.NewState newState) {

        // Once the session has ended, shut down with the recorded end reason.
        if (newState.getState() == LifecycleState.ENDED) {

            // The end reason is read at the moment ENDED arrives, and the ShutdownEvent handler
            // below does the actual teardown.
            mBus.post(new ShutdownEvent(mEndReasonTracker.getEndReason()));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY tells the system not to recreate the service after it kills it. The
        // session exists only while a client is bound.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent){
        // Removing the app's task from recents ends the session through the same path as stopSos.
        stopSos();
    }

    /**
     * You should only treat this binder as a reference to a live instance. Once the {@link Service} stops,
     * the binder should be considered dead and no longer valid.
     */
    @Override
    public IBinder onBind(Intent intent) {
        log.debug("Service has been bound");

        // validate arguments
        Bundle bundle = intent.getExtras();
        // Without extras there are no options or configuration. Returning a null binder and
        // stopping leaves the service with no dependencies set up, so cleanup never runs.
        if (bundle == null) {
            log.error("Failed to bind service. Arguments not present.");
            stopSelf();
            return null;
        }
        // Both extras are looked up under their API class names and cast. A value of another type
        // would throw a ClassCastException here.
        SosOptions options = (SosOptions) bundle.get("com.salesforce.android.sos.api.SosOptions");
        SosConfiguration config = (SosConfiguration) bundle.get("com.salesforce.android.sos.api.SosConfiguration");
        if (options == null || config == null) {
            log.error("Failed to bind service. Invalid arguments.");
            stopSelf();
            return null;
        }

        // setup dependencies
        mServiceComponent = DaggerServiceComponent.builder()
                .serviceModule(new ServiceModule(this, options, config))
                .build();
        // Fills every field under "injected". This must happen before the logger is built, because
        // the builder reads mEndReasonTracker, mShareTypeManager and mBus.
        mServiceComponent.inject(this);

        // setup logging
        mSosLogger = new SosLogger.Builder()
                .context(getApplicationContext())
                .options(options)
                .configuration(config)
                .versionInformation(getVersionInfo())
                .endReasonTracker(mEndReasonTracker)
                .shareTypeManager(mShareTypeManager)
                .eventBus(mBus)
                .build();
        // The logger is stopped in onDestroy, not in cleanup.
        mSosLogger.start();

        // Add video activity to ignore
        Minimizer.addIgnoredActivity(VideoActivity.class);

        // fireup
        Components.setupAll(this);

        // register...
        mBus.register(this);

        // ...and after requesting initial states
        mHandler.post(
                new Runnable() {
                        @Override
                        public void run() {
                            // Posting to the handler delays the metrics request until after onBind
                            // returns. By then the bus registration above is already in place, so
                            // the state events it triggers reach this service's subscribers.
                            mLifecycle.setInitialMetrics();
                        }
                    }
        );

        // mBound is set only after setup completes, so stopSos cannot post on a half-built
        // service. The foreground notification is built from the current mState.
        mBound = true;

        // Create our persistent notification
        startForeground(505, mServiceNotificationManager.createNotification(mState));
        return mBinder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Binds the UserManager to the application context and registers this instance with the debug hooks.
     */
    @Override
    public void onCreate() {
        log.info("SOSService Created");
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // UserManager.get is invoked by reflection with the application context. This ties
                // it to the application context rather than to this service. Any failure,
                // including a missing class or method, is logged and ignored.
                Class clazz = this.getClassLoader().loadClass("android.os.UserManager");
                Method method = clazz.getMethod("get", new Class[]{Context.class});
                method.invoke(null, getApplicationContext());
            } catch (Throwable e) {
                log.debug("Unable to initialize UserManager to application context.");
            }
        }

        // Lets the debug hooks reach the live instance. It is cleared again in onDestroy.
        SosDebugHooks.setServiceInstance(this);
    }

    /**
     * Stops the logger and unregisters this instance from the debug hooks.
     */
    @Override
    public void onDestroy() {
        log.info("Service being destroyed");
        // mSosLogger is null if onBind failed validation or never ran.
        if (mSosLogger != null) {
            mSosLogger.stop();
        }
        mSosLogger = null;

        super.onDestroy();

        // Cleared after super.onDestroy so the hooks stop referencing a destroyed service.
        SosDebugHooks.setServiceInstance(null);
    }

    public void stopSos() {
        // Before a successful bind or after cleanup, mBus may be null, so the call returns without
        // posting.
        if (!mBound) {
            return;
        }

        mBus.post(new ServiceEvent.Ending());
    }

    /**
     * Cleanup runs first, while the bus is still registered. Then stopForeground(true) removes the
     * persistent notification, and stopSelf ends the service, which leads to onDestroy.
     */
    public void onEvent(ShutdownEvent event) {
        cleanup();
        stopForeground(true);
        stopSelf();
    }
}
