/*
 * Base for template pages driven by a map. Subclasses supply the layout id and the parent view.
 * inflateLayout inflates the view unattached and applies padding taken from the map's "padding"
 * entry. Subclasses then bind and attach that view.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView

abstract class BasePage<out T : Map<*, *>>(
    val context: Context,
    val pageData: T,
    private var noPadding: Boolean,
) {
    private val layoutInflater: LayoutInflater = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun mainParentView(): ViewGroup

    protected val schedulerProvider: SchedulerProvider by lazy { SchedulerProvider.getInstance() }
    /**
     * A missing dp value becomes 24 before conversion. An explicit 0.0 passes through unchanged.
     */
    private fun Double?.toPixels() = (this ?: 24).dpToPx()

    // Horizontal padding: none when disabled, otherwise 24dp unless a non-zero value is given.
    private fun Double?.getPaddingValue(): Double {
        if (noPadding) return 0.0
        if (this == null || this == 0.0) return 24.0
        return this
    }

    /**
     * Only inflateLayout sets this field. Calling hidePage before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pageView: View
        private set

    protected fun getDrawableId(context: Context, name: String?): Int {
        // getIdentifier returns 0 when no drawable has that name.
        return context.resources.getIdentifier(name, "drawable",  context.packageName)
    }

    fun inflateLayout(): View {
        pageView = layoutInflater.inflate(getLayoutId(), mainParentView(), false)
        val pagePadding = pageData.get("padding") as? Map<*, *>
        // Only left and right go through getPaddingValue, so noPadding clears just those two. For
        // example, {top: 8.0} gives 24, 8, 24, 24 dp. With no padding map, the page gets 24dp on
        // each side, or 0 with noPadding, and 0 top and bottom.
        pagePadding?.apply {
            pageView.setPadding(
                (get("left") as? Double).getPaddingValue().toPixels(),
                (get("top") as? Double).toPixels(),
                (get("right") as? Double).getPaddingValue().toPixels(),
                (get("bottom") as? Double).toPixels()
            )
        } ?: pageView.setPadding(0.0.getPaddingValue().toPixels(), 0.0.toPixels(), 0.0.getPaddingValue().toPixels(), 0.0.toPixels())
        pageView.requestLayout()
        return pageView
    }

    /**
     * The view is hidden only when isHidden is exactly true. A missing or non-Boolean value leaves
     * it alone.
     */
    protected fun applyHiddenState(pageData: Map<*, *>, view: View) {
        val isPageHidden = pageData["isHidden"] as? Boolean
        isPageHidden?.apply {
            if (isPageHidden) view.hideView()
        }
    }

    fun hidePage() = pageView.hideView()

    companion object
}
