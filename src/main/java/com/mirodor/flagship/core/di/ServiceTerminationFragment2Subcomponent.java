/*
 * Dagger Android injector for ServiceTerminationFragment2; its Builder takes the fragment instance
 * and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.cancelservice.ServiceTerminationFragment2;

import dagger.android.AndroidInjector;

public interface ServiceTerminationFragment2Subcomponent extends AndroidInjector<ServiceTerminationFragment2> {
  abstract class Builder extends AndroidInjector.Builder<ServiceTerminationFragment2> {}
}
