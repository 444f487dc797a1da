/*
 * Declares the injector that fills RequestAcceptedThanksFragment's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.RequestAcceptedThanksFragment;

import dagger.android.AndroidInjector;

public interface GroupActivitySubcomponent extends AndroidInjector<RequestAcceptedThanksFragment> {
    abstract class Builder extends AndroidInjector.Builder<RequestAcceptedThanksFragment> {}
}
