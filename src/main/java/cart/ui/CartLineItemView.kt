/*
 * Inflates a cart line-item layout under the given parent and fills its four text cells (title,
 * value, description, description value) from one Item. `inflate` must run first: it looks up the
 * four TextViews, then binds text, styles, colors and padding in that order. Reading any cell
 * field before `inflate` throws, because the fields are lateinit. Styles, colors and padding are
 * applied only where the item supplies a value, so anything left null keeps what the layout
 * defines.
 */
package cart.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

/**
 * Shows one Item as up to four text cells. A cell is visible only when its field is non-null, so
 * a sparse item collapses to fewer cells.
 */
class CartLineItemView<T : ItemListPage>(
    context: Context,
    private val parentView: ViewGroup,
    private val item: ItemListPage.Item,
    module: NAFModule? = null,
    nafViewScope: T? = null
) : CartTemplateView(context) {

    /**
     * Returns the inflated view. The response and view-model arguments are not read in this class.
     */
    fun inflate(response: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        val view = inflateView()

        // These lookups must come before every bind step below, since those steps write to the
        // lateinit fields.
        lineItemLeft = view.findViewById(R.id.cartLineItemLeftText)
        lineItemRight = view.findViewById(R.id.cartLineItemRightText)
        lineItemLDesceft = view.findViewById(R.id.cartLineItemDescLeftText)
        lineItemDescRight = view.findViewById(R.id.cartLineItemDescRightText)

        bindTitleAndValue()
        bindDescriptions()
        applyTextStyles()
        applyTextColors()
        applyPadding(view)
        return view
    }

    private fun bindTitleAndValue() {
        val title = item.title
        // Both branches set visibility explicitly, so a null title hides the cell whatever the
        // layout's default visibility is.
        if (title != null) {
            lineItemLeft.showView()
            lineItemLeft.setHtmlTextViewContent(title)
        } else {
            lineItemLeft.hideView()
        }

        val value = item.value
        if (value != null) {
            lineItemRight.showView()
            lineItemRight.setHtmlTextViewContent(value)
        } else {
            lineItemRight.hideView()
        }
    }

    private fun bindDescriptions() {
        val desc = item.desc
        if (desc != null) {
            lineItemLDesceft.showView()
            lineItemLDesceft.setHtmlTextViewContent(desc)
        } else {
            lineItemLDesceft.hideView()
        }

        val descValue = item.descValue
        if (descValue != null) {
            lineItemDescRight.showView()
            lineItemDescRight.setHtmlTextViewContent(descValue)
        } else {
            lineItemDescRight.hideView()
        }
    }

    /**
     * A null style leaves that cell's layout style untouched. Styles are still applied to cells
     * hidden in the earlier steps.
     */
    private fun applyTextStyles() {
        item.titleTextStyle?.let { lineItemLeft.setTextStyle(it) }
        item.valueTextStyle?.let { lineItemRight.setTextStyle(it) }
        item.descTextStyle?.let { lineItemLDesceft.setTextStyle(it) }
        item.descValueTextStyle?.let { lineItemDescRight.setTextStyle(it) }
    }

    /**
     * Colors follow the same rule as styles: a cell is recolored only when the item gives a color
     * for it.
     */
    private fun applyTextColors() {
        item.titleTextColor?.let { lineItemLeft.setCustomTextColor(it) }
        item.valueTextColor?.let { lineItemRight.setCustomTextColor(it) }
        item.descTextColor?.let { lineItemLDesceft.setCustomTextColor(it) }
        item.descValueTextColor?.let { lineItemDescRight.setCustomTextColor(it) }
    }

    /**
     * Each side given in the item is converted from dp to pixels, and each unset side keeps the
     * view's current padding. For example, padding with only top = 8 changes the top to 8 dp in
     * pixels and leaves the other three sides as inflated. A null padding leaves the view's
     * padding unchanged.
     */
    private fun applyPadding(lineItemView: View) {
        item.padding?.let { padding ->
            val left = padding.left?.dpToPx() ?: lineItemView.paddingLeft
            val top = padding.top?.dpToPx() ?: lineItemView.paddingTop
            val right = padding.right?.dpToPx() ?: lineItemView.paddingRight
            val bottom = padding.bottom?.dpToPx() ?: lineItemView.paddingBottom
            lineItemView.setPadding(left, top, right, bottom)
        }
    }

    /**
     * Assigned only in inflate, from the layout's four text views.
     */
    lateinit var lineItemLeft: TextView
    lateinit var lineItemRight: TextView
    lateinit var lineItemLDesceft: TextView
    lateinit var lineItemDescRight: TextView

    /**
     * Returns the constructor's parentView to CartTemplateView.
     */
    override fun getParentView(): ViewGroup = parentView

    /**
     * Names the layout whose views inflate looks up by id.
     */
    override fun getLayoutResId(): Int {
            return R.layout.template_cart_lineitem
        }
}
