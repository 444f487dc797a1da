/*
 * Assigns three fields of a ServiceAddressEntryActivity: the set of ServiceAddressEntryStep
 * objects, an AddressEntryViewConfig and the view-model factory. Each method is a single field
 * write, so they may run in any order.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

public final class ServiceAddressEntryMembersInjector {
   public static void injectServiceAddressEntryNavigationSet(ServiceAddressEntryActivity instance,
       Set<ServiceAddressEntryStep> serviceAddressEntryNavigationSet) {
      // The activity holds a reference to the same set object passed in.
      instance.serviceAddressEntryNavigationSet = serviceAddressEntryNavigationSet;
   }

   public static void injectAddressEntryViewConfig(ServiceAddressEntryActivity instance,
       AddressEntryViewConfig addressEntryViewConfig) {
      instance.addressEntryViewConfig = addressEntryViewConfig;
   }

   public static void injectViewModelFactory(ServiceAddressEntryActivity instance,
       ViewModelProvider.Factory viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }
}
