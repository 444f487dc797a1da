package com.mirodor.flagship.account.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

class AccountSettingsViewModelLazy(private val fragment: Fragment, private val factory: Lazy<ViewModelProvider.Factory>) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Returns the fragment-scoped PreactiveAccountViewModel, reading the lazy factory only
        // when it is needed.
        return ViewModelProviders.of(fragment, factory.value).get(PreactiveAccountViewModel::class.java)
    }
}
