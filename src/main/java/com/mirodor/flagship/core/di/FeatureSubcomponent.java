package com.mirodor.flagship.core.di;

import app.flow.YahooTabFragment;

import dagger.android.AndroidInjector;

/**
 * Declares an injector for YahooTabFragment, which its nested AndroidInjector.Builder creates for
 * a given instance.
 */
public interface FeatureSubcomponent extends AndroidInjector<YahooTabFragment> {
    abstract class Builder extends AndroidInjector.Builder<YahooTabFragment> {}
}
