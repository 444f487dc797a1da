/*
 * Maps each SchedulerProvider method to the Android main-thread scheduler or the RxJava io and
 * computation schedulers, and offers one shared instance.
 */
package com.mirodor.flagship.core.schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DefaultSchedulerProvider : SchedulerProvider {

    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    override fun io(): Scheduler = Schedulers.io()

    override fun computation(): Scheduler = Schedulers.computation()

    companion object {

        // Created on first access, then reused for every later call.
        val instance: SchedulerProvider by lazy { DefaultSchedulerProvider() }
    }

}
