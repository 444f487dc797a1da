/*
 * Supplies the activity-scoped ImeiEntryViewModel as a function and reads the factory only when it
 * is invoked.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

class ImeiEntryViewModelLazy(
        private val activity: FragmentActivity,
        private val factoryLazy: Lazy<ViewModelProvider.Factory>
) : () -> ImeiEntryViewModel {

    /**
     * ViewModelProviders keeps one instance per activity, so repeated calls return the same view
     * model.
     */
    override fun invoke(): ImeiEntryViewModel {
        return ViewModelProviders.of(activity, factoryLazy.value).get(ImeiEntryViewModel::class.java)
    }
}
