/*
 * A custom ConstraintLayout that inflates a layout named by a styled attribute and takes a
 * description text, a progress indicator and a switch from it. Assigning showLoading cross-fades
 * between the description-and-switch group and the indicator, using the util helpers.
 * checkedChanges turns the switch's change stream into the checked value, keeping only events
 * whose fromUser is true. setChecked and isChecked change the switch directly.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.getResourceIdOrThrow
import app.resources.common.StyleableIds
import com.mirodor.flagship.core.util.CheckedViewInfo
import com.mirodor.flagship.core.util.checkedChangesShared
import com.mirodor.flagship.core.util.crossFadeListWith
import com.mirodor.flagship.core.util.crossFadeViewGroup
import com.mirodor.flagship.core.util.getCheckedViewInfo
import com.yahoo.harmony.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import timber.log.Timber

class ProgressToggle : ConstraintLayout {

    /**
     * Only the XML-inflation constructor exists. init must finish before any other member is used,
     * because it assigns the lateinit views.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    private lateinit var description: TextView
    private lateinit var progressIndicator: View
    private lateinit var toggle: SwitchCompat
    /**
     * Holds description and toggle, the group cross-faded against progressIndicator. The indicator
     * itself is never added.
     */
    private val views = arrayListOf<View>()

    private fun init(attrs: AttributeSet?) {
        // With null attrs nothing is inflated and the lateinit views stay unset, so any later call
        // that touches them throws.
        if (attrs != null) {

            // inflate view from custom layout attr.
            context.obtainStyledAttributes(attrs, StyleableIds.ProgressToggle)
                .apply {
                    // Reads index 0 of the ProgressToggle styleable array and throws when that
                    // attribute was not set in XML.
                    val layoutId = getResourceIdOrThrow(0)

                    // Inflates into this view as root, so the findViewById calls below search the
                    // just-added children.
                    LayoutInflater.from(context)
                        .inflate(layoutId, this@ProgressToggle)

                    // pull layout elements
                    description = findViewById(R.id.progressToggleDescription)
                    progressIndicator = findViewById(R.id.progressToggleProgressIndicator)
                    toggle = findViewById(R.id.progressToggleActualToggle)
                    // group views
                    views.add(description)
                    views.add(toggle)

                    // The TypedArray is recycled only after every read, because it must not be
                    // touched once returned.
                    recycle()
                }

        }
    }

    fun toggle() {
        toggle.toggle()
    }

    /**
     * The fade runs on every assignment, even when the value is unchanged, and the backing field
     * is stored only afterwards.
     */
    var showLoading: Boolean = false
        set(value) {
            if (value) {
                crossFadeListWith(views, progressIndicator)
            } else {
                progressIndicator.crossFadeViewGroup(views)
            }
            field = value
        }

    // Emits the checked state, only for changes made by the user
    fun checkedChanges(): Observable<Boolean> {
        // The emitted item is ignored. getCheckedViewInfo reads the switch's current state at that
        // moment, and the logger runs before the filter, so programmatic changes are logged but
        // not emitted.
        return toggle.checkedChangesShared()
            .map {toggle.getCheckedViewInfo()}
            .doOnNext(CheckedChangesLogger)
            .filter(CheckedFilter)
            .map(CheckedMapper)
    }

    fun setChecked(value: Boolean) {
        toggle.isChecked = value
    }

    /** The toggle's state as a property, the form the screens assign; setting it is [setChecked]. */
    var isChecked: Boolean
        /**
         * The JvmName annotations keep these accessors from clashing on the JVM with
         * setChecked(Boolean) and the switch-style getter names.
         */
        @JvmName("checkedValue") get() = toggle.isChecked
        @JvmName("assignChecked") set(value) = setChecked(value)

    /**
     * A stateless singleton, so one instance serves every subscription. The same holds for
     * CheckedFilter and CheckedMapper.
     */
    private object CheckedChangesLogger : Consumer<CheckedViewInfo> {
        override fun accept(checkedViewInfo: CheckedViewInfo) {
            if (checkedViewInfo.fromUser) {
                Timber.d("[userCheckedChanges] user toggled")
            } else {
                Timber.d("[userCheckedChanges] programmatic toggle")
            }
        }
    }

    private object CheckedFilter : Predicate<CheckedViewInfo> {
        override fun test(checkedViewInfo: CheckedViewInfo): Boolean {
            return checkedViewInfo.fromUser
        }
    }

    private object CheckedMapper : Function<CheckedViewInfo, Boolean> {
        override fun apply(checkedViewInfo: CheckedViewInfo): Boolean {
            return checkedViewInfo.checked
        }
    }

}
