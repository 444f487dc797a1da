/*
 * Ties a WaterfallToolbar to a ScrollView or RecyclerView, then applies the app's elevation and
 * scroll settings from resources. Both initializeDefaults overloads set the scrolling view first
 * and then run the shared applyDefaults. Every other function here, top-level or on ToolbarUtils,
 * only forwards to one of those overloads. A change to the defaults therefore reaches all of them.
 */
package com.mirodor.flagship.core.util

import android.widget.ScrollView

import androidx.recyclerview.widget.RecyclerView

import resources.R

import com.tallelix.waterfalltoolbar.Px
import com.tallelix.waterfalltoolbar.WaterfallToolbar

fun WaterfallToolbar.initializeDefaults(scrollView: ScrollView) {
    setScrollView(scrollView)
    // The view is attached before the defaults are applied, and both steps run on each call.
    // Calling again with another view re-attaches it and re-reads the same resources.
    applyDefaults()
}

fun WaterfallToolbar.initializeDefaults(recyclerView: RecyclerView) {
    setRecyclerView(recyclerView)
    applyDefaults()
}

private fun WaterfallToolbar.applyDefaults() {
    // getDimensionPixelSize turns each dimension resource into whole pixels, which are wrapped in
    // Px for the toolbar.
    setInitialElevation(px(context.resources.getDimensionPixelSize(R.dimen.toolbar_initial_elevation)))
    setFinalElevation(px(context.resources.getDimensionPixelSize(R.dimen.toolbar_final_elevation)))
    // The final scroll position comes from an integer resource and is passed as is, with no pixel
    // conversion.
    setScrollFinalPosition(
        context.resources.getInteger(R.integer.waterfall_toolbar_scroll_final_elevation)
    )
}

private fun px(value: Int): Px = Px(value)

/**
 * These aliases differ only in name or in taking the toolbar as a parameter, and all of them use
 * the ScrollView overload.
 */
fun WaterfallToolbar.attachScrollView(scrollView: ScrollView) = initializeDefaults(scrollView)
fun WaterfallToolbar.attachWaterfall(scrollView: ScrollView) = initializeDefaults(scrollView)
fun WaterfallToolbar.bindWaterfall(scrollView: ScrollView) = initializeDefaults(scrollView)
fun WaterfallToolbar.attachTo(scrollView: ScrollView) = initializeDefaults(scrollView)
fun applyWaterfall(toolbar: WaterfallToolbar, scrollView: ScrollView) = toolbar.initializeDefaults(scrollView)
fun bindScrollView(toolbar: WaterfallToolbar, scrollView: ScrollView) = toolbar.initializeDefaults(scrollView)
fun bindToScrollView(toolbar: WaterfallToolbar, scrollView: ScrollView) = toolbar.initializeDefaults(scrollView)

/** The binders the screens call on ToolbarUtils: each ties the toolbar's elevation to the scroll. */
object ToolbarUtils {
    fun attachScrollBehavior(toolbar: WaterfallToolbar, scrollView: ScrollView) = toolbar.initializeDefaults(scrollView)
    fun attachWaterfall(toolbar: WaterfallToolbar, scrollView: ScrollView) = toolbar.initializeDefaults(scrollView)
    fun attachScrollView(toolbar: WaterfallToolbar, scrollView: ScrollView) = toolbar.initializeDefaults(scrollView)
    fun bindWaterfall(toolbar: WaterfallToolbar, scrollView: ScrollView) = toolbar.initializeDefaults(scrollView)
    fun setupWaterfall(toolbar: WaterfallToolbar, scrollView: ScrollView) = toolbar.initializeDefaults(scrollView)
    fun bindToScrollView(toolbar: WaterfallToolbar, scrollableView: ScrollView) = toolbar.initializeDefaults(scrollableView)
    // The only ToolbarUtils entry that takes a RecyclerView.
    fun linkToRecyclerView(toolbar: WaterfallToolbar, recyclerView: RecyclerView) = toolbar.initializeDefaults(recyclerView)
}
