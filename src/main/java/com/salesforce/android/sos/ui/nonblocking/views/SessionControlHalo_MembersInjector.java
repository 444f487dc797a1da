/*
 * Completes the dependency injection of a SessionControlHalo after it has been constructed. Fields
 * inherited from Halo are filled first. The event bus and camera validator are then resolved once
 * and stored as instances. The two layout fields receive the providers themselves, so the halo
 * decides when, and how often, to obtain a layout.
 */
package com.salesforce.android.sos.ui.nonblocking.views;

import com.salesforce.android.sos.camera.CameraValidator;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionControlHalo_MembersInjector
    implements MembersInjector<SessionControlHalo> {
  private final MembersInjector<Halo> supertypeInjector;
  private final Provider<EventBus> mUxBusProvider;
  private final Provider<CameraValidator> mCameraValidatorProvider;
  private final Provider<SessionControlThreeLayout> mSessionThreeButtonLayoutProvider;
  private final Provider<SessionControlFourLayout> mSessionFourButtonLayoutProvider;

  public SessionControlHalo_MembersInjector(
      MembersInjector<Halo> supertypeInjector,
      Provider<EventBus> mUxBusProvider,
      Provider<CameraValidator> mCameraValidatorProvider,
      Provider<SessionControlThreeLayout> mSessionThreeButtonLayoutProvider,
      Provider<SessionControlFourLayout> mSessionFourButtonLayoutProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mUxBusProvider = mUxBusProvider;
    this.mCameraValidatorProvider = mCameraValidatorProvider;
    this.mSessionThreeButtonLayoutProvider = mSessionThreeButtonLayoutProvider;
    this.mSessionFourButtonLayoutProvider = mSessionFourButtonLayoutProvider;
  }

  public static MembersInjector<SessionControlHalo> create(
      MembersInjector<Halo> supertypeInjector,
      Provider<EventBus> mUxBusProvider,
      Provider<CameraValidator> mCameraValidatorProvider,
      Provider<SessionControlThreeLayout> mSessionThreeButtonLayoutProvider,
      Provider<SessionControlFourLayout> mSessionFourButtonLayoutProvider) {
    return new SessionControlHalo_MembersInjector(supertypeInjector, mUxBusProvider, mCameraValidatorProvider, mSessionThreeButtonLayoutProvider, mSessionFourButtonLayoutProvider);
  }

  @Override
  public void injectMembers(SessionControlHalo instance) {
    // A null target fails at once with a clear message, before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Halo's injector runs before the subclass fields are assigned, so inherited fields are
    // already set when these are written.
    supertypeInjector.injectMembers(instance);
    instance.mUxBus = mUxBusProvider.get();
    instance.mCameraValidator = mCameraValidatorProvider.get();
    // The provider is stored rather than calling get(), so no layout and none of its buttons are
    // built during injection.
    instance.mSessionThreeButtonLayout = mSessionThreeButtonLayoutProvider;
    instance.mSessionFourButtonLayout = mSessionFourButtonLayoutProvider;
  }
}
