/*
 * Builds a section-header row for one WrapperItem. renderView gets a view from BaseTemplate's
 * inflateView, shows the title as HTML text when one is set, and shows or hides the image
 * depending on whether imageIcon is set. UnifiedTemplateFragment adds the returned view to its
 * rootLayout.
 */
package com.mirodor.flagship.shop.cta

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.shop.paymentflow.BaseTemplate
import com.yahoo.harmony.R

class SectionHeaderView(context: Context,
                        private  val parentLayout : ViewGroup,
                        private  val item: WrapperItem
) : BaseTemplate(context) {
    override fun getParentView(): ViewGroup =parentLayout

    override fun getLayoutId(): Int = R.layout.unified_template_sectionheader
    override fun renderView(response: NAFResponse?): View {
        val view = inflateView()

        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val imageView = view.findViewById<ImageView>(R.id.imageView)

        // The let block ends in an assignment, so it yields Unit and never null; run therefore
        // executes only when title itself is null.
        item.title?.let {
            titleTextView.setHtmlTextViewContent(it)
            titleTextView.visibility = View.VISIBLE
        }?:run {
            titleTextView.visibility = View.GONE
        }


        item.imageIcon?.let {
            imageView.visibility=View.VISIBLE
        } ?:run {
            imageView.visibility=View.GONE
        }

        return view
    }
}
