/*
 * Dagger Android injector for AccountCreatedFragment; its Builder takes the fragment instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.accountcreated.AccountCreatedFragment;

import dagger.android.AndroidInjector;

public interface AccountCreatedFragmentSubcomponent extends AndroidInjector<AccountCreatedFragment> {
  abstract class Builder extends AndroidInjector.Builder<AccountCreatedFragment> {}
}
