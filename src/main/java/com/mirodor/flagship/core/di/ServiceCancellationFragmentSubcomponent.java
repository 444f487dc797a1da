/*
 * Dagger Android injector for ServiceCancellationFragment; its Builder takes the fragment instance
 * and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.cancelservice.ServiceCancellationFragment;

import dagger.android.AndroidInjector;

public interface ServiceCancellationFragmentSubcomponent extends AndroidInjector<ServiceCancellationFragment> {
  abstract class Builder extends AndroidInjector.Builder<ServiceCancellationFragment> {}
}
