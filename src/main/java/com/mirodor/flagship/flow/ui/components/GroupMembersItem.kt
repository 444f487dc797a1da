/*
 * Binds one group-member row from a page-data map: with a "number" key it fills the name, number
 * and optional action as HTML text, and otherwise it shows only the name as the empty-group text.
 * An optional "image" map names a drawable that Glide loads with a circle crop. bindData calls the
 * superclass first, then binds the text, then the image, and it only logs image failures.
 */
package com.mirodor.flagship.flow.ui.components

import android.view.View
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.resources.ui.ViewIds
import app.factory.FlowViewModel
import com.bumptech.glide.request.RequestOptions
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.image.glide.GlideUtils
import com.mirodor.flagship.core.util.applyStyle
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * Displays a group member phone number and name.
 *
 * [pageData] input 'number' decides whether a member or only the 'name' text is shown.
 *          'action' is optional
 *
 * template JSON:
 *
 *  {
 *      "data": {
 *          "number": "555-555-5555",
 *          "name": "My Friend",
 *          "action": "My Action HTML"
 *      }
 *  }
 */
class GroupMembersItem(context: Context) : NafDataItem(context) {

    override fun getLayout(): Int = R.layout.comp_group_members_item

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)

        // The test is on the key, not its value: a "number" entry holding null still takes this
        // branch, and the safe casts below then pass null to setHtmlTextViewContent.
        if (pageData.containsKey(NUMBER_KEY)) {
            findViewById<View>(ViewIds.emptyGroupText).hideView()
            findViewById<View>(ViewIds.groupMember).showView()
            // A link tapped in the name, number or action text hands its reference, together with
            // this view's id, to viewModel.executeAction.
            findViewById<TextView>(ViewIds.groupMemberName).setHtmlTextViewContent(pageData[NAME_KEY] as? String) { ref ->
                viewModel.executeAction(
                    ref,
                    id
                )
            }
            findViewById<TextView>(ViewIds.groupMemberNumber).applyStyle()
            findViewById<TextView>(ViewIds.groupMemberNumber).setHtmlTextViewContent(pageData[NUMBER_KEY] as? String) { ref ->
                viewModel.executeAction(
                    ref,
                    id
                )
            }

            // Both branches set the action view's visibility, so the view never keeps whatever
            // state the layout declares.
            if (pageData.containsKey(ACTION_KEY)) {
                findViewById<View>(ViewIds.groupMemberAction).showView()
                findViewById<TextView>(ViewIds.groupMemberAction).setHtmlTextViewContent(pageData[ACTION_KEY] as? String) { ref ->
                    viewModel.executeAction(
                        ref,
                        id
                    )
                }
            } else {
                findViewById<View>(ViewIds.groupMemberAction).hideView()
            }
        } else { // no number: only the empty-group text is shown
            findViewById<View>(ViewIds.emptyGroupText).showView()
            findViewById<View>(ViewIds.groupMember).hideView()
            findViewById<View>(ViewIds.groupMemberAction).hideView()

            // Unlike in the member branch, this cast is unchecked: a missing or non-string name
            // throws here, outside the try below, so the image step never runs.
            findViewById<TextView>(ViewIds.emptyGroupText).text = pageData[NAME_KEY] as String
        }

        // A non-map image value or a non-string src is caught and logged here, after all the text
        // has been bound.
        try {
            if (pageData.containsKey(IMAGE_KEY)) {
                val image = pageData[IMAGE_KEY] as Map<*, *>
                val drawablePath = (image[IMAGE_SRC_KEY] as String)
                // The src is lowercased and looked up by name among the drawables in the app's
                // package, so "Avatar_Blue" resolves to avatar_blue.
                GlideUtils.with(context)
                    .load(resources.getIdentifier(drawablePath.lowercase(), "drawable", context.packageName))
                    .apply(RequestOptions.circleCropTransform())
                    .into(findViewById<ImageView>(ViewIds.groupMemberImage))
            }
        } catch (e: Exception) {
            Timber.e(e, "Error determining drawable for ${pageData[IMAGE_KEY]}")
        }
    }

    companion object {
        private const val NUMBER_KEY = "number"
        private const val NAME_KEY = "name"
        private const val ACTION_KEY = "action"
        private const val IMAGE_KEY = "image"
        private const val IMAGE_SRC_KEY = "src"
    }
}
