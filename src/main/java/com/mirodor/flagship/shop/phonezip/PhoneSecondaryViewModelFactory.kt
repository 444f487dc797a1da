/*
 * Returns the fragment-scoped PhoneZipViewModel; the Lazy factory is first read on invocation, and
 * repeated calls get the instance held by the fragment's store.
 */
package com.mirodor.flagship.shop.phonezip

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

class PhoneSecondaryViewModelFactory(
    private val fragment: Fragment,
    private val factory: Lazy<ViewModelProvider.Factory>
) : () -> PhoneZipViewModel {

    override fun invoke(): PhoneZipViewModel {
        return ViewModelProviders.of(fragment, factory.value).get(PhoneZipViewModel::class.java)
    }
}
