/*
 * Dagger Android injector for EsimUserFragment; its Builder takes the fragment instance and builds
 * the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.EsimUserFragment;

import dagger.android.AndroidInjector;

public interface SignupGeneralScreenSubcomponent extends AndroidInjector<EsimUserFragment> {
  abstract class Builder extends AndroidInjector.Builder<EsimUserFragment> {}
}
