/*
 * Turns one address into a single display line through the address formatter string resource,
 * which is filled with street, city, state and zip in that order. The two public methods apply it
 * to the service or shipping address of the Addresses given at construction.
 */
package com.mirodor.flagship.account.ui

import android.app.Application
import com.mirodor.flagship.R
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.Addresses

/**
 * Formats the service and shipping addresses of [addresses] for display.
 */
class AddressSummaryFormatter(
    private val app: Application,
    private val addresses: Addresses
) {

    private fun formatAddress(address: AddressDetails): String {
        // Adds the second street line only when it is non-blank, e.g. "1 Main St, Apt 2";
        // otherwise the first line stands alone.
        val streetAddress = when (address.streetLine2.isBlank()) {
            false -> "${address.streetLine1}, ${address.streetLine2}"
            else -> address.streetLine1
        }
        // A blank zip falls back to postalCode.
        val zip = when (address.zip.isBlank()) {
            false -> address.zip
            else -> address.postalCode
        }

        return when {
            // When all four parts are blank the result is an empty string instead of the filled
            // template.
            streetAddress.isBlank() && address.city.isBlank() && address.state.isBlank() && zip.isBlank() -> ""
            else ->
                app.getString(R.string.billing_summary_address_formatter).format(
                    streetAddress, address.city, address.state, zip
                )
        }
    }

    fun formatServiceAddress() = formatAddress(addresses.serviceAddress)

    fun formatShippingAddress() = formatAddress(addresses.shippingAddress)
}
