/*
 * Dagger Android injector for ResetPasswordActivity; its Builder takes the activity instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.resetpassword.ui.ResetPasswordActivity;

import dagger.android.AndroidInjector;

public interface ResetPasswordActivitySubcomponent extends AndroidInjector<ResetPasswordActivity> {
  abstract class Builder extends AndroidInjector.Builder<ResetPasswordActivity> {}
}
