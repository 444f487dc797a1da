/*
 * Stand-in: dagger-android-support's HasSupportFragmentInjector as jetifier rewrites it for
 * AndroidX (the published 2.22.1 names android.support.v4.app.Fragment; no served version both
 * keeps this interface and names androidx.fragment.app.Fragment).
 */
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/** Provides an AndroidInjector for the AndroidX fragments it hosts. */
public interface HasSupportFragmentInjector {
  AndroidInjector<Fragment> supportFragmentInjector();
}
