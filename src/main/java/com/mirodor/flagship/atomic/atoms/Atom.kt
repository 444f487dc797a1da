/*
 * Base view for one atom: it inflates the subclass's layout into itself when constructed and
 * redraws whenever data is bound. Callers set an action block, then bind data through
 * bindAndRender or bindAndRenderAny; both store the data and call the subclass's render().
 * Subclasses report user actions through onActionEvent, which forwards them to the block. A failed
 * inflation is recorded to Crashlytics and logged, and inflated stays false.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.model.NAFActionRef

import timber.log.Timber

abstract class Atom<T> : FrameLayout {

    constructor(context: Context) : super(context) { init(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(context) }

    abstract val layout: Int

    var inflated = false
        private set

    protected var actionBlock: ((NAFActionRef) -> Unit)? = null

    fun bindActionBlock(actionBlock: ((NAFActionRef) -> Unit)?) {
        this.actionBlock = actionBlock
    }

    /**
     * The exception is caught, so construction never fails on a bad layout, but the view may then
     * have no children.
     */
    protected open fun init(context: Context) {
        val layoutId = layout
        try {
            LayoutInflater.from(context).inflate(layoutId, this)
            inflated = true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Atom.init: $e"))
            Timber.d(e)
        }
    }

    protected fun onActionEvent(actionRef: NAFActionRef) {
        // Events are dropped when no block has been bound.
        val block = actionBlock ?: return

        block.invoke(actionRef)
    }

    var data: T? = null
    fun bindAndRender(data: T) {
        this.data = data
        render()
    }

    fun bindAndRenderAny(data: Any?) {
        try {
            // T is erased at runtime, so this cast does not check the type of a non-null value;
            // null stays null, and render() runs afterwards in every case.
            this.data = data as? T
        } catch (e: Exception) {
            this.data = null
            FirebaseCrashlytics.getInstance().recordException(Exception("bindAndRenderAny: Exception: $e"))
            Timber.d(e)
        }

        render()
    }

    abstract fun render()
}
