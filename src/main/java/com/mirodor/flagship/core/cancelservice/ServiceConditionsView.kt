/*
 * Inflates the termination-conditions layout into itself and sets the text of its details
 * TextView, either directly or by formatting a pattern with one value.
 */
package com.mirodor.flagship.core.cancelservice

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.yahoo.harmony.R
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ServiceConditionsView(context: Context) : FrameLayout(context) {
    /**
     * The lookup is deferred to first use, which comes after init has inflated the layout, so the
     * view exists by then.
     */
    private val viewLazy: Lazy<TextView> = lazy { findViewById<TextView>(R.id.serviceTerminationCancelDetails) }
    private val view by viewLazy

    private val disposables = CompositeDisposable()

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        View.inflate(context, R.layout.termination_service_conditions, this)
    }

    fun setText(text: String) {
        view.text = text
    }

    fun setFormattedText(element: String, value: String?) {
        // A null value is written as "null" by String.format.
        view.text = String.format(element, value)
    }

    override fun onDetachedFromWindow() {
        Timber.d("[onDetachedFromWindow]")
        super.onDetachedFromWindow()
        disposables.dispose()
    }
}
