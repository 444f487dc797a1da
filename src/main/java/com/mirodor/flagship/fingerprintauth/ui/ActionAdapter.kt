package com.mirodor.flagship.fingerprintauth.ui

/**
 * Lets a lambda be passed where the interface is expected; each onFABProgressAnimationEnd() call runs it once.
 */
internal class ActionAdapter(private val action: () -> Unit) : com.github.jorgecastilloprz.listeners.FABProgressListener {
  override fun onFABProgressAnimationEnd() { action() }
}
