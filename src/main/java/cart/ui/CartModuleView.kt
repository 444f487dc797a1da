/*
 * Inflates a cart module row showing a title/value pair. When the module data holds a "field" map,
 * the row also gets a collapsible entry panel with dropdown, apply and cancel controls. `inflate`
 * stores the view model, looks up the views and wires click handlers throttled by `clickDelay`. It
 * then binds the title, value, styles and colors from `module.data`. The dropdown and cancel
 * handlers share the `expanded` flag and keep the arrow's rotation in step with it. Applying
 * submits a five-character entry as the "zipcode" param of the resolved submit action through the
 * view model.
 */
package cart.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toNAFActionRef
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R

/**
 * All content comes from module.data. With a null module, only the cancel handler is wired, and
 * the texts keep whatever the layout gives them.
 */
class CartModuleView<T : ItemListPage>(
    context: Context,
    private val partLayout: ViewGroup,
    item: ItemListPage.Item,
    private val module: NAFModule? = null,
    private val nativePageCart: T? = null
) : CartTemplateView(context) {

    /**
     * cartViewModel is assigned before any handler is wired, since the dropdown and apply handlers
     * read it when clicked.
     */
    fun inflate(response: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        cartViewModel = cartNavigateViewModel
        val view = inflateView()
        cartModuleLeftText = view.findViewById(R.id.cartLineItemLeftText)
        cartModuleRightText = view.findViewById(R.id.cartLineItemRightText)
        cartModuleApplyText = view.findViewById(R.id.cartModuleApply)
        cartModulePromoEdit = view.findViewById(R.id.cartModuleEditText)
        cartModuleCancelText = view.findViewById(R.id.cartModuleCancel)
        cartModuleDropDown = view.findViewById(R.id.moduleDropDown)
        dropdownLayoutMain = view.findViewById(R.id.moduleDropDownMain)
        mainConstraintLayout = view.findViewById(R.id.mainConstraintLayout)

        // Cancel collapses the panel and resets the arrow to QuarterTurn, so the next dropdown
        // click expands again. Unlike collapsing through the dropdown, it sends no tracking
        // message.
        cartModuleCancelText.throttleViewClicks(clickDelay) {
            cartModuleDropDown.rotation = QuarterTurn
            expanded = false
            dropdownLayoutMain.hideView()
        }

        // mainConstraintLayout is shown only when "field" is present. Nothing here hides it, so
        // without "field" its visibility is what the layout sets.
        if (module != null) {
            module.data["field"]?.let { item ->
                mainConstraintLayout.showView()
                // "field" must be a map; any other non-null value makes this cast throw.
                val fieldEntry = item as Map<String, Any?>
                cartModulePromoEdit.hint = fieldEntry["placeholder"] as? String
                cartModuleApplyText.text = fieldEntry["submit"] as? String

                // This toggles on expanded. A first click, with expanded false, rotates the arrow
                // to -90, shows the panel and sends openTracking. The next click rotates it back
                // to 90, hides the panel and sends removeTracking. A tracking map that is absent
                // or not a map sends nothing.
                cartModuleDropDown.throttleViewClicks(clickDelay) { dropDownView ->
                    if (expanded) {
                        dropDownView.rotation = QuarterTurn
                        expanded = false
                        dropdownLayoutMain.hideView()
                        (fieldEntry["removeTracking"] as? Map<String, Any?>)?.let { openTrack ->
                            val linkType: String? = openTrack["link_type"] as String?
                            val tealiumEvent: String? = openTrack["tealium_event"] as String?
                            cartViewModel.showMessage(tealiumEvent, linkType)
                        }
                    } else {
                        dropDownView.rotation = -QuarterTurn
                        expanded = true
                        dropdownLayoutMain.showView()
                        (fieldEntry["openTracking"] as? Map<String, Any?>)?.let { openTrack ->
                            val linkType: String? = openTrack["link_type"] as String?
                            val tealiumEvent: String? = openTrack["tealium_event"] as String?
                            cartViewModel.showMessage(tealiumEvent, linkType)
                        }
                    }
                }
                // The cancel label comes from the "remove" key; a missing or non-String value sets
                // it to null.
                cartModuleCancelText.text = fieldEntry["remove"] as? String
                cartModuleApplyText.throttleViewClicks(clickDelay) {
                    val promoText = cartModulePromoEdit.text
                    val promoEntered = promoText.toString()
                    // Only a five-character entry is submitted as the zip code
                    if (promoEntered.length == 5) {
                        // A missing submitAction or a ref that does not resolve against nativePageCart's
                        // actions ends the click with no request.
                        val action = fieldEntry["submitAction"] as? Map<String, Any?>
                        // A submitAction that is absent or not a map yields a null ref here.
                        val actionRef = action?.toNAFActionRef()
                        actionRef?.let { ref ->
                            val actionProp = ref.toAction(nativePageCart?.actions)
                            actionProp?.let {
                                // The entry overwrites any "zipcode" already present in the
                                // resolved action's params.
                                it.params["zipcode"] = promoEntered
                                // With a null response, the action's params are still changed but
                                // no call is made.
                                if (response != null) {
                                    cartViewModel.callActionWithModules(it, response)
                                }
                            }
                        }

                    }
                }
            }

            // These run whenever module is non-null, with or without "field".
            bindTitleAndValue(module.data)
            applyTextStyles(module.data)
            applyColors(module.data)
        }
        return view
    }

    private fun bindTitleAndValue(line: Map<String, Any?>) {
        // The text is set from line["title"] in every case. A missing or non-String value sets it
        // to null and blanks the cell. The same holds for "value" below.
        line.filter { it.key == "title" }.let {
            cartModuleLeftText.text = line["title"] as? String
        }
        line.filter { it.key == "value" }.let {
            cartModuleRightText.text = line["value"] as? String
        }
    }

    /**
     * A style is applied only when its key holds a String; otherwise the layout style stays.
     */
    private fun applyTextStyles(data: Map<String, Any?>) {
        (data["titleTextStyle"] as? String)?.let { attributes ->
            cartModuleLeftText.setTextStyle(attributes)
        }
        (data["valueTextStyle"] as? String)?.let { valueAttrs ->
            cartModuleRightText.setTextStyle(valueAttrs)
        }
    }

    /**
     * Colors are passed on as Strings, and a key that is missing or not a String leaves the layout
     * color.
     */
    private fun applyColors(data: Map<String, Any?>) {
        (data["titleTextColor"] as? String)?.let { titleColor ->
            cartModuleLeftText.setCustomTextColor(titleColor)
        }
        (data["valueTextColor"] as? String)?.let { valueColor ->
            cartModuleRightText.setCustomTextColor(valueColor)
        }
    }

    private lateinit var cartModuleLeftText: TextView
    private lateinit var cartModuleRightText: TextView
    private lateinit var cartModuleApplyText: TextView
    private lateinit var cartModuleCancelText: TextView
    private lateinit var cartModulePromoEdit: EditText
    private lateinit var cartModuleDropDown: ImageView
    private lateinit var dropdownLayoutMain: ConstraintLayout
    private lateinit var mainConstraintLayout: ConstraintLayout

    private lateinit var cartViewModel: CartViewModel
    /**
     * This flag is shared by the dropdown and cancel handlers and starts collapsed, matching the
     * panel hidden on each fresh inflate only if the layout hides it.
     */
    private var expanded = false

    /**
     * Passed to every throttleViewClicks call in this class.
     */
    private val clickDelay = SchedulerProvider.getInstance()

    override fun getParentView(): ViewGroup {
            return partLayout
        }

    override fun getLayoutResId(): Int {
            return R.layout.template_cart_module
        }

    companion object {
        /**
         * Arrow rotation in degrees: +90 when collapsed, -90 when expanded.
         */
        const val QuarterTurn = 90F
    }
}
