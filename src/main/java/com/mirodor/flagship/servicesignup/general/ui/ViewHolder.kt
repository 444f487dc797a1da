/*
 * Holds one nullable, reassignable TextView reference, null until set.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.widget.TextView

data class ViewHolder(var textView: TextView? = null)
