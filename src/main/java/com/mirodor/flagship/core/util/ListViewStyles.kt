package com.mirodor.flagship.core.util

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/** Separates the list's rows with the platform's thin divider. */
fun RecyclerView.addWatcherDecoration() {
    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
}

/** Gives a text row (a spinner's item) the default 16sp text size; other views are left as they are. */
fun View.applyDefaultStyle() {
    (this as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
}

/** The flow components' name for [applyDefaultStyle] on a text view. */
fun TextView.applyStyle() = applyDefaultStyle()
