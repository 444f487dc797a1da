/*
 * Builds a promo row of a cart page whose title and description are HTML that can carry action
 * references. bindView stores the view model and the response, inflates the layout, then shows or
 * hides the title, description and image depending on whether the item has them. An action
 * reference raised from either text goes to executeActionRefToInfo, which resolves it against the
 * page's actions and passes it, with the stored response, to the view model.
 */
package cart.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class CartPromoTemplate<out T : ItemListPage>(
    context: Context,
    private val parentView: ViewGroup,
    private val item: ItemListPage.Item,
    private val nativePageCart: T,
) : CartTemplateView(context) {

    private lateinit var cartPromoImage: ImageView
    private lateinit var cartPromoTitle: TextView
    private lateinit var cartPromoDesc: TextView
    lateinit var cartViewModel: CartViewModel
    /**
     * Kept from the last bindView call so that the action handler can pass it to the view model
     * later; it stays null until then.
     */
    private var response: NAFResponse? = null

    override fun getParentView() = parentView
    override fun getLayoutResId() = R.layout.template_cart_promo

    fun bindView(response: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        cartViewModel = cartNavigateViewModel
        val view = inflateView()
        this.response = response
        cartPromoDesc = view.findViewById(R.id.cartPromoDesc)
        cartPromoTitle = view.findViewById(R.id.cartPromoTitle)
        cartPromoImage = view.findViewById(R.id.cartPromoImage)

        item.title?.let { title ->
            cartPromoTitle.showView()
            cartPromoTitle.setHtmlTextViewContent(title, ::executeActionRefToInfo)
        } ?: cartPromoTitle.hideView()

        item.desc?.let { desc ->
            cartPromoDesc.showView()
            cartPromoDesc.setHtmlTextViewContent(desc, ::executeActionRefToInfo)
        } ?: cartPromoDesc.hideView()

        // The image is hidden when there is no key or the page has no image for the key.
        val imageLoaded = if (item.image != null) {
            cartPromoImage.showView()
            item.image?.let { key ->
                nativePageCart.images[key]?.let { image ->
                    cartPromoImage.loadImage(image)
                }
            }
        } else {
            null
        }
        // imageLoaded comes back null both when there is no key and when the key has no image, so
        // the view shown above is hidden again. For example, key "a" with no "a" in images ends up
        // hidden.
        if (imageLoaded == null) {
            cartPromoImage.hideView()
        }

        return view
    }

    private fun executeActionRefToInfo(actionRef: NAFActionRef) {
        // References that do not resolve are dropped silently, and nothing is called while
        // response is null.
        val action = actionRef.toAction(nativePageCart.actions) ?: return
        response?.let { cartViewModel.callAction(action, it) }
    }
}
