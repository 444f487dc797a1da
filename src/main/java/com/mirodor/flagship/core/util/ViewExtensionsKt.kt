/*
 * Extension and top-level helpers for Android views. They cover visibility, alpha fades and
 * cross-fades through ViewPropertyAnimator or ObjectAnimator, enabling or disabling view trees,
 * TextInputLayout errors, scrolling, and turning URL spans into bold clickable spans. Most helpers
 * take a nullable receiver and do nothing when it is null. The short forms near the end only
 * delegate to the core helpers with their default arguments. The only state shared between calls
 * is the single email filter instance.
 */
@file:JvmName("ViewExtensionsKt")

package com.mirodor.flagship.core.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.R
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.ui.ClickableLinkSpan
import io.reactivex.disposables.Disposable
import timber.log.Timber
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Alpha runs from 1 to 0, then one REVERSE repeat brings it back to 1, so a text cross-fade lasts
 * twice its duration.
 */
const val ALPHA_FROM = 1f
const val ALPHA_TO = 0f
const val ALPHA_REPEAT_COUNT = 1

/**
 * EmailInputFilter keeps no fields, so one instance can be shared by every field that
 * setEmailFilters configures.
 */
private val emailFilter: InputFilter = EmailInputFilter()

/**
 * If no view with this id exists under this view, findViewById yields null and nothing changes.
 */
fun View.findAndHideOrShowView(@IdRes id: Int, visible: Boolean) {
    findViewById<View>(id)?.hideOrShowView(visible)
}

/**
 * The content is applied only when the view found is a TextView; a missing id or any other view
 * type is ignored.
 */
fun View.findAndSetTextViewContent(@IdRes id: Int, content: CharSequence?) {
    (findViewById<View>(id) as? TextView)?.setTextViewContent(content)
}

//--region Animation
//Visibility is changed as requested by modifyVisibility; NoChange leaves it untouched.

fun View?.fadeInView(
    modifyVisibility: VisibilityMode = VisibilityMode.NoChange,
    duration: Long = 100L,
    delay: Long = 0L,
    onComplete: () -> Unit = {}
) {
    this?.apply {
        when (modifyVisibility) {
            // Visibility is set before the fade starts so the fade can be seen. Alpha is not reset
            // first, so a view already at alpha 1 shows no fade.
            VisibilityMode.UseInvisible, VisibilityMode.UseGone -> visibility = View.VISIBLE
            VisibilityMode.NoChange -> {}
        }
        // Cancelling a running fade skips its end action, so a fade-out interrupted here never
        // applies its visibility change or calls its onComplete.
        animate().cancel() //Always safe to call cancel
        animate()
            .alpha(1f)
            .setDuration(duration)
            .setStartDelay(delay)
            .withEndAction { onComplete.invoke() }
    }
}

fun View?.fadeOutView(
    modifyVisibility: VisibilityMode = VisibilityMode.NoChange,
    duration: Long = 100L,
    onComplete: () -> Unit = {}
) {
    this?.apply {
        animate().cancel() //Always safe to call cancel
        animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction {

                // Visibility changes only once alpha reaches 0, so the view keeps its layout space
                // while it fades.
                when (modifyVisibility) {
                    VisibilityMode.UseInvisible -> {
                        visibility = View.INVISIBLE
                    }
                    VisibilityMode.UseGone -> {
                        visibility = View.GONE
                    }
                    VisibilityMode.NoChange -> {}
                }

                onComplete.invoke()
            }

    }
}

//region List view operations
fun List<View>.crossFadeWith(
    nextView: View?,
    modifyVisibility: VisibilityMode = VisibilityMode.NoChange,
    duration: Long = 100L
) {
    // Every fade starts at once with no delay, so the outgoing and incoming views animate in
    // parallel for the same duration.
    forEach { it.fadeOutView(modifyVisibility, duration) }
    nextView.fadeInView(modifyVisibility, duration)
}

fun View?.crossFadeViews(
    otherView: View?,
    modifyVisibility: VisibilityMode = VisibilityMode.NoChange,
    duration: Long = 100L
) {
    // With the default NoChange mode, a view that is GONE or INVISIBLE stays unseen even though
    // its alpha rises to 1.
    this.fadeOutView(modifyVisibility, duration)
    otherView.fadeInView(modifyVisibility, duration)
}

fun View?.crossFadeViewGroup(
    otherViewGroup: List<View>,
    modifyVisibility: VisibilityMode = VisibilityMode.NoChange,
    duration: Long = 100L
) {
    this.fadeOutView(modifyVisibility, duration)
    otherViewGroup.forEach { it.fadeInView(modifyVisibility, duration) }
}
//endregion

//region TextView crossFade
/**
 * Fades the textview out, runs [onComplete] to update the text and then fades the textview back in
 */
private fun crossFadeText(view: TextView, duration: Long, onComplete: () -> Unit) {
    // With the default 200 ms, alpha falls to 0 over 200 ms and returns to 1 over another 200 ms,
    // 400 ms in all.
    ObjectAnimator.ofFloat(view, View.ALPHA, ALPHA_FROM, ALPHA_TO).apply {
        this.duration = duration
        repeatCount = ALPHA_REPEAT_COUNT
        repeatMode = ObjectAnimator.REVERSE
        addListener(object : Animator.AnimatorListener {
            // The repeat starts exactly when alpha reaches 0, so the new text is swapped in while
            // the view cannot be seen. If the animator is cancelled before this point, onComplete
            // never runs and the old text stays.
            override fun onAnimationRepeat(animation: Animator) {
                Timber.d("[forceFadeIn doOnRepeat] updating text now")
                onComplete()
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        start()
    }
}

/**
 * Texts are compared as plain strings, so a change in spans alone does not trigger a fade. Equal
 * text is still set directly, without animation.
 */
fun TextView?.setTextResourceWithFade(@StringRes stringResId: Int, duration: Long = 200) {
    this?.let { tv ->
        val isTextValueChanged = tv.resources.getString(stringResId) != tv.text.toString()
        val updateText = { tv.setText(stringResId) }
        when {
            isTextValueChanged -> crossFadeText(tv, duration, updateText)
            else -> updateText()
        }
    }
}

/**
 * Unlike the resource variant, this compares the CharSequence objects with equals rather than
 * their strings, so the result depends on their concrete types.
 */
fun TextView?.setTextWithFade(input: CharSequence, duration: Long = 200) {
    this?.let { tv ->
        val isTextValueChanged = input != tv.text
        val update = { tv.setText(input) }
        when {
            isTextValueChanged -> crossFadeText(tv, duration, update)
            else -> update()
        }
    }
}
//endregion

//endregion

//--region Enabling / disabling View Trees
fun View?.enableViewTree(recursively: Boolean = false) {
    // This view is enabled first, then its children depth-first, each passing true so the whole
    // subtree is covered. With recursively false, only this view changes.
    this?.apply {
        isEnabled = true
        if (recursively && this is ViewGroup) {
            for (i in 0 until this.childCount) {
                val child = this.getChildAt(i)
                child.enableViewTree(true)
            }
        }
    }
}

fun View?.disableViewTree(recursively: Boolean = false) {
    this?.apply {
        isEnabled = false
        if (recursively && this is ViewGroup) {
            for (i in 0 until this.childCount) {
                val child = this.getChildAt(i)
                child.disableViewTree(true)
            }
        }
    }
}
//endregion

//--region Textinput consistent way to enable/disable error
fun TextInputLayout.disableAndClearError() {
    // The error text is cleared before the error area is turned off, the reverse of the order in
    // enableAndSetError.
    error = null
    isErrorEnabled = false
}

fun TextInputLayout.enableAndSetError(errorString: String) {
    isErrorEnabled = true
    error = errorString
}
//endregion

//region EditText helpers

fun EditText.moveCursorToEnd() = setSelection(text.length)

/**
 * diff is the gap between the visible bottom and the last child's bottom plus padding. For
 * example, bottom 1500, padding 20, scrollY 300 and height 1000 give 220 px down. The view needs
 * at least one child, because getChildAt(-1) returns null.
 */
fun ScrollView.scrollToBottom() {
    getChildAt(childCount - 1)
        .let { lastChild: View ->
            val diff = lastChild.bottom + paddingBottom - (scrollY + height)
            smoothScrollBy(0, diff)
        }
}

/**
 * Same calculation and the same at-least-one-child precondition as the ScrollView version.
 */
fun NestedScrollView.scrollToBottom() {
    getChildAt(childCount - 1)
        .let { lastChild: View ->
            val diff = lastChild.bottom + paddingBottom - (scrollY + height)
            smoothScrollBy(0, diff)
        }
}

/**
 * view.top is measured from the view's own parent, so the target is the view's position only when
 * that parent is the scroll content itself.
 */
fun ScrollView.scrollToTopOfView(view: View) {
    smoothScrollTo(0, view.top)
}

fun TextInputEditText.setEmailFilters() {
    // This replaces the whole filter array, so any earlier filter such as a maxLength LengthFilter
    // is dropped.
    filters = arrayOf(emailFilter)
}

fun TextView.setStrikeThrough(strikeThrough: Boolean) {
    // Only the strike-through bit is set or cleared; every other paint flag keeps its value.
    paintFlags = if (strikeThrough) paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    else paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

fun TextView.setTextViewContent(content: CharSequence?) {
    // Only null hides the view. An empty string still shows it, with empty text.
    visibility = if (content != null) View.VISIBLE else View.GONE
    text = content ?: ""
}

//endregion

val Int.stringId: String
    get() = "0x${toString(16)}"

/**
 * View.NO_ID gives "no-id" without a lookup. Any other id with no entry makes getResourceEntryName throw.
 */
fun Int.resourceName(resources: Resources): String =
    if(this == View.NO_ID) "no-id" else resources.getResourceEntryName(this)

/**
 * The span covers only the link part. For example, prefix "Read " and link "terms" give a span
 * over 5 to 10. The URLSpan has an empty url, so block receives a span that serves only as a
 * marker.
 */
fun TextView.applyClickableHtml(prefix: String, link: String, block: (URLSpan) -> Unit) {
    val startIndex = prefix.length
    val strBuilder = SpannableStringBuilder(prefix)
    strBuilder.append(link)
    // This placeholder span exists only to be converted below into bold, clickable styling in
    // colorPrimary without underline.
    strBuilder.setSpan(URLSpan(""), startIndex, strBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java).forEach { span ->
        applyClickableSpan(strBuilder, span, block, context.getColor(R.color.colorPrimary), false)
    }
    setText(strBuilder)
    // LinkMovementMethod routes taps to the clickable spans, and the transparent highlight stops
    // the tapped range from flashing a colour.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}

/**
 * Every URLSpan in the parsed HTML becomes clickable, and block receives the original span so the
 * caller can read its url.
 */
fun TextView.applyClickableHtml(source: String, block: (URLSpan) -> Unit) {
    val spanned = source.fromHtml()
    val strBuilder = SpannableStringBuilder(spanned)

    strBuilder.getSpans(0, spanned.length, URLSpan::class.java).let { spans ->
        spans.forEach { span ->
            applyClickableSpan(strBuilder, span, block, context.getColor(R.color.colorPrimary), false)
        }
    }
    text = strBuilder
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}

fun applyClickableSpan(
    strBuilder: SpannableStringBuilder,
    span: URLSpan,
    block: (URLSpan) -> Unit,
    @ColorInt color: Int,
    underline: Boolean
) {
    // Range and flags are read before removeSpan, because after removal the builder no longer
    // reports a position for the span.
    val start = strBuilder.getSpanStart(span)
    val end = strBuilder.getSpanEnd(span)
    val flags = strBuilder.getSpanFlags(span)
    val clickable = object : ClickableLinkSpan(color, underline) {
        override fun onClick(view: View) {
            block(span)
        }
    }
    strBuilder.setSpan(StyleSpan(Typeface.BOLD), start, end, flags)
    strBuilder.setSpan(clickable, start, end, flags)
    // The URLSpan leaves the builder so only the new click handling reacts to taps, but the span
    // object stays captured for block.
    strBuilder.removeSpan(span)
}

fun applyActionSpan(
    strBuilder: SpannableStringBuilder,
    span: URLSpan,
    actionRef: NAFActionRef,
    block: (NAFActionRef) -> Unit,
    @ColorInt color: Int,
    underline: Boolean
) {
    val start = strBuilder.getSpanStart(span)
    val end = strBuilder.getSpanEnd(span)
    val flags = strBuilder.getSpanFlags(span)
    // The URLSpan only marks the range here; a click passes actionRef and never the span's url.
    val clickable = object : ClickableLinkSpan(color, underline) {
        override fun onClick(view: View) {
            block(actionRef)
        }
    }
    strBuilder.setSpan(StyleSpan(Typeface.BOLD), start, end, flags)
    strBuilder.setSpan(clickable, start, end, flags)
    strBuilder.removeSpan(span)
}

/**
 * A null view gives false, and INVISIBLE and GONE both count as not visible.
 */
fun View?.isVisible(): Boolean = this?.visibility == View.VISIBLE

/**
 * The receiver is returned for chaining, and a null receiver stays null.
 */
fun <T : View> T?.hideView(): T? = apply { this?.visibility = View.GONE }

fun <T : View> T?.showView(): T? = apply { this?.visibility = View.VISIBLE }

fun View?.makeInvisible(): View? = apply { this?.visibility = View.INVISIBLE }

fun View?.resetAlpha(): View? = apply { this?.alpha = 1f }

/**
 * A false value gives GONE, not INVISIBLE, so the view also gives up its layout space.
 */
fun View.hideOrShowView(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * With attachToRoot false, the view gets layout params from this parent but is not added to it;
 * the caller must add it.
 */
fun ViewGroup.inflateLayout(@LayoutRes layoutRes: Int): View {
    return LayoutInflater.from(this.context).inflate(layoutRes, this, false)
}

fun TextView.filterChangeVisibility(text: String, filterBlock: (String) -> Boolean = { it.isBlank() }) {
    // Non-blank text is set without touching visibility, so a view hidden by an earlier call stays
    // hidden.
    if (filterBlock(text)) hideView() else setText(text)
}

/**
 * The checked and pressed states are read at call time, so the result does not follow later
 * changes.
 */
fun CompoundButton.getCheckedViewInfo(): CheckedViewInfo = CheckedViewInfo(isChecked(), isPressed)

/**
 * Transforms a text from a [TextView] into a clickable string that
 * executes a given block on click, without causing any sudden color changes
 * on edit text fields.
 * @param onClickBlock The block of code to execute when the link has been selected.
 */
fun TextView.underlineWithClickHandling(onClickBlock: View.() -> Unit) {
    // The current text is passed through wrapInHtmlLink and parsed. Each resulting link runs
    // onClickBlock on this TextView and ignores the span.
    val text = text.toString().wrapInHtmlLink("")
    applyClickableHtml(text) { onClickBlock() }
}

/**
 * Extension onto [TextView] that clears the error of [textInputLayout]
 * whenever the text changes while an error is shown.
 */
fun TextView.clearErrorOnTextChange(textInputLayout: TextInputLayout): Disposable {
    // textChangeEvents emits the current text on subscription, so an error already shown is
    // cleared at once. The caller must dispose the result to stop listening.
    return this.textChangeEvents()
        .filter { textInputLayout.error?.isNotEmpty() ?: false }
        .subscribe {
            Timber.d("text changed--clearing error")
            textInputLayout.disableAndClearError()
        }
}

//region Short forms of the helpers above, as the screens call them
fun View?.makeGone() = hideView()
fun View?.makeVisible() = showView()
/**
 * The JvmName is required because this function and the extension makeGone would both compile to a
 * static makeGone(View) in the same class. The same holds for the other renamed function forms.
 */
@JvmName("makeViewGone")
fun makeGone(view: View?) = view.hideView()
@JvmName("makeViewVisible")
fun makeVisible(view: View?) = view.showView()
fun View?.visible() = showView()
fun View?.invisible() = makeInvisible()
fun View?.gone() = hideView()
fun View?.show() = showView()
fun View?.hide() = hideView()
fun View?.hideViewAnimated() = fadeOutView(VisibilityMode.UseGone)
/**
 * These short forms use the default recursively = false, so only this view changes, not its
 * children.
 */
fun View?.enableView() = enableViewTree()
fun View?.disableView() = disableViewTree()
fun View?.enable() = enableViewTree()
fun View?.disable() = disableViewTree()
fun View?.enableInput() = enableViewTree()
fun View?.disableInput() = disableViewTree()
/**
 * The defaults of NoChange and 100 ms apply, so visibility is never changed by this cross-fade.
 */
fun View?.crossFadeViewPair(otherView: View?) = crossFadeViews(otherView)
fun crossFadeListWith(views: List<View>, nextView: View?) = views.crossFadeWith(nextView)
fun View.setTextViewContentById(@IdRes id: Int, content: CharSequence?) = findAndSetTextViewContent(id, content)
fun View.setVisibilityById(@IdRes id: Int, visible: Boolean) = findAndHideOrShowView(id, visible)
fun NestedScrollView.scrollNestedToBottom() = scrollToBottom()
/**
 * Renamed because it would otherwise share the JVM signature of the extension
 * scrollNestedToBottom.
 */
@JvmName("scrollNestedViewToBottom")
fun scrollNestedToBottom(scrollView: NestedScrollView) = scrollView.scrollToBottom()
fun ImageView.loadImageResource(@DrawableRes resId: Int) = setImageResource(resId)
fun TextView.makeLinksClickable() {
    movementMethod = LinkMovementMethod.getInstance()
}
fun enableLinks(textView: TextView) = textView.makeLinksClickable()
/**
 * The 200 ms default is per half, so the whole fade lasts 400 ms.
 */
fun TextView?.setFadedText(input: CharSequence) = setTextWithFade(input)
fun TextView?.setFadedTextResource(@StringRes stringResId: Int) = setTextResourceWithFade(stringResId)
fun TextView.applyClickableLink(prefix: String, link: String, block: (URLSpan) -> Unit) = applyClickableHtml(prefix, link, block)
fun Int.getResourceName(resources: Resources) = resourceName(resources)
@JvmName("resourceNameOf")
fun getResourceName(@IdRes id: Int, resources: Resources) = id.resourceName(resources)
//endregion

/** The splash's loading animation: the logo rises a little and the progress indicator fades in below it. */
fun View.startLoadingAnimation(progressIndicator: View) {
    // -48 is converted from dp to pixels, so a density of 2.0 lifts the view by 96 px over 300 ms.
    // The indicator is made VISIBLE and fades over the same 300 ms.
    animate().translationY(-48 * resources.displayMetrics.density).setDuration(300L).start()
    progressIndicator.fadeInView(VisibilityMode.UseInvisible, duration = 300L)
}

/** Function forms of the scroll helpers, as the screens call them. */
@JvmName("scrollViewToBottom")
fun scrollToBottom(scrollView: ScrollView) = scrollView.scrollToBottom()

/**
 * Renamed because it would otherwise share the JVM signature of the extension scrollToTopOfView.
 */
@JvmName("scrollViewToTopOfView")
fun scrollToTopOfView(scrollView: ScrollView, view: View) = scrollView.scrollToTopOfView(view)

fun ImageView?.loadImageFromUrl(url: String?) = loadImage(url)

fun ImageView?.load(url: String?) = loadImage(url)

/** Sets the text, making the links its HTML holds clickable. */
fun TextView.setTextWithOptionalLink(text: String) {
    // The movement method is what makes link spans in the parsed HTML respond to taps.
    setText(text.fromHtml())
    makeLinksClickable()
}

/**
 * Only this view is enabled; its children keep their state, unlike enableViewTree(true).
 */
fun EditText.setInputEnabled() {
    isEnabled = true
}
