/*
 * Resolves the InsuranceFlowViewModel for the given fragment through ViewModelProviders on each
 * call and forces the lazy factory only then, so repeat calls get the stored instance.
 */
package com.mirodor.flagship.shop.flow2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.shop.choice.InsuranceFlowViewModel
import kotlin.Lazy

internal class ShopViewModelLazy(val fragment: Fragment, val factory: Lazy<ViewModelProvider.Factory>) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return ViewModelProviders.of(fragment, factory.value).get(InsuranceFlowViewModel::class.java)
    }
}
