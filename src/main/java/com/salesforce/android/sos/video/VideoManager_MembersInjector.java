/*
 * Copies sixteen dependencies from providers into VideoManager's package-private fields. The
 * constructor, or the static create, stores one provider per field, and nothing is resolved at
 * that point. injectMembers later calls get on each provider and writes the result into the
 * matching field. VideoManager_Factory calls injectMembers on each VideoManager it constructs,
 * before returning it.
 */
package com.salesforce.android.sos.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.camera.BaseCamera;
import com.salesforce.android.sos.camera.CameraValidator;
import com.salesforce.android.sos.capturer.ShareType;
import com.salesforce.android.sos.client.SessionInfoSource;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.screen.WindowSizeSource;
import com.salesforce.android.sos.service.Injector;
import com.salesforce.android.sos.ui.nonblocking.views.AudioLevelView;
import com.salesforce.android.sos.video.views.CameraVideoSurface;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoManager_MembersInjector implements MembersInjector<VideoManager> {
  /**
   * Providers are held instead of values, so resolution is deferred until injectMembers. Each
   * injection asks every provider again, so two injected instances share objects only if a
   * provider returns the same one.
   */
  private final Provider<EventBus> mBusProvider;
  private final Provider<Context> mContextProvider;
  private final Provider<Injector> mInjectorProvider;
  private final Provider<BaseCamera> mCameraProvider;
  private final Provider<CameraVideoSurface> mCameraVideoSurfaceProvider;
  private final Provider<CameraValidator> mCameraValidatorProvider;
  private final Provider<ScaleManager> mScaleManagerProvider;
  private final Provider<WindowSizeSource> mWindowSizeSourceProvider;
  private final Provider<ShareType> mShareTypeProvider;
  private final Provider<Lifecycle> mLifecycleProvider;
  private final Provider<Typeface> mTypefaceProvider;
  private final Provider<Resources> mResourcesProvider;
  private final Provider<AudioLevelView> mAudioLevelViewProvider;
  private final Provider<SessionInfoSource> mSessionInfoSourceProvider;
  private final Provider<SosConfiguration> mConfigurationProvider;
  /**
   * A boxed provider feeds the primitive int mMicroViewMargin, so the value is unboxed on
   * assignment and a null from this provider would throw NullPointerException inside
   * injectMembers.
   */
  private final Provider<Integer> mMicroViewMarginProvider;

  /**
   * Providers are stored as given with no null checks; a null provider only fails later, when
   * injectMembers calls get on it.
   */
  public VideoManager_MembersInjector(
      Provider<EventBus> mBusProvider,
      Provider<Context> mContextProvider,
      Provider<Injector> mInjectorProvider,
      Provider<BaseCamera> mCameraProvider,
      Provider<CameraVideoSurface> mCameraVideoSurfaceProvider,
      Provider<CameraValidator> mCameraValidatorProvider,
      Provider<ScaleManager> mScaleManagerProvider,
      Provider<WindowSizeSource> mWindowSizeSourceProvider,
      Provider<ShareType> mShareTypeProvider,
      Provider<Lifecycle> mLifecycleProvider,
      Provider<Typeface> mTypefaceProvider,
      Provider<Resources> mResourcesProvider,
      Provider<AudioLevelView> mAudioLevelViewProvider,
      Provider<SessionInfoSource> mSessionInfoSourceProvider,
      Provider<SosConfiguration> mConfigurationProvider,
      Provider<Integer> mMicroViewMarginProvider) {
    this.mBusProvider = mBusProvider;
    this.mContextProvider = mContextProvider;
    this.mInjectorProvider = mInjectorProvider;
    this.mCameraProvider = mCameraProvider;
    this.mCameraVideoSurfaceProvider = mCameraVideoSurfaceProvider;
    this.mCameraValidatorProvider = mCameraValidatorProvider;
    this.mScaleManagerProvider = mScaleManagerProvider;
    this.mWindowSizeSourceProvider = mWindowSizeSourceProvider;
    this.mShareTypeProvider = mShareTypeProvider;
    this.mLifecycleProvider = mLifecycleProvider;
    this.mTypefaceProvider = mTypefaceProvider;
    this.mResourcesProvider = mResourcesProvider;
    this.mAudioLevelViewProvider = mAudioLevelViewProvider;
    this.mSessionInfoSourceProvider = mSessionInfoSourceProvider;
    this.mConfigurationProvider = mConfigurationProvider;
    this.mMicroViewMarginProvider = mMicroViewMarginProvider;
  }

  @Override
  public void injectMembers(VideoManager instance) {
    // Rejects a null target before any provider is asked, so no get call runs for a null instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled one by one in declaration order; if a provider throws partway, the earlier
    // fields stay set and the later ones keep their defaults.
    instance.mBus = mBusProvider.get();
    instance.mContext = mContextProvider.get();
    instance.mInjector = mInjectorProvider.get();
    instance.mCamera = mCameraProvider.get();
    instance.mCameraVideoSurface = mCameraVideoSurfaceProvider.get();
    instance.mCameraValidator = mCameraValidatorProvider.get();
    instance.mScaleManager = mScaleManagerProvider.get();
    instance.mWindowSizeSource = mWindowSizeSourceProvider.get();
    instance.mShareType = mShareTypeProvider.get();
    instance.mLifecycle = mLifecycleProvider.get();
    instance.mTypeface = mTypefaceProvider.get();
    instance.mResources = mResourcesProvider.get();
    instance.mAudioLevelView = mAudioLevelViewProvider.get();
    instance.mSessionInfoSource = mSessionInfoSourceProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
    instance.mMicroViewMargin = mMicroViewMarginProvider.get();
  }

  /**
   * Every parameter has a distinct provider type, so passing them in the wrong order fails to
   * compile instead of wiring a provider to the wrong field.
   */
  public static MembersInjector<VideoManager> create(
      Provider<EventBus> mBusProvider,
      Provider<Context> mContextProvider,
      Provider<Injector> mInjectorProvider,
      Provider<BaseCamera> mCameraProvider,
      Provider<CameraVideoSurface> mCameraVideoSurfaceProvider,
      Provider<CameraValidator> mCameraValidatorProvider,
      Provider<ScaleManager> mScaleManagerProvider,
      Provider<WindowSizeSource> mWindowSizeSourceProvider,
      Provider<ShareType> mShareTypeProvider,
      Provider<Lifecycle> mLifecycleProvider,
      Provider<Typeface> mTypefaceProvider,
      Provider<Resources> mResourcesProvider,
      Provider<AudioLevelView> mAudioLevelViewProvider,
      Provider<SessionInfoSource> mSessionInfoSourceProvider,
      Provider<SosConfiguration> mConfigurationProvider,
      Provider<Integer> mMicroViewMarginProvider) {
    // Only delegates to the constructor, adding no checks or caching.
    return new VideoManager_MembersInjector(mBusProvider, mContextProvider, mInjectorProvider, mCameraProvider, mCameraVideoSurfaceProvider, mCameraValidatorProvider, mScaleManagerProvider, mWindowSizeSourceProvider, mShareTypeProvider, mLifecycleProvider, mTypefaceProvider, mResourcesProvider, mAudioLevelViewProvider, mSessionInfoSourceProvider, mConfigurationProvider, mMicroViewMarginProvider);
  }
}
