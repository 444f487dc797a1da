/*
 * Shared base for payment templates: each subclass supplies a layout id and a parent, and
 * inflateView turns them into the View that its renderView returns.
 */
package com.mirodor.flagship.shop.paymentflow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.mirodor.flagship.core.model.NAFResponse

abstract class BaseTemplate(context: Context) {

    private val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    abstract fun renderView(nafResponse: NAFResponse? = null): View?

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getParentView(): ViewGroup?

    fun inflateView(): View {
        // With attachToRoot set to false, the parent only shapes the layout params, so callers
        // must add the returned view themselves.
        return layoutInflater.inflate(getLayoutId(), getParentView(), false)
    }
}
