/*
 * Resolves the fragment-scoped FlowViewModel through ViewModelProviders each time it is invoked,
 * and reads the lazy factory only at that point.
 */
package com.mirodor.flagship.shop.flow2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import kotlin.Lazy

internal class FlowViewModelLazy(val fragment: Fragment, val factory: Lazy<ViewModelProvider.Factory>) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return ViewModelProviders.of(fragment, factory.value).get(FlowViewModel::class.java)
    }

}
