/*
 * Stores the given Context in the fragment's appContext field by direct assignment.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

public final class DeviceNotCompatibleFragmentInjector {
   public static void injectContext(DeviceNotCompatibleFragment target, Context context) {
      target.appContext = context;
   }
}
