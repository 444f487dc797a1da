/*
 * Renders one address choice from a wrapper item into the template_address layout, styled as
 * either the selected or the recommended entry. renderView inflates the layout and uses the item's
 * selected flag to choose which of two title views to show. It then fills the description and
 * value views, hiding any whose text is null. The response passed in is kept so that links tapped
 * later in the value text can send resolved actions to the view model along with it.
 */
package com.mirodor.flagship.shop.cta

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mirodor.flagship.account.model.PageTemplate
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.shop.paymentflow.BaseTemplate
import com.yahoo.harmony.R

class AddressTemplateView(
    private val context: Context,
    private val parentLayout: ViewGroup,
    private val item : WrapperItem,
    private val page: PageTemplate,
    private val viewModel: ShopViewModel
) : BaseTemplate(context){
    /**
     * Set by each renderView call and read only when a value link is tapped; if it is still null
     * then, resolved actions are dropped.
     */
    private var response : NAFResponse? = null

    override fun getLayoutId() = R.layout.template_address

    override fun getParentView() = parentLayout
    override fun renderView(response: NAFResponse?) : View {
        this.response = response
        val parentView = inflateView()

        val selectedTitleTextView : TextView = parentView.findViewById(R.id.selectedTitleTextView)
        val recommendedTitleTextView : TextView = parentView.findViewById(R.id.recommendedTitleTextView)
        val descView : TextView = parentView.findViewById(R.id.descTextView)
        val valueView : TextView = parentView.findViewById(R.id.valueTextView)
        val enteredAddressErrorLayout: LinearLayout = parentView.findViewById(R.id.addressErrorEnteredLayout)

        when {
            // A null isSelected counts as not selected and falls into the recommended branch.
            item.isSelected == true-> {
                item.title?.let { title ->
                    enteredAddressErrorLayout.setBackgroundResource(R.drawable.atom_selector_list_button_square_bg_active)
                    selectedTitleTextView.setHtmlTextViewContent(title)
                    descView.setTextColor(ContextCompat.getColor(context, R.color.selected_color))
                    selectedTitleTextView.visibility = View.VISIBLE
                    recommendedTitleTextView.visibility = View.GONE
                } ?: run {
                    recommendedTitleTextView.visibility = View.GONE
                    selectedTitleTextView.visibility = View.GONE
                }
            }
            else -> {item.title?.let { title ->
                enteredAddressErrorLayout.setBackgroundResource(R.drawable.atom_selector_list_button_square_bg_inactive)
                recommendedTitleTextView.setHtmlTextViewContent(title)
                recommendedTitleTextView.visibility = View.VISIBLE
                selectedTitleTextView.visibility = View.GONE
            } ?: run{
                selectedTitleTextView.visibility = View.GONE
                recommendedTitleTextView.visibility = View.GONE
            }}
        }


        item.desc?.let {
            descView.setHtmlTextViewContent(it)
            descView.visibility = View.VISIBLE
        } ?: run { descView.visibility = View.GONE}

        item.value?.let {
            // Only the value text gets the link callback; the description is set without one.
            valueView.setHtmlTextViewContent(it, ::executeActionRefToInfo)
            valueView.visibility = View.VISIBLE
        } ?: run { valueView.visibility = View.GONE}

        return parentView
    }

    /**
     * A "close" reference resets view model state; any other is resolved against the page's
     * actions and is ignored if that gives null.
     */
    private fun executeActionRefToInfo(ref: NAFActionRef){
        if (ref.use == "close"){
            viewModel.resetState()
        } else {
            ref.toAction(page.actions)?.let {
                response?.let { response ->
                    viewModel.executeInfoAction(it, response)
                }
            }

        }

    }

}
