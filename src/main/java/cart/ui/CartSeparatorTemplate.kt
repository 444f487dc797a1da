/*
 * Builds a cart line separator: bindView inflates the separator layout, tints the background of
 * its single view with the item's line color, and returns the inflated view.
 */
package cart.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirodor.flagship.atomic.atoms.setCustomBackgroundColor
import com.mirodor.flagship.core.model.NAFResponse
import com.yahoo.harmony.R

class CartSeparatorTemplate<out T : ItemListPage>(
    context: Context,
    private val parentLayout: ViewGroup,
    private val item: ItemListPage.Item,
    nativePageCart: T,
) : CartTemplateView(context) {

    private lateinit var separator: TextView

    override fun getParentView() = parentLayout
    override fun getLayoutResId() = R.layout.template_cart_line_separator

    fun bindView(response: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        val view = inflateView()
        separator = view.findViewById(R.id.separator)
        // Without a lineColor, the background defined by the layout is left unchanged.
        item.lineColor?.let { color ->
            separator.setCustomBackgroundColor(color)
        }

        return view
    }
}
