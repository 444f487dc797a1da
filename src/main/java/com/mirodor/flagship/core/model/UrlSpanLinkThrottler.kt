package com.mirodor.flagship.core.model

import android.text.style.URLSpan
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

/**
 * Specializes LinkThrottler for URLSpan clicks, passing the disposables, scheduler provider and
 * click callback unchanged to the base class.
 */
class UrlSpanLinkThrottler(disposables: CompositeDisposable, schedulerProvider: SchedulerProvider, clickBlock: (URLSpan) -> Unit) : LinkThrottler<URLSpan>(disposables, schedulerProvider, clickBlock)
