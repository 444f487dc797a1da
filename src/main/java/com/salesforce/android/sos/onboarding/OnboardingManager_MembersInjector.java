/*
 * Fills the four package-private dependency fields of an OnboardingManager from four Providers
 * held since construction. Each injectMembers call fetches a value from every provider anew, so
 * whether two managers share an EventBus, Context, Injector or SharedPreferences depends on the
 * providers passed to create.
 */
package com.salesforce.android.sos.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import com.salesforce.android.sos.service.Injector;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This class injects dependencies into {@link OnboardingManager} instances using the {@link
 * MembersInjector#injectMembers} method.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class OnboardingManager_MembersInjector implements MembersInjector<OnboardingManager> {
  private final Provider<EventBus> mBusProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<Injector> mInjectorProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public OnboardingManager_MembersInjector(
      Provider<EventBus> mBusProvider,
      Provider<Context> mContextProvider,
      Provider<Injector> mInjectorProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mBusProvider = mBusProvider;
    this.mContextProvider = mContextProvider;
    this.mInjectorProvider = mInjectorProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<OnboardingManager> create(
      Provider<EventBus> mBusProvider,
      Provider<Context> mContextProvider,
      Provider<Injector> mInjectorProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new OnboardingManager_MembersInjector(
        mBusProvider, mContextProvider, mInjectorProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(OnboardingManager instance) {
    // A null target fails at once with a descriptive NullPointerException instead of failing on
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The four assignments are independent and none calls into the manager, so their order does
    // not matter.
    instance.mBus = mBusProvider.get();
    instance.mContext = mContextProvider.get();
    instance.mInjector = mInjectorProvider.get();
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }
}
