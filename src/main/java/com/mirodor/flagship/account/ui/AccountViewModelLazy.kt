/*
 * Returns the fragment-scoped PreActiveChecklistViewModel when invoked, and reads the lazy factory
 * only at that point. The same instance comes back while the fragment's view model store lives.
 */
package com.mirodor.flagship.account.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.flow.state.PreActiveChecklistViewModel

class AccountViewModelLazy(private val fragment: Fragment, private val factory: Lazy<ViewModelProvider.Factory>) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return ViewModelProviders.of(fragment, factory.value).get(PreActiveChecklistViewModel::class.java)
    }
}
