/*
 * Dagger Android injector for FaqTopicsActivity; its Builder takes the activity and builds the
 * injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.care.ui.FaqTopicsActivity;

import dagger.android.AndroidInjector;

public interface FaqTopicsActivitySubcomponent extends AndroidInjector<FaqTopicsActivity> {
  abstract class Builder extends AndroidInjector.Builder<FaqTopicsActivity> {}
}
