/*
 * Shows a titled request with a row of action components built from nested maps. bindData sets the
 * title, empties the button row and builds the reject entry, then the accept entry. addView builds
 * each entry by reflection. Finally the button in the last child is marked activated, so the order
 * of the two addView calls decides which button that is.
 */
package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.flow.core.ViewIds
import app.factory.FlowViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yahoo.harmony.R
import timber.log.Timber

class GroupMemberRequest(context: Context) : NafDataItem(context){
    companion object {
        private const val TITLE_KEY = "title"
        private const val ACCEPT_KEY = "acceptCta"
        private const val REJECT_KEY = "rejectCta"
    }

    @SuppressLint("DefaultLocale")
    fun addView(pageData: Map<*, *>) {
        var nafDataItemName: String = ""
        try {
            nafDataItemName = pageData["type"] as String
            // The class comes from "type" with its first letter capitalized, so "cta" becomes Cta.
            // It must have a constructor taking only a Context.
            val nafDataItemClass: Class<*> = Class.forName("com.mirodor.flagship.flow.ui.components.${nafDataItemName.capitalize()}")
            val nafDataItemView = (nafDataItemClass.getConstructor(Context::class.java).newInstance(this.context) as NafDataItem)
            nafDataItemView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The child is attached before bindData, so if binding fails the partly bound view
            // stays in the row.
            findViewById<LinearLayout>(ViewIds.buttonLayout).addView(nafDataItemView)
            nafDataItemView.bindData(pageData, viewModel)
            // Set after the child's own bindData, so this replaces any padding the child set
            // there. Left is 16dp, or 0 when getPixels gives null.
            nafDataItemView.setPadding(
                (getPixels(16.0) ?: 0),
                0,
                0, 0
            )
        } catch (e: Exception) {
            // Any failure is recorded and logged, and that entry is skipped while the other entry
            // still builds.
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e, "Could not build view for template type: $nafDataItemName")
        }
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        // The title must be a String, or the cast throws.
        findViewById<TextView>(ViewIds.requestTitle).text = pageData[TITLE_KEY] as String;
        with(findViewById<LinearLayout>(ViewIds.buttonLayout)){
            removeAllViews()
        }
        addView(pageData.get(REJECT_KEY) as Map<*, *>)
        addView(pageData.get(ACCEPT_KEY) as Map<*, *>)

        // The last child is normally the accept entry. If the accept entry failed to build, the
        // reject button is activated instead. With no children, getChildAt(-1) gives null and
        // nothing happens.
        findViewById<LinearLayout>(ViewIds.buttonLayout).getChildAt(findViewById<LinearLayout>(ViewIds.buttonLayout).childCount-1)?.findViewById<Button>(ViewIds.button)?.apply {
            isActivated = true
        }

    }
    override fun getLayout(): Int = R.layout.comp_group_member_request


}
