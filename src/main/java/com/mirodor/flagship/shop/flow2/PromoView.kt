/*
 * Inflates one promo row once and fills it from a promo entry. The image is looked up in the
 * page's image map by the entry's image key. The title is rendered as HTML whose action links call
 * executeActionRefToInfo. A missing image or title hides that view, and each bind returns the same
 * inflated row.
 */
package com.mirodor.flagship.shop.flow2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.shop.devicepdp.DevicePdpPage
import com.mirodor.flagship.shop.devicepdp.PromoItems
import com.yahoo.harmony.R

class PromoView(private val viewModel: FlowViewModel, parent: LinearLayout, context: Context) {
    private val layoutInflater: LayoutInflater
    private var parentView: View
    private var image: ImageView
    private var title: TextView
    private var page : DevicePdpPage? = null
    private var response: NAFResponse? = null

    init {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        parentView = layoutInflater.inflate(R.layout.templatepage_promo, parent, false)
        image = parentView.findViewById(R.id.promoImage)
        title = parentView.findViewById(R.id.promoText)
    }

    /**
     * The page and response are stored even when the entry is null, so later link taps resolve
     * against the latest bind, and a null entry leaves the views as they were.
     */
    fun bind(entry: Map.Entry<String, PromoItems>?, response : NAFResponse?, page : DevicePdpPage?): View {
        this.page = page
        this.response = response
        entry?.let {
            var image = page?.images?.get(entry.value.image)
            image?.let {
                this.image.loadImage(image)
            } ?: this.image.hideView()

            var copy = entry.value.title
            copy?.let {
                title.setHtmlTextViewContent(copy, ::executeActionRefToInfo)
            } ?: title.hideView()
        }

        return parentView
    }

    /**
     * Resolves the tapped link's action against the bound page's actions and submits it with the
     * bound response; before any bind, or when no action matches, the tap does nothing.
     */
    fun executeActionRefToInfo(actionRef : NAFActionRef) {
        val action = actionRef.toAction(page?.actions)
        action?.let {
                response?.let {
                    viewModel.submitAction(action, it)
                }
            }


    }
}
