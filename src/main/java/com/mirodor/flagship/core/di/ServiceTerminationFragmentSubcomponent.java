/*
 * Dagger Android injector for ServiceTerminationFragment; its Builder takes the fragment instance
 * and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.cancelservice.ServiceTerminationFragment;

import dagger.android.AndroidInjector;

public interface ServiceTerminationFragmentSubcomponent extends AndroidInjector<ServiceTerminationFragment> {
  abstract class Builder extends AndroidInjector.Builder<ServiceTerminationFragment> {}
}
