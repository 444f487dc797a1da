/*
 * Dagger Android injector for WebModalFragment; its Builder takes the fragment and builds the
 * injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.ui.dialog.WebModalFragment;

import dagger.android.AndroidInjector;

public interface WebModalFragmentSubcomponent extends AndroidInjector<WebModalFragment> {
  abstract class Builder extends AndroidInjector.Builder<WebModalFragment> {}
}
