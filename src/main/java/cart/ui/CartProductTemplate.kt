/*
 * Builds one product row of a cart page from an ItemListPage.Item. The two overrides give the base
 * class the parent layout and the row's layout resource. bindView must run before any view field
 * is read: it inflates the layout, finds five text views and an image view, fills and styles them
 * from the item, and returns the inflated view.
 */
package cart.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class CartProductTemplate<out T : ItemListPage>(
    context: Context,
    private val parentLayout: ViewGroup,
    private val item: ItemListPage.Item,
    private val nativePageCart: T,
) : CartTemplateView(context) {

    /**
     * These are public and lateinit, so reading any of them before bindView throws
     * UninitializedPropertyAccessException; each bindView call points them at the newly inflated
     * view.
     */
    lateinit var cartProductImage: ImageView
    lateinit var cartProductTitleText: TextView
    lateinit var cartProductValueText: TextView
    lateinit var cartProductDesText: TextView
    lateinit var cartProductDescValueText: TextView
    lateinit var cartProductDetailDesText: TextView

    override fun getParentView() = parentLayout
    override fun getLayoutResId() = R.layout.template_cart_product

    fun bindView(response: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        // Inflation comes first because every findViewById below searches this new view.
        val view = inflateView()

        cartProductImage = view.findViewById(R.id.cartProductImage)
        cartProductTitleText = view.findViewById(R.id.cartProductTitleText)
        cartProductValueText = view.findViewById(R.id.cartProductValueText)
        cartProductDesText = view.findViewById(R.id.cartProductDesText)
        cartProductDescValueText = view.findViewById(R.id.cartProductDescValueText)
        cartProductDetailDesText = view.findViewById(R.id.cartProductDetailDesText)

        cartProductTitleText.setHtmlTextViewContent(item.title)
        cartProductValueText.setHtmlTextViewContent(item.value)
        cartProductDesText.setHtmlTextViewContent(item.desc)
        cartProductDescValueText.setHtmlTextViewContent(item.descValue)
        cartProductDetailDesText.setHtmlTextViewContent(item.details)

        // Style and color are applied only where the item's value is non-null, so a field the item
        // leaves null keeps whatever the layout already set.
        item.titleTextStyle?.let { cartProductTitleText.setTextStyle(it) }
        item.titleTextColor?.let { cartProductTitleText.setCustomTextColor(it) }
        item.valueTextStyle?.let { cartProductValueText.setTextStyle(it) }
        item.valueTextColor?.let { cartProductValueText.setCustomTextColor(it) }
        item.descTextStyle?.let { cartProductDesText.setTextStyle(it) }
        item.descTextColor?.let { cartProductDesText.setCustomTextColor(it) }
        item.descValueTextStyle?.let { cartProductDescValueText.setTextStyle(it) }
        item.descValueTextColor?.let { cartProductDescValueText.setCustomTextColor(it) }
        item.detailsTextStyle?.let { cartProductDetailDesText.setTextStyle(it) }
        item.detailsTextColor?.let { cartProductDetailDesText.setCustomTextColor(it) }

        // With no image key the view is hidden. With a key missing from the page's images map, for
        // example key "a" when images holds only "b", the view is still shown but nothing is
        // loaded into it.
        item.image?.let { key ->
            nativePageCart.images[key]?.let { image ->
                cartProductImage.loadImage(image)
            }
            cartProductImage.showView()
        } ?: cartProductImage.hideView()

        return view
    }
}
