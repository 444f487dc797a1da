/*
 * Inflates the full-line separator layout against the given parent without attaching it, and
 * returns that view with nothing bound to it.
 */
package cart.ui

import app.factory.FlowViewModel
import android.content.Context
import android.view.View
import android.view.ViewGroup
import cart.ui.ItemListPage.Item
import com.mirodor.flagship.core.model.NAFResponse
import com.yahoo.harmony.R

class CartFullLineSeparatorTemplate<T : ItemListPage>(
    context: Context,
    private val parentLayout: ViewGroup,
    item: Item,
    nativePageCart: T
) : CartTemplateView(context) {

    override fun getParentView(): ViewGroup = parentLayout
    override fun getLayoutResId(): Int = R.layout.template_cart_full_line_separator

    /**
     * The caller must add the returned view to its parent, since inflateView does not attach it.
     */
    fun inflateSeparator(nafResponse: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        return inflateView()
    }
}
