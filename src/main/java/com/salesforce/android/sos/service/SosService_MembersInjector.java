/*
 * Fills every injectable field of a SosService in one call. The constructor, or the static create
 * method, receives one Provider per dependency plus an injector for the inherited Service members.
 * injectMembers first runs that supertype injector, then assigns each SosService field from the
 * matching Provider's get(). The object holds no state besides these final references, so one
 * injector can serve many SosService instances, and each injectMembers call asks every provider
 * again. SosBinder, UncaughtExceptionHandler, ServiceNotificationManager and EndReasonTracker
 * carry no import, so they resolve to classes in this same package.
 */
package com.salesforce.android.sos.service;

import android.app.Service;
import android.os.Handler;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.api.SosOptions;
import com.salesforce.android.sos.av.AVPublisherManager;
import com.salesforce.android.sos.av.AVSessionManager;
import com.salesforce.android.sos.av.AVSubscriberManager;
import com.salesforce.android.sos.capturer.CaptureCoordinator;
import com.salesforce.android.sos.capturer.ScreenChangeTracker;
import com.salesforce.android.sos.capturer.ShareTypeManager;
import com.salesforce.android.sos.client.SessionClient;
import com.salesforce.android.sos.container.ContainerManager;
import com.salesforce.android.sos.dialog.DialogController;
import com.salesforce.android.sos.drawing.DrawingManager;
import com.salesforce.android.sos.lifecycle.LifecycleEvaluator;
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
import com.salesforce.android.sos.video.VideoManager;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector contract for SosService: it never constructs a service, it
 * only populates an instance handed to injectMembers.
 */
public final class SosService_MembersInjector implements MembersInjector<SosService> {
  /**
   * Injects whatever Service-level members exist, and runs before any SosService field is set, so
   * inherited members are in place first.
   */
  private final MembersInjector<Service> supertypeInjector;
  /**
   * Each Provider field feeds exactly one SosService field whose name is its own minus the
   * Provider suffix, e.g. mBusProvider fills mBus; that mapping lives only in injectMembers, so
   * renaming either side means editing that method too.
   */
  private final Provider<EventBus> mBusProvider;
  private final Provider<SosBinder> mBinderProvider;
  private final Provider<SosOptions> mOptionsProvider;
  private final Provider<SosConfiguration> mConfigurationProvider;
  private final Provider<Handler> mHandlerProvider;
  /**
   * Name and type differ here: mTrackerProvider yields an ActivityTracker, stored in the service
   * field mTracker.
   */
  private final Provider<ActivityTracker> mTrackerProvider;
  /**
   * mClientProvider yields a SessionClient for the field mClient.
   */
  private final Provider<SessionClient> mClientProvider;
  private final Provider<CaptureCoordinator> mCaptureCoordinatorProvider;
  /**
   * The type argument is this package's UncaughtExceptionHandler class, since no import brings in
   * another, and that class implements Thread.UncaughtExceptionHandler; injecting it does not
   * install it, because its setup method is what replaces the thread default.
   */
  private final Provider<UncaughtExceptionHandler> mUncaughtExceptionHandlerProvider;
  private final Provider<ServiceNotificationManager> mServiceNotificationManagerProvider;
  private final Provider<OrientationReceiver> mOrientationReceiverProvider;
  private final Provider<BackgroundTracker> mBackgroundTrackerProvider;
  private final Provider<DialogController> mDialogControllerProvider;
  private final Provider<SignalProxy> mSignalProxyProvider;
  private final Provider<DrawingManager> mDrawingManagerProvider;
  private final Provider<AVSessionManager> mAVSessionManagerProvider;
  private final Provider<ContainerManager> mContainerManagerProvider;
  private final Provider<ToastManager> mToastManagerProvider;
  /**
   * mLifecycleProvider supplies a LifecycleEvaluator, and the target field is mLifecycle, not a
   * name ending in Evaluator.
   */
  private final Provider<LifecycleEvaluator> mLifecycleProvider;
  private final Provider<PhoneListener> mPhoneListenerProvider;
  private final Provider<AgentToaster> mAgentToasterProvider;
  private final Provider<ShareTypeManager> mShareTypeManagerProvider;
  private final Provider<NetworkCheckManager> mNetworkCheckManagerProvider;
  private final Provider<ScreenChangeTracker> mScreenChangeTrackerProvider;
  private final Provider<FieldMaskingManager> mFieldMaskingManagerProvider;
  private final Provider<DataUsageTracker> mDataUsageTrackerProvider;
  private final Provider<BatteryLevelTracker> mBatteryLevelTrackerProvider;
  private final Provider<SoundManager> mSoundManagerProvider;
  private final Provider<EndReasonTracker> mEndReasonTrackerProvider;
  private final Provider<OnboardingManager> mOnboardingManagerProvider;
  private final Provider<PermissionsManager> mPermissionsManagerProvider;
  /**
   * mSubscriberManagerProvider yields an AVSubscriberManager and mPublisherManagerProvider an
   * AVPublisherManager; both provider and field names drop the AV prefix.
   */
  private final Provider<AVSubscriberManager> mSubscriberManagerProvider;
  private final Provider<PublicStateTracker> mPublicStateTrackerProvider;
  private final Provider<HoldStateTracker> mHoldStateTrackerProvider;
  private final Provider<MuteStateTracker> mMuteStateTrackerProvider;
  private final Provider<VideoManager> mVideoManagerProvider;
  private final Provider<ConnectionMonitor> mConnectionMonitorProvider;
  private final Provider<AVPublisherManager> mPublisherManagerProvider;
  private final Provider<RenderManager> mRenderManagerProvider;
  private final Provider<DisplaySizeTracker> mDisplaySizeTrackerProvider;
  private final Provider<WindowSizeTracker> mWindowSizeTrackerProvider;
  /**
   * Last of the 42 providers; fields here, constructor parameters, create parameters and
   * injectMembers assignments all follow one order, so a new dependency belongs at the same
   * position in each of them.
   */
  private final Provider<ScaleManager> mScaleManagerProvider;

  /**
   * Stores the 43 references without checking them; a null Provider is not detected here and
   * surfaces only as a NullPointerException when injectMembers calls get() on it. Every provider's
   * type argument is distinct, so passing two providers in swapped positions fails to compile
   * instead of misassigning a field.
   */
  public SosService_MembersInjector(MembersInjector<Service> supertypeInjector,
      Provider<EventBus> mBusProvider, Provider<SosBinder> mBinderProvider,
      Provider<SosOptions> mOptionsProvider, Provider<SosConfiguration> mConfigurationProvider,
      Provider<Handler> mHandlerProvider, Provider<ActivityTracker> mTrackerProvider,
      Provider<SessionClient> mClientProvider,
      Provider<CaptureCoordinator> mCaptureCoordinatorProvider,
      Provider<UncaughtExceptionHandler> mUncaughtExceptionHandlerProvider,
      Provider<ServiceNotificationManager> mServiceNotificationManagerProvider,
      Provider<OrientationReceiver> mOrientationReceiverProvider,
      Provider<BackgroundTracker> mBackgroundTrackerProvider,
      Provider<DialogController> mDialogControllerProvider,
      Provider<SignalProxy> mSignalProxyProvider,
      Provider<DrawingManager> mDrawingManagerProvider,
      Provider<AVSessionManager> mAVSessionManagerProvider,
      Provider<ContainerManager> mContainerManagerProvider,
      Provider<ToastManager> mToastManagerProvider,
      Provider<LifecycleEvaluator> mLifecycleProvider,
      Provider<PhoneListener> mPhoneListenerProvider,
      Provider<AgentToaster> mAgentToasterProvider,
      Provider<ShareTypeManager> mShareTypeManagerProvider,
      Provider<NetworkCheckManager> mNetworkCheckManagerProvider,
      Provider<ScreenChangeTracker> mScreenChangeTrackerProvider,
      Provider<FieldMaskingManager> mFieldMaskingManagerProvider,
      Provider<DataUsageTracker> mDataUsageTrackerProvider,
      Provider<BatteryLevelTracker> mBatteryLevelTrackerProvider,
      Provider<SoundManager> mSoundManagerProvider,
      Provider<EndReasonTracker> mEndReasonTrackerProvider,
      Provider<OnboardingManager> mOnboardingManagerProvider,
      Provider<PermissionsManager> mPermissionsManagerProvider,
      Provider<AVSubscriberManager> mSubscriberManagerProvider,
      Provider<PublicStateTracker> mPublicStateTrackerProvider,
      Provider<HoldStateTracker> mHoldStateTrackerProvider,
      Provider<MuteStateTracker> mMuteStateTrackerProvider,
      Provider<VideoManager> mVideoManagerProvider,
      Provider<ConnectionMonitor> mConnectionMonitorProvider,
      Provider<AVPublisherManager> mPublisherManagerProvider,
      Provider<RenderManager> mRenderManagerProvider,
      Provider<DisplaySizeTracker> mDisplaySizeTrackerProvider,
      Provider<WindowSizeTracker> mWindowSizeTrackerProvider,
      Provider<ScaleManager> mScaleManagerProvider) {
    // Only reference assignment happens here; no provider is asked for a value until
    // injectMembers, so building the injector creates no dependencies.
    this.supertypeInjector = supertypeInjector;
    this.mBusProvider = mBusProvider;
    this.mBinderProvider = mBinderProvider;
    this.mOptionsProvider = mOptionsProvider;
    this.mConfigurationProvider = mConfigurationProvider;
    this.mHandlerProvider = mHandlerProvider;
    this.mTrackerProvider = mTrackerProvider;
    this.mClientProvider = mClientProvider;
    this.mCaptureCoordinatorProvider = mCaptureCoordinatorProvider;
    this.mUncaughtExceptionHandlerProvider = mUncaughtExceptionHandlerProvider;
    this.mServiceNotificationManagerProvider = mServiceNotificationManagerProvider;
    this.mOrientationReceiverProvider = mOrientationReceiverProvider;
    this.mBackgroundTrackerProvider = mBackgroundTrackerProvider;
    this.mDialogControllerProvider = mDialogControllerProvider;
    this.mSignalProxyProvider = mSignalProxyProvider;
    this.mDrawingManagerProvider = mDrawingManagerProvider;
    this.mAVSessionManagerProvider = mAVSessionManagerProvider;
    this.mContainerManagerProvider = mContainerManagerProvider;
    this.mToastManagerProvider = mToastManagerProvider;
    this.mLifecycleProvider = mLifecycleProvider;
    this.mPhoneListenerProvider = mPhoneListenerProvider;
    this.mAgentToasterProvider = mAgentToasterProvider;
    this.mShareTypeManagerProvider = mShareTypeManagerProvider;
    this.mNetworkCheckManagerProvider = mNetworkCheckManagerProvider;
    this.mScreenChangeTrackerProvider = mScreenChangeTrackerProvider;
    this.mFieldMaskingManagerProvider = mFieldMaskingManagerProvider;
    this.mDataUsageTrackerProvider = mDataUsageTrackerProvider;
    this.mBatteryLevelTrackerProvider = mBatteryLevelTrackerProvider;
    this.mSoundManagerProvider = mSoundManagerProvider;
    this.mEndReasonTrackerProvider = mEndReasonTrackerProvider;
    this.mOnboardingManagerProvider = mOnboardingManagerProvider;
    this.mPermissionsManagerProvider = mPermissionsManagerProvider;
    this.mSubscriberManagerProvider = mSubscriberManagerProvider;
    this.mPublicStateTrackerProvider = mPublicStateTrackerProvider;
    this.mHoldStateTrackerProvider = mHoldStateTrackerProvider;
    this.mMuteStateTrackerProvider = mMuteStateTrackerProvider;
    this.mVideoManagerProvider = mVideoManagerProvider;
    this.mConnectionMonitorProvider = mConnectionMonitorProvider;
    this.mPublisherManagerProvider = mPublisherManagerProvider;
    this.mRenderManagerProvider = mRenderManagerProvider;
    this.mDisplaySizeTrackerProvider = mDisplaySizeTrackerProvider;
    this.mWindowSizeTrackerProvider = mWindowSizeTrackerProvider;
    // After this last assignment the injector cannot change, since every field is final.
    this.mScaleManagerProvider = mScaleManagerProvider;
  }

  /**
   * Expects an already created SosService; each call fetches a value from all 42 providers and
   * overwrites the fields, so a second call on one instance replaces what the first assigned, and
   * whether the objects differ depends on each provider's binding.
   */
  @Override
  public void injectMembers(SosService instance) {
    // Rejects null before any provider is touched, so a null target fails with this message
    // instead of after get() calls have already run.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first so Service-level members are set before any SosService field; it also fixes the
    // order in which provider side effects happen.
    supertypeInjector.injectMembers(instance);
    // Assignments run in field declaration order, and each get() may create or look up an object;
    // if one throws, injection stops there, leaving earlier fields set and later ones untouched,
    // which means null on a fresh instance.
    instance.mBus = mBusProvider.get();
    instance.mBinder = mBinderProvider.get();
    instance.mOptions = mOptionsProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
    // This is android.os.Handler; which thread it is bound to is decided by its provider, not
    // here.
    instance.mHandler = mHandlerProvider.get();
    instance.mTracker = mTrackerProvider.get();
    instance.mClient = mClientProvider.get();
    instance.mCaptureCoordinator = mCaptureCoordinatorProvider.get();
    // If this provider is backed by UncaughtExceptionHandler_Factory, the handler arrives with its
    // own mBus already injected, which its uncaughtException method relies on.
    instance.mUncaughtExceptionHandler = mUncaughtExceptionHandlerProvider.get();
    instance.mServiceNotificationManager = mServiceNotificationManagerProvider.get();
    instance.mOrientationReceiver = mOrientationReceiverProvider.get();
    instance.mBackgroundTracker = mBackgroundTrackerProvider.get();
    instance.mDialogController = mDialogControllerProvider.get();
    instance.mSignalProxy = mSignalProxyProvider.get();
    instance.mDrawingManager = mDrawingManagerProvider.get();
    instance.mAVSessionManager = mAVSessionManagerProvider.get();
    instance.mContainerManager = mContainerManagerProvider.get();
    instance.mToastManager = mToastManagerProvider.get();
    instance.mLifecycle = mLifecycleProvider.get();
    instance.mPhoneListener = mPhoneListenerProvider.get();
    instance.mAgentToaster = mAgentToasterProvider.get();
    instance.mShareTypeManager = mShareTypeManagerProvider.get();
    instance.mNetworkCheckManager = mNetworkCheckManagerProvider.get();
    instance.mScreenChangeTracker = mScreenChangeTrackerProvider.get();
    instance.mFieldMaskingManager = mFieldMaskingManagerProvider.get();
    instance.mDataUsageTracker = mDataUsageTrackerProvider.get();
    instance.mBatteryLevelTracker = mBatteryLevelTrackerProvider.get();
    instance.mSoundManager = mSoundManagerProvider.get();
    // EndReasonTracker, like SosBinder and ServiceNotificationManager, resolves to this package
    // because none of them is imported.
    instance.mEndReasonTracker = mEndReasonTrackerProvider.get();
    instance.mOnboardingManager = mOnboardingManagerProvider.get();
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
    instance.mSubscriberManager = mSubscriberManagerProvider.get();
    instance.mPublicStateTracker = mPublicStateTrackerProvider.get();
    instance.mHoldStateTracker = mHoldStateTrackerProvider.get();
    instance.mMuteStateTracker = mMuteStateTrackerProvider.get();
    instance.mVideoManager = mVideoManagerProvider.get();
    instance.mConnectionMonitor = mConnectionMonitorProvider.get();
    instance.mPublisherManager = mPublisherManagerProvider.get();
    instance.mRenderManager = mRenderManagerProvider.get();
    instance.mDisplaySizeTracker = mDisplaySizeTrackerProvider.get();
    instance.mWindowSizeTracker = mWindowSizeTrackerProvider.get();
    // Final assignment; nothing checks the returned values, so a field can still be null here if
    // its provider returned null.
    instance.mScaleManager = mScaleManagerProvider.get();
  }

  /**
   * Static factory taking exactly the constructor's parameters in the same order and adding no
   * validation, so the constructor's rules apply unchanged.
   */
  public static MembersInjector<SosService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<EventBus> mBusProvider, Provider<SosBinder> mBinderProvider,
      Provider<SosOptions> mOptionsProvider, Provider<SosConfiguration> mConfigurationProvider,
      Provider<Handler> mHandlerProvider, Provider<ActivityTracker> mTrackerProvider,
      Provider<SessionClient> mClientProvider,
      Provider<CaptureCoordinator> mCaptureCoordinatorProvider,
      Provider<UncaughtExceptionHandler> mUncaughtExceptionHandlerProvider,
      Provider<ServiceNotificationManager> mServiceNotificationManagerProvider,
      Provider<OrientationReceiver> mOrientationReceiverProvider,
      Provider<BackgroundTracker> mBackgroundTrackerProvider,
      Provider<DialogController> mDialogControllerProvider,
      Provider<SignalProxy> mSignalProxyProvider,
      Provider<DrawingManager> mDrawingManagerProvider,
      Provider<AVSessionManager> mAVSessionManagerProvider,
      Provider<ContainerManager> mContainerManagerProvider,
      Provider<ToastManager> mToastManagerProvider,
      Provider<LifecycleEvaluator> mLifecycleProvider,
      Provider<PhoneListener> mPhoneListenerProvider,
      Provider<AgentToaster> mAgentToasterProvider,
      Provider<ShareTypeManager> mShareTypeManagerProvider,
      Provider<NetworkCheckManager> mNetworkCheckManagerProvider,
      Provider<ScreenChangeTracker> mScreenChangeTrackerProvider,
      Provider<FieldMaskingManager> mFieldMaskingManagerProvider,
      Provider<DataUsageTracker> mDataUsageTrackerProvider,
      Provider<BatteryLevelTracker> mBatteryLevelTrackerProvider,
      Provider<SoundManager> mSoundManagerProvider,
      Provider<EndReasonTracker> mEndReasonTrackerProvider,
      Provider<OnboardingManager> mOnboardingManagerProvider,
      Provider<PermissionsManager> mPermissionsManagerProvider,
      Provider<AVSubscriberManager> mSubscriberManagerProvider,
      Provider<PublicStateTracker> mPublicStateTrackerProvider,
      Provider<HoldStateTracker> mHoldStateTrackerProvider,
      Provider<MuteStateTracker> mMuteStateTrackerProvider,
      Provider<VideoManager> mVideoManagerProvider,
      Provider<ConnectionMonitor> mConnectionMonitorProvider,
      Provider<AVPublisherManager> mPublisherManagerProvider,
      Provider<RenderManager> mRenderManagerProvider,
      Provider<DisplaySizeTracker> mDisplaySizeTrackerProvider,
      Provider<WindowSizeTracker> mWindowSizeTrackerProvider,
      Provider<ScaleManager> mScaleManagerProvider) {
    // Forwards arguments positionally; adding a dependency means adding the field, the constructor
    // parameter and its assignment, the injectMembers line, the create parameter and this
    // argument, all at matching positions.
    return new SosService_MembersInjector(
        supertypeInjector, mBusProvider, mBinderProvider, mOptionsProvider, mConfigurationProvider,
        mHandlerProvider, mTrackerProvider, mClientProvider, mCaptureCoordinatorProvider,
        mUncaughtExceptionHandlerProvider, mServiceNotificationManagerProvider,
        mOrientationReceiverProvider, mBackgroundTrackerProvider, mDialogControllerProvider,
        mSignalProxyProvider, mDrawingManagerProvider, mAVSessionManagerProvider,
        mContainerManagerProvider, mToastManagerProvider, mLifecycleProvider,
        mPhoneListenerProvider, mAgentToasterProvider, mShareTypeManagerProvider,
        mNetworkCheckManagerProvider, mScreenChangeTrackerProvider, mFieldMaskingManagerProvider,
        mDataUsageTrackerProvider, mBatteryLevelTrackerProvider, mSoundManagerProvider,
        mEndReasonTrackerProvider, mOnboardingManagerProvider, mPermissionsManagerProvider,
        mSubscriberManagerProvider, mPublicStateTrackerProvider, mHoldStateTrackerProvider,
        mMuteStateTrackerProvider, mVideoManagerProvider, mConnectionMonitorProvider,
        mPublisherManagerProvider, mRenderManagerProvider, mDisplaySizeTrackerProvider,
        mWindowSizeTrackerProvider, mScaleManagerProvider);
  }
}
