/*
 * Dagger Android injector for DeviceUnlockedQuestionActivity; its nested Builder receives the
 * activity instance and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.DeviceUnlockedQuestionActivity;

import dagger.android.AndroidInjector;

public interface DeviceUnlockedQuestionActivitySubcomponent extends AndroidInjector<DeviceUnlockedQuestionActivity> {
  abstract class Builder extends AndroidInjector.Builder<DeviceUnlockedQuestionActivity> {}
}
