/*
 * Dagger Android injector for AddressScreenFragment; its Builder takes the fragment instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.address.AddressScreenFragment;

import dagger.android.AndroidInjector;

public interface AddressScreenFragmentSubcomponent extends AndroidInjector<AddressScreenFragment> {
  abstract class Builder extends AndroidInjector.Builder<AddressScreenFragment> {}
}
