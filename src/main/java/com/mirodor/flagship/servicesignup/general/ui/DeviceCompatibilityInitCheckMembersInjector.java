/*
 * Assigns four fields of a DeviceCompatibilityInitCheckActivity, one per method: an
 * AccountRepository, a RemoteConfigRepository, an AccountManager2 and the view-model factory. Each
 * is a plain field write with no checks, so the calls can run in any order.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

import account.impl.AccountManager2;
import account.impl.AccountRepository;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

public final class DeviceCompatibilityInitCheckMembersInjector {
   public static void injectAccountRepository(DeviceCompatibilityInitCheckActivity instance, AccountRepository accountRepository) {
      instance.accountRepository = accountRepository;
   }

   /**
    * Takes a RemoteConfigRepository and stores it in the field named deviceRepository.
    */
   public static void injectDeviceRepository(DeviceCompatibilityInitCheckActivity instance, RemoteConfigRepository deviceRepository) {
      instance.deviceRepository = deviceRepository;
   }

   public static void injectSsoAccountRepository(DeviceCompatibilityInitCheckActivity instance, AccountManager2 ssoAccountRepository) {
      instance.ssoAccountRepository = ssoAccountRepository;
   }

   public static void injectViewModelFactory(DeviceCompatibilityInitCheckActivity instance, ViewModelProvider.Factory viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }
}
