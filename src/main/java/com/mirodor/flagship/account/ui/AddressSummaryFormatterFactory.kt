/*
 * Builds an AddressSummaryFormatter for the given Addresses, passing along the Application the
 * factory holds.
 */
package com.mirodor.flagship.account.ui

import android.app.Application
import com.mirodor.flagship.account.model.Addresses

class AddressSummaryFormatterFactory(private val app: Application) {

    fun create(addresses: Addresses) = AddressSummaryFormatter(app, addresses)
}
