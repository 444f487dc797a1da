/*
 * Supplies the DeviceCompatibilityViewModel scoped to the given activity. The factory is read only
 * when invoke runs, so the model is not built at construction time.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

class ViewModelInitializer(
    private val activity: FragmentActivity,
    private val factory: Lazy<ViewModelProvider.Factory>
) : () -> DeviceCompatibilityViewModel {
    override fun invoke(): DeviceCompatibilityViewModel =
        ViewModelProviders.of(activity, factory.value).get(DeviceCompatibilityViewModel::class.java)
}
