/*
 * Builds the cart's action button from an ItemListPage item. bindView inflates the button layout,
 * sets its text and enabled state from the item, and attaches a throttled click handler when the
 * item's action resolves against the page's actions and a NAFResponse is given. A click checks out
 * when the CartViewModel reports the account ready, and otherwise runs the resolved action with
 * that response. bindView must run before cartViewModel or cartButton is read.
 */
package cart.ui

import app.factory.FlowViewModel
import android.content.Context
import android.view.View
import android.view.ViewGroup
import cart.ui.ItemListPage.Item
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.ui.LoadingButton
import com.yahoo.harmony.R

class CartButtonTemplate<T : ItemListPage>(
    context: Context,
    private val parentLayout: ViewGroup,
    private val item: Item,
    private val nativePageCart: T
) : CartTemplateView(context) {

    lateinit var cartViewModel: CartViewModel
        private set

    private val cartRepository = SchedulerProvider.getInstance()

    lateinit var cartButton: LoadingButton
        private set

    override fun getParentView(): ViewGroup = parentLayout
    override fun getLayoutResId(): Int = R.layout.template_cart_button

    fun bindView(nafResponse: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        cartViewModel = cartNavigateViewModel
        val view = inflateView()

        // cartButton is assigned here, before setButtonEnabled below uses it.
        cartButton = view.findViewById(R.id.referralNext)

        item.title?.let { cartButton.text = it }

        item.enabled?.let {
            setButtonEnabled(isButtonEnabled = it)
        }

        item.action?.let { actionRef ->
            val action = actionRef.toAction(nativePageCart.actions)

            // Without a resolved action or a response, no click handler is attached and the button
            // keeps the layout's default behaviour.
            if (action != null && nafResponse != null) {
                cartButton.isClickable = true
                cartButton.throttleClicks(
                    cartRepository
                ) { _, _ ->
                    if (cartViewModel.isAccountReady()) {
                        cartViewModel.checkout()
                    }
                    else {
                        cartViewModel.callAction(action, nafResponse)
                    }
                }
            }
        }
        return view
    }

    private fun setButtonEnabled(isButtonEnabled: Boolean) {
        cartButton.isEnabled = isButtonEnabled
    }
}
