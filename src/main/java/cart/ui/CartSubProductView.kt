/*
 * Inflates one cart row into the parent and fills its title, value, description and optional icon
 * from the item, then applies padding, text styles, letter spacing and colours. Each text slot is
 * filled as HTML whose action references route through executeActionRefToInfo. That method
 * resolves each reference against nativePageCart.actions and sends it to cartViewModel along with
 * the stored response. bindView stores the view model and response before any content is set, and
 * it must run before the lateinit views are touched.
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
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

/**
 * Renders one Item as a row: optional icon, a title on the left, a value on the right and a
 * description underneath.
 */
internal class CartSubProductView<T : ItemListPage>(
        context: Context, private val parentLayout: ViewGroup,
        private val item: ItemListPage.Item,
        private val nativePageCart: T
) : CartTemplateView(context) {

    lateinit var subproductImageIcon: ImageView
    lateinit var subproductLefttext: TextView
    lateinit var subproductRightttext: TextView
    lateinit var subproductBottomttext: TextView
    lateinit var cartViewModel: CartViewModel
    /**
     * Stays null until bindView sets it; while it is null, executeActionRefToInfo drops every
     * resolved action.
     */
    private var response: NAFResponse? = null
    /**
     * Used by the local dpToPx(Double?); for example, at density 2.75, 10 dp gives 27.5 + 0.5 =
     * 28.0, which truncates to 28 px.
     */
    private  val density: Float = context.resources.displayMetrics.density

    override fun getLayoutResId(): Int = R.layout.template_cart_subproduct

    /**
     * Does nothing when the reference matches no page action or when no response is stored.
     */
    private fun executeActionRefToInfo(actionRef: NAFActionRef) {
        val action = actionRef.toAction(nativePageCart.actions)
        action?.let {
            response?.let { response ->
                cartViewModel.callAction(it,response)
            }
        }
    }

    override fun getParentView(): ViewGroup {
        return parentLayout
    }

    // Converts dp to pixels, rounding to the nearest pixel
    fun dpToPx(dp: Double?): Int? = dp?.let { (it * density + 0.5f).toInt() }

    fun bindView(response: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        cartViewModel = cartNavigateViewModel
        this.response = response

        val view = inflateView()
        subproductImageIcon = view.findViewById(R.id.cartSubProductImage)
        subproductLefttext = view.findViewById(R.id.cartSubProductLeftText)
        subproductRightttext = view.findViewById(R.id.cartSubProductRightText)
        subproductBottomttext = view.findViewById(R.id.cartSubProductBottomText)

        // Each item padding side is in dp and goes through the local dpToPx. A missing left or
        // right side keeps the inflated layout's padding, while a missing top or bottom side
        // becomes 24 dp. With no padding object at all, the row gets 16/24/16/24 dp.
        item.padding?.let { padding ->
          val left =   dpToPx(padding.left?.toDouble())  ?: view.paddingLeft
          val top =   dpToPx(padding.top?.toDouble())  ?: 24.dpToPx()
          val right =   dpToPx(padding.right?.toDouble()) ?: view.paddingRight
          val bottom= dpToPx(padding.bottom?.toDouble())  ?: 24.dpToPx()
          view.setPadding(left, top, right, bottom)
        } ?: run { view.setPadding(16.dpToPx(),24.dpToPx(),16.dpToPx(),24.dpToPx()) }


        // A null title calls makeInvisible, whereas a null desc or value calls hideView.
        item.title?.let {
            subproductLefttext.showView()
            subproductLefttext.setHtmlTextViewContent(it, ::executeActionRefToInfo)
        } ?: subproductLefttext.makeInvisible()
        // Style, spacing and colour are applied whether or not a title was present.
        item.titleTextStyle?.let {
            subproductLefttext.setTextStyle(it)
        }
        // The same titleValueLetterSpacing value is also applied to the value text.
        item.titleValueLetterSpacing?.let {
            subproductLefttext.letterSpacing = it.toFloat()
        }
        item.titleTextColor?.let {
            subproductLefttext.setCustomTextColor(it)
        }

        item.desc?.let {
            subproductBottomttext.showView()
            // Any exception from rendering desc is caught, and the view stays shown with whatever
            // text it already had.
            try {
                subproductBottomttext.setHtmlTextViewContent(it, ::executeActionRefToInfo)
            } catch (ex: Exception) {}
        } ?: subproductBottomttext.hideView()
        item.descTextStyle?.let {
            subproductBottomttext.setTextStyle(it)
        }
        item.descTextColor?.let {
            subproductBottomttext.setCustomTextColor(it)
        }

        // The value's styling below runs even when the value is null and its view is hidden.
        item.value?.let {
            subproductRightttext.showView()
            subproductRightttext.setHtmlTextViewContent(it, ::executeActionRefToInfo)
        } ?: subproductRightttext.hideView()
        item.valueTextStyle?.let {
            subproductRightttext.setTextStyle(it)
        }
        item.titleValueLetterSpacing?.let {
            subproductRightttext.letterSpacing = it.toFloat()
        }
        item.valueTextColor?.let {
            subproductRightttext.setCustomTextColor(it)
        }
        // The icon stays visible only when the referenced image exists
        item.image?.let {
            subproductImageIcon.showView()
            // This replaces all padding on the title and description: 16 dp on the left and 0 on
            // the other sides.
            subproductLefttext.setPadding(16.dpToPx(),0,0,0)
            subproductBottomttext.setPadding(16.dpToPx(),0,0,0)
            // The image key is looked up in the page's image map. If the key is missing, the icon
            // stays shown and no image is loaded into it.
            val image = nativePageCart.images[it]
            image?.let { image ->
                subproductImageIcon.run { loadImage(image) }
            }
        } ?: subproductImageIcon.hideView()

        return view
    }
}
