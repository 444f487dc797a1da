@file:JvmName("RxSchedulerExtensions")

package com.mirodor.flagship.core.util

import com.mirodor.flagship.core.schedulers.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * clearPrevious disposes everything already held first. Returns false, disposing this, if the
 * composite is already disposed.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable, clearPrevious: Boolean = false): Boolean {
    if (clearPrevious) {
        compositeDisposable.clear()
    }
    return compositeDisposable.add(this)
}

fun <T> Single<T>.subscribeOnIoSingle(schedulerProvider: SchedulerProvider): Single<T> {
    return subscribeOn(schedulerProvider.io())
}

fun Completable.subscribeOnIoCompletable(schedulerProvider: SchedulerProvider): Completable {
    return subscribeOn(schedulerProvider.io())
}

/**
 * Upstream work runs on the io scheduler; results and errors are delivered on the main thread.
 */
fun <T> Single<T>.runInBackgroundSingle(schedulerProvider: SchedulerProvider): Single<T> {
    return subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
}

fun <T> Observable<T>.runInBackgroundObservable(schedulerProvider: SchedulerProvider): Observable<T> {
    return subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
}

fun Completable.runInBackgroundCompletable(schedulerProvider: SchedulerProvider): Completable {
    return subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
}
