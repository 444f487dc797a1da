/*
 * Lazy initializer for DeviceStrategyViewModel: on invoke it reads the factory and returns the
 * activity-scoped instance, which the provider reuses across recreation.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

internal class ViewModelLoader(
    private val activity: FragmentActivity,
    private val factory: Lazy<ViewModelProvider.Factory>
) : () -> DeviceStrategyViewModel {
    override fun invoke() = ViewModelProviders.of(activity, factory.value)[DeviceStrategyViewModel::class.java]
}
