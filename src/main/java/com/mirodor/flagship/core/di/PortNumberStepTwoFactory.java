/*
 * Static helper that returns the second-step PortNumberEntryListener from ProvidersModule. A null
 * result throws a NullPointerException with the shown message.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryListener;
import dagger.internal.Preconditions;

public final class PortNumberStepTwoFactory
    {
  
  public static PortNumberEntryListener providePortNumberStepTwo(ProvidersModule instance) {
    return Preconditions.checkNotNull(instance.providePortNumberStepTwo(), "Cannot return null from a non-@Nullable @Provides method");
  }

}
