package com.mirodor.flagship.account.ui

import g.a.z.f_2

private class OtpErrorLogger : f_2<Throwable> {
    companion object {
        val instance = OtpErrorLogger()
    }

    override fun accept(e: Throwable) {
        // Handles failures only; no OTP value passes through here.
        o.a.a.e(e, "[generateOTP] error retrieving OTP")
    }
}
