/*
 * Wires the object graph for the SOS service. It turns one ServiceModule and fifteen optional
 * modules into provider chains, then uses those chains to fill in an SosService and the two
 * onboarding dialogs. The Builder collects the modules. The constructor then runs initialize,
 * initialize1 and initialize2 in that order, and each step assigns providers that later steps pass
 * on as dependencies. Providers wrapped in DoubleCheck cache their first result for the life of
 * this component. Every other provider calls its factory again on each get(). Many classes share
 * the single cached EventBus, configuration-driven share type and lifecycle chains.
 */
package com.salesforce.android.sos.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.WindowManager;

import com.salesforce.android.service.common.liveagentclient.LiveAgentClient;
import com.salesforce.android.service.common.liveagentclient.LiveAgentMessageRegistry;
import com.salesforce.android.service.common.liveagentclient.LiveAgentSession;
import com.salesforce.android.service.common.liveagentclient.integrity.LiveAgentQueue;
import com.salesforce.android.service.common.liveagentclient.interceptor.AffinityTokenInterceptor;
import com.salesforce.android.service.common.utilities.internal.android.notification.NotificationManager;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.api.SosOptions;
import com.salesforce.android.sos.av.AVAudioLevelListener;
import com.salesforce.android.sos.av.AVAudioLevelListener_Factory;
import com.salesforce.android.sos.av.AVAudioLevelListener_MembersInjector;
import com.salesforce.android.sos.av.AVConnectionListener;
import com.salesforce.android.sos.av.AVConnectionListener$AgentLeftTimer_Factory;
import com.salesforce.android.sos.av.AVConnectionListener_Factory;
import com.salesforce.android.sos.av.AVConnectionListener_MembersInjector;
import com.salesforce.android.sos.av.AVPublisherListener;
import com.salesforce.android.sos.av.AVPublisherListener_Factory;
import com.salesforce.android.sos.av.AVPublisherListener_MembersInjector;
import com.salesforce.android.sos.av.AVPublisherManager;
import com.salesforce.android.sos.av.AVPublisherManager_Factory;
import com.salesforce.android.sos.av.AVPublisherManager_MembersInjector;
import com.salesforce.android.sos.av.AVSessionManager;
import com.salesforce.android.sos.av.AVSessionManager_Factory;
import com.salesforce.android.sos.av.AVSessionManager_MembersInjector;
import com.salesforce.android.sos.av.AVSubscriberListener;
import com.salesforce.android.sos.av.AVSubscriberListener_Factory;
import com.salesforce.android.sos.av.AVSubscriberListener_MembersInjector;
import com.salesforce.android.sos.av.AVSubscriberManager;
import com.salesforce.android.sos.av.AVSubscriberManager_Factory;
import com.salesforce.android.sos.av.AVSubscriberManager_MembersInjector;
import com.salesforce.android.sos.av.AVVideoListener;
import com.salesforce.android.sos.av.AVVideoListener_Factory;
import com.salesforce.android.sos.av.AVVideoListener_MembersInjector;
import com.salesforce.android.sos.camera.BaseCamera;
import com.salesforce.android.sos.camera.BaseCamera_MembersInjector;
import com.salesforce.android.sos.camera.CameraValidator;
import com.salesforce.android.sos.camera.CameraValidator_Factory;
import com.salesforce.android.sos.camera.CameraValidator_MembersInjector;
import com.salesforce.android.sos.camera.KitKatCamera;
import com.salesforce.android.sos.camera.KitKatCamera_Factory;
import com.salesforce.android.sos.capturer.CameraCaptureRunnable;
import com.salesforce.android.sos.capturer.CameraCaptureRunnable_Factory;
import com.salesforce.android.sos.capturer.CameraCaptureRunnable_MembersInjector;
import com.salesforce.android.sos.capturer.CaptureCoordinator;
import com.salesforce.android.sos.capturer.CaptureCoordinator_Factory;
import com.salesforce.android.sos.capturer.CaptureCoordinator_MembersInjector;
import com.salesforce.android.sos.capturer.CaptureModule;
import com.salesforce.android.sos.capturer.CaptureModule_ProvideCameraFactory;
import com.salesforce.android.sos.capturer.CaptureModule_ProvideExecutorFactory;
import com.salesforce.android.sos.capturer.CaptureModule_ProvideHandlerFactory;
import com.salesforce.android.sos.capturer.CaptureModule_ProvideKeyboardOverlayBitmapFactory;
import com.salesforce.android.sos.capturer.CaptureModule_ProvideShareTypeFactory;
import com.salesforce.android.sos.capturer.DaggerServiceComponent_PackageProxy;
import com.salesforce.android.sos.capturer.Extras;
import com.salesforce.android.sos.capturer.Extras_Factory;
import com.salesforce.android.sos.capturer.Extras_MembersInjector;
import com.salesforce.android.sos.capturer.KeyboardOverlay;
import com.salesforce.android.sos.capturer.KeyboardOverlay_Factory;
import com.salesforce.android.sos.capturer.KeyboardOverlay_MembersInjector;
import com.salesforce.android.sos.capturer.NetworkTestRunnable_Factory;
import com.salesforce.android.sos.capturer.NetworkTestRunnable_MembersInjector;
import com.salesforce.android.sos.capturer.ScreenCaptureRunnable;
import com.salesforce.android.sos.capturer.ScreenCaptureRunnable_Factory;
import com.salesforce.android.sos.capturer.ScreenCaptureRunnable_MembersInjector;
import com.salesforce.android.sos.capturer.ScreenChangeTracker;
import com.salesforce.android.sos.capturer.ScreenChangeTracker_Factory;
import com.salesforce.android.sos.capturer.ScreenChangeTracker_MembersInjector;
import com.salesforce.android.sos.capturer.ShareType;
import com.salesforce.android.sos.capturer.ShareTypeManager;
import com.salesforce.android.sos.capturer.ShareTypeManager_Factory;
import com.salesforce.android.sos.capturer.ShareTypeManager_MembersInjector;
import com.salesforce.android.sos.client.Client;
import com.salesforce.android.sos.client.ClientModule;
import com.salesforce.android.sos.client.ClientModule_ProvideClientFactory;
import com.salesforce.android.sos.client.ClientModule_ProvideSessionInfoSourceFactory;
import com.salesforce.android.sos.client.Client_MembersInjector;
import com.salesforce.android.sos.client.SessionClient;
import com.salesforce.android.sos.client.SessionInfoSource;
import com.salesforce.android.sos.client.VersionInformation;
import com.salesforce.android.sos.container.Container;
import com.salesforce.android.sos.container.ContainerManager;
import com.salesforce.android.sos.container.ContainerManager_Factory;
import com.salesforce.android.sos.container.ContainerManager_MembersInjector;
import com.salesforce.android.sos.container.ContainerModule;
import com.salesforce.android.sos.container.ContainerModule_ProvideBaseContainerFactory;
import com.salesforce.android.sos.dialog.DialogController;
import com.salesforce.android.sos.dialog.DialogController_Factory;
import com.salesforce.android.sos.dialog.DialogController_MembersInjector;
import com.salesforce.android.sos.dialog.SosDialogPresenterProvider;
import com.salesforce.android.sos.dialog.SosDialogPresenterProvider_Factory;
import com.salesforce.android.sos.dialog.SosDialogPresenterProvider_MembersInjector;
import com.salesforce.android.sos.drawing.DrawingManager;
import com.salesforce.android.sos.drawing.DrawingManager_Factory;
import com.salesforce.android.sos.drawing.DrawingManager_MembersInjector;
import com.salesforce.android.sos.drawing.DrawingModule;
import com.salesforce.android.sos.drawing.DrawingModule_ProvidesPathFactory;
import com.salesforce.android.sos.drawing.SosDrawView_Factory;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.lifecycle.LifecycleEvaluator;
import com.salesforce.android.sos.lifecycle.LifecycleEvaluator_Factory;
import com.salesforce.android.sos.lifecycle.LifecycleEvaluator_MembersInjector;
import com.salesforce.android.sos.lifecycle.LifecycleModule;
import com.salesforce.android.sos.lifecycle.LifecycleModule_ProvideLifecycleFactory;
import com.salesforce.android.sos.lifecycle.MetricWatcher;
import com.salesforce.android.sos.lifecycle.MetricWatcher_Factory;
import com.salesforce.android.sos.lifecycle.MetricWatcher_MembersInjector;
import com.salesforce.android.sos.liveagent.LiveAgentModule;
import com.salesforce.android.sos.liveagent.LiveAgentModule_ProvideAffinityTokenInterceptorFactory;
import com.salesforce.android.sos.liveagent.LiveAgentModule_ProvideLiveAgentClientBuilderFactory;
import com.salesforce.android.sos.liveagent.LiveAgentModule_ProvideLiveAgentQueueFactory;
import com.salesforce.android.sos.liveagent.LiveAgentModule_ProvideLiveAgentSessionFactory;
import com.salesforce.android.sos.liveagent.LiveAgentModule_ProvideMessageRegistryFactory;
import com.salesforce.android.sos.liveagent.LiveAgentSosSession;
import com.salesforce.android.sos.liveagent.LiveAgentSosSession_Factory;
import com.salesforce.android.sos.liveagent.request.SosRequestFactory_Factory;
import com.salesforce.android.sos.mask.FieldMasking;
import com.salesforce.android.sos.mask.FieldMaskingManager;
import com.salesforce.android.sos.mask.FieldMaskingManager_Factory;
import com.salesforce.android.sos.mask.FieldMaskingManager_MembersInjector;
import com.salesforce.android.sos.mask.FieldMaskingModule;
import com.salesforce.android.sos.mask.FieldMaskingModule_ProvideFieldMaskingFactory;
import com.salesforce.android.sos.mask.FieldMaskingModule_ProvideSparseBooleanArrayFactory;
import com.salesforce.android.sos.monitor.AppQosBroadcaster_Factory;
import com.salesforce.android.sos.monitor.AppQosBroadcaster_MembersInjector;
import com.salesforce.android.sos.monitor.ConnectionMonitor;
import com.salesforce.android.sos.monitor.ConnectionMonitor_Factory;
import com.salesforce.android.sos.monitor.ConnectionMonitor_MembersInjector;
import com.salesforce.android.sos.monitor.ConnectionStrength;
import com.salesforce.android.sos.monitor.LogQosBroadcaster_Factory;
import com.salesforce.android.sos.monitor.LogQosBroadcaster_MembersInjector;
import com.salesforce.android.sos.monitor.MonitorModule;
import com.salesforce.android.sos.monitor.MonitorModule_ProvideConnectionStrengthFactory;
import com.salesforce.android.sos.monitor.QosMonitor_Factory;
import com.salesforce.android.sos.monitor.QosMonitor_MembersInjector;
import com.salesforce.android.sos.monitor.StatsListener_Factory;
import com.salesforce.android.sos.monitor.VideoStatsAggregator_Factory;
import com.salesforce.android.sos.networkcheck.NetworkCheck;
import com.salesforce.android.sos.networkcheck.NetworkCheckManager;
import com.salesforce.android.sos.networkcheck.NetworkCheckManager_Factory;
import com.salesforce.android.sos.networkcheck.NetworkCheckManager_MembersInjector;
import com.salesforce.android.sos.networkcheck.NetworkCheckModule;
import com.salesforce.android.sos.networkcheck.NetworkCheckModule_ProvideNetworkCheckFactory;
import com.salesforce.android.sos.networkcheck.opentok.OTNetworkCheck;
import com.salesforce.android.sos.networkcheck.opentok.OTNetworkCheck_Factory;
import com.salesforce.android.sos.networkcheck.opentok.OTNetworkCheck_MembersInjector;
import com.salesforce.android.sos.onboarding.OnboardingManager;
import com.salesforce.android.sos.onboarding.OnboardingManager_Factory;
import com.salesforce.android.sos.onboarding.OnboardingManager_MembersInjector;
import com.salesforce.android.sos.onboarding.OnboardingModule;
import com.salesforce.android.sos.onboarding.OnboardingModule_ProvideCarouselCardsFactory;
import com.salesforce.android.sos.onboarding.OnboardingModule_ProvideInitialPermissionsFactory;
import com.salesforce.android.sos.onboarding.OnboardingModule_ProvideOnboardingListenerFactory;
import com.salesforce.android.sos.onboarding.OnboardingModule_ProvidePermissionListenerFactory;
import com.salesforce.android.sos.onboarding.OnboardingModule_ProvidePermissionRequestCodeFactory;
import com.salesforce.android.sos.onboarding.OnboardingModule_ProvidePermissionsFactory;
import com.salesforce.android.sos.onboarding.OnboardingPagerAdapter;
import com.salesforce.android.sos.onboarding.OnboardingPagerAdapter_Factory;
import com.salesforce.android.sos.onboarding.OnboardingPagerAdapter_MembersInjector;
import com.salesforce.android.sos.onboarding.Permissions;
import com.salesforce.android.sos.onboarding.PermissionsManager;
import com.salesforce.android.sos.onboarding.PermissionsManager_Factory;
import com.salesforce.android.sos.onboarding.PermissionsManager_MembersInjector;
import com.salesforce.android.sos.onboarding.SosOnboardingDialog;
import com.salesforce.android.sos.onboarding.SosOnboardingDialog_MembersInjector;
import com.salesforce.android.sos.onboarding.SosPermissionsDialog;
import com.salesforce.android.sos.onboarding.SosPermissionsDialog_MembersInjector;
import com.salesforce.android.sos.phone.PhoneListener;
import com.salesforce.android.sos.phone.PhoneListener_Factory;
import com.salesforce.android.sos.phone.PhoneListener_MembersInjector;
import com.salesforce.android.sos.phone.PhoneModule;
import com.salesforce.android.sos.phone.PhoneModule_ProvidePhoneStateFactory;
import com.salesforce.android.sos.phone.PhoneState;
import com.salesforce.android.sos.provider.AVProvider;
import com.salesforce.android.sos.screen.DisplaySizeSource;
import com.salesforce.android.sos.screen.DisplaySizeTracker;
import com.salesforce.android.sos.screen.DisplaySizeTracker_Factory;
import com.salesforce.android.sos.screen.DisplaySizeTracker_MembersInjector;
import com.salesforce.android.sos.screen.OrientationReceiver;
import com.salesforce.android.sos.screen.OrientationReceiver_Factory;
import com.salesforce.android.sos.screen.OrientationReceiver_MembersInjector;
import com.salesforce.android.sos.screen.OrientationSource;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.screen.ScaleManager_Factory;
import com.salesforce.android.sos.screen.ScaleManager_MembersInjector;
import com.salesforce.android.sos.screen.ScreenModule;
import com.salesforce.android.sos.screen.ScreenModule_ProvideDefaultDisplayFactory;
import com.salesforce.android.sos.screen.ScreenModule_ProvideDisplaySizeSourceFactory;
import com.salesforce.android.sos.screen.ScreenModule_ProvideOrientationSourceFactory;
import com.salesforce.android.sos.screen.ScreenModule_ProvideWindowSizeSourceFactory;
import com.salesforce.android.sos.screen.WindowSizeSource;
import com.salesforce.android.sos.screen.WindowSizeTracker;
import com.salesforce.android.sos.screen.WindowSizeTracker_Factory;
import com.salesforce.android.sos.screen.WindowSizeTracker_MembersInjector;
import com.salesforce.android.sos.signals.AgentToaster;
import com.salesforce.android.sos.signals.AgentToaster_Factory;
import com.salesforce.android.sos.signals.AgentToaster_MembersInjector;
import com.salesforce.android.sos.signals.EventReceiver_Factory;
import com.salesforce.android.sos.signals.EventReceiver_MembersInjector;
import com.salesforce.android.sos.signals.SignalProxy;
import com.salesforce.android.sos.signals.SignalProxy_Factory;
import com.salesforce.android.sos.signals.SignalProxy_MembersInjector;
import com.salesforce.android.sos.signals.SignalReceiver_Factory;
import com.salesforce.android.sos.signals.SignalReceiver_MembersInjector;
import com.salesforce.android.sos.signals.SignalSender_Factory;
import com.salesforce.android.sos.sound.SoundManager;
import com.salesforce.android.sos.sound.SoundManager_Factory;
import com.salesforce.android.sos.sound.SoundManager_MembersInjector;
import com.salesforce.android.sos.sound.SoundModule;
import com.salesforce.android.sos.sound.SoundModule_ProvideMediaPlayerFactory;
import com.salesforce.android.sos.sound.SoundPlayer;
import com.salesforce.android.sos.sound.SoundPlayer_Factory;
import com.salesforce.android.sos.sound.SoundPlayer_MembersInjector;
import com.salesforce.android.sos.state.BackgroundTracker;
import com.salesforce.android.sos.state.BackgroundTracker_Factory;
import com.salesforce.android.sos.state.BackgroundTracker_MembersInjector;
import com.salesforce.android.sos.state.BatteryLevelTracker;
import com.salesforce.android.sos.state.BatteryLevelTracker_Factory;
import com.salesforce.android.sos.state.BatteryLevelTracker_MembersInjector;
import com.salesforce.android.sos.state.DataUsageTracker;
import com.salesforce.android.sos.state.DataUsageTracker_Factory;
import com.salesforce.android.sos.state.DataUsageTracker_MembersInjector;
import com.salesforce.android.sos.state.HoldStateTracker;
import com.salesforce.android.sos.state.HoldStateTracker_Factory;
import com.salesforce.android.sos.state.HoldStateTracker_MembersInjector;
import com.salesforce.android.sos.state.MuteStateTracker;
import com.salesforce.android.sos.state.MuteStateTracker_Factory;
import com.salesforce.android.sos.state.MuteStateTracker_MembersInjector;
import com.salesforce.android.sos.state.PublicStateTracker;
import com.salesforce.android.sos.state.PublicStateTracker_Factory;
import com.salesforce.android.sos.state.PublicStateTracker_MembersInjector;
import com.salesforce.android.sos.toaster.ToastManager;
import com.salesforce.android.sos.toaster.ToastManager_Factory;
import com.salesforce.android.sos.toaster.ToastManager_MembersInjector;
import com.salesforce.android.sos.toaster.Toaster_Factory;
import com.salesforce.android.sos.toaster.Toaster_MembersInjector;
import com.salesforce.android.sos.tracker.ActivityModule;
import com.salesforce.android.sos.tracker.ActivityModule_ProvideActivitySourceFactory;
import com.salesforce.android.sos.tracker.ActivityModule_ProvideActivityTrackerFactory;
import com.salesforce.android.sos.tracker.ActivitySource;
import com.salesforce.android.sos.tracker.ActivityTracker;
import com.salesforce.android.sos.ui.RenderManager;
import com.salesforce.android.sos.ui.RenderManager_Factory;
import com.salesforce.android.sos.ui.RenderManager_MembersInjector;
import com.salesforce.android.sos.ui.agent.GLRenderer_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.AudioLevelView;
import com.salesforce.android.sos.video.VideoManager;
import com.salesforce.android.sos.video.VideoManager_Factory;
import com.salesforce.android.sos.video.VideoManager_MembersInjector;
import com.salesforce.android.sos.video.VideoModule;
import com.salesforce.android.sos.video.VideoModule_ProvideAudioLevelViewFactory;
import com.salesforce.android.sos.video.VideoModule_ProvideCameraVideoSurfaceFactory;
import com.salesforce.android.sos.video.VideoModule_ProvideMicroViewMarginFactory;
import com.salesforce.android.sos.video.views.AgentVideoSurface;
import com.salesforce.android.sos.video.views.AgentVideoSurface_Factory;
import com.salesforce.android.sos.video.views.CameraVideoSurface;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import de.greenrobot.event.EventBus;

import dagger.internal.DoubleCheck;

import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Provider;

/** This class is code generated by Dagger. */
public final class DaggerServiceComponent implements ServiceComponent {
  /**
   * Most injectable classes below come as a pair of fields: a MembersInjector that fills in the
   * instance's injected members, and a Provider whose factory takes that injector. For example,
   * KeyboardOverlay_Factory receives keyboardOverlayMembersInjector. The injector field must be
   * assigned before the matching provider is created, or the factory would capture null.
   */
  private MembersInjector<AVAudioLevelListener> aVAudioLevelListenerMembersInjector;

  /**
   * Not wrapped in DoubleCheck. Each get() goes back to AVAudioLevelListener_Factory rather than
   * reusing an earlier listener.
   */
  private Provider<AVAudioLevelListener> aVAudioLevelListenerProvider;

  private MembersInjector<AVConnectionListener> aVConnectionListenerMembersInjector;

  /**
   * Unscoped, yet it reaches AVSessionManager only through that manager's injector.
   * AVSessionManager itself is cached, so it is injected once per component.
   */
  private Provider<AVConnectionListener> aVConnectionListenerProvider;

  private MembersInjector<AVPublisherListener> aVPublisherListenerMembersInjector;

  private Provider<AVPublisherListener> aVPublisherListenerProvider;

  private MembersInjector<AVPublisherManager> aVPublisherManagerMembersInjector;

  private Provider<AVPublisherManager> aVPublisherManagerProvider;

  private MembersInjector<AVSessionManager> aVSessionManagerMembersInjector;

  private Provider<AVSessionManager> aVSessionManagerProvider;

  private MembersInjector<AVSubscriberListener> aVSubscriberListenerMembersInjector;

  private Provider<AVSubscriberListener> aVSubscriberListenerProvider;

  private MembersInjector<AVSubscriberManager> aVSubscriberManagerMembersInjector;

  private Provider<AVSubscriberManager> aVSubscriberManagerProvider;

  private MembersInjector<AVVideoListener> aVVideoListenerMembersInjector;

  private Provider<AVVideoListener> aVVideoListenerProvider;

  /**
   * Built straight from the configuration provider, with no members injector of its own. It is
   * unscoped, so each get() asks the factory again.
   */
  private Provider<AVConnectionListener.AgentLeftTimer> agentLeftTimerProvider;

  private MembersInjector<AgentToaster> agentToasterMembersInjector;

  private Provider<AgentToaster> agentToasterProvider;

  /**
   * Has no MembersInjector field. The factory is given MembersInjectors.noOp() together with the
   * context provider.
   */
  private Provider<AgentVideoSurface> agentVideoSurfaceProvider;

  private MembersInjector<BackgroundTracker> backgroundTrackerMembersInjector;

  private Provider<BackgroundTracker> backgroundTrackerProvider;

  /**
   * No Provider<BaseCamera> is built from this injector directly. It is reused through a method
   * reference to inject KitKatCamera instances, and provideCameraProvider then exposes the camera
   * as a BaseCamera.
   */
  private MembersInjector<BaseCamera> baseCameraMembersInjector;

  private MembersInjector<BatteryLevelTracker> batteryLevelTrackerMembersInjector;

  private Provider<BatteryLevelTracker> batteryLevelTrackerProvider;

  private MembersInjector<CameraCaptureRunnable> cameraCaptureRunnableMembersInjector;

  private Provider<CameraCaptureRunnable> cameraCaptureRunnableProvider;

  private MembersInjector<CameraValidator> cameraValidatorMembersInjector;

  /**
   * Unscoped. ShareTypeManager, the initial-permissions set, the base container and VideoManager
   * each receive this same provider, but each get() asks the factory again.
   */
  private Provider<CameraValidator> cameraValidatorProvider;

  private MembersInjector<CaptureCoordinator> captureCoordinatorMembersInjector;

  private Provider<CaptureCoordinator> captureCoordinatorProvider;

  /**
   * There is no Client provider here. This injector is only used, through a method reference, to
   * inject LiveAgentSosSession instances.
   */
  private MembersInjector<Client> clientMembersInjector;

  private MembersInjector<ConnectionMonitor> connectionMonitorMembersInjector;

  private Provider<ConnectionMonitor> connectionMonitorProvider;

  private MembersInjector<ContainerManager> containerManagerMembersInjector;

  private Provider<ContainerManager> containerManagerProvider;

  private MembersInjector<DataUsageTracker> dataUsageTrackerMembersInjector;

  private Provider<DataUsageTracker> dataUsageTrackerProvider;

  private MembersInjector<DialogController> dialogControllerMembersInjector;

  private Provider<DialogController> dialogControllerProvider;

  private MembersInjector<DisplaySizeTracker> displaySizeTrackerMembersInjector;

  private Provider<DisplaySizeTracker> displaySizeTrackerProvider;

  private MembersInjector<DrawingManager> drawingManagerMembersInjector;

  private Provider<DrawingManager> drawingManagerProvider;

  /**
   * EndReasonTracker is referenced without an import, so the name resolves to a type in this
   * package.
   */
  private MembersInjector<EndReasonTracker> endReasonTrackerMembersInjector;

  private Provider<EndReasonTracker> endReasonTrackerProvider;

  private MembersInjector<Extras> extrasMembersInjector;

  private Provider<Extras> extrasProvider;

  private MembersInjector<FieldMaskingManager> fieldMaskingManagerMembersInjector;

  private Provider<FieldMaskingManager> fieldMaskingManagerProvider;

  private MembersInjector<HoldStateTracker> holdStateTrackerMembersInjector;

  private Provider<HoldStateTracker> holdStateTrackerProvider;

  private MembersInjector<KeyboardOverlay> keyboardOverlayMembersInjector;

  private Provider<KeyboardOverlay> keyboardOverlayProvider;

  /**
   * Holds a lambda that forwards to baseCameraMembersInjector, not an injector created for
   * KitKatCamera itself.
   */
  private MembersInjector<KitKatCamera> kitKatCameraMembersInjector;

  private Provider<KitKatCamera> kitKatCameraProvider;

  private MembersInjector<LifecycleEvaluator> lifecycleEvaluatorMembersInjector;

  private Provider<LifecycleEvaluator> lifecycleEvaluatorProvider;

  /**
   * Holds a method reference to clientMembersInjector, so a LiveAgentSosSession receives exactly
   * the members Client declares.
   */
  private MembersInjector<LiveAgentSosSession> liveAgentSosSessionMembersInjector;

  private Provider<LiveAgentSosSession> liveAgentSosSessionProvider;

  private MembersInjector<MetricWatcher> metricWatcherMembersInjector;

  private Provider<MetricWatcher> metricWatcherProvider;

  private MembersInjector<MuteStateTracker> muteStateTrackerMembersInjector;

  private Provider<MuteStateTracker> muteStateTrackerProvider;

  private MembersInjector<NetworkCheckManager> networkCheckManagerMembersInjector;

  private Provider<NetworkCheckManager> networkCheckManagerProvider;

  private MembersInjector<OTNetworkCheck> oTNetworkCheckMembersInjector;

  private Provider<OTNetworkCheck> oTNetworkCheckProvider;

  private MembersInjector<OnboardingManager> onboardingManagerMembersInjector;

  private Provider<OnboardingManager> onboardingManagerProvider;

  private MembersInjector<OnboardingPagerAdapter> onboardingPagerAdapterMembersInjector;

  private Provider<OnboardingPagerAdapter> onboardingPagerAdapterProvider;

  private MembersInjector<OrientationReceiver> orientationReceiverMembersInjector;

  private Provider<OrientationReceiver> orientationReceiverProvider;

  private MembersInjector<PermissionsManager> permissionsManagerMembersInjector;

  private Provider<PermissionsManager> permissionsManagerProvider;

  private MembersInjector<PhoneListener> phoneListenerMembersInjector;

  private Provider<PhoneListener> phoneListenerProvider;

  /**
   * Cached with DoubleCheck. The AV session manager, both capture runnables, the network test
   * runnable, the publisher manager, the subscriber manager and the connection monitor all see the
   * same provider instance.
   */
  private Provider<AVProvider> provideAVProvider;

  private Provider<ActivitySource> provideActivitySourceProvider;

  private Provider<ActivityTracker> provideActivityTrackerProvider;

  private Provider<AffinityTokenInterceptor> provideAffinityTokenInterceptorProvider;

  private Provider<AudioLevelView> provideAudioLevelViewProvider;

  /**
   * Cached. It is built from context, scale manager, configuration and camera validator, and is
   * read only by ContainerManager's injector.
   */
  private Provider<Container> provideBaseContainerProvider;

  /**
   * The EventBus shared across the graph. It is assigned first in initialize because almost every
   * injector created afterwards takes it, and DoubleCheck makes every consumer in this component
   * receive the same bus.
   */
  private Provider<EventBus> provideBusProvider;

  /**
   * The camera is exposed as a BaseCamera but produced by CaptureModule from kitKatCameraProvider.
   * It is cached, so Client, CameraCaptureRunnable, the camera video surface and VideoManager
   * share one camera.
   */
  private Provider<BaseCamera> provideCameraProvider;

  private Provider<CameraVideoSurface> provideCameraVideoSurfaceProvider;

  /**
   * A cached Integer array that OnboardingModule builds from the configuration. It feeds only the
   * onboarding pager adapter.
   */
  private Provider<Integer[]> provideCarouselCardsProvider;

  /**
   * A SessionClient derived by ClientModule from the cached LiveAgentSosSession. This provider is
   * not cached itself, so each get() calls the module method again over the same session.
   */
  private Provider<SessionClient> provideClientProvider;

  private Provider<SosConfiguration> provideConfigurationProvider;

  private Provider<ConnectionStrength> provideConnectionStrengthProvider;

  /**
   * Taken straight from ServiceModule and not wrapped in DoubleCheck. Whether every get() returns
   * the same Context depends only on the module method.
   */
  private Provider<Context> provideContextProvider;

  private Provider<Display> provideDefaultDisplayProvider;

  /**
   * Consumed only by CameraValidator's injector, together with context and configuration.
   */
  private Provider<Integer> provideDeviceSdkVersionProvider;

  private Provider<DisplaySizeSource> provideDisplaySizeSourceProvider;

  private Provider<Executor> provideExecutorProvider;

  private Provider<FieldMasking> provideFieldMaskingProvider;

  /**
   * The Handler supplied by CaptureModule. It is injected into Extras, FieldMaskingManager,
   * BackgroundTracker, CaptureCoordinator, OTNetworkCheck and ConnectionMonitor.
   */
  private Provider<Handler> provideHandlerProvider;

  /**
   * A second, separate Handler binding from ServiceModule. MetricWatcher, DialogController,
   * RenderManager and SosService receive this one instead of the capture handler.
   */
  private Provider<Handler> provideHandlerProvider1;

  /**
   * A set of permission strings computed from configuration and the camera validator. It is handed
   * to both PermissionsManager and the permissions dialog.
   */
  private Provider<Set<String>> provideInitialPermissionsProvider;

  /**
   * The Injector from ServiceModule. PermissionsManager, OnboardingManager, the camera video
   * surface and VideoManager are given it.
   */
  private Provider<Injector> provideInjectorProvider;

  private Provider<Bitmap> provideKeyboardOverlayBitmapProvider;

  private Provider<Lifecycle> provideLifecycleProvider;

  /**
   * Cached builders for the live-agent client, session and queue. One builder of each kind is
   * reused by every LiveAgentSosSession the session factory creates; that session is cached too,
   * so only one is created.
   */
  private Provider<LiveAgentClient.Builder> provideLiveAgentClientBuilderProvider;

  private Provider<LiveAgentQueue.Builder> provideLiveAgentQueueProvider;

  private Provider<LiveAgentSession.Builder> provideLiveAgentSessionProvider;

  /**
   * Cached, so the single SoundPlayer in this component works with one MediaPlayer from
   * SoundModule.
   */
  private Provider<MediaPlayer> provideMediaPlayerProvider;

  private Provider<LiveAgentMessageRegistry> provideMessageRegistryProvider;

  /**
   * A cached Integer that VideoModule derives from the cached Resources. It is read only by
   * VideoManager.
   */
  private Provider<Integer> provideMicroViewMarginProvider;

  private Provider<NetworkCheck> provideNetworkCheckProvider;

  private Provider<NotificationManager> provideNotificationManagerProvider;

  private Provider<SosOptions> provideOptionsProvider;

  private Provider<OrientationSource> provideOrientationSourceProvider;

  private Provider<Integer> providePermissionRequestCodeProvider;

  private Provider<Permissions> providePermissionsProvider;

  private Provider<PhoneState> providePhoneStateProvider;

  /**
   * The SosService instance as ServiceModule supplies it. BaseCamera, Client,
   * ServiceNotificationManager and EventReceiver are given it.
   */
  private Provider<SosService> provideServiceProvider;

  /**
   * A second view of the cached LiveAgentSosSession, alongside provideClientProvider.
   * ContainerManager and VideoManager read it.
   */
  private Provider<SessionInfoSource> provideSessionInfoSourceProvider;

  /**
   * The share type chosen by the cached ShareTypeManager, cached again here. Consumers that call
   * get() repeatedly therefore keep seeing the first value CaptureModule returned.
   */
  private Provider<ShareType> provideShareTypeProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Unscoped, but it is read only by FieldMaskingManager's injector. That manager is cached, so
   * the array is requested once per component when injection happens.
   */
  private Provider<SparseBooleanArray> provideSparseBooleanArrayProvider;

  private Provider<Typeface> provideTypefaceProvider;

  private Provider<VersionInformation> provideVersionInfoProvider;

  private Provider<WindowManager> provideWindowManagerProvider;

  private Provider<WindowSizeSource> provideWindowSizeSourceProvider;

  /**
   * Unscoped. Its only consumer is the cached SosDrawView, so in practice it is asked for a Path
   * once.
   */
  private Provider<Path> providesPathProvider;

  private Provider<Resources> providesResourcesProvider;

  private MembersInjector<PublicStateTracker> publicStateTrackerMembersInjector;

  private Provider<PublicStateTracker> publicStateTrackerProvider;

  private MembersInjector<RenderManager> renderManagerMembersInjector;

  private Provider<RenderManager> renderManagerProvider;

  private MembersInjector<ScaleManager> scaleManagerMembersInjector;

  private Provider<ScaleManager> scaleManagerProvider;

  private MembersInjector<ScreenCaptureRunnable> screenCaptureRunnableMembersInjector;

  private Provider<ScreenCaptureRunnable> screenCaptureRunnableProvider;

  private MembersInjector<ScreenChangeTracker> screenChangeTrackerMembersInjector;

  private Provider<ScreenChangeTracker> screenChangeTrackerProvider;

  private MembersInjector<ServiceNotificationManager>
      serviceNotificationManagerMembersInjector;

  private Provider<ServiceNotificationManager> serviceNotificationManagerProvider;

  private MembersInjector<ShareTypeManager> shareTypeManagerMembersInjector;

  private Provider<ShareTypeManager> shareTypeManagerProvider;

  private MembersInjector<SignalProxy> signalProxyMembersInjector;

  private Provider<SignalProxy> signalProxyProvider;

  /**
   * SosBinder is built through its constructor rather than a members injector. It receives the
   * bus, keyboard overlay, extras, hold-state tracker and share type.
   */
  private Provider<SosBinder> sosBinderProvider;

  /**
   * The field holds a Provider whose element type is itself named SosDialogPresenterProvider. The
   * factory is unscoped, and it feeds DialogController's injector.
   */
  private Provider<SosDialogPresenterProvider> sosDialogPresenterProvider;

  private MembersInjector<SosDialogPresenterProvider> sosDialogPresenterProviderMembersInjector;

  /**
   * There is no provider for the dialog, only this injector, which is used by
   * inject(SosOnboardingDialog). The dialog object comes from the caller.
   */
  private MembersInjector<SosOnboardingDialog> sosOnboardingDialogMembersInjector;

  /**
   * Assigned in initialize2, the last of the three setup steps. It is used only by
   * inject(SosPermissionsDialog).
   */
  private MembersInjector<SosPermissionsDialog> sosPermissionsDialogMembersInjector;

  /**
   * Receives 42 providers plus a no-op injector. It is the single injector behind
   * inject(SosService).
   */
  private MembersInjector<SosService> sosServiceMembersInjector;

  private MembersInjector<SoundManager> soundManagerMembersInjector;

  private Provider<SoundManager> soundManagerProvider;

  private MembersInjector<SoundPlayer> soundPlayerMembersInjector;

  private Provider<SoundPlayer> soundPlayerProvider;

  private MembersInjector<ToastManager> toastManagerMembersInjector;

  private Provider<ToastManager> toastManagerProvider;

  private MembersInjector<UncaughtExceptionHandler> uncaughtExceptionHandlerMembersInjector;

  private Provider<UncaughtExceptionHandler> uncaughtExceptionHandlerProvider;

  private MembersInjector<VideoManager> videoManagerMembersInjector;

  private Provider<VideoManager> videoManagerProvider;

  private MembersInjector<WindowSizeTracker> windowSizeTrackerMembersInjector;

  private Provider<WindowSizeTracker> windowSizeTrackerProvider;

  /**
   * Final and created by field initializers, so these holder objects exist before the constructor
   * body calls initialize. Providers for NetworkTestRunnable are stored on this capturer-package
   * holder instead of on this class.
   */
  private final DaggerServiceComponent_PackageProxy com_salesforce_android_sos_capturer_Proxy =
      new DaggerServiceComponent_PackageProxy();

  /**
   * Holds the providers for signal sending, event receiving and signal receiving. SignalProxy and
   * AgentToaster read those providers from here.
   */
  private final com.salesforce.android.sos.signals.DaggerServiceComponent_PackageProxy
      com_salesforce_android_sos_signals_Proxy =
          new com.salesforce.android.sos.signals.DaggerServiceComponent_PackageProxy();

  /**
   * Holds the cached SosDrawView provider that DrawingManager's injector reads.
   */
  private final com.salesforce.android.sos.drawing.DaggerServiceComponent_PackageProxy
      com_salesforce_android_sos_drawing_Proxy =
          new com.salesforce.android.sos.drawing.DaggerServiceComponent_PackageProxy();

  /**
   * Holds the Toaster injector and provider used by ToastManager.
   */
  private final com.salesforce.android.sos.toaster.DaggerServiceComponent_PackageProxy
      com_salesforce_android_sos_toaster_Proxy =
          new com.salesforce.android.sos.toaster.DaggerServiceComponent_PackageProxy();

  /**
   * Holds the QoS broadcaster and QosMonitor providers used by ConnectionMonitor.
   */
  private final com.salesforce.android.sos.monitor.DaggerServiceComponent_PackageProxy
      com_salesforce_android_sos_monitor_Proxy =
          new com.salesforce.android.sos.monitor.DaggerServiceComponent_PackageProxy();

  /**
   * Holds the onboarding-listener and permission-listener providers used by the two dialog
   * injectors.
   */
  private final com.salesforce.android.sos.onboarding.DaggerServiceComponent_PackageProxy
      com_salesforce_android_sos_onboarding_Proxy =
          new com.salesforce.android.sos.onboarding.DaggerServiceComponent_PackageProxy();

  /**
   * The only way to obtain a Builder, because the Builder constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns providers in dependency order. Each create call captures the current field value, so a
   * provider used here must already be assigned a few lines earlier. Moving a line above the field
   * it reads would pass null into a factory.
   */
  private void initialize(final Builder builder) {
    this.provideBusProvider = DoubleCheck.provider(ServiceModule_ProvideBusFactory.create(builder.serviceModule));

    // Unscoped, because it is read from ServiceModule on each get(). Context is the most common
    // dependency after the bus.
    this.provideContextProvider = ServiceModule_ProvideContextFactory.create(builder.serviceModule);

    // A Bitmap provider from CaptureModule that depends on context. It is used only by
    // KeyboardOverlay's injector.
    this.provideKeyboardOverlayBitmapProvider =
        CaptureModule_ProvideKeyboardOverlayBitmapFactory.create(
            builder.captureModule, provideContextProvider);

    this.keyboardOverlayMembersInjector =
        KeyboardOverlay_MembersInjector.create(provideKeyboardOverlayBitmapProvider);

    // Cached. SosBinder and ScreenCaptureRunnable both receive this provider, so they share one
    // KeyboardOverlay.
    this.keyboardOverlayProvider =
        DoubleCheck.provider(KeyboardOverlay_Factory.create(keyboardOverlayMembersInjector));

    // The capture-module Handler, created before Extras because Extras' injector takes it.
    this.provideHandlerProvider = CaptureModule_ProvideHandlerFactory.create(builder.captureModule);

    this.extrasMembersInjector = Extras_MembersInjector.create(provideHandlerProvider);

    // Cached, so SosBinder and ScreenCaptureRunnable share one Extras.
    this.extrasProvider = DoubleCheck.provider(Extras_Factory.create(extrasMembersInjector));

    this.holdStateTrackerMembersInjector =
        HoldStateTracker_MembersInjector.create(provideBusProvider);

    // Cached. It is shared by SosBinder and SosService.
    this.holdStateTrackerProvider =
        DoubleCheck.provider(HoldStateTracker_Factory.create(holdStateTrackerMembersInjector));

    this.provideConfigurationProvider =
        ServiceModule_ProvideConfigurationFactory.create(builder.serviceModule);

    this.provideDeviceSdkVersionProvider =
        ServiceModule_ProvideDeviceSdkVersionFactory.create(builder.serviceModule);

    // Needs context, configuration and SDK version, so the configuration and SDK providers are
    // assigned just above.
    this.cameraValidatorMembersInjector =
        CameraValidator_MembersInjector.create(
            provideContextProvider, provideConfigurationProvider, provideDeviceSdkVersionProvider);

    this.cameraValidatorProvider =
        CameraValidator_Factory.create(cameraValidatorMembersInjector);

    // ShareTypeManager depends on the camera validator, so the validator provider must be assigned
    // before this line.
    this.shareTypeManagerMembersInjector =
        ShareTypeManager_MembersInjector.create(
            provideBusProvider, provideConfigurationProvider, cameraValidatorProvider);

    this.shareTypeManagerProvider =
        DoubleCheck.provider(ShareTypeManager_Factory.create(shareTypeManagerMembersInjector));

    // This share type wraps the cached ShareTypeManager. Many later injectors take it, so it is
    // created early in initialize.
    this.provideShareTypeProvider =
        DoubleCheck.provider(
            CaptureModule_ProvideShareTypeFactory.create(
                builder.captureModule, shareTypeManagerProvider));

    // Created with MembersInjectors.noOp(), an injector that does nothing, while the five real
    // dependencies go to the constructor. All five providers above must be non-null at this point.
    this.sosBinderProvider =
        DoubleCheck.provider(
            SosBinder_Factory.create(
                MembersInjectors.noOp(),
                provideBusProvider,
                keyboardOverlayProvider,
                extrasProvider,
                holdStateTrackerProvider,
                provideShareTypeProvider));

    this.provideOptionsProvider = ServiceModule_ProvideOptionsFactory.create(builder.serviceModule);

    // The ServiceModule Handler, kept apart from the CaptureModule one assigned earlier.
    this.provideHandlerProvider1 = ServiceModule_ProvideHandlerFactory.create(builder.serviceModule);

    // Cached. It is the root of provideActivitySourceProvider, so every class using the activity
    // source reads from this one tracker.
    this.provideActivityTrackerProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideActivityTrackerFactory.create(
                builder.activityModule, provideBusProvider));

    this.provideServiceProvider = ServiceModule_ProvideServiceFactory.create(builder.serviceModule);

    // The injector is created here, but scaleManagerProvider waits until display size, window size
    // and orientation sources all exist.
    this.scaleManagerMembersInjector = ScaleManager_MembersInjector.create(provideBusProvider);

    this.displaySizeTrackerMembersInjector = DisplaySizeTracker_MembersInjector.create(provideBusProvider);

    // The default Display, obtained through ScreenModule from context. Only DisplaySizeTracker
    // takes it.
    this.provideDefaultDisplayProvider =
        ScreenModule_ProvideDefaultDisplayFactory.create(
            builder.screenModule, provideContextProvider);

    // The first argument is MembersInjectors.noOp(), followed by the bus and context.
    this.orientationReceiverMembersInjector =
        OrientationReceiver_MembersInjector.create(
            MembersInjectors.noOp(), provideBusProvider, provideContextProvider);

    // Unscoped. Both provideOrientationSourceProvider and SosService use it, and each get() asks
    // the factory again.
    this.orientationReceiverProvider =
        OrientationReceiver_Factory.create(orientationReceiverMembersInjector);

    this.provideOrientationSourceProvider =
        ScreenModule_ProvideOrientationSourceFactory.create(
            builder.screenModule, orientationReceiverProvider);

    // Cached. It needs the default display and orientation source assigned just above.
    this.displaySizeTrackerProvider =
        DoubleCheck.provider(
            DisplaySizeTracker_Factory.create(
                displaySizeTrackerMembersInjector,
                provideDefaultDisplayProvider,
                provideOrientationSourceProvider));

    // Wraps the cached DisplaySizeTracker as a DisplaySizeSource for ScaleManager.
    this.provideDisplaySizeSourceProvider =
        ScreenModule_ProvideDisplaySizeSourceFactory.create(
            builder.screenModule, displaySizeTrackerProvider);

    // The activity source is derived from the cached activity tracker. WindowSizeTracker,
    // ScreenChangeTracker, BackgroundTracker and several other classes read it.
    this.provideActivitySourceProvider =
        ActivityModule_ProvideActivitySourceFactory.create(
            builder.activityModule, provideActivityTrackerProvider);

    this.windowSizeTrackerMembersInjector = WindowSizeTracker_MembersInjector.create(provideBusProvider, provideActivitySourceProvider);

    // Cached Resources. WindowSizeTracker, DrawingManager, the micro-view margin and VideoManager
    // share one Resources object.
    this.providesResourcesProvider = DoubleCheck.provider(ServiceModule_ProvidesResourcesFactory.create(builder.serviceModule, provideContextProvider));

    // Cached. It needs resources and the activity source, so it follows both.
    this.windowSizeTrackerProvider =
        DoubleCheck.provider(
            WindowSizeTracker_Factory.create(
                windowSizeTrackerMembersInjector, providesResourcesProvider, provideActivitySourceProvider));

    this.provideWindowSizeSourceProvider =
        ScreenModule_ProvideWindowSizeSourceFactory.create(
            builder.screenModule, windowSizeTrackerProvider);

    // The last of the screen chain. It needs display size, window size and orientation sources, so
    // all three providers above must already be set. Being cached, it gives Client,
    // CaptureCoordinator, EventReceiver, DrawingManager, ContainerManager, VideoManager and
    // SosService one shared scaler.
    this.scaleManagerProvider =
        DoubleCheck.provider(
            ScaleManager_Factory.create(
                scaleManagerMembersInjector,
                provideDisplaySizeSourceProvider,
                provideWindowSizeSourceProvider,
                provideOrientationSourceProvider));

    // A WindowManager from ServiceModule, read only by BaseCamera's injector.
    this.provideWindowManagerProvider =
        ServiceModule_ProvideWindowManagerFactory.create(
            builder.serviceModule, provideContextProvider);

    // Takes service, configuration, bus and window manager. It is the only injector applied to
    // cameras.
    this.baseCameraMembersInjector = BaseCamera_MembersInjector.create(
      provideServiceProvider,
      provideConfigurationProvider,
      provideBusProvider,
      provideWindowManagerProvider);

    // The method reference compiles only because KitKatCamera is assignable to BaseCamera. A
    // KitKatCamera is therefore filled in with exactly BaseCamera's members.
    this.kitKatCameraMembersInjector = baseCameraMembersInjector::injectMembers;
    // Unscoped, but it is reached only through provideCameraProvider on the next line, and that
    // provider caches the result.
    this.kitKatCameraProvider = KitKatCamera_Factory.create(kitKatCameraMembersInjector);

    // CaptureModule chooses the camera given the KitKatCamera provider, and DoubleCheck ensures it
    // is created at most once per component.
    this.provideCameraProvider = DoubleCheck.provider(CaptureModule_ProvideCameraFactory.create(builder.captureModule, kitKatCameraProvider));

    // Takes seven providers, including the cached camera, so it must follow the camera and
    // scale-manager assignments.
    this.clientMembersInjector =
        Client_MembersInjector.create(
            provideBusProvider,
            provideConfigurationProvider,
            provideServiceProvider,
            provideShareTypeProvider,
            scaleManagerProvider,
            provideOrientationSourceProvider,
            provideCameraProvider);

    // LiveAgentSosSession reuses Client's injector, which means the session is filled in with the
    // seven Client dependencies listed above.
    this.liveAgentSosSessionMembersInjector = clientMembersInjector::injectMembers;

    this.provideVersionInfoProvider =
        ServiceModule_ProvideVersionInfoFactory.create(builder.serviceModule);

    // Cached. It feeds only the live-agent client builder.
    this.provideMessageRegistryProvider =
        DoubleCheck.provider(LiveAgentModule_ProvideMessageRegistryFactory.create(builder.liveAgentModule));

    // Cached and passed to both the client builder and LiveAgentSosSession, so both see the same
    // interceptor.
    this.provideAffinityTokenInterceptorProvider =
        DoubleCheck.provider(LiveAgentModule_ProvideAffinityTokenInterceptorFactory.create(builder.liveAgentModule));

    // Depends on the message registry and interceptor, so those two must be assigned first.
    this.provideLiveAgentClientBuilderProvider =
        DoubleCheck.provider(
            LiveAgentModule_ProvideLiveAgentClientBuilderFactory.create(
                builder.liveAgentModule,
                provideMessageRegistryProvider,
                provideAffinityTokenInterceptorProvider));

    this.provideLiveAgentSessionProvider =
        DoubleCheck.provider(
            LiveAgentModule_ProvideLiveAgentSessionFactory.create(
                builder.liveAgentModule, provideContextProvider));

    this.provideLiveAgentQueueProvider =
        DoubleCheck.provider(
            LiveAgentModule_ProvideLiveAgentQueueFactory.create(
                builder.liveAgentModule, provideContextProvider));

    // Cached. It combines the injector with eight constructor providers, including a
    // SosRequestFactory factory that is created inline and not stored in any field.
    this.liveAgentSosSessionProvider =
        DoubleCheck.provider(
            LiveAgentSosSession_Factory.create(
                liveAgentSosSessionMembersInjector,
                provideOptionsProvider,
                provideVersionInfoProvider,
                provideLiveAgentClientBuilderProvider,
                provideLiveAgentSessionProvider,
                provideLiveAgentQueueProvider,
                provideAffinityTokenInterceptorProvider,
                SosRequestFactory_Factory.create(),
                provideBusProvider));

    // Unscoped over the cached session. SosService receives this SessionClient provider.
    this.provideClientProvider =
        ClientModule_ProvideClientFactory.create(builder.clientModule, liveAgentSosSessionProvider);

    // Cached, from ServiceModule with no dependencies.
    this.provideAVProvider =
        DoubleCheck.provider(ServiceModule_ProvideAVProviderFactory.create(builder.serviceModule));

    this.provideSparseBooleanArrayProvider =
        FieldMaskingModule_ProvideSparseBooleanArrayFactory.create(builder.fieldMaskingModule);

    // Takes share type, sparse boolean array, bus and the capture Handler.
    this.fieldMaskingManagerMembersInjector =
        FieldMaskingManager_MembersInjector.create(
            provideShareTypeProvider,
            provideSparseBooleanArrayProvider,
            provideBusProvider,
            provideHandlerProvider);

    this.fieldMaskingManagerProvider =
        DoubleCheck.provider(FieldMaskingManager_Factory.create(fieldMaskingManagerMembersInjector));

    // Exposes the cached FieldMaskingManager as FieldMasking for ScreenCaptureRunnable and
    // ToastManager.
    this.provideFieldMaskingProvider =
        FieldMaskingModule_ProvideFieldMaskingFactory.create(
            builder.fieldMaskingModule, fieldMaskingManagerProvider);

    this.screenChangeTrackerMembersInjector =
        ScreenChangeTracker_MembersInjector.create(provideBusProvider, provideActivitySourceProvider);

    // Cached. ScreenCaptureRunnable's injector and SosService share it.
    this.screenChangeTrackerProvider =
        DoubleCheck.provider(ScreenChangeTracker_Factory.create(screenChangeTrackerMembersInjector));

    // Cached, so the screen and camera capture runnables receive the same Executor.
    this.provideExecutorProvider = DoubleCheck.provider(CaptureModule_ProvideExecutorFactory.create(builder.captureModule));

    this.backgroundTrackerMembersInjector =
        BackgroundTracker_MembersInjector.create(
            provideBusProvider, provideActivitySourceProvider, provideHandlerProvider);

    // Cached. LifecycleEvaluator and SosService share it.
    this.backgroundTrackerProvider = DoubleCheck.provider(BackgroundTracker_Factory.create(backgroundTrackerMembersInjector));

    // Like OrientationReceiver, a no-op injector is passed first, then bus and context.
    this.phoneListenerMembersInjector =
        PhoneListener_MembersInjector.create(
            MembersInjectors.noOp(), provideBusProvider, provideContextProvider);

    this.phoneListenerProvider = DoubleCheck.provider(PhoneListener_Factory.create(phoneListenerMembersInjector));

    // PhoneState is derived from the cached PhoneListener, and only LifecycleEvaluator's injector
    // reads it.
    this.providePhoneStateProvider =
        PhoneModule_ProvidePhoneStateFactory.create(builder.phoneModule, phoneListenerProvider);

    this.provideInjectorProvider = ServiceModule_ProvideInjectorFactory.create(builder.serviceModule);

    this.provideSharedPreferencesProvider =
        ServiceModule_ProvideSharedPreferencesFactory.create(
            builder.serviceModule, provideContextProvider);

    // Computed from configuration and the camera validator. It is unscoped, so each get() calls
    // the module method again.
    this.provideInitialPermissionsProvider =
        OnboardingModule_ProvideInitialPermissionsFactory.create(
            builder.onboardingModule,
            provideConfigurationProvider,
            cameraValidatorProvider);

    // Needs six providers, including the initial-permissions set assigned just above.
    this.permissionsManagerMembersInjector =
        PermissionsManager_MembersInjector.create(
            provideBusProvider,
            provideContextProvider,
            provideInjectorProvider,
            provideActivitySourceProvider,
            provideSharedPreferencesProvider,
            provideInitialPermissionsProvider);

    this.permissionsManagerProvider =
        DoubleCheck.provider(PermissionsManager_Factory.create(permissionsManagerMembersInjector));

    // Cached Permissions derived from the cached PermissionsManager. LifecycleEvaluator and the
    // permissions dialog read it.
    this.providePermissionsProvider =
        DoubleCheck.provider(
            OnboardingModule_ProvidePermissionsFactory.create(
                builder.onboardingModule, permissionsManagerProvider));

    this.metricWatcherMembersInjector =
        MetricWatcher_MembersInjector.create(provideBusProvider, provideHandlerProvider1);

    // Unscoped. Its only consumer is the cached LifecycleEvaluator's injector.
    this.metricWatcherProvider = MetricWatcher_Factory.create(metricWatcherMembersInjector);

    // Combines bus, background tracker, phone state, configuration, permissions and metric
    // watcher. All six must be assigned before this line.
    this.lifecycleEvaluatorMembersInjector =
        LifecycleEvaluator_MembersInjector.create(
            provideBusProvider,
            backgroundTrackerProvider,
            providePhoneStateProvider,
            provideConfigurationProvider,
            providePermissionsProvider,
            metricWatcherProvider);

    this.lifecycleEvaluatorProvider =
        DoubleCheck.provider(LifecycleEvaluator_Factory.create(lifecycleEvaluatorMembersInjector));

    // Unscoped over the cached evaluator. This Lifecycle provider is then passed to capture,
    // drawing, container, toast, publisher, subscriber, video and connection-monitor injectors.
    this.provideLifecycleProvider =
        LifecycleModule_ProvideLifecycleFactory.create(
            builder.lifecycleModule, lifecycleEvaluatorProvider);

    // Takes nine providers, including lifecycle, keyboard overlay and extras, so it is placed
    // after all of them.
    this.screenCaptureRunnableMembersInjector =
        ScreenCaptureRunnable_MembersInjector.create(
            provideAVProvider,
            provideFieldMaskingProvider,
            screenChangeTrackerProvider,
            provideExecutorProvider,
            provideActivitySourceProvider,
            keyboardOverlayProvider,
            extrasProvider,
            provideConfigurationProvider,
            provideLifecycleProvider);

    // Unscoped. Each get() produces a runnable from the factory instead of a cached one.
    this.screenCaptureRunnableProvider =
        ScreenCaptureRunnable_Factory.create(screenCaptureRunnableMembersInjector);

    this.cameraCaptureRunnableMembersInjector =
        CameraCaptureRunnable_MembersInjector.create(
            provideAVProvider, provideCameraProvider, provideExecutorProvider, provideConfigurationProvider);

    // Unscoped like the screen runnable. It shares the AV provider, camera, executor and
    // configuration.
    this.cameraCaptureRunnableProvider =
        CameraCaptureRunnable_Factory.create(cameraCaptureRunnableMembersInjector);

    // Written into the capturer holder rather than a field of this class. CaptureCoordinator reads
    // it back from there two statements later.
    this.com_salesforce_android_sos_capturer_Proxy.networkTestRunnableMembersInjector =
        NetworkTestRunnable_MembersInjector.create(provideAVProvider);

    this.com_salesforce_android_sos_capturer_Proxy.networkTestRunnableProvider =
        NetworkTestRunnable_Factory.create(
            this.com_salesforce_android_sos_capturer_Proxy.networkTestRunnableMembersInjector);

    // Needs the screen, camera and network-test runnable providers plus lifecycle. It must
    // therefore come after all of those assignments.
    this.captureCoordinatorMembersInjector = CaptureCoordinator_MembersInjector
        .create(provideBusProvider,
            provideActivitySourceProvider,
            scaleManagerProvider,
            provideConfigurationProvider,
            screenCaptureRunnableProvider,
            cameraCaptureRunnableProvider,
            this.com_salesforce_android_sos_capturer_Proxy.networkTestRunnableProvider,
            provideShareTypeProvider,
            provideHandlerProvider,
            provideLifecycleProvider);

    // Cached. AVPublisherManager and SosService share one coordinator.
    this.captureCoordinatorProvider = DoubleCheck.provider(CaptureCoordinator_Factory.create(captureCoordinatorMembersInjector));

    // Uses the UncaughtExceptionHandler type from this package, which the bare name resolves to
    // because no other type by that name is imported.
    this.uncaughtExceptionHandlerMembersInjector =
        UncaughtExceptionHandler_MembersInjector.create(provideBusProvider);

    this.uncaughtExceptionHandlerProvider =
        UncaughtExceptionHandler_Factory.create(uncaughtExceptionHandlerMembersInjector);

    // Returns the imported common-utilities NotificationManager type, not the Android framework
    // class.
    this.provideNotificationManagerProvider =
        ServiceModule_ProvideNotificationManagerFactory.create(
            builder.serviceModule, provideContextProvider);

    this.serviceNotificationManagerMembersInjector =
        ServiceNotificationManager_MembersInjector.create(
            provideServiceProvider, provideBusProvider, provideNotificationManagerProvider);

    // Cached. It is injected with service, bus and the notification manager.
    this.serviceNotificationManagerProvider =
        DoubleCheck.provider(ServiceNotificationManager_Factory.create(serviceNotificationManagerMembersInjector));

    this.sosDialogPresenterProviderMembersInjector =
        SosDialogPresenterProvider_MembersInjector.create(
            provideConfigurationProvider, provideActivitySourceProvider);

    this.sosDialogPresenterProvider =
        SosDialogPresenterProvider_Factory.create(sosDialogPresenterProviderMembersInjector);

    // Takes the dialog presenter, bus, service Handler and configuration. It is cached on the next
    // assignment.
    this.dialogControllerMembersInjector =
        DialogController_MembersInjector.create(
            sosDialogPresenterProvider,
            provideBusProvider,
            provideHandlerProvider1,
            provideConfigurationProvider);

    this.dialogControllerProvider =
        DoubleCheck.provider(DialogController_Factory.create(dialogControllerMembersInjector));
  }

  /**
   * Continues the graph using fields assigned in initialize, such as scaleManagerProvider,
   * captureCoordinatorProvider and provideLifecycleProvider. It must therefore run after
   * initialize and before initialize2.
   */
  private void initialize1(final Builder builder) {
    // Cached and stored on the signals holder. EventReceiver, SignalProxy and AgentToaster all
    // read this same provider, so they share one sender.
    this.com_salesforce_android_sos_signals_Proxy.signalSenderProvider =
        DoubleCheck.provider(SignalSender_Factory.create());

    // Takes the signal sender from the holder along with scale manager, configuration and service.
    this.com_salesforce_android_sos_signals_Proxy.eventReceiverMembersInjector =
        EventReceiver_MembersInjector.create(
            this.com_salesforce_android_sos_signals_Proxy.signalSenderProvider,
            scaleManagerProvider,
            provideConfigurationProvider,
            provideServiceProvider);

    this.com_salesforce_android_sos_signals_Proxy.eventReceiverProvider =
        EventReceiver_Factory.create(
            this.com_salesforce_android_sos_signals_Proxy.eventReceiverMembersInjector);

    this.com_salesforce_android_sos_signals_Proxy.signalReceiverMembersInjector =
        SignalReceiver_MembersInjector.create(provideBusProvider);

    this.com_salesforce_android_sos_signals_Proxy.signalReceiverProvider =
        SignalReceiver_Factory.create(
            this.com_salesforce_android_sos_signals_Proxy.signalReceiverMembersInjector);

    // Reads the event-receiver, sender and signal-receiver providers back from the signals holder.
    // All three must be assigned first.
    this.signalProxyMembersInjector =
        SignalProxy_MembersInjector.create(
            provideBusProvider,
            this.com_salesforce_android_sos_signals_Proxy.eventReceiverProvider,
            this.com_salesforce_android_sos_signals_Proxy.signalSenderProvider,
            this.com_salesforce_android_sos_signals_Proxy.signalReceiverProvider);

    this.signalProxyProvider =
        DoubleCheck.provider(SignalProxy_Factory.create(signalProxyMembersInjector));

    this.providesPathProvider = DrawingModule_ProvidesPathFactory.create(builder.drawingModule);

    // Cached. It is built through its constructor with context and a Path, and the no-op injector
    // does nothing.
    this.com_salesforce_android_sos_drawing_Proxy.sosDrawViewProvider =
        DoubleCheck.provider(
            SosDrawView_Factory.create(
                MembersInjectors.noOp(), provideContextProvider, providesPathProvider));

    // Takes nine dependencies, including the draw view from the drawing holder. It needs lifecycle
    // and scale manager from initialize.
    this.drawingManagerMembersInjector =
        DrawingManager_MembersInjector.create(
            provideContextProvider,
            provideBusProvider,
            this.com_salesforce_android_sos_drawing_Proxy.sosDrawViewProvider,
            providesResourcesProvider,
            provideActivitySourceProvider,
            provideLifecycleProvider,
            scaleManagerProvider,
            provideWindowSizeSourceProvider,
            provideShareTypeProvider);

    // Unscoped. SosService receives this provider, so each get() asks the factory again.
    this.drawingManagerProvider =
        DrawingManager_Factory.create(
            drawingManagerMembersInjector);

    this.agentLeftTimerProvider =
        AVConnectionListener$AgentLeftTimer_Factory.create(provideConfigurationProvider);

    this.aVConnectionListenerMembersInjector =
        AVConnectionListener_MembersInjector.create(provideBusProvider, agentLeftTimerProvider);

    this.aVConnectionListenerProvider =
        AVConnectionListener_Factory.create(aVConnectionListenerMembersInjector);

    // Takes the bus, context, AV connection listener provider and AV provider.
    this.aVSessionManagerMembersInjector =
        AVSessionManager_MembersInjector.create(
            provideBusProvider,
            provideContextProvider,
            aVConnectionListenerProvider,
            provideAVProvider);

    this.aVSessionManagerProvider = DoubleCheck.provider(
        AVSessionManager_Factory.create(aVSessionManagerMembersInjector)
    );

    // Cached. It depends on context, scale manager, configuration and camera validator.
    this.provideBaseContainerProvider =
        DoubleCheck.provider(
            ContainerModule_ProvideBaseContainerFactory.create(
                builder.containerModule,
                provideContextProvider,
                scaleManagerProvider,
                provideConfigurationProvider,
                cameraValidatorProvider));

    // Built over the same cached LiveAgentSosSession as provideClientProvider.
    this.provideSessionInfoSourceProvider =
        ClientModule_ProvideSessionInfoSourceFactory.create(
            builder.clientModule, liveAgentSosSessionProvider);

    // Takes eight providers, including the base container and session info source assigned just
    // above.
    this.containerManagerMembersInjector =
        ContainerManager_MembersInjector.create(
            provideContextProvider,
            provideBusProvider,
            provideConfigurationProvider,
            provideBaseContainerProvider,
            provideShareTypeProvider,
            scaleManagerProvider,
            provideSessionInfoSourceProvider,
            provideLifecycleProvider);

    this.containerManagerProvider =
        DoubleCheck.provider(ContainerManager_Factory.create(containerManagerMembersInjector));

    this.com_salesforce_android_sos_toaster_Proxy.toasterMembersInjector =
        Toaster_MembersInjector.create(provideContextProvider);

    this.com_salesforce_android_sos_toaster_Proxy.toasterProvider =
        Toaster_Factory.create(this.com_salesforce_android_sos_toaster_Proxy.toasterMembersInjector);

    // Combines the toaster held on the toaster holder with field masking, configuration, lifecycle
    // and share type.
    this.toastManagerMembersInjector =
        ToastManager_MembersInjector.create(
            provideBusProvider,
            this.com_salesforce_android_sos_toaster_Proxy.toasterProvider,
            provideFieldMaskingProvider,
            provideConfigurationProvider,
            provideLifecycleProvider,
            provideShareTypeProvider);

    this.toastManagerProvider =
        DoubleCheck.provider(ToastManager_Factory.create(toastManagerMembersInjector));

    // Reuses the cached signal sender from the signals holder, so it must follow the assignment at
    // the top of initialize1.
    this.agentToasterMembersInjector =
        AgentToaster_MembersInjector.create(
            provideBusProvider,
            provideContextProvider,
            provideShareTypeProvider,
            this.com_salesforce_android_sos_signals_Proxy.signalSenderProvider);

    this.agentToasterProvider = AgentToaster_Factory.create(agentToasterMembersInjector);

    this.aVPublisherListenerMembersInjector =
        AVPublisherListener_MembersInjector.create(provideBusProvider);

    this.aVPublisherListenerProvider =
        AVPublisherListener_Factory.create(aVPublisherListenerMembersInjector);

    // Needs captureCoordinatorProvider from initialize and aVSessionManagerProvider from earlier
    // in this method.
    this.aVPublisherManagerMembersInjector =
        AVPublisherManager_MembersInjector.create(
            provideBusProvider,
            provideAVProvider,
            aVSessionManagerProvider,
            provideContextProvider,
            provideConfigurationProvider,
            captureCoordinatorProvider,
            provideLifecycleProvider,
            aVPublisherListenerProvider);

    this.aVPublisherManagerProvider =
        DoubleCheck.provider(AVPublisherManager_Factory.create(aVPublisherManagerMembersInjector));

    // The QoS chain is built bottom-up: two broadcasters, then QosMonitor, which needs both of
    // them.
    this.com_salesforce_android_sos_monitor_Proxy.logQosBroadcasterMembersInjector =
        LogQosBroadcaster_MembersInjector.create(provideBusProvider);

    this.com_salesforce_android_sos_monitor_Proxy.logQosBroadcasterProvider =
        LogQosBroadcaster_Factory.create(
            this.com_salesforce_android_sos_monitor_Proxy.logQosBroadcasterMembersInjector);

    this.com_salesforce_android_sos_monitor_Proxy.appQosBroadcasterMembersInjector =
        AppQosBroadcaster_MembersInjector.create(provideBusProvider);

    this.com_salesforce_android_sos_monitor_Proxy.appQosBroadcasterProvider =
        AppQosBroadcaster_Factory.create(
            this.com_salesforce_android_sos_monitor_Proxy.appQosBroadcasterMembersInjector);

    this.com_salesforce_android_sos_monitor_Proxy.qosMonitorMembersInjector =
        QosMonitor_MembersInjector.create(
            this.com_salesforce_android_sos_monitor_Proxy.logQosBroadcasterProvider,
            this.com_salesforce_android_sos_monitor_Proxy.appQosBroadcasterProvider);

    this.com_salesforce_android_sos_monitor_Proxy.qosMonitorProvider =
        QosMonitor_Factory.create(
            this.com_salesforce_android_sos_monitor_Proxy.qosMonitorMembersInjector);

    // VideoStatsAggregator and StatsListener factories are created inline here and kept in no
    // field. The QoS monitor comes from the monitor holder.
    this.connectionMonitorMembersInjector = ConnectionMonitor_MembersInjector.create(
        provideBusProvider, aVPublisherManagerProvider, provideAVProvider,
        provideContextProvider, VideoStatsAggregator_Factory.create(),
        provideLifecycleProvider, StatsListener_Factory.create(),
        this.com_salesforce_android_sos_monitor_Proxy.qosMonitorProvider,
        provideHandlerProvider);

    // Cached, with configuration passed to the constructor in addition to the injector.
    this.connectionMonitorProvider =
        DoubleCheck.provider(
            ConnectionMonitor_Factory.create(
                connectionMonitorMembersInjector, provideConfigurationProvider));

    // Connection strength is derived from the cached ConnectionMonitor, and OTNetworkCheck reads
    // it.
    this.provideConnectionStrengthProvider =
        DoubleCheck.provider(MonitorModule_ProvideConnectionStrengthFactory.create(builder.monitorModule, connectionMonitorProvider));

    this.oTNetworkCheckMembersInjector = OTNetworkCheck_MembersInjector.create(provideHandlerProvider, provideConnectionStrengthProvider);

    this.oTNetworkCheckProvider = OTNetworkCheck_Factory.create(oTNetworkCheckMembersInjector);

    // Exposes OTNetworkCheck as NetworkCheck through NetworkCheckModule. It is unscoped.
    this.provideNetworkCheckProvider = NetworkCheckModule_ProvideNetworkCheckFactory.create(
        builder.networkCheckModule,
        oTNetworkCheckProvider
    );

    this.networkCheckManagerMembersInjector =
        NetworkCheckManager_MembersInjector.create(provideBusProvider, provideNetworkCheckProvider);

    // Cached. SosService holds this provider.
    this.networkCheckManagerProvider =
        DoubleCheck.provider(NetworkCheckManager_Factory.create(networkCheckManagerMembersInjector));

    this.dataUsageTrackerMembersInjector =
        DataUsageTracker_MembersInjector.create(provideBusProvider);

    this.dataUsageTrackerProvider =
        DoubleCheck.provider(DataUsageTracker_Factory.create(dataUsageTrackerMembersInjector));

    this.batteryLevelTrackerMembersInjector =
        BatteryLevelTracker_MembersInjector.create(provideContextProvider, provideBusProvider);

    this.batteryLevelTrackerProvider =
        DoubleCheck.provider(BatteryLevelTracker_Factory.create(batteryLevelTrackerMembersInjector));

    // Cached MediaPlayer from SoundModule, with no dependencies.
    this.provideMediaPlayerProvider =
        DoubleCheck.provider(SoundModule_ProvideMediaPlayerFactory.create(builder.soundModule));

    this.soundPlayerMembersInjector = SoundPlayer_MembersInjector.create(
        provideContextProvider,
        provideConfigurationProvider,
        provideMediaPlayerProvider);

    // Cached. It is built from context, configuration and the cached media player.
    this.soundPlayerProvider =
        DoubleCheck.provider(SoundPlayer_Factory.create(soundPlayerMembersInjector));

    this.soundManagerMembersInjector =
        SoundManager_MembersInjector.create(
            provideBusProvider, soundPlayerProvider, provideConfigurationProvider);

    // Unscoped, although the SoundPlayer it uses is cached.
    this.soundManagerProvider = SoundManager_Factory.create(soundManagerMembersInjector);

    this.endReasonTrackerMembersInjector =
        EndReasonTracker_MembersInjector.create(
            provideBusProvider, provideContextProvider, provideConfigurationProvider);

    // Cached. It is injected with bus, context and configuration.
    this.endReasonTrackerProvider = DoubleCheck.provider(
        EndReasonTracker_Factory.create(endReasonTrackerMembersInjector)
    );

    this.onboardingManagerMembersInjector =
        OnboardingManager_MembersInjector.create(
            provideBusProvider,
            provideContextProvider,
            provideInjectorProvider,
            provideSharedPreferencesProvider);

    // Cached. The onboarding listener in the onboarding holder is later derived from it.
    this.onboardingManagerProvider =
        DoubleCheck.provider(OnboardingManager_Factory.create(onboardingManagerMembersInjector));

    this.aVAudioLevelListenerMembersInjector =
        AVAudioLevelListener_MembersInjector.create(provideBusProvider);

    this.aVAudioLevelListenerProvider =
        AVAudioLevelListener_Factory.create(aVAudioLevelListenerMembersInjector);

    this.aVSubscriberListenerMembersInjector =
        AVSubscriberListener_MembersInjector.create(provideBusProvider);

    this.aVSubscriberListenerProvider =
        AVSubscriberListener_Factory.create(aVSubscriberListenerMembersInjector);

    this.aVVideoListenerMembersInjector =
        AVVideoListener_MembersInjector.create(provideBusProvider);

    this.aVVideoListenerProvider = AVVideoListener_Factory.create(aVVideoListenerMembersInjector);

    // The injector is assigned here, but aVSubscriberManagerProvider waits until
    // renderManagerProvider exists because the subscriber factory's constructor needs it.
    this.aVSubscriberManagerMembersInjector =
        AVSubscriberManager_MembersInjector.create(
            provideBusProvider,
            provideConfigurationProvider,
            provideContextProvider,
            provideLifecycleProvider,
            aVAudioLevelListenerProvider,
            aVSubscriberListenerProvider,
            aVVideoListenerProvider
        );

    // A constructor-built surface using a no-op injector and context. It is unscoped.
    this.agentVideoSurfaceProvider =
        AgentVideoSurface_Factory.create(
            MembersInjectors.noOp(),
            provideContextProvider);

    // A GLRenderer factory is created inline. The rest are the bus, share type, agent video
    // surface and service Handler.
    this.renderManagerMembersInjector =
        RenderManager_MembersInjector.create(
            provideBusProvider,
            provideShareTypeProvider,
            GLRenderer_Factory.create(),
            agentVideoSurfaceProvider,
            provideHandlerProvider1
        );

    this.renderManagerProvider = DoubleCheck.provider(RenderManager_Factory.create(renderManagerMembersInjector));

    // Cached. It depends on the AV provider and the cached RenderManager, so the render manager
    // lines must come first.
    this.aVSubscriberManagerProvider =
        DoubleCheck.provider(
            AVSubscriberManager_Factory.create(
                aVSubscriberManagerMembersInjector, provideAVProvider, renderManagerProvider)
        );

    this.publicStateTrackerMembersInjector =
        PublicStateTracker_MembersInjector.create(provideBusProvider);

    // Unscoped. SosService receives the provider.
    this.publicStateTrackerProvider =
        PublicStateTracker_Factory.create(publicStateTrackerMembersInjector);

    this.muteStateTrackerMembersInjector =
        MuteStateTracker_MembersInjector.create(provideBusProvider);

    this.muteStateTrackerProvider = DoubleCheck.provider(
        MuteStateTracker_Factory.create(muteStateTrackerMembersInjector)
    );

    // Cached. It depends on context, the cached camera and the Injector.
    this.provideCameraVideoSurfaceProvider = DoubleCheck.provider(
        VideoModule_ProvideCameraVideoSurfaceFactory.create(
            builder.videoModule, provideContextProvider, provideCameraProvider, provideInjectorProvider));

    // Unscoped. VideoManager and both dialogs receive it, and each get() calls the module method
    // again.
    this.provideTypefaceProvider = ServiceModule_ProvideTypefaceFactory.create(
        builder.serviceModule,
        provideContextProvider,
        provideConfigurationProvider
    );

    // Cached, built from context, and read only by VideoManager.
    this.provideAudioLevelViewProvider = DoubleCheck.provider(
        VideoModule_ProvideAudioLevelViewFactory.create(builder.videoModule, provideContextProvider));

    this.provideMicroViewMarginProvider = DoubleCheck.provider(
        VideoModule_ProvideMicroViewMarginFactory.create(
            builder.videoModule,
            providesResourcesProvider
        ));

    // Takes sixteen providers. Every one of them, including the micro-view margin and typeface
    // assigned just above, must be non-null here.
    this.videoManagerMembersInjector = VideoManager_MembersInjector.create(
        provideBusProvider,
        provideContextProvider,
        provideInjectorProvider,
        provideCameraProvider,
        provideCameraVideoSurfaceProvider,
        cameraValidatorProvider,
        scaleManagerProvider,
        provideWindowSizeSourceProvider,
        provideShareTypeProvider,
        provideLifecycleProvider,
        provideTypefaceProvider,
        providesResourcesProvider,
        provideAudioLevelViewProvider,
        provideSessionInfoSourceProvider,
        provideConfigurationProvider,
        provideMicroViewMarginProvider
    );

    // Cached. SosService gets the single VideoManager through this provider.
    this.videoManagerProvider =
        DoubleCheck.provider(VideoManager_Factory.create(videoManagerMembersInjector));

    // References nearly every manager provider in the graph. It is placed after all of them,
    // because any provider not yet assigned would be captured as null and fail only when the
    // service is injected.
    this.sosServiceMembersInjector =
        SosService_MembersInjector.create(
            MembersInjectors.noOp(),
            provideBusProvider,
            sosBinderProvider,
            provideOptionsProvider,
            provideConfigurationProvider,
            provideHandlerProvider1,
            provideActivityTrackerProvider,
            provideClientProvider,
            captureCoordinatorProvider,
            uncaughtExceptionHandlerProvider,
            serviceNotificationManagerProvider,
            orientationReceiverProvider,
            backgroundTrackerProvider,
            dialogControllerProvider,
            signalProxyProvider,
            drawingManagerProvider,
            aVSessionManagerProvider,
            containerManagerProvider,
            toastManagerProvider,
            lifecycleEvaluatorProvider,
            phoneListenerProvider,
            agentToasterProvider,
            shareTypeManagerProvider,
            networkCheckManagerProvider,
            screenChangeTrackerProvider,
            fieldMaskingManagerProvider,
            dataUsageTrackerProvider,
            batteryLevelTrackerProvider,
            soundManagerProvider,
            endReasonTrackerProvider,
            onboardingManagerProvider,
            permissionsManagerProvider,
            aVSubscriberManagerProvider,
            publicStateTrackerProvider,
            holdStateTrackerProvider,
            muteStateTrackerProvider,
            videoManagerProvider,
            connectionMonitorProvider,
            aVPublisherManagerProvider,
            renderManagerProvider,
            displaySizeTrackerProvider,
            windowSizeTrackerProvider,
            scaleManagerProvider
        );

    // Stored on the onboarding holder and derived from the cached OnboardingManager.
    // SosOnboardingDialog's injector reads it back.
    this.com_salesforce_android_sos_onboarding_Proxy.provideOnboardingListenerProvider =
        OnboardingModule_ProvideOnboardingListenerFactory.create(
            builder.onboardingModule, onboardingManagerProvider);

    // Cached. The carousel card array is computed once from configuration.
    this.provideCarouselCardsProvider =
        DoubleCheck.provider(
            OnboardingModule_ProvideCarouselCardsFactory.create(
                builder.onboardingModule, provideConfigurationProvider));

    // A no-op injector first, then the carousel cards provider.
    this.onboardingPagerAdapterMembersInjector =
        OnboardingPagerAdapter_MembersInjector.create(
            MembersInjectors.noOp(),
            provideCarouselCardsProvider);

    // Unscoped. Each dialog injection that asks for an adapter goes back to the factory.
    this.onboardingPagerAdapterProvider =
        OnboardingPagerAdapter_Factory.create(onboardingPagerAdapterMembersInjector);

    // Takes the typeface, onboarding listener and pager adapter. All three must be assigned before
    // this line.
    this.sosOnboardingDialogMembersInjector =
        SosOnboardingDialog_MembersInjector.create(
            MembersInjectors.noOp(),
            provideTypefaceProvider,
            this.com_salesforce_android_sos_onboarding_Proxy.provideOnboardingListenerProvider,
            onboardingPagerAdapterProvider);

    // A permission listener derived from the cached PermissionsManager, stored on the onboarding
    // holder.
    this.com_salesforce_android_sos_onboarding_Proxy.providePermissionListenerProvider =
        OnboardingModule_ProvidePermissionListenerFactory.create(
            builder.onboardingModule, permissionsManagerProvider);

    // An Integer request code from OnboardingModule. It is unscoped.
    this.providePermissionRequestCodeProvider =
        OnboardingModule_ProvidePermissionRequestCodeFactory.create(builder.onboardingModule);
  }

  /**
   * Runs last. It reads the permissions, typeface, permission listener, request code and
   * initial-permissions providers set by the two earlier steps.
   */
  private void initialize2(final Builder builder) {
    // Takes five providers after a no-op injector. This is the only injector applied to
    // SosPermissionsDialog.
    this.sosPermissionsDialogMembersInjector =
        SosPermissionsDialog_MembersInjector.create(
            MembersInjectors.noOp(),
            providePermissionsProvider,
            provideTypefaceProvider,
            this.com_salesforce_android_sos_onboarding_Proxy.providePermissionListenerProvider,
            providePermissionRequestCodeProvider,
            provideInitialPermissionsProvider);
  }

  /**
   * Fills an existing SosService in place. The caller owns the instance and calls this after it
   * exists, and the cached providers deliver the same shared objects on every call to this
   * component.
   */
  @Override
  public void inject(SosService service) {
    sosServiceMembersInjector.injectMembers(service);
  }

  /**
   * The three setup steps must run in this order, because each one reads provider fields written
   * by the steps before it.
   */
  private DaggerServiceComponent(Builder builder) {
    initialize(builder);
    initialize1(builder);
    initialize2(builder);
  }

  /**
   * Fills in a dialog the caller created, using the onboarding injector.
   */
  @Override
  public void inject(SosOnboardingDialog dialog) {
    sosOnboardingDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Fills in a dialog the caller created. It depends on initialize2 having run in the constructor.
   */
  @Override
  public void inject(SosPermissionsDialog dialog) {
    sosPermissionsDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Collects the sixteen modules before a component is created. Only ServiceModule is required;
   * the rest fall back to default instances.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private CaptureModule captureModule;

    private ClientModule clientModule;

    private ContainerModule containerModule;

    private DrawingModule drawingModule;

    private FieldMaskingModule fieldMaskingModule;

    private LifecycleModule lifecycleModule;

    private NetworkCheckModule networkCheckModule;

    private PhoneModule phoneModule;

    /**
     * The one module build() never creates. It must be supplied through serviceModule(...).
     */
    private ServiceModule serviceModule;

    private SoundModule soundModule;

    private ScreenModule screenModule;

    private OnboardingModule onboardingModule;

    private VideoModule videoModule;

    private MonitorModule monitorModule;

    private LiveAgentModule liveAgentModule;

    private Builder() {}

    /**
     * Fills in defaults for any unset module, then creates a new component. For example,
     * builder().serviceModule(m).build() constructs fifteen default modules. Calling build() again
     * on the same Builder reuses those modules but yields a separate component with its own
     * DoubleCheck caches.
     */
    public ServiceComponent build() {
      if (activityModule == null) {
        this.activityModule = new ActivityModule();
      }
      if (captureModule == null) {
        this.captureModule = new CaptureModule();
      }
      if (clientModule == null) {
        this.clientModule = new ClientModule();
      }
      if (containerModule == null) {
        this.containerModule = new ContainerModule();
      }
      if (drawingModule == null) {
        this.drawingModule = new DrawingModule();
      }
      if (fieldMaskingModule == null) {
        this.fieldMaskingModule = new FieldMaskingModule();
      }
      if (lifecycleModule == null) {
        this.lifecycleModule = new LifecycleModule();
      }
      if (networkCheckModule == null) {
        this.networkCheckModule = new NetworkCheckModule();
      }
      if (phoneModule == null) {
        this.phoneModule = new PhoneModule();
      }
      // Reached after the first nine modules have already been defaulted. With nothing set,
      // build() stores default activity through phone modules and then throws; a later build()
      // after setting serviceModule keeps those nine.
      if (serviceModule == null) {
        throw new IllegalStateException("serviceModule must be set");
      }
      if (soundModule == null) {
        this.soundModule = new SoundModule();
      }
      if (screenModule == null) {
        this.screenModule = new ScreenModule();
      }
      if (onboardingModule == null) {
        this.onboardingModule = new OnboardingModule();
      }
      if (videoModule == null) {
        this.videoModule = new VideoModule();
      }
      if (monitorModule == null) {
        this.monitorModule = new MonitorModule();
      }
      if (liveAgentModule == null) {
        this.liveAgentModule = new LiveAgentModule();
      }
      return new DaggerServiceComponent(this);
    }

    /**
     * Each setter rejects null with a NullPointerException naming the module. It replaces any
     * earlier value, so the last call wins, and it returns this for chaining.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder captureModule(CaptureModule captureModule) {
      if (captureModule == null) {
        throw new NullPointerException("captureModule");
      }
      this.captureModule = captureModule;
      return this;
    }

    public Builder clientModule(ClientModule clientModule) {
      if (clientModule == null) {
        throw new NullPointerException("clientModule");
      }
      this.clientModule = clientModule;
      return this;
    }

    public Builder containerModule(ContainerModule containerModule) {
      if (containerModule == null) {
        throw new NullPointerException("containerModule");
      }
      this.containerModule = containerModule;
      return this;
    }

    public Builder drawingModule(DrawingModule drawingModule) {
      if (drawingModule == null) {
        throw new NullPointerException("drawingModule");
      }
      this.drawingModule = drawingModule;
      return this;
    }

    public Builder fieldMaskingModule(FieldMaskingModule fieldMaskingModule) {
      if (fieldMaskingModule == null) {
        throw new NullPointerException("fieldMaskingModule");
      }
      this.fieldMaskingModule = fieldMaskingModule;
      return this;
    }

    public Builder lifecycleModule(LifecycleModule lifecycleModule) {
      if (lifecycleModule == null) {
        throw new NullPointerException("lifecycleModule");
      }
      this.lifecycleModule = lifecycleModule;
      return this;
    }

    public Builder networkCheckModule(NetworkCheckModule networkCheckModule) {
      if (networkCheckModule == null) {
        throw new NullPointerException("networkCheckModule");
      }
      this.networkCheckModule = networkCheckModule;
      return this;
    }

    public Builder phoneModule(PhoneModule phoneModule) {
      if (phoneModule == null) {
        throw new NullPointerException("phoneModule");
      }
      this.phoneModule = phoneModule;
      return this;
    }

    /**
     * The only setter whose module build() requires. Skipping it makes build() throw
     * IllegalStateException.
     */
    public Builder serviceModule(ServiceModule serviceModule) {
      if (serviceModule == null) {
        throw new NullPointerException("serviceModule");
      }
      this.serviceModule = serviceModule;
      return this;
    }

    public Builder soundModule(SoundModule soundModule) {
      if (soundModule == null) {
        throw new NullPointerException("soundModule");
      }
      this.soundModule = soundModule;
      return this;
    }

    public Builder screenModule(ScreenModule screenModule) {
      if (screenModule == null) {
        throw new NullPointerException("screenModule");
      }
      this.screenModule = screenModule;
      return this;
    }

    public Builder onboardingModule(OnboardingModule onboardingModule) {
      if (onboardingModule == null) {
        throw new NullPointerException("onboardingModule");
      }
      this.onboardingModule = onboardingModule;
      return this;
    }

    public Builder videoModule(VideoModule videoModule) {
      if (videoModule == null) {
        throw new NullPointerException("videoModule");
      }
      this.videoModule = videoModule;
      return this;
    }

    public Builder monitorModule(MonitorModule monitorModule) {
      if (monitorModule == null) {
        throw new NullPointerException("monitorModule");
      }
      this.monitorModule = monitorModule;
      return this;
    }

    public Builder liveAgentModule(LiveAgentModule liveAgentModule) {
      if (liveAgentModule == null) {
        throw new NullPointerException("liveAgentModule");
      }
      this.liveAgentModule = liveAgentModule;
      return this;
    }
  }
}
