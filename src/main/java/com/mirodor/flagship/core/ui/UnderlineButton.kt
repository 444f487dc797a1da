/*
 * An AppCompatButton that registers itself as its own touch listener to underline its text while
 * pressed. ACTION_DOWN on an enabled button adds the underline and anti-alias paint flags, and
 * ACTION_UP or ACTION_CANCEL removes only the underline.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton

class UnderlineButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs), View.OnTouchListener {

    init {
        registerTouchListener()
    }

    private fun registerTouchListener() {
        setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN && isEnabled) {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        } else if (event != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
            paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
        // Returning false lets the button still handle the press and the click.
        return false
    }
}
