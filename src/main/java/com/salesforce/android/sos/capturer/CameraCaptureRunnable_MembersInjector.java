/*
 * Fills the package-private dependency fields of a CameraCaptureRunnable from four Dagger
 * providers. Each injectMembers call asks every provider once, so the runnable holds the instances
 * current at injection time, not the providers. The factory calls it right after construction, and
 * the runnable's setup, run and frame processing all read these fields.
 */
package com.salesforce.android.sos.capturer;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.camera.BaseCamera;
import com.salesforce.android.sos.provider.AVProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class CameraCaptureRunnable_MembersInjector implements MembersInjector<CameraCaptureRunnable> {
  /**
   * mAVProvider is a Dagger provider of the AVProvider dependency, even though it lacks the
   * Provider suffix its siblings carry.
   */
  private final Provider<AVProvider> mAVProvider;
  private final Provider<BaseCamera> mCameraProvider;
  private final Provider<Executor> mExecutorProvider;
  private final Provider<SosConfiguration> mConfigurationProvider;

  public CameraCaptureRunnable_MembersInjector(Provider<AVProvider> mAVProvider, Provider<BaseCamera> mCameraProvider, Provider<Executor> mExecutorProvider, Provider<SosConfiguration> mConfigurationProvider) {
    this.mAVProvider = mAVProvider;
    this.mCameraProvider = mCameraProvider;
    this.mExecutorProvider = mExecutorProvider;
    this.mConfigurationProvider = mConfigurationProvider;
  }

  @Override
  public void injectMembers(CameraCaptureRunnable instance) {
    // A null instance is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAVProvider = mAVProvider.get();
    instance.mCamera = mCameraProvider.get();
    instance.mExecutor = mExecutorProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
  }

  public static MembersInjector<CameraCaptureRunnable> create(Provider<AVProvider> mAVProvider, Provider<BaseCamera> mCameraProvider, Provider<Executor> mExecutorProvider, Provider<SosConfiguration> mConfigurationProvider) {
    return new CameraCaptureRunnable_MembersInjector(mAVProvider, mCameraProvider, mExecutorProvider, mConfigurationProvider);
  }
}
