/*
 * Turns order data into an OrderState.OrderInfo display model for an order screen, and loads an
 * order by number into a LiveData stream. Both builders first bucket the order's items by product
 * family with groupByCategory. They then fill headings, product rows and price breakdown rows
 * bucket by bucket, with formatCurrency and formatPriceOrFree turning amounts into text.
 * buildOrderUiModel totals the prices it has listed itself, while buildAccountOrderUiModel takes
 * the total the order carries. loadOrderByNumber fetches an order, builds it with
 * buildAccountOrderUiModel and pushes idle, result or error states into _uiModel, which callers
 * watch through uiModel.
 */
package com.mirodor.flagship.order.ui

import android.content.Context
import androidx.lifecycle.LiveData
import app.order.repository.OrderRepository
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.DateFormatter
import com.mirodor.flagship.core.util.DateFormats
import com.mirodor.flagship.core.util.PaymentUtils
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.order.model.AcquisitionType
import com.mirodor.flagship.order.model.Contact
import com.mirodor.flagship.order.model.Item
import com.mirodor.flagship.order.model.Order
import com.mirodor.flagship.order.model.OrderByNumber
import com.mirodor.flagship.order.model.OrderByNumberItem
import com.mirodor.flagship.order.model.OrderItemType
import com.mirodor.flagship.order.model.ShippingAddress
import com.mirodor.flagship.order.ui.OrderState.OrderInfo.featureItem
import com.mirodor.flagship.order.ui.OrderState.OrderInfo.SubTotalSubItem
import com.mirodor.flagship.order.ui.OrderState.OrderInfo.SubTotalItem
import com.yahoo.harmony.R
import java.math.BigDecimal
import java.text.NumberFormat

class OrderViewModel(
    private val orderRepository: OrderRepository,
    private val environmentRepository: ServiceConfig
    ) : BaseViewModel() {
    private val _uiModel = ConsumableLiveData<OrderState>()

    lateinit var order: Order
    lateinit var contact: Contact
    lateinit var shippingAddress: ShippingAddress

    val uiModel: LiveData<OrderState> = _uiModel

    /**
     * Uses the default locale's currency format; a null amount becomes an empty string rather than
     * a zero price.
     */
    private fun formatCurrency(bigDecimal: BigDecimal?): String =
        bigDecimal?.let { NumberFormat.getCurrencyInstance().format(it) } ?: ""

    /**
     * There are three outcomes: a positive amount is shown as currency, zero or a negative amount
     * as the free label, and null as an empty string. For example, 0.00 gives the free label and
     * 12.50 gives currency text.
     */
    private fun formatPriceOrFree(bigDecimal: BigDecimal?, context : Context): String {
        return if (bigDecimal != null && (bigDecimal > BigDecimal.ZERO)) {
            NumberFormat.getCurrencyInstance().format(bigDecimal)
        } else if (bigDecimal != null) {
            context.getString(R.string.order_activity_free)
        } else {
            ""
        }
    }

    /**
     * Works for both Item and OrderByNumberItem lists by reading each type's own family field;
     * elements of other types, or with a null family, are dropped. Within a family the input order
     * is kept, so firstOrNull later means the first listed handset. A null list gives an empty
     * map, so every later lookup yields null and its forEach is skipped.
     */
    private fun <T> groupByCategory(list: List<T>?): Map<OrderItemType, List<T>> {
        val map = hashMapOf<OrderItemType, ArrayList<T>>()
        list?.forEach {
            val category = when (it) {
                is Item -> it.family
                is OrderByNumberItem -> it.productFamily
                else -> null
            } ?: return@forEach
            map.getOrPut(category, {arrayListOf<T>()}).add(it)
        }
        return map
    }

    /**
     * Builds the display model from a checkout Order plus the contact and address passed in, and
     * computes the subtotal by adding up the amounts it collects into productPriceList.
     */
    fun buildOrderUiModel(order: Order, contact: Contact, shippingAddress: ShippingAddress, context: Context): OrderState.OrderInfo {
        val result = OrderState.OrderInfo()
        val itemsMap = groupByCategory(order.items)
        val byod = order.purchaseType == AcquisitionType.BYOD

        result.orderNumber = order.orderNumber ?: ""

        // Things we use in various places in this method.
        val productPriceList = arrayListOf<BigDecimal>()
        // productPriceList gathers the amounts that go into the subtotal. firstHandset drives the
        // heading, name and price even when several handsets exist.
        val firstHandset = itemsMap[OrderItemType.HANDSET]?.firstOrNull()

        // Shipping Info
        val shipDate = DateFormats.parseLocalDate(firstHandset?.createDate)
        // The heading is the first handset's create date, formatted, or empty when the parse
        // yields null.
        result.shippingHeading = shipDate?.let { DateFormats.formatLocalDateMdya(it)} ?: ""
        result.shippingDesc = context.getString(R.string.order_activity_shipping_address_format, contact.contactFirstName, contact.contactLastName, shippingAddress.shippingStreet, shippingAddress.city, shippingAddress.state, shippingAddress.zip)
        result.trackingUrl = order.shipmentTrackingUrl

        // Product Info
        result.productHeading = context.getString(R.string.order_activity_product)
        // A non-BYOD order shows the handset as the product, with rows for each handset, tax, SIM
        // and referral. A BYOD order shows only the SIM as the product and hides the return
        // policy.
        when (byod) {
            false -> {
                result.productName = firstHandset?.userDevice ?: ""
                result.productDesc = order.model
                result.productPrice = formatCurrency(firstHandset?.oneTimeTotal)
                result.productStrikePrice = null
                result.productImageUrl = null

                itemsMap[OrderItemType.HANDSET]?.forEach {
                    result.productBreakDowns.add(SubTotalItem(it.userDevice ?: "", formatCurrency(it.oneTimeTotal), null))
                    it.oneTimeTotal?.let { productPriceList += it }
                }
                // Tax is listed and counted only when positive, so a zero or negative tax adds no
                // row and leaves the sum unchanged.
                order.tax?.let {
                    if (it > BigDecimal.ZERO) {
                        result.productBreakDowns.add(SubTotalItem(context.getString(R.string.order_activity_sales_tax), formatCurrency(it), null))
                        productPriceList += it
                    }
                }
                itemsMap[OrderItemType.SIM]?.forEach {
                    result.productBreakDowns.add(SubTotalItem(context.getString(R.string.order_activity_visible_sim), formatPriceOrFree(it.oneTimeTotal, context), null))
                    it.oneTimeTotal?.let { productPriceList += it }
                }
                itemsMap[OrderItemType.REFERRAL]?.forEach {
                    // A referral with no amount is shown as free through the zero fallback, but it
                    // adds nothing to the sum because only non-null totals are collected.
                    result.productBreakDowns.add(SubTotalItem(it.name ?: context.getString(R.string.order_activity_referral), formatPriceOrFree(it.oneTimeTotal ?: BigDecimal.ZERO, context), null))
                    it.oneTimeTotal?.let { productPriceList += it }
                }
            }
            true -> {
                // Each SIM overwrites productName and productPrice, so with two SIMs the last one
                // is shown, while all their amounts are summed; no breakdown rows are added in
                // this branch.
                itemsMap[OrderItemType.SIM]?.forEach {
                    result.productName = context.getString(R.string.order_activity_visible_sim)
                    result.productPrice = formatPriceOrFree(it.oneTimeTotal, context)
                    it.oneTimeTotal?.let { productPriceList += it }
                }
                result.showReturnPolicy = false
            }
        }

        // Sub-expenses, like shipping
        itemsMap[OrderItemType.SHIPPING]?.forEach {
            // Shipping rows are added in both branches and counted in the sum.
            result.productBreakDowns.add(SubTotalItem(it.name ?: "", formatPriceOrFree(it.oneTimeTotal, context), null))
            it.oneTimeTotal?.let { productPriceList += it }
        }

        // Purchase type/finance details
        if (itemsMap[OrderItemType.FINANCING]?.isNotEmpty() == true) {
            // Financing items only raise the flag; their amounts are not added to the subtotal.
            result.showFinanced = true
        }

        // sum up the product pricing
        val sum = productPriceList.stream().reduce(BigDecimal.ZERO, BigDecimal::add)
        // Worked example: a handset at 500.00, tax of 40.00, a SIM at 0.00 and shipping at 10.00
        // sum to 550.00, and the total and subtotal get the same text.
        result.productSubTotal = formatCurrency(sum)
        result.totalPrice = result.productSubTotal

        return result
    }

    /**
     * Builds the model for an order fetched by number. Unlike buildOrderUiModel, it takes the
     * shipping text, date and total straight from the OrderByNumber fields, and it adds promotion,
     * feature and return shipping rows.
     */
    fun buildAccountOrderUiModel(order: OrderByNumber, context: Context): OrderState.OrderInfo {
        val result = OrderState.OrderInfo()
        val itemsMap = groupByCategory(order.items)
        val byod = PaymentUtils.isByod(order.purchaseType)

        result.orderNumber = order.orderNumber
        result.purchaseType = order.purchaseType

        // Shipping Info
        result.shippingHeading = order.orderDate?.let { DateFormats.formatLocalDateMdya(it)} ?: ""
        // The two address lines are joined with a newline.
        result.shippingDesc = "${order.addressLine1}\n${order.addressLine2}"
        result.trackingUrl = null

        // Product Info
        val firstHandset = itemsMap[OrderItemType.HANDSET]?.firstOrNull()
        result.productHeading = context.getString(R.string.order_activity_product)
        when (byod) {
            false -> {
                // Make and name are joined by a space and trimmed, so a missing make leaves just
                // the name, and when both are missing the result is an empty string.
                result.productName = "${firstHandset?.productMake ?: ""} ${firstHandset?.productName ?: ""}".trim()
                result.productDesc = "${firstHandset?.productColor}\n${firstHandset?.productSize}"
                result.productPrice = formatCurrency(firstHandset?.oneTimeTotal)
                result.productStrikePrice = null
                result.productImageUrl = firstHandset?.image?.let { (DateFormatter.format(environmentRepository, it)) }
                result.productMethod = firstHandset?.productMethod

                // The payment and account details shown come only from the first handset.
                result.lastFour = firstHandset?.lastFour
                result.email = firstHandset?.email
                result.userName = firstHandset?.userName
                result.serialNumber = firstHandset?.serialNumber

                itemsMap[OrderItemType.HANDSET]?.forEach {
                    result.productBreakDowns.add(SubTotalItem("${it.productMake ?: ""} ${it.productName ?: ""}".trim(), formatCurrency(it.oneTimeTotal), null))

                    // For each handset with positive tax, a sales tax row is added with an empty
                    // amount and the handset's taxList entries as sub-items. An empty taxList
                    // gives null sub-items instead of an empty list.
                    it.tax?.let { tax ->
                        if (tax > BigDecimal.ZERO) {
                            val subItemList = arrayListOf<SubTotalSubItem>()
                            it.taxList.forEach { taxItem ->
                                subItemList.add(SubTotalSubItem(taxItem.desc ?: "", formatCurrency(taxItem.value)))
                            }

                            result.productBreakDowns.add(SubTotalItem(context.getString(R.string.order_activity_sales_tax), "",
                                    if (subItemList.size <= 0) { null } else { subItemList } ))
                        }
                    }

                    // Any handset whose productMethod contains the checked word, ignoring case,
                    // turns on the financed flag; once set, it is not cleared in this method.
                    it.productMethod?.let {
                        if (it.contains("affirm", ignoreCase = true)) {
                            result.showFinanced = true
                        }
                    }

                    // A later handset's notice text replaces an earlier one, so the last non-null
                    // notice wins.
                    it.noticeText?.let {
                        result.noticeText = it
                    }
                }
                itemsMap[OrderItemType.SIM]?.forEach {
                    result.productBreakDowns.add(SubTotalItem(context.getString(R.string.order_activity_visible_sim), formatPriceOrFree(it.oneTimeTotal, context), null))
                }
                itemsMap[OrderItemType.REFERRAL]?.forEach {
                    result.productBreakDowns.add(SubTotalItem(it.productName ?: context.getString(R.string.order_activity_referral), formatPriceOrFree(it.oneTimeTotal ?: BigDecimal.ZERO, context), null))
                }
                // Promotion items without an amount display as free through the zero fallback, the
                // same as referrals.
                itemsMap[OrderItemType.PROMOTIONS]?.forEach {
                    result.productBreakDowns.add(SubTotalItem(it.productName ?: context.getString(R.string.order_activity_promo), formatPriceOrFree(it.oneTimeTotal ?: BigDecimal.ZERO, context), null))
                }

            }
            true -> {
                // Each SIM overwrites productName and productPrice, so the last SIM is the one
                // shown. Each SIM also gets its own breakdown row, labelled with its name or the
                // SIM label.
                itemsMap[OrderItemType.SIM]?.forEach {
                    result.productName = context.getString(R.string.order_activity_visible_sim)
                    result.productPrice = formatPriceOrFree(it.oneTimeTotal, context)
                    result.productBreakDowns.add(SubTotalItem(it.productName
                            ?: context.getString(R.string.order_activity_visible_sim),
                            formatPriceOrFree(it.oneTimeTotal, context), null))
                }
                result.showReturnPolicy = false
            }
        }

        // Add on product(s)
        itemsMap[OrderItemType.FEATURE]?.forEach {
            // The icon name depends on an exact match between the trimmed product name and one
            // literal; any other name, or a null one, gets the other icon.
            result.featureList.add(featureItem(it.productName ?: context.getString(R.string.order_activity_yahoo_bundle),
                    if (it.productName?.trim() == "Yahoo Mail Pro") { "ic_mailpro" } else { "ic_accoutpro" },
                    formatPriceOrFree(it.oneTimeTotal ?: BigDecimal.ZERO, context)))
        }

        // Sub-expenses, like shipping
        itemsMap[OrderItemType.SHIPPING]?.forEach {
            result.productBreakDowns.add(SubTotalItem(it.productName ?: "", formatPriceOrFree(it.oneTimeTotal, context), null))
        }
        itemsMap[OrderItemType.RETURNSHIPPING]?.forEach {
            // Return shipping always passes zero, so its row reads as the free label whatever the
            // item's amount.
            result.productBreakDowns.add(SubTotalItem(it.productName ?: "", formatPriceOrFree(BigDecimal.ZERO, context), null))
        }

        // store the total price in the model, and exit
        result.productSubTotal = formatCurrency(order.orderTotal)
        // The total is the order's own orderTotal, not a sum of the rows, so it can differ from
        // what the rows add up to; a null orderTotal gives empty text.
        result.totalPrice = result.productSubTotal

        return result
    }

    /**
     * Emits IdleState first, then either the built OrderInfo or an ErrorState. The cast widens the
     * mapped type to OrderState so that startWith and onErrorReturn, which produce other
     * OrderState subtypes, type-check. The error is logged before it is mapped, and the
     * subscription is added to disposables.
     */
    fun loadOrderByNumber(orderNumber: String, context : Context) {
        orderRepository.getOrderByNumber(orderNumber)
                .runInBackgroundSingle(schedulerProvider)
                .toObservable()
                .map { response ->
                    // this is the OrderByNumber endpoint, to see an order in account
                    buildAccountOrderUiModel(response.order, context) as OrderState
                }
                .startWith(OrderState.IdleState)
                .doOnError(ErrorLogger)
                .onErrorReturn(ErrorToUiModelMapper)
                .subscribe(_uiModel)
                .addTo(disposables)

    }
}
