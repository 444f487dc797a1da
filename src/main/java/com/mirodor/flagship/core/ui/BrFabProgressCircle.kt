package com.mirodor.flagship.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.resources.FabIds
import com.mirodor.flagship.core.util.CallerUtils
import org.joda.time.DateTime
import timber.log.Timber

@Suppress("unused")
class BrFabProgressCircle : com.github.jorgecastilloprz.FABProgressCircle {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    companion object {
        /** The layout listener under the names the screens use. */
        val layoutChangeListener: View.OnLayoutChangeListener get() = LayoutChangeListener
        val LayoutListener: View.OnLayoutChangeListener get() = LayoutChangeListener
    }

    /** Show, hide and finish under the names the screens call. */
    fun showProgress() = show()

    fun startProgress() = show()

    fun hideProgress() = hide()

    fun stopProgress() = hide()

    fun completeProgress(isRedelivered: Boolean) = beginFinalAnimation(isRedelivered)

    fun finishProgress(isRedelivered: Boolean) = beginFinalAnimation(isRedelivered)

    /** Calls [onEnd] once the final animation has ended (attachListener under the screens' names). */
    fun setOnCompletionListener(onEnd: () -> Unit) = attachListener(com.github.jorgecastilloprz.listeners.FABProgressListener { onEnd() })

    fun setAnimationEndListener(onEnd: () -> Unit) = setOnCompletionListener(onEnd)

    fun setCompletionCallback(onEnd: () -> Unit) = setOnCompletionListener(onEnd)

    /**
     * Reapplies the complete fab icon's scale type whenever the circle is laid out.
     */
    object LayoutChangeListener : View.OnLayoutChangeListener {
        /**
         * Assumes it is registered only on a BrFabProgressCircle; any other view fails the cast
         * with ClassCastException.
         */
        override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
        ) {
            (v as BrFabProgressCircle).fixCompleteDrawable()
        }
    }

    var listener: com.github.jorgecastilloprz.listeners.FABProgressListener? = null
    var completed: Boolean = false
    var initializated: Boolean = false
    var showTimestamp: DateTime? = null

    /**
     *  Ensures that the complete fab view's image uses the CENTER_INSIDE scaletype.
     */
    private fun fixCompleteDrawable() {
        // If the icon is missing or not an ImageView, v is null and nothing is changed.
        val v = findViewById<View>(FabIds.completeFabIcon) as? ImageView
        if (v?.scaleType != ImageView.ScaleType.CENTER_INSIDE) {
            Timber.d("[fixCompleteDrawable] fixing complete fab icon scaletype")
            v?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private fun forceInitializeIfNecessary() {
        if (!initializated) {
            Timber.d("[forceInitializeIfNecessary] non initialized - forcing now - caller=" + CallerUtils.getCaller())
            // A zero-spec measure passes through onMeasure, which sets initializated, so the calls
            // below always act on a measured view.
            this.measure(0, 0)
        }
    }

    private fun removePreviousCompleteDrawables() {
        for (i in (0 until childCount)) {
            val v = getChildAt(i)
            if (v is com.github.jorgecastilloprz.completefab.CompleteFABView) {
                Timber.d("[removePreviousCompleteDrawables] removing child (CompleteFABView)")
                removeView(v)
            }
        }
    }

    override fun onCompleteFABAnimationEnd() {
        Timber.d("[onCompleteFABAnimationEnd]")
        completed = true
        super.onCompleteFABAnimationEnd() // chain to super implementation
    }

    override fun attachListener(listener: com.github.jorgecastilloprz.listeners.FABProgressListener?) {
        this.listener = listener
        super.attachListener(listener)
    }

    @Suppress("ConstantConditionIf")
    override fun hide() {
        Timber.d("[hide]")
        forceInitializeIfNecessary()
        val minimumShowTime = 200 // ms

        // we delay hiding the thing if it's not been showing long enough.
        val now = DateTime.now().millis
        var delayed = false

        // A hide requested 200 ms or less after show is deferred by the full 200 ms, not the
        // remainder. Example: shown at t=1000, hide at t=1150 (150 <= 200), so super.hide() runs at
        // about t=1350. With no show recorded, it hides at once.
        if (showTimestamp != null && (now.minus(showTimestamp?.millis ?: 0) <= minimumShowTime)) {
            Timber.d("[hide] delaying hide")
            postDelayed({
                Timber.d("[hide] actual hide")
                super.hide()
            }, minimumShowTime.toLong())
            delayed = true
        }

        if (!delayed) {
            super.hide()
        }
    }

    override fun show() {
        Timber.d("[show]")
        // Drops CompleteFABView children left from an earlier completion before showing again.
        removePreviousCompleteDrawables()
        forceInitializeIfNecessary()
        super.show()
        // Set after super.show(), so the minimum show window counts from the moment show was issued.
        showTimestamp = DateTime.now()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        initializated = true
    }

    fun beginFinalAnimation(isRedelivered: Boolean) {
        Timber.d("[beginFinalAnimation] isRedelivered=$isRedelivered")
        forceInitializeIfNecessary()
        // A redelivered result skips the final animation and reports its end straight to the
        // stored listener, if any.
        if (isRedelivered) {
            Timber.d("[beginFinalAnimation] immediately calling onFABProgressAnimationEnd")
            listener?.onFABProgressAnimationEnd()
        } else {
            super.beginFinalAnimation()
        }
    }
}
