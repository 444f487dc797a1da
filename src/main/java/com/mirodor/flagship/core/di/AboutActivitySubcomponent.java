/*
 * Declares an injector for AboutActivity, which its nested AndroidInjector.Builder creates for a
 * given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.care.ui.AboutActivity;

import dagger.android.AndroidInjector;

public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {
    abstract class Builder extends AndroidInjector.Builder<AboutActivity> {}
}
