/*
 * Static helper that obtains the first-step PortNumberEntryListener from ProvidersModule. It fails
 * with a NullPointerException if the module returns null.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryListener;
import dagger.internal.Preconditions;

public final class PortNumberStepOneFactory
    {

  public static PortNumberEntryListener providePortNumberStepOne(ProvidersModule instance) {
    return Preconditions.checkNotNull(instance.providePortNumberStepOne(), "Cannot return null from a non-@Nullable @Provides method");
  }
 }
