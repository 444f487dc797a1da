/*
 * Returns the fragment-scoped CheckoutViewModel; the Lazy factory is read only when invoked, and
 * repeated calls reuse the instance held by the fragment.
 */
package com.mirodor.flagship.shop.phonezip

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

class PhoneViewModelFactory(
    private val fragment: Fragment,
    private val factory: Lazy<ViewModelProvider.Factory>
) : () -> CheckoutViewModel {

    override fun invoke(): CheckoutViewModel {
        return ViewModelProviders.of(fragment, factory.value).get(CheckoutViewModel::class.java)
    }
}
