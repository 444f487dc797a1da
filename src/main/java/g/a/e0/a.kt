@file:JvmName("a")

package g.a.e0

import g.a.y.b_2

/**
 * Adds this disposable to the given composite disposable and returns it.
 */
fun b_2.a(compositeDisposable: g.a.y.a): b_2 {
    // Returning the receiver lets this call end a chain.
    compositeDisposable.b(this)
    return this
}
