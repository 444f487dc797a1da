/*
 * Assigns three fields of a ShippingAddressEntryActivity: the set of ShippingAddressEntryStep
 * objects, an AddressEntryViewConfig and the view-model factory. Each method is a single field
 * write, so they may run in any order.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

public final class ShippingAddressEntryMembersInjector {
   public static void injectShippingAddressEntryNavigationSet(ShippingAddressEntryActivity instance, Set<ShippingAddressEntryStep> shippingAddressEntryNavigationSet) {
      // The activity holds a reference to the same set object passed in.
      instance.shippingAddressEntryNavigationSet = shippingAddressEntryNavigationSet;
   }

   public static void injectAddressEntryViewConfig(ShippingAddressEntryActivity instance, AddressEntryViewConfig addressEntryViewConfig) {
      instance.addressEntryViewConfig = addressEntryViewConfig;
   }

   public static void injectViewModelFactory(ShippingAddressEntryActivity instance, ViewModelProvider.Factory viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }
}
