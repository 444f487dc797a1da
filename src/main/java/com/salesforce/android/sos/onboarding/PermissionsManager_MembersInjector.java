/*
 * Fills the dependency fields of an already constructed PermissionsManager from six providers. The
 * providers are captured once, either through the constructor or through the static create
 * factory. Each injectMembers call then asks every provider for a fresh value and writes it
 * straight into the matching package-visible field of the target. Whether repeated calls share
 * instances depends on how each provider is scoped, not on this class.
 */
package com.salesforce.android.sos.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import com.salesforce.android.sos.service.Injector;
import com.salesforce.android.sos.tracker.ActivitySource;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import java.util.Set;

@SuppressWarnings("unchecked")
public final class PermissionsManager_MembersInjector implements MembersInjector<PermissionsManager> {
    /**
     * Providers are held for the injector's whole lifetime and queried on each injectMembers call,
     * not at construction, so building the injector triggers no provider work.
     */
    private final Provider<EventBus> mBusProvider;

    private final Provider<Context> mContextProvider;

    private final Provider<Injector> mInjectorProvider;

    private final Provider<ActivitySource> mActivitySourceProvider;

    private final Provider<SharedPreferences> mSharedPreferencesProvider;

    /**
     * Supplies the set of permission names assigned to the manager's mInitialPermissions; the same
     * type feeds SosPermissionsDialog.
     */
    private final Provider<Set<String>> mInitialPermissionsProvider;

    public PermissionsManager_MembersInjector(
            Provider<EventBus> busProvider,
            Provider<Context> contextProvider,
            Provider<Injector> injectorProvider,
            Provider<ActivitySource> activitySourceProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<Set<String>> initialPermissionsProvider) {
        this.mBusProvider = busProvider;
        this.mContextProvider = contextProvider;
        this.mInjectorProvider = injectorProvider;
        this.mActivitySourceProvider = activitySourceProvider;
        this.mSharedPreferencesProvider = sharedPreferencesProvider;
        this.mInitialPermissionsProvider = initialPermissionsProvider;
    }

    /**
     * Static factory equivalent to the constructor, returning the injector typed as the
     * MembersInjector interface rather than this concrete class.
     */
    public static MembersInjector<PermissionsManager> create(
            Provider<EventBus> busProvider,
            Provider<Context> contextProvider,
            Provider<Injector> injectorProvider,
            Provider<ActivitySource> activitySourceProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<Set<String>> initialPermissionsProvider) {

        return new PermissionsManager_MembersInjector(
                busProvider, contextProvider, injectorProvider, activitySourceProvider, sharedPreferencesProvider, initialPermissionsProvider);
    }

    @Override
    public void injectMembers(PermissionsManager instance) {
        // Fails fast on null before any provider is queried, so a null target causes no provider
        // side effects.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned in declaration order; if a provider throws, the fields set before it
        // stay set and the later ones keep whatever values they had.
        instance.mBus = this.mBusProvider.get();
        instance.mContext = this.mContextProvider.get();
        instance.mInjector = this.mInjectorProvider.get();
        instance.mActivitySource = this.mActivitySourceProvider.get();
        instance.mSharedPreferences = this.mSharedPreferencesProvider.get();
        instance.mInitialPermissions = this.mInitialPermissionsProvider.get();
    }
}
