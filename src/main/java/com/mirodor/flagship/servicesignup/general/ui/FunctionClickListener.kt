package com.mirodor.flagship.servicesignup.general.ui

import com.github.jorgecastilloprz.listeners.FABProgressListener

// Adapts a Kotlin function to the library's callback interface
internal class FunctionClickListener(private val action: () -> Any) : FABProgressListener {
    /**
     * The action's return value is discarded.
     */
    override fun onFABProgressAnimationEnd() {
        action.invoke()
    }
}
