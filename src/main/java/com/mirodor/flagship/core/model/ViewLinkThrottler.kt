package com.mirodor.flagship.core.model

import android.view.View
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import g.a.y.a

/**
 * Binds LinkThrottler to View clicks; this class adds no behavior of its own.
 */
class ViewLinkThrottler(
    disposables: a,
    schedulerProvider: SchedulerProvider,
    clickBlock: (view: View) -> Unit
) : LinkThrottler<View>(disposables, schedulerProvider, clickBlock)
