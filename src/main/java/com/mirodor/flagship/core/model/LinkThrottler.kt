package com.mirodor.flagship.core.model

import com.jakewharton.rxrelay2.PublishRelay
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Passes the first of quick repeated clicks on links to clickBlock and drops the rest for
 * [THROTTLE_DELAY_MILLIS]. The subscription lives in disposables.
 */
open class LinkThrottler<T : Any>(
    disposables: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    clickBlock: (T) -> Unit
) {
    private val clicks = PublishRelay.create<T>()

    init {
        disposables.add(clicks
            .throttleFirst(THROTTLE_DELAY_MILLIS, TimeUnit.MILLISECONDS, schedulerProvider.mainThread())
            .subscribe { clickBlock(it) })
    }

    fun throttle(item: T) = clicks.accept(item)

    companion object {
        const val THROTTLE_DELAY_MILLIS = 500L
    }
}
