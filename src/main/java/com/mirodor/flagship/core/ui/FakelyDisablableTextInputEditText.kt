/*
 * An edit text that stays enabled for the framework but keeps its own enabled flag, and while that
 * flag is false undoes each edit by writing back the text as it was. TextChangeWatcher captures
 * the text around each change in beforeTextChanged and onTextChanged and hands the pieces on in
 * afterTextChanged unless a rewrite has suppressed it. One exemption lets the first change onto
 * empty text through, and onDraw paints a String tag as a label at the right end of the first
 * line.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.annotation.CallSuper
import com.google.android.material.textfield.TextInputEditText
import timber.log.Timber

class FakelyDisablableTextInputEditText : TextInputEditText {
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        // Runs after the property initializers, so hintPaint exists here; RIGHT alignment makes
        // the x passed in onDraw the label's right edge.
        hintPaint.color = this.currentHintTextColor
        hintPaint.textSize = textSize
        hintPaint.textAlign = Paint.Align.RIGHT
    }

    private var hintPaint = TextPaint()
    private var inputAllowed = false
    private var enabledState = true
    val isEnabledState
        get() = enabledState

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        (tag as? String)?.let { hint ->
            canvas?.drawText(
                    hint,
                    (measuredWidth - paddingRight).toFloat(),
                    getLineBounds(0, null).toFloat(),
                    hintPaint
            )
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        addTextChangedListener(object : TextChangeWatcher() {
            override fun onTextDiffed(before: String?, changing: String?, after: String?, removed: String?) {
                // True only for a change to text that was empty before it, and only until a first
                // change has been let through.
                val isAllowedToOverwriteEmptyText = !inputAllowed && (before.isNullOrEmpty() && changing.isNullOrEmpty() && removed.isNullOrEmpty())

                if (!isEnabledState && !isAllowedToOverwriteEmptyText) {
                    Timber.d("[onTextChanged] blocking text input (via rewrite to original) when fakely disabled")
                    // Rebuilds the pre-edit text: for "abc" with "x" typed at index 1, before is
                    // "a", changing is "" and removed is "bc", so "abc" is written back.
                    val body = before + changing + removed
                    // setText notifies watchers synchronously, so suppression keeps this rewrite
                    // from reaching onTextDiffed and rewriting again.
                    this.suppressNextChange()
                    setText(body)
                    this.unsuppress()
                } else {
                    if (isAllowedToOverwriteEmptyText && !isEnabledState) {
                        Timber.d(
                            "[onTextChanged] allowing overwrite of empty text " +
                            "with '$after' when fakely disabled (most likely due to orientation change)"
                        )
                    }

                    // Set on every accepted change, enabled or not, so the exemption is used at
                    // most once.
                    inputAllowed = true
                }
            }
        })
    }

    override fun setEnabled(enabled: Boolean) {
        // super.setEnabled is never called and isEnabled is forced true, so only this flag, the
        // cursor and the rewrite make the view look disabled.
        enabledState = enabled
        isCursorVisible = enabled

        if (!enabled) {
            cancelPendingInputEvents()
        }
    }

    @Suppress("UNNECESSARY_SAFE_CALL")
    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        // the super constructor calls this before hintPaint is initialized
        hintPaint?.typeface = tf
        postInvalidate()
    }

    override fun isEnabled(): Boolean {
        return true
    }

    abstract class TextChangeWatcher : TextWatcher {
        private var suppressed: Boolean = false
        private var beforeText: String? = null
        private var changingText: String? = null
        private var afterText: String? = null
        private var removedText: String? = null

        protected fun unsuppress() {
            suppressed = false
        }

        protected fun suppressNextChange() {
            suppressed = true
        }

        @CallSuper
        override fun beforeTextChanged(text: CharSequence?, start: Int, charsRemoved: Int, charsAdded: Int) {
            beforeText = text?.subSequence(0, start).toString()
            changingText = text?.subSequence(start, start + charsRemoved).toString()
            // removedText is the suffix after the replaced span, not the removed characters, which
            // are in changingText.
            removedText = text?.subSequence(start + charsRemoved, text.length).toString()
        }

        @CallSuper
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            afterText = text?.subSequence(start, start + count).toString()
        }

        @CallSuper
        override fun afterTextChanged(text: Editable?) {
            if (suppressed) return
            onTextDiffed(beforeText, changingText, afterText, removedText)
        }

        protected abstract fun onTextDiffed(before: String?, changing: String?, after: String?, removed: String?)
    }
}
