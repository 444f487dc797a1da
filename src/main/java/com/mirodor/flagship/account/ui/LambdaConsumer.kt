/*
 * Adapts a Kotlin lambda to an RxJava Consumer by forwarding each accepted value to it.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer

private class LambdaConsumer(
    private val listener: (Any?) -> Unit
) : Consumer<Any> {
    override fun accept(t: Any?) {
        listener(t)
    }
}
