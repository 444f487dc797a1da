/*
 * Builds a cart heading block from an ItemListPage item. inflateHeading inflates the heading
 * layout, looks up the main and sub heading text views, and then fills them in order: text and
 * visibility first, then colors, then styles. A view is shown with HTML content when its item text
 * is present and is hidden otherwise. Colors and styles are applied only when the item sets them,
 * so the layout's defaults stay in place.
 */
package cart.ui

import app.factory.FlowViewModel
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cart.ui.ItemListPage.Item
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class CartHeadingTemplate<T : ItemListPage>(
    context: Context,
    private val layout: ViewGroup,
    private val item: Item,
    nativePageCart: T? = null
) : CartTemplateView(context) {

    companion object {}

    private val cartRepository = SchedulerProvider.getInstance()
    lateinit var mainHeading: TextView
        private set
    lateinit var subHeading: TextView
        private set

    /**
     * Must run only after inflateHeading has assigned the lateinit views, or reading them throws.
     */
    private fun bindText(item: Item) {
        item.title?.let {
            mainHeading.showView()
            mainHeading.setHtmlTextViewContent(it)
        } ?: mainHeading.hideView()

        item.desc?.let {
            subHeading.showView()
            subHeading.setHtmlTextViewContent(it)
        } ?: subHeading.hideView()
    }

    private fun applyTextColors(item: Item) {
        item.titleTextColor?.let {
            mainHeading.setCustomTextColor(it)
        }

        item.descTextColor?.let {
            subHeading.setCustomTextColor(it)
        }
    }

    private fun applyTextStyles(item: Item) {
        item.titleTextStyle?.let {
            mainHeading.setTextStyle(it)
        }

        item.descTextStyle?.let {
            subHeading.setTextStyle(it)
        }
    }

    fun inflateHeading(nafResponse: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        val view = inflateView()

        // Both ids must exist in template_cart_heading, or the later text calls fail on a missing
        // view.
        mainHeading = view.findViewById(R.id.cartMainHeaderText)
        subHeading = view.findViewById(R.id.cartSubHeaderText)

        bindText(item)
        applyTextColors(item)
        applyTextStyles(item)

        return view
    }

    override fun getParentView(): ViewGroup = layout
    override fun getLayoutResId(): Int = R.layout.template_cart_heading

}
