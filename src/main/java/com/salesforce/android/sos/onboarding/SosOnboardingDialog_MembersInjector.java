/*
 * Fills the injected fields of SosOnboardingDialog. injectMembers first runs the supertype
 * injector on the AppCompatActivity part of the instance, then sets the typeface, listener and
 * carousel adapter from their providers. Providers are kept from construction and queried anew on
 * each injectMembers call, so building the injector asks nothing of them.
 */
package com.salesforce.android.sos.onboarding;

import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SosOnboardingDialog_MembersInjector implements MembersInjector<SosOnboardingDialog> {
    /**
     * Injects the AppCompatActivity superclass members; it runs before any of this class's own
     * fields are assigned.
     */
    private final MembersInjector<AppCompatActivity> supertypeInjector;

    private final Provider<Typeface> mTypefaceProvider;

    private final Provider<SosOnboardingDialog.Listener> mListenerProvider;

    private final Provider<OnboardingPagerAdapter> mOnboardingPagerAdapterProvider;

    public SosOnboardingDialog_MembersInjector(
            MembersInjector<AppCompatActivity> supertypeInjector,
            Provider<Typeface> typefaceProvider,
            Provider<SosOnboardingDialog.Listener> listenerProvider,
            Provider<OnboardingPagerAdapter> onboardingPagerAdapterProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mTypefaceProvider = typefaceProvider;
        this.mListenerProvider = listenerProvider;
        this.mOnboardingPagerAdapterProvider = onboardingPagerAdapterProvider;
    }

    /**
     * Static factory equivalent to the constructor, returning the injector typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<SosOnboardingDialog> create(
            MembersInjector<AppCompatActivity> supertypeInjector,
            Provider<Typeface> typefaceProvider,
            Provider<SosOnboardingDialog.Listener> listenerProvider,
            Provider<OnboardingPagerAdapter> onboardingPagerAdapterProvider) {

        return new SosOnboardingDialog_MembersInjector(
                supertypeInjector, typefaceProvider, listenerProvider, onboardingPagerAdapterProvider);
    }

    @Override
    public void injectMembers(SosOnboardingDialog instance) {
        // Rejects a null target before the supertype injector or any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members go first, so if that step throws, the dialog's own three fields are
        // left unset.
        supertypeInjector.injectMembers(instance);
        instance.mTypeface = this.mTypefaceProvider.get();
        instance.mListener = this.mListenerProvider.get();
        instance.mOnboardingPagerAdapter = this.mOnboardingPagerAdapterProvider.get();
    }
}
