package com.mirodor.flagship.core.ui;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injects the view model factory into {@link BaseActivity2}.
 */
public final class HostActivityInjector {

    /**
     * Assigns the field directly, replacing any factory already set.
     */
    public static void injectViewModelFactory(BaseActivity2 activity, ViewModelProvider.Factory factory) {
        activity.viewModelFactory = factory;
    }


}
