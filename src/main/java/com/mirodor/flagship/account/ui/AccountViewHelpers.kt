package com.mirodor.flagship.account.ui

import android.widget.Button
import androidx.core.content.ContextCompat
import com.yahoo.harmony.R

/** Gives the button the primary look: the brand colour with white text. */
fun Button.styleAsPrimaryButton() {
    setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
    setTextColor(ContextCompat.getColor(context, R.color.white))
}
