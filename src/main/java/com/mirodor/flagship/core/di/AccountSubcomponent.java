/*
 * Declares an injector for UpdateAddressDialog, which its nested AndroidInjector.Builder creates
 * for a given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.UpdateAddressDialog;

import dagger.android.AndroidInjector;

public interface AccountSubcomponent extends AndroidInjector<UpdateAddressDialog> {
    abstract class Builder extends AndroidInjector.Builder<UpdateAddressDialog> {}
}
