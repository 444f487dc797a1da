/*
 * Declares the injector that fills GivingHelpLetsReviewActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GivingHelpLetsReviewActivity;

import dagger.android.AndroidInjector;

public interface GivingHelpLetsReviewActivitySubcomponent extends AndroidInjector<GivingHelpLetsReviewActivity> {
    abstract class Builder extends AndroidInjector.Builder<GivingHelpLetsReviewActivity> {}
}
