/*
 * Fixes LinkThrottler's type parameter to View, passing the disposables, scheduler provider and
 * click callback straight through.
 */
package com.mirodor.flagship.core.model

import android.view.View
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class ViewLinkThrottler(
    disposables: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    clickBlock: (view: View) -> Unit
) : LinkThrottler<View>(disposables, schedulerProvider, clickBlock)
