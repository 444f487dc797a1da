/*
 * A ScrollView that forwards every scroll change to one optional listener, after the platform's
 * own handling. The listener receives the view plus the new and old x and y offsets, and setting a
 * new listener replaces the previous one.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class ListenableScrollView(context: Context, attributeSet: AttributeSet?) : ScrollView(context, attributeSet) {
    var scrollChangedListener: ((scrollView: ListenableScrollView, x: Int, y: Int, oldX: Int, oldY: Int) -> Unit)? = null

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        scrollChangedListener?.invoke(this, x, y, oldX, oldY)
    }

    fun setCustomOnScrollChangeListener(scrollChangeListener: (scrollView: ListenableScrollView, x: Int, y: Int, oldX: Int, oldY: Int) -> Unit) {
        this.scrollChangedListener = scrollChangeListener
    }
}
