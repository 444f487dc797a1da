/*
 * Supplies the state and event flow values built from the SchedulerProvider's io and main
 * schedulers. A lazily created shared instance wraps SchedulerProvider.instance.
 */
package com.mirodor.flagship.core.state

import com.mirodor.flagship.core.schedulers.SchedulerProvider
import kotlinx.coroutines.h2.c_2

class DefaultDispatcherProvider(private val schedulers : SchedulerProvider) : DispatcherProvider {

    companion object {
        val instance: DispatcherProvider by lazy { DefaultDispatcherProvider(SchedulerProvider.instance) }
    }

    /**
     * A getter, so each read builds a new value from schedulers.io() instead of caching one.
     */
    override val stateFlow: c_2
        get() = kotlinx.coroutines.h2.b_2.a(schedulers.io())
    override val eventFlow: c_2
        get() = kotlinx.coroutines.h2.b_2.a(schedulers.main())
}
