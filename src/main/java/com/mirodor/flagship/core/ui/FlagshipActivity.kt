package com.mirodor.flagship.core.ui

import androidx.lifecycle.ViewModelProvider

/**
 * Base of the order screens: a BaseActivity2 whose screens read the injected view model factory
 * through viewModelFactory().
 */
abstract class FlagshipActivity : BaseActivity2() {
}
