package com.mirodor.flagship.core.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.mirodor.flagship.core.analytics.events.toEventTypeError
import com.mirodor.flagship.core.model.GeneralError
import com.yahoo.harmony.R

/** Shows a general error in the screen's error snackbar. */
fun BaseActivity4.showError(error: GeneralError) = snackbarError(error)

/** The screens' general-error call; BaseActivity4.showGeneralError answers it. */
fun BaseActivity4.showGeneralError(error: GeneralError) = showGeneralError(error, getString(R.string.general_error_message))

/** Sends the error to analytics as an error event, for a screen that closes on it instead of showing it. */
fun BaseActivity4.dispatchErrorEvent(error: GeneralError) {
    error.toEventTypeError()?.let { tealiumEventTracker.get().trackEvent(it) }
}

/** Shows a general error in a dialog with one OK button. */
fun Activity.showErrorDialog(error: GeneralError) {
    AlertDialog.Builder(this)
        .setMessage(error.message ?: getString(R.string.general_error_message))
        .setPositiveButton(R.string.okay, null)
        .show()
}

/** Hides the soft keyboard that the given view's window shows. */
fun Activity.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
