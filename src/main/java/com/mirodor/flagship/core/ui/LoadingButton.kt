/*
 * A FrameLayout that inflates one of several button layouts, chosen by a style attribute, and
 * switches between showing its text and showing a progress indicator. Construction runs
 * applyAttributes, which inflates the layout before the lazy button and progressIndicator lookups
 * are first used. setText keeps buttonText in step so that setLoading(false) can restore the
 * label. Clicks are wired only through throttleClicks, whose subscriptions live in disposables
 * until the view detaches. setOnClickListener accepts only null.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import timber.log.Timber

class LoadingButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
        View.OnTouchListener {

    /**
     * Holds the throttled click subscription, and it is cleared when the view detaches.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Holds the last text given to setText, or the icon spannable; in REMOVE_TEXT mode,
     * setLoading(false) writes it back to the button.
     */
    private lateinit var buttonText: CharSequence
    private var underlined = false
    private var loading = false
    /**
     * Resolved on first use, which must come after the inflate in applyAttributes has added the
     * children to this view.
     */
    private val button: TextView by lazy { findViewById<TextView>(R.id.button) }
    private val progressIndicator: View by lazy { findViewById<View>(R.id.progress_indicator) }
    /**
     * REMOVE_TEXT blanks the text while loading, and INVISIBLE hides the whole inner button but
     * keeps its space. Only the Menu style switches to INVISIBLE.
     */
    private var loadingMode = TextVisibility.REMOVE_TEXT

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val attributes = context.obtainStyledAttributes(attrs, com.app.resources.R.styleable.LoadingButton)
            // Index 0 of the styleable is read as the style id, defaulting to -1. A value that
            // matches no ButtonStyle id reaches the else branch and throws.
            val buttonColor = attributes.getInteger(0, -1)
            val layout = when {
                buttonColor == ButtonStyle.Blue.getButtonColorId() -> R.layout.loading_button_blue
                buttonColor == ButtonStyle.White.getButtonColorId() -> R.layout.loading_button_white
                buttonColor == ButtonStyle.FlatBlueText.getButtonColorId() -> R.layout.loading_button_flat_blue_text
                buttonColor == ButtonStyle.FlatWhiteText.getButtonColorId() -> R.layout.loading_button_flat_white_text
                buttonColor == ButtonStyle.Outlined.getButtonColorId() -> R.layout.loading_button_outlined
                buttonColor == ButtonStyle.Menu.getButtonColorId() -> R.layout.loading_button_menu
                buttonColor == ButtonStyle.Tertiary.getButtonColorId() -> R.layout.loading_button_tertiary
                buttonColor == ButtonStyle.Destructive.getButtonColorId() -> R.layout.loading_button_destructive
                buttonColor == ButtonStyle.BlueWithIcon.getButtonColorId() -> R.layout.loading_button_blue_with_icon
                else -> throw RuntimeException("no buttonColor specified")
            }
            // Inflates into this FrameLayout, so the lazy lookups search the newly added children.
            inflate(context, layout, this)

            // Only these two styles get the press underline in onTouch.
            underlined = buttonColor == ButtonStyle.FlatBlueText.getButtonColorId()
                    || buttonColor == ButtonStyle.White.getButtonColorId()

            // Index 1 holds the label; a missing one becomes an empty string, and this call also
            // gives buttonText its first value.
            setText(attributes.getString(1) ?: "")

            if (buttonColor == ButtonStyle.Menu.getButtonColorId()) {
                loadingMode = TextVisibility.INVISIBLE
            } else if (buttonColor == ButtonStyle.BlueWithIcon.getButtonColorId()) {
                // For this style the attribute label is replaced: the first leading space is drawn
                // as the dollar drawable. buttonText takes the spannable, so ending a load
                // restores the icon as well.
                val rootButton = rootView.findViewById<View>(R.id.button) as Button
                val spannable: Spannable = SpannableString("  Cash ")
                spannable.setSpan(ImageSpan(context!!, R.drawable.ic_dollar, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                rootButton.gravity = Gravity.CENTER
                rootButton.setText(spannable)
                buttonText = spannable
            }
            attributes.recycle()
        }
        // Registered for every style, but onTouch acts only when underlined is set.
        button.setOnTouchListener(this)
    }


    /**
     * Both disable() and enable() go through the setEnabled override, so they act on the inner
     * button and are ignored while loading.
     */
    fun disable() {
        this.isEnabled = false
    }

    fun enable() {
        this.isEnabled = true
    }

    fun isLoading() = loading

    /** The loading state as a property, the form the screens assign; setting it is [setLoading]. */
    var isLoading: Boolean
        /**
         * Without these JvmNames the accessors would compile to isLoading() and
         * setLoading(Boolean), which clash with the functions of those names.
         */
        @JvmName("loadingValue") get() = loading
        @JvmName("assignLoading") set(value) = setLoading(value)

    fun throttleClicks(schedulerProvider: SchedulerProvider, dualViewClickListener: (view1: View, view2: View) -> Unit) {
        // Each call adds another subscription, and the listener receives this LoadingButton and
        // the inner button.
        button.throttleViewClicks(schedulerProvider) { dualViewClickListener(this, button) }.addTo(disposables)
    }

    fun getText() = button.text

    /** The text as a property, the form the screens assign; the same as getText/setText. */
    var text: CharSequence
        /**
         * As with isLoading, the default names getText() and setText(CharSequence) would clash
         * with the functions of those names.
         */
        @JvmName("textValue") get() = getText()
        @JvmName("assignText") set(value) = setText(value)

    /** Click handlers under the names the screens call; each goes through [throttleClicks]. */
    fun onClickListener(listener: (View, View) -> Unit) = throttleClicks(SchedulerProvider.getInstance(), listener)

    fun setClickAction(listener: (View, View) -> Unit) = throttleClicks(SchedulerProvider.getInstance(), listener)

    fun onLoadingClick(listener: (View, View) -> Unit) = throttleClicks(SchedulerProvider.getInstance(), listener)

    fun setClickListener(listener: (View, View) -> Unit) = throttleClicks(SchedulerProvider.getInstance(), listener)

    /** Ends loading, under the names the screens call. */
    fun resetLoading() = setLoading(false)

    fun setLoadingIdle() = setLoading(false)

    override fun onDetachedFromWindow() {
        Timber.d("[onDetachedFromWindow]")
        super.onDetachedFromWindow()
        // clear() disposes every click subscription but leaves the container usable, so
        // throttleClicks must be called again after a reattach for clicks to be handled.
        disposables.clear()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (underlined) {
            // isEnabled here is this FrameLayout's own flag, not the inner button's.
            if (event != null && event.action == MotionEvent.ACTION_DOWN && isEnabled) {
                button.let {
                    it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                }
            } else if (event != null && event.action == MotionEvent.ACTION_UP) {
                button.let {
                    it.paintFlags = it.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                }
            }
        }
        // Returning false leaves the event to the button's normal press and click handling.
        return false
    }

    fun setDrawable(@DrawableRes res: Int) {
        button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, res), null, null, null)
    }

    override fun setEnabled(enabled: Boolean) {
        // Enable changes that arrive during loading are dropped, not queued, and setLoading(false)
        // does not reapply them.
        if (!loading) {
            button.isEnabled = enabled
        }
    }

    fun setLoading(value: Boolean) {
        loading = value
        // Clickability, not the enabled state, is what blocks presses while loading.
        button.isClickable = !loading
        if (loading) {
            progressIndicator.showView()
            when (loadingMode) {
                // The text is set to null here and rebuilt only from buttonText, so buttonText
                // must hold the label before loading starts.
                TextVisibility.REMOVE_TEXT -> button.text = null
                TextVisibility.INVISIBLE -> button.makeInvisible()
            }
        } else {
            progressIndicator.hideView()
            when (loadingMode) {
                TextVisibility.REMOVE_TEXT -> button.text = buttonText
                TextVisibility.INVISIBLE -> button.showView()
            }
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener != null) {
            // Only removal is allowed; any real listener throws, which forces clicks through
            // throttleClicks.
            throw IllegalArgumentException("This method must only be used to remove click listener! Call throttleClicks to set the listener.")
        }
        Timber.d("[setOnClickListener] removing click listener")
        button.setOnClickListener(null)
    }

    fun setText(text: CharSequence) {
        button.text = text
        buttonText = text
    }

    fun setText(@StringRes resId: Int) {
        button.setText(resId)
        // Read back from the button so that buttonText holds the resolved string rather than the
        // id.
        buttonText = button.text
    }
}
