/*
 * Base for cart templates: each subclass supplies a layout id and a parent, and inflateView
 * inflates that layout with the parent's layout params without attaching it.
 */
package cart.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class CartTemplateView(private val context: Context) {

    abstract fun getLayoutResId(): Int

    abstract fun getParentView(): ViewGroup

    private val layoutInflater: LayoutInflater = context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater

    fun getContext(): Context = context

    fun inflateView(): View {
        return layoutInflater.inflate(getLayoutResId(), getParentView(), false)
    }
}
