package com.mirodor.flagship.fingerprintauth.ui

/**
 * Lets a lambda be passed where the interface is expected; each a() call runs it once.
 */
internal class ActionAdapter(private val action: () -> Unit) : c.i.a.d.a {
  override fun a() { action() }
}
