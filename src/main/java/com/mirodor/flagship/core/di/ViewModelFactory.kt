/*
 * Creates ViewModels from a map of javax.inject providers keyed by ViewModel class, serving as a
 * ViewModelProvider.Factory.
 */
package com.mirodor.flagship.core.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
        private val viewModelCreators: MutableMap<Class<out ViewModel>,
                javax.inject.Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Tries the exact key first, then the first key that is a subtype of the requested class
        // in map iteration order; with no match, error throws IllegalStateException.
        val creator = viewModelCreators[modelClass]
                ?: viewModelCreators.asIterable().firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
                ?: error("unknown model class $modelClass")
        try {
            return creator.get() as T
        } catch (e: Exception) {
            // Any provider failure is rethrown wrapped in a RuntimeException.
            throw RuntimeException(e)
        }
    }
}
