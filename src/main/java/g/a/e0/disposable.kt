package g.a.e0

import io.reactivex.disposables.Disposable

/**
 * Adds this disposable to the given composite disposable and returns it.
 */
fun Disposable.addTo(compositeDisposable: io.reactivex.disposables.CompositeDisposable): Disposable {
    // Returning the receiver lets this call end a chain.
    compositeDisposable.add(this)
    return this
}
