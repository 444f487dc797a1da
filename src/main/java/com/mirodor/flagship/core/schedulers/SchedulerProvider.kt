package com.mirodor.flagship.core.schedulers

import io.reactivex.Scheduler

/**
 * The schedulers Rx chains run on; tests hand in their own.
 */
interface SchedulerProvider {
    fun mainThread(): Scheduler

    fun io(): Scheduler

    fun computation(): Scheduler

    companion object {
        @JvmStatic
        fun getInstance(): SchedulerProvider = DefaultSchedulerProvider.instance
    }
}
