/*
 * Logs a failure in retrieving an OTP at error level through Timber, tagged generateOTP.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class OtpErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = OtpErrorLogger()
    }

    override fun accept(e: Throwable) {
        Timber.e(e, "[generateOTP] error retrieving OTP")
    }
}
