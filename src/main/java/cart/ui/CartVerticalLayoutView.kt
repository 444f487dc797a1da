/*
 * Inflates a vertical container and sets its background from the item's bg colour string. It hands
 * the item's nested item list to a CartViewBuilder with that container as its target, then applies
 * optional padding. The same response and view models are passed down to the nested items.
 */
package cart.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.factory.FlowViewModel
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.dpToPx
import com.yahoo.harmony.R

internal class CartVerticalLayoutView<T : ItemListPage>(
        context: Context, private val layout: ViewGroup,
        private val item: ItemListPage.Item,
        private val nativePageCart: T,
        private val flowTemplateViewModel: FlowViewModel
) : CartTemplateView(context) {

    override fun getLayoutResId(): Int = R.layout.comp_vertical_layout
    override fun getParentView(): ViewGroup = layout

    fun bindView(response: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        val view = inflateView()
        item.bg?.let {
            // Color.parseColor throws IllegalArgumentException on an unparseable string, so a bad
            // colour falls back to white, the same as a null bg.
            try {
                view.setBackgroundColor(Color.parseColor(it))
            } catch (ex: Exception) {
                view.setBackgroundColor(Color.WHITE)
            }
        } ?: run {
            view.setBackgroundColor(Color.WHITE)
        }

        // This cast requires the inflated root of comp_vertical_layout to be a LinearLayout.
        val verticalLayout = view as LinearLayout
        // The builder instance is not kept; only its construction is invoked here, before the
        // padding below is set.
        CartViewBuilder(getContext(), verticalLayout, nativePageCart, item.nestedItemList, response
                , cartNavigateViewModel, flowTemplateViewModel, true)

        // Every missing side keeps the layout's current padding, unlike the sub-product row's 24
        // dp defaults. With no padding object, the padding is left unchanged.
        item.padding?.let { padding ->
            val left = padding.left?.let { it.dpToPx() } ?: verticalLayout.paddingLeft
            val top = padding.top?.let { it.dpToPx() } ?: verticalLayout.paddingTop
            val right = padding.right?.let { it.dpToPx() } ?: verticalLayout.paddingRight
            val bottom = padding.bottom?.let { it.dpToPx() } ?: verticalLayout.paddingBottom
            view.setPadding(left, top, right, bottom)
        }
        return view
    }
}
