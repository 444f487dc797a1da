/*
 * Static setters that write dependencies straight into fields of a VmApplication, one field per
 * method, with no checks and no return value. Six of the values arrive wrapped in dagger Lazy, so
 * each wrapped initializer is only built when the application first calls get() on it. The logging
 * and Firebase initializers and the two dispatching injectors are handed over already built. The
 * methods share no state and need no order, and calling a setter twice keeps the last value.
 */
package com.mirodor.flagship.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.mirodor.flagship.core.adapter.GlassboxInitializer;
import com.mirodor.flagship.core.affirm.AffirmInitializer;
import com.mirodor.flagship.core.analytics2.SdkInitializer;
import com.mirodor.flagship.core.download.FirebaseInitializer;
import com.mirodor.flagship.core.logging.LoggingInitializer;
import com.mirodor.flagship.core.ssl.SslSessionHolder;
import com.mirodor.flagship.core.swrve.SwrveInitializer;
import com.mirodor.flagship.core.viewmodels.EnvironmentInitializer;

import dagger.Lazy;
import dagger.android.DispatchingAndroidInjector;

/**
 * Field injection helpers for {@link VmApplication}.
 */
public final class VmApplicationInjector {

  public static void setCrashlyticsConfigurator(
      VmApplication vmApplication,
      Lazy<EnvironmentInitializer> environmentInitializerProvider) {
    // The field keeps the Lazy, not the EnvironmentInitializer, so the initializer is built on the
    // first get(). Dagger's Lazy returns that same instance on later calls.
    vmApplication.crashlyticsConfigurator = environmentInitializerProvider;
  }

  public static void setAffirmConfigurator(
      VmApplication vmApplication,
      Lazy<AffirmInitializer> affirmInitializerProvider) {
    vmApplication.affirmConfigurator = affirmInitializerProvider;
  }

  /**
   * Unlike the Lazy setters, this takes the LoggingInitializer itself, so it is already
   * constructed when assigned.
   */
  public static void setTimberConfigurator(VmApplication vmApplication, LoggingInitializer loggingInitializer) {
    vmApplication.timberConfigurator = loggingInitializer;
  }

  public static void setTealiumConfigurator(
      VmApplication vmApplication,
      Lazy<SdkInitializer> sdkInitializerProvider) {
    vmApplication.tealiumConfigurator = sdkInitializerProvider;
  }

  /**
   * A null injector is stored as is, since none of these setters checks its argument.
   */
  public static void setFragmentInjector(
      VmApplication vmApplication,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    vmApplication.fragmentInjector = fragmentInjector;
  }

  public static void setActivityInjector(
      VmApplication vmApplication,
      DispatchingAndroidInjector<Activity> activityInjector) {
    vmApplication.activityInjector = activityInjector;
  }

  public static void setFirebaseConfigurator(VmApplication vmApplication, FirebaseInitializer firebaseInitializer) {
    vmApplication.firebaseConfigurator = firebaseInitializer;
  }

  public static void setWebViewConfigurator(
      VmApplication vmApplication,
      Lazy<SslSessionHolder> sslSessionHolderProvider) {
    vmApplication.webViewConfigurator = sslSessionHolderProvider;
  }

  public static void setSwrveConfigurator(VmApplication vmApplication,
      Lazy<SwrveInitializer> swrveInitializerProvider) {
    vmApplication.swrveConfigurator = swrveInitializerProvider;
  }

  public static void setGlassboxConfigurator(VmApplication vmApplication,
      Lazy<GlassboxInitializer> glassboxInitializerProvider) {
    vmApplication.glassboxConfigurator = glassboxInitializerProvider;
  }
}
