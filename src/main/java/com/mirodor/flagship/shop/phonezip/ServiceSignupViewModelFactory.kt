/*
 * Returns the CarrierListViewModel scoped to the given fragment; the Lazy factory creates it on
 * the first call, and later calls reuse the instance stored for that fragment.
 */
package com.mirodor.flagship.shop.phonezip

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.mirodor.flagship.servicesignup.general.ui.CarrierListViewModel

class ServiceSignupViewModelFactory(
    private val fragment: Fragment,
    private val factory: Lazy<ViewModelProvider.Factory>
) : () -> CarrierListViewModel {

    override fun invoke(): CarrierListViewModel {
        return ViewModelProviders.of(fragment, factory.value).get(CarrierListViewModel::class.java)
    }
}
