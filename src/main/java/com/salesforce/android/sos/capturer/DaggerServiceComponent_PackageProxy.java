/*
 * Public holder for a members injector and a provider of NetworkTestRunnable. Both fields stay
 * null until something assigns them.
 */
package com.salesforce.android.sos.capturer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerServiceComponent_PackageProxy {

    public MembersInjector<NetworkTestRunnable> networkTestRunnableMembersInjector;

    public Provider<NetworkTestRunnable> networkTestRunnableProvider;
}
