package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.resources.ui.ViewIds
import app.factory.FlowViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * This is a container generic component that can hold child components.
 * Each child fills the width and is followed by a separator.
 *
 * [pageData] input 'items' :
 *          list of all child component datas in this group.
 *          list format is the same as the 'data' parameter for the top level template
 *
 * template JSON:
 *
 *  {
 *      "data": {
 *          "items": [{
 *              ... // component data here
 *          },{
 *              ... // component data here
 *          }]
 *      }
 *  }
 */
class GroupRequestSection(context: Context) : NafDataItem(context) {

    override fun getLayout(): Int = R.layout.comp_group_request_section

    @SuppressLint("DefaultLocale")
    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)

        // "items" is required. A missing or non-list value throws before any child is built.
        val items = pageData[ITEMS_KEY] as List<Map<*, *>>
        // Old children are cleared first so that binding again does not append a second copy.
        findViewById<LinearLayout>(ViewIds.layoutRoot).removeAllViews()
        for (item in items) {
            var type = ""
            try {
                type = item["type"] as String
                // create the object based on the type
                val clazz = Class.forName("com.mirodor.flagship.flow.ui.components." + type.capitalize())
                val const = clazz.getConstructor(Context::class.java)
                val view = const.newInstance(context) as NafDataItem
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // then add the view to this container and bind the data
                findViewById<LinearLayout>(ViewIds.layoutRoot).addView(view)
                view.bindData(item, viewModel)
                // Passing the root attaches the separator directly after each child, including the
                // last one.
                LayoutInflater.from(context).inflate(
                    R.layout.comp_full_sep,
                    findViewById<LinearLayout>(ViewIds.layoutRoot) as ViewGroup?
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e, "Could not build view for template type: $type")
            }
        }
    }

    companion object {
        private const val ITEMS_KEY = "items"
        private const val SELECTED_KEY = "isSelected"
        private const val IMAGE_ID_KEY = "imageId"
        private const val IMAGE_KEY = "image"
    }

    var selectedItem: Int = 0
}
