/*
 * Holds the registration form checks. One function subscribes to an EditText's text changes and
 * ignores the first two emissions, which include the current text that RxBinding emits on
 * subscribe. Each later emission is passed to the validator, and the function then shows or clears
 * an error on the given layout and, if one is passed, recolours a border. The other functions are
 * plain predicates for emails, names and addresses. The caller keeps the returned Disposable to
 * stop listening.
 */
package app.registration.validation

import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.textChanges
import com.google.android.material.textfield.TextInputLayout
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.factories.ValidationResult
import com.mirodor.flagship.core.util.disableAndClearError
import com.mirodor.flagship.core.util.enableAndSetError
import com.mirodor.flagship.core.util.exhaustive
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.trimmedString
import com.yahoo.harmony.R
import io.reactivex.disposables.Disposable

// Validates the text on each change and shows or clears the error on inputLayout and border
fun <B> EditText.displayErrorWhenInvalid(
    inputLayout: Any,
    validator: (input: String) -> ValidationResult<B, String>,
    getErrorCopy: (error: B) -> String,
    border: EditText? = null
): Disposable = textChanges()
    .skip(2L)
    .doOnNext {
        // The validator receives trimmedString() of the text, not the raw CharSequence.
        when (val result = validator(it.trimmedString())) {
            is ValidationResult.Valid -> {
                // inputLayout is typed Any. Anything that is not a TextInputLayout is cast to
                // TextView, so passing any other type throws ClassCastException.
                when (inputLayout) {
                    is TextInputLayout -> inputLayout.disableAndClearError()
                    else -> (inputLayout as TextView).hideView()
                }

                // A valid input resets the border to the grey outline.
                border?.setBackgroundResource(R.drawable.border_outline_grey)
            }
            is ValidationResult.Invalid -> {
                // getErrorCopy turns the error value into display text, which is shown either as
                // the layout's error or as HTML content in a TextView.
                when (inputLayout) {
                    is TextInputLayout -> inputLayout.enableAndSetError(getErrorCopy(result.error))
                    else -> (inputLayout as TextView).setHtmlTextViewContent(getErrorCopy(result.error))
                }

                // An invalid input switches the border to the red outline.
                border?.setBackgroundResource(R.drawable.btn_outline_red)
            }
        }.exhaustive
    }
    .subscribe()

// Address lines are limited to 25 characters
fun isValidAddressLine(address: String): Boolean = address.length <= 25

/**
 * A blank value counts as missing, so "   " returns false.
 */
fun isEmailProvided(email: String): Boolean = email.isNotBlank()

fun areNamesProvided(firstName: String, lastName: String): Boolean =
    firstName.isNotBlank() && lastName.isNotBlank()

/**
 * Returns false for null details. streetLine1, city, state and zip must all be non-blank.
 * streetLine2 may be empty, but it fails at 26 or more characters.
 */
fun isAddressComplete(details: AddressDetails?): Boolean =
    details != null &&
        isValidAddressLine(details.streetLine2) &&
        details.streetLine1.isNotBlank() &&
        details.city.isNotBlank() &&
        details.state.isNotBlank() &&
        details.zip.isNotBlank()
