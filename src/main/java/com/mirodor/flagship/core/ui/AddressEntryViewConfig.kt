/*
 * Groups the place details lookup, account adapters, scheduler provider and analytics tracker into
 * one data-class value, so they can be passed together and compared or copied as a unit.
 */
package com.mirodor.flagship.core.ui

import c.r.h.s.compat.device.MarkerContract
import com.mirodor.flagship.account.model.AccountAdapters
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.schedulers.SchedulerProvider

data class AddressEntryViewConfig(val placeDetailsRepository: MarkerContract,
                                  val accountAdapters: AccountAdapters,
                                  val schedulerProvider: SchedulerProvider,
                                  val analyticsManager: AnalyticsTracker)
