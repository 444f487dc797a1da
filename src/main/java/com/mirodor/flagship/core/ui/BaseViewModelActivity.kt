package com.mirodor.flagship.core.ui

import androidx.lifecycle.ViewModelProvider

/**
 * Base of the screens that build their view models from the injected factory and may hide their
 * back button; back presses go through onBackNavigation.
 */
abstract class BaseViewModelActivity : BaseActivity3() {

    @JvmName("viewModelFactoryOf")
    fun getViewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    fun setBackButtonVisible(visible: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(visible)
    }

    open fun onBackNavigation() {
        super.onBackPressedCustom()
    }

    override fun onBackPressedCustom() = onBackNavigation()
}
