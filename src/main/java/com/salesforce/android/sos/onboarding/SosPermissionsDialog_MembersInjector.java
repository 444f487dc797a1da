/*
 * Fills the injected fields of SosPermissionsDialog: the AppCompatActivity superclass members
 * first through the supertype injector, then the Permissions helper, typeface, listener, request
 * code and initial permission set from their providers. Providers are kept from construction and
 * each one is queried again on every injectMembers call.
 */
package com.salesforce.android.sos.onboarding;

import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import java.util.Set;

@SuppressWarnings("unchecked")
public final class SosPermissionsDialog_MembersInjector implements MembersInjector<SosPermissionsDialog> {
    /**
     * Injects the AppCompatActivity superclass members before this class's own fields are
     * assigned.
     */
    private final MembersInjector<AppCompatActivity> supertypeInjector;

    private final Provider<Permissions> mPermissionsProvider;

    private final Provider<Typeface> mTypefaceProvider;

    private final Provider<SosPermissionsDialog.Listener> mListenerProvider;

    /**
     * Its Integer result is unboxed into the dialog's int field, so a provider returning null
     * makes injection throw NullPointerException.
     */
    private final Provider<Integer> mPermissionRequestCodeProvider;

    /**
     * The dialog reads this set in setPermissionsButtons and onResume without a null check, so the
     * provider must return a non-null set.
     */
    private final Provider<Set<String>> mInitialPermissionsProvider;

    public SosPermissionsDialog_MembersInjector(
            MembersInjector<AppCompatActivity> supertypeInjector,
            Provider<Permissions> permissionsProvider,
            Provider<Typeface> typefaceProvider,
            Provider<SosPermissionsDialog.Listener> listenerProvider,
            Provider<Integer> permissionRequestCodeProvider,
            Provider<Set<String>> initialPermissionsProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mPermissionsProvider = permissionsProvider;
        this.mTypefaceProvider = typefaceProvider;
        this.mListenerProvider = listenerProvider;
        this.mPermissionRequestCodeProvider = permissionRequestCodeProvider;
        this.mInitialPermissionsProvider = initialPermissionsProvider;
    }

    /**
     * Static factory equivalent to the constructor, returning the injector typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<SosPermissionsDialog> create(
            MembersInjector<AppCompatActivity> supertypeInjector,
            Provider<Permissions> permissionsProvider,
            Provider<Typeface> typefaceProvider,
            Provider<SosPermissionsDialog.Listener> listenerProvider,
            Provider<Integer> permissionRequestCodeProvider,
            Provider<Set<String>> initialPermissionsProvider) {

        return new SosPermissionsDialog_MembersInjector(
                supertypeInjector, permissionsProvider, typefaceProvider, listenerProvider, permissionRequestCodeProvider, initialPermissionsProvider);
    }

    @Override
    public void injectMembers(SosPermissionsDialog instance) {
        // Rejects a null target before the supertype injector or any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If the superclass step throws, none of the five dialog fields below are assigned.
        supertypeInjector.injectMembers(instance);
        instance.mPermissions = this.mPermissionsProvider.get();
        instance.mTypeface = this.mTypefaceProvider.get();
        instance.mListener = this.mListenerProvider.get();
        instance.mPermissionRequestCode = this.mPermissionRequestCodeProvider.get();
        instance.mInitialPermissions = this.mInitialPermissionsProvider.get();
    }
}
