/*
 * Stateless Dagger factory shared through getInstance. Each get call returns a new
 * DeviceInfoAdapters built with no arguments, and the factory keeps no state between calls.
 */
package com.mirodor.flagship.servicesignup.general.model;

public final class DeviceInfoAdaptersProvider implements dagger.internal.Factory<DeviceInfoAdapters> {
   private static final DeviceInfoAdaptersProvider INSTANCE = new DeviceInfoAdaptersProvider();

   @Override
   public DeviceInfoAdapters get() {
      return new DeviceInfoAdapters();
   }

   public static DeviceInfoAdaptersProvider getInstance() {
      return INSTANCE;
   }
}
