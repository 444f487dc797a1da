@file:JvmName("RxViewExtensionsKt")

package com.mirodor.flagship.core.util

import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxMenuItem
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.mirodor.flagship.core.ui.FakelyDisablableTextInputEditText
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Time window in which only the first view event is handled
 */
const val THROTTLE_DELAY_MILLIS = 500L

/**
 * Shares a single [RxCompoundButton.checkedChanges] stream among its subscribers
 */
fun CompoundButton.checkedChangesShareable(): Observable<Boolean> {
    // share() keeps one listener on the button for all subscribers; only the first subscriber gets
    // the initial checked value emitted on subscribe.
    return RxCompoundButton.checkedChanges(this).share()
}

/**
 * Only emit TextViewEditorActionEvents where the action id is IME_ACTION_DONE or an enter or DPAD center key was pressed
 */
fun Observable<TextViewEditorActionEvent>.filterDoneAndEnter(): Observable<TextViewEditorActionEvent> {
    return filter { textViewEditorActionEvent ->
        val keyCode = textViewEditorActionEvent.keyEvent()?.keyCode
        // keyEvent() is null for plain IME actions, so keyCode is then null and only the actionId
        // check can match.
        textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_DONE || keyCode == KeyEvent.KEYCODE_ENTER
            || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
    }
}

/**
 * Only emit TextViewEditorActionEvents where the view is enabled
 */
fun Observable<TextViewEditorActionEvent>.filterEnabled(): Observable<TextViewEditorActionEvent> {
    return filter { textViewEditorActionEvent ->
        val view = textViewEditorActionEvent.view()

        // For this view type isEnabledState decides instead of isEnabled.
        if (view is FakelyDisablableTextInputEditText) view.isEnabledState else view.isEnabled
    }
}

/**
 * Shares a single [RxView.focusChanges] stream among its subscribers
 */
fun View.focusChangesShareable(): Observable<Boolean> {
    // Later subscribers to the shared stream miss the initial focus value.
    return RxView.focusChanges(this).share()
}

/**
 * Throws an IllegalStateException if this view already has a focus change listener, since listening to focus
 * changes would overwrite it.
 */
fun View.focusChangesStrict(): InitialValueObservable<Boolean> {
    // A view holds one OnFocusChangeListener, and subscribing to focusChanges sets it, so an
    // existing listener would be silently replaced.
    if (onFocusChangeListener != null) {
        throw IllegalStateException("$this view already has a focused listener set! Setting a new listener here overwrites the original listener!")
    }

    // Emits the current focus state as soon as it is subscribed.
    return RxView.focusChanges(this)
}

/**
 * Consume clicks from this menu item and only allow a single event over a time window set by [delayMillis]
 * @param clickBlock A function called with this menu item when a click happens
 */
fun MenuItem.throttleClicks(schedulerProvider: SchedulerProvider,
                            delayMillis: Long = THROTTLE_DELAY_MILLIS,
                            clickBlock: (menuItem: MenuItem) -> Unit): Disposable {
    // AnyToUnit maps each click to Unit so both click sources can use throttleWithBlock.
    return RxMenuItem.clicks(this)
        .map(AnyToUnit)
        .throttleWithBlock(this, schedulerProvider, delayMillis, clickBlock)
}

/**
 * Consume clicks from this view and only allow a single event over a time window set by [delayMillis]
 * @param clickBlock A function called with this view when a click happens
 */
fun View.throttleViewClicks(schedulerProvider: SchedulerProvider, delayMillis: Long = THROTTLE_DELAY_MILLIS, clickBlock: (view: View) -> Unit)
    : Disposable {
    return RxView.clicks(this)
        .map(AnyToUnit)
        .throttleWithBlock(this, schedulerProvider, delayMillis, clickBlock)
}

/**
 * Consume clicks from this Observable and only allow a single event over a time window set by [delayMillis]
 * @param clickBlock A function called with [item] when a click happens
 */
private fun <T> Observable<Unit>.throttleWithBlock(item: T, schedulerProvider: SchedulerProvider,
                                                   delayMillis: Long,
                                                   clickBlock: (value: T) -> Unit): Disposable {
    // clickBlock gets the source item, not the event; disposing the returned Disposable stops
    // handling clicks.
    return throttleFirstEvents(schedulerProvider, delayMillis)
        .subscribe { clickBlock(item) }
}

/**
 * Consume events from an Observable of [TextViewEditorActionEvent] and only allow a single event over a time window set
 * by [delayMillis]
 */
fun Observable<TextViewEditorActionEvent>.throttleEvents(schedulerProvider: SchedulerProvider, delayMillis: Long = THROTTLE_DELAY_MILLIS)
    : Observable<TextViewEditorActionEvent> {
    // throttleFirst passes the first event and drops the rest for delayMillis, timed on the
    // main-thread scheduler; with 500 ms, taps at 0, 200 and 600 ms let through 0 and 600.
    return throttleFirstEvents(schedulerProvider, delayMillis)
}

/**
 * Consume clicks from an Observable and only allow a single event over a time window set by [delayMillis]
 * @param clickBlock A function called with the emitted value when a click happens
 */
fun <T> throttleClicks(clicksObservable: Observable<T>,
                       schedulerProvider: SchedulerProvider,
                       delayMillis: Long = THROTTLE_DELAY_MILLIS,
                       clickBlock: (view: T) -> Unit): Disposable {
    // Unlike the view variants, clickBlock receives each emitted value itself.
    return clicksObservable.throttleFirstEvents(schedulerProvider, delayMillis)
        .subscribe { clickBlock(it) }
}

/**
 * The view's text edits, passed on once the text has stayed unchanged for [delayMillis] (timed on
 * the main-thread scheduler, so subscribers may read the views).
 */
fun android.widget.TextView.throttleTextEvents(
    schedulerProvider: SchedulerProvider = SchedulerProvider.getInstance(),
    delayMillis: Long = THROTTLE_DELAY_MILLIS
): Observable<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> =
    com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(this)
        .debounce(delayMillis, TimeUnit.MILLISECONDS, schedulerProvider.mainThread())

/**
 * Consume items from an Observable and only allow a single event over a time window set by [delayMillis]
 */
private fun <T> Observable<T>.throttleFirstEvents(schedulerProvider: SchedulerProvider, delayMillis: Long)
    : Observable<T> {

    // The doOnNext hooks around the throttle do nothing
    return this
        .doOnNext { }
        .throttleFirst(delayMillis, TimeUnit.MILLISECONDS, schedulerProvider.mainThread())
        .doOnNext { }
}

fun CompoundButton.checkedChangesShared() = checkedChangesShareable()
fun View.sharedFocusChanges() = focusChangesShareable()
fun View.strictFocusChanges() = focusChangesStrict()
fun View.throttleButtonClicks(schedulerProvider: SchedulerProvider, delayMillis: Long = THROTTLE_DELAY_MILLIS, clickBlock: (view: View) -> Unit) =
    throttleViewClicks(schedulerProvider, delayMillis, clickBlock)
fun throttleMenuClicks(menuItem: MenuItem, schedulerProvider: SchedulerProvider, delayMillis: Long = THROTTLE_DELAY_MILLIS,
                       clickBlock: (menuItem: MenuItem) -> Unit) = menuItem.throttleClicks(schedulerProvider, delayMillis, clickBlock)

/** The throttled view click under the holder name the screens call. */
object RxViewExtensions {
    fun throttleClicks(view: View, schedulerProvider: SchedulerProvider, clickBlock: (view: View) -> Unit) =
        view.throttleViewClicks(schedulerProvider, THROTTLE_DELAY_MILLIS, clickBlock)
}

/** The focus changes and the throttled editor actions, under the names the screens call. */
fun View.throttledFocusChanges(): Observable<Boolean> = focusChangesShareable()

fun android.widget.TextView.throttledEditorActions(): Observable<TextViewEditorActionEvent> =
    com.jakewharton.rxbinding2.widget.RxTextView.editorActionEvents(this).throttleEvents(SchedulerProvider.getInstance())
