/*
 * Renders a review line item as a title and value pair into the template_review_lineitem layout,
 * with optional per-side padding taken from the item. Links in the title and value text call
 * executeActionRefToInfo. That method resolves each link against the page actions and passes the
 * result, along with the response stored at render time, to the view model.
 */
package com.mirodor.flagship.shop.cta

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirodor.flagship.account.model.PageTemplate
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.shop.paymentflow.BaseTemplate
import com.yahoo.harmony.R

class ReviewLineItemView(
    context: Context,
    private val parentLayout: ViewGroup,
    private val item : WrapperItem,
    private val page: PageTemplate,
    private val viewModel: ShopViewModel
) : BaseTemplate(context){

    private var response : NAFResponse? = null

    override fun getLayoutId() = R.layout.template_review_lineitem


    override fun getParentView() = parentLayout
    override fun renderView(response: NAFResponse?) : View{
        this.response = response
        val parentView = inflateView()

        val titleView: TextView = parentView.findViewById(R.id.titleTextView)
        val valueView: TextView = parentView.findViewById(R.id.valueTextView)

        item.title?.let {
            titleView.setHtmlTextViewContent(it, ::executeActionRefToInfo)
            titleView.visibility = View.VISIBLE
        } ?: run{titleView.visibility = View.GONE}

        item.value?.let {
            valueView.setHtmlTextViewContent(it, ::executeActionRefToInfo)
            valueView.visibility = View.VISIBLE
        } ?: run { valueView.visibility = View.GONE}

        // A non-empty description is shown in the title view.
        if (item.desc != ""){ item.desc?.let {
            // This replaces the title text set above and carries no link callback; a null
            // description passes the empty-string check but is skipped by let.
            titleView.setHtmlTextViewContent(it)
            titleView.visibility = View.VISIBLE
        } }

        // Each side given is converted from dp to pixels, and a missing side keeps the inflated
        // view's padding; for example, left 16 with the other sides null changes only the left
        // padding.
        item.padding?.let {
            val paddingLeft = it.left?.dpToPx() ?: parentView.paddingLeft
            val paddingTop = it.top?.dpToPx() ?: parentView.paddingTop
            val paddingRight = it.right?.dpToPx() ?: parentView.paddingRight
            val paddingBottom = it.bottom?.dpToPx() ?: parentView.paddingBottom
            parentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }

        return parentView
    }

    /**
     * A "close" reference gets no special case here; nothing happens if the action does not
     * resolve or no response is stored.
     */
    private fun executeActionRefToInfo(ref: NAFActionRef){
        ref.toAction(page.actions)?.let {
            response?.let { response ->
                viewModel.executeInfoAction(it, response)
            }
        }
    }

}
