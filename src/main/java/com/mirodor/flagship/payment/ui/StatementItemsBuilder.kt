/*
 * Turns one statement and its optional details into display rows for the payment detail screen.
 * The details type is compared case-insensitively as "svc", "fea" or "eqp", and it selects both
 * the header item from buildPaymentItem and the subtotal breakdown from buildSummary. Any other
 * type, or missing details, makes both return null. Each summary branch adds its own rows and then
 * calls addTaxRows, so the taxes-and-fees row always comes last. All amounts go through
 * formatAmount, which maps a null amount to null, and every caller turns that null into an empty
 * string.
 */
package com.mirodor.flagship.payment.ui

import android.app.Application
import android.content.Context
import com.mirodor.flagship.payment.model.MtxEventV2
import com.mirodor.flagship.payment.model.StatementDetails
import com.yahoo.harmony.R
import java.math.BigDecimal
import java.text.NumberFormat
import org.joda.time.format.DateTimeFormat

class StatementItemsBuilder(
    private val app: Application,
    private val statement: MtxEventV2,
    private val details: StatementDetails?,
    private val numberFormatter: NumberFormat
) {

    /**
     * The date pattern comes from a string resource, so the displayed format follows the app's
     * localized resources.
     */
    fun formatEventTime(): String {
        return DateTimeFormat
            .forPattern(app.getString(R.string.standard_date_format_pattern))
            .print(statement.eventTime)
    }

    fun buildPaymentItem(): StatementItem? {
        // No item can be built without details. This local shadows the nullable property, so the
        // branches below read it without safe calls.
        val details = details ?: return null

        // Lowercasing lets "SVC" and "svc" match alike. A null type falls to the else branch and
        // returns null.
        return when (details.type?.lowercase()) {
            "svc" -> {
                StatementItem(
                    iconResId = R.drawable.ic_brand,
                    title = R.string.payment_history_item_service,
                    description = R.string.payment_history_item_service_description,
                    value = formatAmount(details.grossPrice).orEmpty()
                )
            }

            "fea" -> {
                StatementItem(
                    iconResId = R.drawable.ic_protect,
                    title = R.string.payment_history_item_insurance,
                    value = if (statement.eventTypeCategory == MtxEventV2.EventTypeCategory.REFUND) {
                        formatAmount(details.grossPrice)
                    } else {
                        formatMonthlyAmount(details.grossPrice)
                    }.orEmpty()
                )
            }

            "eqp" -> {
                StatementItem(
                    iconResId = R.drawable.ic_track_package_device,
                    title = R.string.payment_history_item_equipment,
                    value = formatAmount(details.grossPrice).orEmpty()
                )
            }

            else -> null
        }
    }

    /**
     * Null when there are no details or when the details carry no notice text.
     */
    fun getNoticeText(): String? {
        return details?.noticeText
    }

    // ----------------------------
    // BUILD SUMMARY
    // ----------------------------
    fun buildSummary(context: Context): StatementSubTotal? {
        val details = details ?: return null

        return when (details.type?.lowercase()) {

            // ----------------------------
            // SERVICE
            // ----------------------------
            "svc" -> {

                // Subtotal is the gross price when discountPrice is numerically zero, otherwise
                // discountPrice. A null amount renders as an empty string.
                val subtotalValue =
                    if (details.discountPrice?.compareTo(BigDecimal.ZERO) == 0)
                        // For example, discountPrice 0.00 with grossPrice 30 gives a subtotal of
                        // 30, while discountPrice 25 gives 25.
                        details.grossPrice
                    else
                        details.discountPrice

                // Each branch starts from an empty mutable item list, so rows are appended in
                // display order.
                val summary = StatementSubTotal(
                    title = context.getString(R.string.payment_history_subtotal),
                    value = formatAmount(subtotalValue).orEmpty(),
                    items = mutableListOf()
                )

                // Revenue
                summary.items.add(
                    StatementSubTotalItem(
                        title = context.getString(R.string.payment_history_item_service_service),
                        value = formatAmount(details.totalRevenueAmount).orEmpty(),
                        children = mutableListOf()
                    )
                )

                // Discounts, if any
                details.discountList?.forEach { discount ->
                    summary.items.add(
                        StatementSubTotalItem(
                            title = discount.name.orEmpty(),
                            value = formatAmount(discount.value).orEmpty(),
                            children = mutableListOf()
                        )
                    )
                }

                // Runs after the revenue and discount rows so that taxes and fees appear last. A
                // null discountList adds no discount rows.
                addTaxRows(summary, context)
                summary
            }

            // ----------------------------
            // INSURANCE
            // ----------------------------
            "fea" -> {

                val summary = StatementSubTotal(
                    title = context.getString(R.string.payment_history_subtotal),
                    value = formatAmount(details.grossPrice).orEmpty(),
                    items = mutableListOf()
                )

                // The service-contract row is added only when the amount is not numerically
                // zero. The insurance row below is always added.
                if (details.insServiceContractAmount?.compareTo(BigDecimal.ZERO) != 0) {
                    // A null service-contract amount also passes the check, since null?.compareTo
                    // gives null and null != 0. In that case the row is added with an empty value.
                    summary.items.add(
                        StatementSubTotalItem(
                            title = context.getString(R.string.payment_history_item_insurance_service),
                            value = formatAmount(details.insServiceContractAmount).orEmpty(),
                            children = mutableListOf()
                        )
                    )
                }

                summary.items.add(
                    StatementSubTotalItem(
                        title = context.getString(R.string.payment_history_item_insurance_insurance),
                        value = formatAmount(details.insInsuranceAmount).orEmpty(),
                        children = mutableListOf()
                    )
                )

                addTaxRows(summary, context)
                summary
            }

            // ----------------------------
            // EQUIPMENT
            // ----------------------------
            "eqp" -> {

                // Equipment shows the gross price as its subtotal and total revenue as its only
                // row before taxes.
                val summary = StatementSubTotal(
                    title = context.getString(R.string.payment_history_subtotal),
                    value = formatAmount(details.grossPrice).orEmpty(),
                    items = mutableListOf()
                )

                summary.items.add(
                    StatementSubTotalItem(
                        title = context.getString(R.string.payment_history_item_equipment_equipment),
                        value = formatAmount(details.totalRevenueAmount).orEmpty(),
                        children = mutableListOf()
                    )
                )

                addTaxRows(summary, context)
                summary
            }

            else -> null
        }
    }

    // returns the discount price, or zero when it is missing
    fun getDiscountOrZero(): BigDecimal =
        details?.discountPrice ?: BigDecimal.ZERO

    // ----------------------------
    // Taxes
    // ----------------------------

    private fun addTaxRows(
        summary: StatementSubTotal,
        context: Context
    ) {
        // details is read through safe calls here. The only callers are the buildSummary branches,
        // which reach this point only after their own null return.
        val taxAndFees = StatementSubTotalItem(
            title = context.getString(R.string.statement_details_taxes_and_fees),
            value = formatAmount(details?.totalTaxAndFeeAmount).orEmpty(),
            children = mutableListOf()
        )

        // Each tax item becomes a child row under taxes-and-fees, and a missing description or
        // amount shows as an empty string.
        details?.taxItemList?.forEach { tax ->
            taxAndFees.children.add(
                StatementSubTotalItemChild(
                    title = tax.description.orEmpty(),
                    value = formatAmount(tax.amount).orEmpty()
                )
            )
        }

        summary.items.add(taxAndFees)
    }

    // ----------------------------
    // Formatting Helpers
    // ----------------------------

    private fun formatAmount(amount: BigDecimal?): String? {
        // Null in gives null out, so each caller chooses the fallback; here every caller uses
        // orEmpty().
        return amount?.let { numberFormatter.format(it) }
    }

    private fun formatMonthlyAmount(amount: BigDecimal?): String? {
        // substringBefore keeps the whole string when no "." is present, so output without a
        // decimal point only gains the "/mo" suffix.
        return amount?.let { numberFormatter.format(it).substringBefore(".") + "/mo" }
    }

    companion object
}
