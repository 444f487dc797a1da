package com.mirodor.flagship.account.repository

import com.mirodor.flagship.account.model.CustomerState

/** Passes only transitions into the active state (e.g. a lapsed customer who paid). */
fun activeCustomerStateFilter(): (CustomerState) -> Boolean = { it == CustomerState.ACTIVE }
