package com.mirodor.flagship.servicesignup.general.ui

import c.i.a.d.a

// Adapts a Kotlin function to the library's callback interface
internal class FunctionClickListener(private val action: () -> Any) : a {
    /**
     * The action's return value is discarded.
     */
    override fun a() {
        action.invoke()
    }
}
