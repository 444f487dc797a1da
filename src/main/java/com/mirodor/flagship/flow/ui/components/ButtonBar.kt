/*
 * Builds a LinearLayout of child components from the "items" list in the page data. bindData
 * clears the layout, then addView builds each item from its "type" and binds the item to it. An
 * item that fails is reported to Crashlytics and logged, and the other items are still built.
 */
package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import app.naf.flow.ViewIds
import app.factory.FlowViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yahoo.harmony.R
import timber.log.Timber

class ButtonBar(context: Context) : NafDataItem(context) {

    companion object {
        private const val ITEMS_KEY = "items"
    }

    @SuppressLint("DefaultLocale")
    fun addView(pageData: Map<*, *>) {
        var type = ""
        try {
            // A missing or non-string type throws here, and the log then shows an empty type.
            type = pageData["type"] as String
            // The item's type names the component class to instantiate
            val pkg = "com.mirodor.flagship.flow.ui.components.${type.capitalize()}"
            val view = Class.forName(pkg).getConstructor(Context::class.java)
                .newInstance(context) as NafDataItem
            // Every child gets weight 1, so they share the spare space equally.
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            view.weightSum = 1f
            findViewById<LinearLayout>(ViewIds.rootButtonLayout).addView(view)
            view.bindData(pageData,viewModel)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e, "Could not build view for template type: $type")
        }
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData,viewModel)
        (pageData[ITEMS_KEY] as List<Map<*, *>>).let {
            val scrollView = findViewById<LinearLayout>(ViewIds.rootButtonLayout)
            // Clearing first stops a repeated bind from adding duplicate buttons.
            scrollView.removeAllViews()
            it.forEach {
                addView(it)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.comp_button_bar
    }
}
