/*
 * Abstract LinearLayout base for server-driven components: a subclass supplies its layout through
 * getLayout and overrides bindData, calling super first. The base bindData keeps the page data and
 * view model, reads the required id and type, inflates the layout into itself once, and applies
 * visibility and dp padding. The remaining helpers read that stored page data or view model, so
 * they need a prior bind.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import app.factory.FlowViewModel
import app.resources.ui.ViewIds
import com.mirodor.flagship.core.model.NAFImage
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.loadImage
import timber.log.Timber

abstract class NafDataItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    protected val schedulerProvider: SchedulerProvider by lazy { SchedulerProvider.getInstance() }

    lateinit var pageData: Map<*, *>
    lateinit var viewModel: FlowViewModel

    lateinit var id: String
    lateinit var type: String

    /**
     * Guards inflation so that binding the same instance again reuses its child views instead of
     * adding a second copy of the layout.
     */
    private var firstInflate = true
    private val scale = resources.displayMetrics.density

    @LayoutRes
    protected abstract fun getLayout(): Int

    val view: View
        get() = this

    /**
     * Null or any other string falls back to START; "right" maps to END, so it follows the layout
     * direction.
     */
    fun applyLayoutGravity(gravity: String?): Int {
        return when (gravity) {
            "center" -> Gravity.CENTER
            "right" -> Gravity.END
            else -> Gravity.START
        }
    }

    /**
     * Color.parseColor throws on an unrecognised string, in which case the background falls back
     * to white and the error is only logged at debug level. The layout must already be inflated so
     * that layoutRoot exists.
     */
    fun applyBackgroundColor(colorCode: String) {
        try {
            findViewById<LinearLayout>(ViewIds.layoutRoot).setBackgroundColor(Color.parseColor(colorCode))
        } catch (e: Exception) {
            findViewById<LinearLayout>(ViewIds.layoutRoot).setBackgroundColor(Color.WHITE)
            Timber.d(e)
        }
        findViewById<LinearLayout>(ViewIds.layoutRoot).invalidate()
    }

    @CallSuper
    open fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {

        // Stored as a copy, so later changes to the caller's map do not affect enabledState or
        // textAlign.
        this.pageData = pageData.toMap()
        this.viewModel = viewModel
        // Both casts throw if the key is missing or not a String, so every component's data needs
        // an id and a type.
        id = pageData[ID_KEY] as String
        type = pageData[TYPE_KEY] as String

        if (firstInflate) {
            inflate(context, getLayout(), this)
            firstInflate = false
        }

        // This only hides the view; a later bind without this value does not show it again.
        if (pageData[VISIBILITY_KEY] == "serverHidden") {
            this.hideView()
        }

        // Only Double values count; a missing padding map, a missing side or a non-Double value
        // such as an Int keeps that side's current padding.
        val padding = pageData[PADDING_KEY] as? Map<*, *> ?: hashMapOf<String, Double>()

        val paddingTop = getPixels(padding[PADDING_TOP_KEY] as? Double) ?: this.getPaddingTop()
        val paddingBottom = getPixels(padding[PADDING_BOTTOM_KEY] as? Double) ?: this.getPaddingBottom()
        val paddingLeft = getPixels(padding[PADDING_LEFT_KEY] as? Double) ?: this.getPaddingLeft()
        val paddingRight = getPixels(padding[PADDING_RIGHT_KEY] as? Double) ?: this.getPaddingRight()

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Any value other than the two disabled strings, including no key at all, counts as enabled.
     */
    protected val enabledState: Boolean
        get() = when (pageData[ENABLED_STATE_KEY]) {
            "serverDisabled", "disabled" -> false
            else -> true
        }

    /**
     * Converts dp to pixels rounded to the nearest whole number: 7 dp at density 1.5 gives 10.5 +
     * 0.5 = 11.0, so 11 px. Null stays null so that callers can fall back with ?:.
     */
    fun getPixels(dp: Double?): Int? {
        return when (dp) {
            null -> null
            else -> (dp * scale + 0.5f).toInt()
        }
    }

    protected val textAlign: Int get() {
        return when (pageData[ALIGN_KEY]) {
            "center" -> TEXT_ALIGNMENT_CENTER
            else -> TEXT_ALIGNMENT_VIEW_START
        }
    }

    /**
     * An unknown image reference leaves the view as it is. An http or https src is loaded
     * remotely; any other src is lowercased and looked up as a drawable name in this app's
     * package, where getIdentifier gives 0 if no such drawable exists.
     */
    protected fun ImageView.populateImage(imageRef: String) {
        val image: NAFImage? = viewModel.getImage(imageRef)
        when (image) {
            null -> Unit
            else -> {
                when {
                    URLUtil.isNetworkUrl(image.src) -> loadImage(image.src)
                    else -> setImageResource(resources.getIdentifier(image.src.lowercase(), "drawable", context.packageName))
                }
            }
        }
    }

    companion object {
        const val ALIGN_KEY = "alignment"
        const val ACTION_KEY = "action"
        const val PARAM_KEY = "paramName"
        const val PARAM_IDS_KEY = "paramIds"
        const val PADDING_KEY = "padding"
        const val PADDING_LEFT_KEY = "left"
        const val PADDING_RIGHT_KEY = "right"
        const val PADDING_TOP_KEY = "top"
        const val PADDING_BOTTOM_KEY = "bottom"
        const val ID_KEY = "id"
        const val TYPE_KEY = "type"
        const val STYLE_KEY = "style"
        const val BACKGROUND_KEY = "background"
        const val ENABLED_STATE_KEY =  "enabledState"
        const val ENABLED_PARAMS_KEY = "enabledParamIds"
        const val VISIBILITY_KEY = "visibility"
    }
}
