/*
 * Turns a cart page description into Android views, doing all of its work in the initializer. Each
 * item, taken in list order from either the page's own items or a separately passed list, is
 * matched on its type string to a cart view class, and the built view is appended to the parent
 * layout. Items of type module are resolved against the response's modules by item id. Some of
 * these are rendered as components created by reflection from the module data. One is first copied
 * into the item's own fields, padding included, before display. Unknown types and unknown module
 * ids add nothing.
 */
package cart.ui

import cart.ui.ItemListPage.Item
import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import app.factory.FlowViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.flow.ui.components.NafDataItem
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Building happens once, during construction. Only nativeCart and items are kept as properties,
 * because the other parameters are used only inside init. nativeCart is passed as scope to each
 * cart view class even when the items argument is the list being rendered.
 */
class CartViewBuilder(
    context: Context,
    parentLayout: LinearLayout,
    private val nativeCart: ItemListPage,
    private val items: List<Item>? = null,
    response: NAFResponse? = null,
    cartNavigateViewModel: CartViewModel,
    flowTemplateViewModel: FlowViewModel,
    useItemList: Boolean = false
) {
    /**
     * Builds one component by reflection from a module's data map and appends it to viewGroup. The
     * map's type value picks the class: for example, type "summary" loads a class named Summary
     * from the components package. The suppression covers capitalize(), which uses the default
     * locale.
     */
    @SuppressLint("DefaultLocale")
    private fun addTemplateView(
        values: Map<*, *>,
        viewGroup: ViewGroup,
        flowViewModel: FlowViewModel
    ) {
        // Declared outside the try so the log message can name the type. It stays empty when the
        // type value is missing or not a String, because that cast throws before the assignment.
        var nafTemplateName = ""
        try {
            // A missing or non-String type throws here and ends in the catch below, so nothing is
            // added for this module.
            nafTemplateName = values["type"] as String

            // type is mapped to the class; this maps to template name as defined in NAF
            val clazz = Class.forName("com.mirodor.flagship.flow.ui.components.${nafTemplateName.capitalize()}")

            // The component class must have a public constructor taking only a Context, otherwise
            // the lookup throws and the catch below handles it.
            val constructor = clazz.getConstructor(Context::class.java)

            // We are only interested in Views that inherit from NAFDataItem
            val viewTemplate = constructor.newInstance(viewGroup.context) as NafDataItem
            // The component fills the parent's width and sizes its height to its content.
            viewTemplate.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // Bind the values returned from NAF to the corresponding views
            viewTemplate.bindData(values, flowViewModel)

            // add the newly created view based on the template
            viewGroup.addView(viewTemplate)

            // Reached only after a successful addView, so a failed build never makes this call.
            viewGroup.showView()
        } catch (e: Exception) {
            // Every failure is reported here and the module is skipped, while the caller's loop
            // goes on with the remaining items. Failures include an unknown class, a missing
            // constructor, a class that is not a NafDataItem, and an exception thrown inside
            // bindData.
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e(e, "Could not build view for template type: $nafTemplateName")
        }
    }

    companion object {

    }
    /**
     * Both branches run the same type dispatch and differ only in the source list. When
     * useItemList is false the items argument is ignored. A null source list adds nothing.
     */
    init {
        if (!useItemList) {
            // Views are added in list order, so the order of items becomes the order of children
            // in parentLayout.
            nativeCart.items?.forEach {
                // Each case builds a view bound to the response and the cart view model. Types
                // with no matching case fall into the empty else and produce no view.
                when (it.type) {
                    "lineitem" -> {
                        parentLayout.addView(
                            CartLineItemView(
                                context,
                                parentLayout,
                                item = it,
                                nafViewScope = nativeCart
                            ).inflate(response, cartNavigateViewModel)
                        )
                    }

                    "heading" -> parentLayout.addView(
                        CartHeadingTemplate(context, parentLayout, it, nativeCart).inflateHeading(response, cartNavigateViewModel)
                    )

                    "promo" -> parentLayout.addView(
                        CartPromoTemplate(context, parentLayout, it, nativeCart)
                            .bindView(response, cartNavigateViewModel)
                    )

                    "sep" -> parentLayout.addView(
                        CartSeparatorTemplate(context, parentLayout, it, nativeCart)
                            .bindView(response, cartNavigateViewModel)
                    )

                    "cta" -> {
                        parentLayout.addView(
                            CartButtonTemplate(context, parentLayout, it, nativeCart)
                                .bindView(response, cartNavigateViewModel)
                        )
                    }

                    "product" -> {
                        parentLayout.addView(
                            CartProductTemplate(context, parentLayout, it, nativeCart)
                                .bindView(response, cartNavigateViewModel)
                        )
                    }

                    "module" -> {

                        // modulesOfType holds at most the one module keyed by this item's id. The
                        // get calls below therefore find something only when the id equals the
                        // branch key. A null response or null module map leaves modulesOfType
                        // null.
                        val itemId = it.id
                        val modulesOfType =  response?.modules?.filterKeys { moduleName ->
                            moduleName == itemId
                        }
                        // Ids other than these five add nothing.
                        when (it.id) {
                            "promotions" -> {
                                (modulesOfType?.get("promotions")?.data as? Map<*, *>)?.let { values ->
                                    addTemplateView(values = values, viewGroup = parentLayout, flowViewModel = flowTemplateViewModel)
                                }
                            }
                            "duetodaytotal" -> {
                                // Skipped when the response has no such module. bindModuleData
                                // writes into the very item from the page list, so that item keeps
                                // the module's values after this builder finishes.
                                modulesOfType?.get("duetodaytotal")?.let {mod ->
                                    val item = bindModuleData(it, mod)
                                    parentLayout.addView(
                                        CartSubProductView(
                                            context,
                                            parentLayout,
                                            item = item,
                                            nativeCart
                                        ).bindView(response, cartNavigateViewModel)
                                    )
                                }
                            }
                            "summary" -> {
                                (modulesOfType?.get("summary")?.data as? Map<*, *>)?.let { values ->
                                    addTemplateView(values = values, viewGroup = parentLayout, flowViewModel = flowTemplateViewModel)
                                }
                            }
                            "expiredPromotion" -> {
                                (modulesOfType?.get("expiredPromotion")?.data as? Map<*, *>)?.let { values ->
                                    addTemplateView(values = values, viewGroup = parentLayout, flowViewModel = flowTemplateViewModel)
                                }
                            }

                            "salestax" -> {
                                // Unlike the other module cases, the view is added even when the
                                // module is absent or the response is null, in which case
                                // CartModuleView receives a null module.
                                val module = modulesOfType?.get("salestax")
                                parentLayout.addView(
                                    CartModuleView(
                                        context,
                                        parentLayout,
                                        item = it, module = module, nativeCart
                                    ).inflate(response, cartNavigateViewModel)
                                )
                            }
                        }
                    }

                    "verticalLayout" -> {
                        // This is the only cart view class given the flow view model, alongside
                        // the cart view model passed to bindView.
                        parentLayout.addView(
                            CartVerticalLayoutView(context, parentLayout, it, nativeCart, flowTemplateViewModel)
                                .bindView(response, cartNavigateViewModel)
                        )
                    }

                    "subproduct" -> {
                        parentLayout.addView(
                            CartSubProductView(
                                context,
                                parentLayout,
                                item = it,
                                nativeCart
                            ).bindView(response, cartNavigateViewModel)
                        )
                    }

                    "fullsep" -> {
                        parentLayout.addView(
                            CartFullLineSeparatorTemplate(context, parentLayout, it, nativeCart)
                                .inflateSeparator(response, cartNavigateViewModel)
                        )
                    }
                    "subProductHeading" -> {
                        parentLayout.addView(
                            CartSubProductHeadingView(
                                context,
                                parentLayout,
                                it,
                                nativeCart
                            ).bindView(response, cartNavigateViewModel)
                        )
                    }
                    else -> {

                    }
                }
            }
        } else {
            // Mirrors the dispatch above case for case, reading the items argument instead of
            // nativeCart.items, while still passing nativeCart as each view's scope.
            items?.forEach {
                when (it.type) {
                    "lineitem" -> {
                        parentLayout.addView(
                            CartLineItemView(
                                context,
                                parentLayout,
                                item = it,
                                nafViewScope = nativeCart
                            ).inflate(response, cartNavigateViewModel)
                        )
                    }

                    "heading" -> parentLayout.addView(
                        CartHeadingTemplate(context, parentLayout, it, nativeCart).inflateHeading(
                            response,
                            cartNavigateViewModel
                        )
                    )

                    "promo" -> parentLayout.addView(
                        CartPromoTemplate(context, parentLayout, it, nativeCart)
                            .bindView(response, cartNavigateViewModel)
                    )

                    "sep" -> parentLayout.addView(
                        CartSeparatorTemplate(context, parentLayout, it, nativeCart)
                            .bindView(response, cartNavigateViewModel)
                    )

                    "cta" -> {
                        parentLayout.addView(
                            CartButtonTemplate(context, parentLayout, it, nativeCart)
                                .bindView(response, cartNavigateViewModel)
                        )
                    }

                    "product" -> {
                        parentLayout.addView(
                            CartProductTemplate(context, parentLayout, it, nativeCart)
                                .bindView(response, cartNavigateViewModel)
                        )
                    }
                    "module" -> {

                        val itemId = it.id
                        // Same lookup as in the first branch: at most one module, and only the one
                        // whose key equals this item's id.
                        val modulesOfType = response?.modules?.filterKeys { moduleName ->
                            moduleName == itemId
                        }
                        when (it.id) {
                            "promotions" -> {
                                (modulesOfType?.get("promotions")?.data as? Map<*, *>)?.let { values ->
                                    addTemplateView(
                                        values = values,
                                        viewGroup = parentLayout,
                                        flowViewModel = flowTemplateViewModel
                                    )
                                }
                            }

                            "duetodaytotal" -> {
                                // As above, the item is changed in place by bindModuleData before
                                // the sub-product view is built from it.
                                modulesOfType?.get("duetodaytotal")?.let { mod ->
                                    val item = bindModuleData(it, mod)
                                    parentLayout.addView(
                                        CartSubProductView(
                                            context,
                                            parentLayout,
                                            item = item,
                                            nativeCart
                                        ).bindView(response, cartNavigateViewModel)
                                    )
                                }
                            }

                            "summary" -> {
                                (modulesOfType?.get("summary")?.data as? Map<*, *>)?.let { values ->
                                    addTemplateView(
                                        values = values,
                                        viewGroup = parentLayout,
                                        flowViewModel = flowTemplateViewModel
                                    )
                                }
                            }

                            "expiredPromotion" -> {
                                (modulesOfType?.get("expiredPromotion")?.data as? Map<*, *>)?.let { values ->
                                    addTemplateView(
                                        values = values,
                                        viewGroup = parentLayout,
                                        flowViewModel = flowTemplateViewModel
                                    )
                                }
                            }

                            "salestax" -> {
                                // Added unconditionally here too, with a null module when none
                                // matches.
                                val module = modulesOfType?.get("salestax")
                                parentLayout.addView(
                                    CartModuleView(
                                        context,
                                        parentLayout,
                                        item = it, module = module, nativeCart
                                    ).inflate(response, cartNavigateViewModel)
                                )
                            }
                        }
                    }

                    "verticalLayout" -> {
                        parentLayout.addView(
                            CartVerticalLayoutView(
                                context,
                                parentLayout,
                                it,
                                nativeCart,
                                flowTemplateViewModel
                            )
                                .bindView(response, cartNavigateViewModel)
                        )
                    }

                    "subproduct" -> {
                        parentLayout.addView(
                            CartSubProductView(
                                context,
                                parentLayout,
                                item = it,
                                nativeCart
                            ).bindView(response, cartNavigateViewModel)
                        )
                    }

                    "fullsep" -> {
                        parentLayout.addView(
                            CartFullLineSeparatorTemplate(context, parentLayout, it, nativeCart)
                                .inflateSeparator(response, cartNavigateViewModel)
                        )
                    }
                    "subProductHeading" -> {
                        parentLayout.addView(
                            CartSubProductHeadingView(
                                context,
                                parentLayout,
                                it,
                                nativeCart
                            ).bindView(response, cartNavigateViewModel)
                        )
                    }

                    else -> {

                    }
                }
            }
        }

    }

    /**
     * Overwrites nine text fields of item from module.data. A missing key or a non-String value
     * sets the field to null rather than keeping its old value. The same instance is returned, not
     * a copy, so the caller's list item changes too.
     */
    private fun bindModuleData(item: Item, module: NAFModule): Item {
        item.title = module.data["title"] as? String
        item.titleTextStyle = module.data["titleTextStyle"] as? String
        item.titleTextColor = module.data["titleTextColor"] as? String
        item.value = module.data["value"] as? String
        item.valueTextStyle = module.data["valueTextStyle"] as? String
        item.valueTextColor = module.data["valueTextColor"] as? String
        item.desc = module.data["desc"] as? String
        item.descTextStyle = module.data["descTextStyle"] as? String
        item.descTextColor = module.data["descTextColor"] as? String
        // Padding takes effect only when the value is a map. Any other type passes null, which
        // still replaces the item's padding with defaults.
        applyPadding(module.data["padding"] as? Map<Any, Any>, item)
        return item
    }

    private fun applyPadding(map: Map<Any, Any>?, item: Item) {
        // A fresh Padding on every call, so padding already on the item is replaced. Sides with
        // no key keep the Padding defaults.
        val padding = ItemListPage.Padding()

        // Only the keys top, bottom, left and right are read, and any others are ignored. A
        // present key whose value is not a Double falls back to 0 for top and bottom but 24 for
        // left and right. For example, {"top": 7.6, "left": "8"} gives top 8 and left 24, while
        // bottom and right keep the Padding defaults.
        map?.forEach {
            // roundToInt rounds to the nearest whole number, with halves going up: 12.5 becomes 13
            // and 12.4 becomes 12.
            if (it.key == "top") padding.top = (try {
                (it.value as? Double ?: 0.0)
            } catch (e: NumberFormatException) {
                0.0
            }).roundToInt()
            else if (it.key == "bottom") padding.bottom = (try {
                (it.value as? Double ?: 0.0)
            } catch (e: NumberFormatException) {
                0.0
            }).roundToInt()
            else if (it.key == "left") padding.left = (try {
                (it.value as? Double ?: 24.0)
            } catch (e: NumberFormatException) {
                0.0
            }).roundToInt()
            else if (it.key == "right") padding.right = (try {
                (it.value as? Double ?: 24.0)
            } catch (e: NumberFormatException) {
                0.0
            }).roundToInt()
        }

        // Assigned after the loop, so a null or empty map still leaves the item with a default
        // Padding.
        item.padding = padding
    }
}
