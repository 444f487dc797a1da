/*
 * Returns the fragment-scoped PaymentHistoryViewModel when invoked, and reads the lazy factory
 * only then. So the factory is not built until the view model is first needed.
 */
package com.mirodor.flagship.account.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.payment.ui.PaymentHistoryViewModel

class PaymentViewModelLazy(private val fragment: Fragment, private val factory: Lazy<ViewModelProvider.Factory>) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return ViewModelProviders.of(fragment, factory.value).get(PaymentHistoryViewModel::class.java)
    }
}
