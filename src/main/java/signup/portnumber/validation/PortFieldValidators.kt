/*
 * Simple checks on port-in form fields, each returning a Boolean.
 */
package signup.portnumber.validation

import android.content.Context
import app.client.R

object PortFieldValidators {
    fun isAccountNumberValid(accountNumber: String): Boolean = accountNumber.isNotBlank()

    fun isPhoneNumberValid(phoneNumber: String): Boolean = phoneNumber.length == 10

    fun isPinValid(pinNumber: String): Boolean = true

    /**
     * The expected length comes from an integer resource, so it can differ per resource
     * configuration. Only the length is compared.
     */
    fun isZipCodeValid(context: Context, zipcode: String): Boolean {
        val length = context.resources.getInteger(R.integer.zip_code_length)

        return zipcode.length == length
    }
}
