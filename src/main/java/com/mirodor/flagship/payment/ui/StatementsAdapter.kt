/*
 * Shows a list of payment statements in a RecyclerView, newest first, and passes a tapped
 * statement to the listener. swapData replaces the whole list, sorts it by event time and stores
 * the refund-arrow flag that each bind reads. Every row uses one layout. StatementViewHolder.bind
 * fills in the date, a type label, a description, a signed amount and the arrow, and sets whether
 * the row can be tapped. Row clicks are throttled through the scheduler provider before they reach
 * the listener.
 */
package com.mirodor.flagship.payment.ui

import android.icu.text.NumberFormat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.views.ViewIds
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.setupTextView
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.payment.model.MtxEventV2
import com.yahoo.harmony.R
import java.math.BigDecimal
import kotlinx.android.extensions.LayoutContainer
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import timber.log.Timber

class StatementsAdapter(
    private val schedulerProvider: SchedulerProvider,
    private val listener: (MtxEventV2) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val statements: ArrayList<MtxEventV2> = arrayListOf()
    private var showRefundArrows: Boolean = false

    fun swapData(statements: List<MtxEventV2>, showRefundArrows: Boolean) {
        // The flag is stored before notifyDataSetChanged so that every rebound row sees the new
        // value.
        this.showRefundArrows = showRefundArrows
        this.statements.clear()
        // sort in descending order (newest first)
        this.statements.addAll(statements.sortedWith(EventTimeComparator()))
        // Triggers a full rebind, since the list is replaced rather than diffed.
        notifyDataSetChanged()
        Timber.d("[swapData] Adapter has ${statements.size} items")
    }

    class EventTimeComparator : Comparator<MtxEventV2> {
        /**
         * The arguments are swapped to sort newest first. compareValues ranks null below non-null,
         * so with the swap, events without a time sort last. sortedWith is stable, so events with
         * equal times keep their input order.
         */
        override fun compare(first: MtxEventV2?, second: MtxEventV2?) =
            compareValues(second?.eventTime, first?.eventTime)
    }

    override fun getItemCount(): Int {
        return statements.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (statements.isEmpty()) return
        (holder as StatementViewHolder).bind(statements[position.getAdjustedItemPosition()], showRefundArrows, listener)
    }

    private fun Int.getAdjustedItemPosition(): Int {
        // Returns the position unchanged, since getItemCount counts only statements and there is
        // nothing to offset.
        val adjusted = this
        // Do some math if your adapter has headers or footers
        return adjusted
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only one view type exists, so viewType is ignored.
        return StatementViewHolder(parent.inflateLayout(R.layout.item_statement), schedulerProvider)
    }

    class StatementViewHolder(override val containerView: View, private val schedulerProvider: SchedulerProvider) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: MtxEventV2, showRefundArrows: Boolean, listener: (MtxEventV2) -> Unit) {
            containerView.findViewById<TextView>(ViewIds.date)
                .text = getFormatter().print(item.eventTime)

            val context = containerView.context

            val plusDrawable = context.getDrawable(R.drawable.ic_plus)
            val minusDrawable = context.getDrawable(R.drawable.ic_minus)

            // A null or blank eventId counts as missing. A missing id hides the arrow and makes
            // the row unclickable below.
            val hasEventId = item.eventId?.isNotBlank() == true

            containerView.findViewById<TextView>(ViewIds.eventType).text = when (item.eventType) {
                // Only the purchase and authorization labels come from resources; the other labels
                // are fixed strings.
                MtxEventV2.EventType.PURCHASE -> context.getString(R.string.payment_history_type_purchase)
                MtxEventV2.EventType.AUTHORIZATION -> context.getString(R.string.payment_history_type_authorization)
                MtxEventV2.EventType.CREDIT -> "Credit"
                MtxEventV2.EventType.CHARGE -> "Charge"
                MtxEventV2.EventType.GIFT_FROM -> "Gift From"
                MtxEventV2.EventType.GIFT_TO -> "Gift To"
                MtxEventV2.EventType.AUTOPAY -> "Auto Pay"
                MtxEventV2.EventType.PAYMENT -> "Payment"
                MtxEventV2.EventType.REFUND -> "Refund"
                MtxEventV2.EventType.SERVICE_REFUND -> "Service Refund"
                MtxEventV2.EventType.INSURANCE_REFUND -> "Insurance Refund"
                MtxEventV2.EventType.DEVICE_REFUND -> "Device Refund"
                MtxEventV2.EventType.DEVICERETURN -> "Device Return"
                MtxEventV2.EventType.FAILURE -> "--"
            }

            // The checks run in order. Credit rows always show the goodwill text, then details
            // containing "..undefined" show the PayPal text, and otherwise the details are shown
            // as they are.
            if(item.eventType == MtxEventV2.EventType.CREDIT) {
                containerView.findViewById<TextView>(ViewIds.eventDescription).text = context.getString(R.string.account_tab_next_payment_due_goodwill)
            } else if (item.details.contains("..undefined")) {
                containerView.findViewById<TextView>(ViewIds.eventDescription).text = context.getString(R.string.payment_paid_with_paypal)
            } else {
                containerView.findViewById<TextView>(ViewIds.eventDescription).text = item.details
            }

            containerView
                .findViewById<TextView>(ViewIds.eventDescription)
                .setupTextView()

            containerView
                .findViewById<ImageView>(ViewIds.arrow)
                .visibility = when (item.eventType) {
                // Payment or Purchase
                MtxEventV2.EventType.PAYMENT,
                MtxEventV2.EventType.PURCHASE -> if (hasEventId) View.VISIBLE else View.GONE
                // Refund types need both an event id and showRefundArrows. Device return and every
                // other type fall to the else branch and hide the arrow.
                MtxEventV2.EventType.REFUND,
                MtxEventV2.EventType.SERVICE_REFUND,
                MtxEventV2.EventType.INSURANCE_REFUND,
                MtxEventV2.EventType.DEVICE_REFUND ->
                    if (hasEventId && showRefundArrows) View.VISIBLE else View.GONE
                else -> View.GONE
            }

            // A REFUND always shows the placeholder, whatever its amount. Otherwise the absolute
            // value is formatted with the default-locale currency format, and the sign is added
            // below. For example, a PAYMENT of -25.50 gives "- $25.50" in a US locale.
            var formattedChargeAmount = if (item.chargeAmount.isZeroAmount()  ||
                item.eventType == MtxEventV2.EventType.REFUND
            ) "– –" else NumberFormat.getCurrencyInstance().format(item.chargeAmount.abs())

            containerView
                .findViewById<TextView>(ViewIds.amount)
                .text = when (item.eventType) {
                MtxEventV2.EventType.PAYMENT -> "- $formattedChargeAmount"
                // refund should have no polarity
                MtxEventV2.EventType.REFUND,
                MtxEventV2.EventType.SERVICE_REFUND,
                MtxEventV2.EventType.INSURANCE_REFUND,
                MtxEventV2.EventType.DEVICE_REFUND,
                MtxEventV2.EventType.DEVICERETURN,
                MtxEventV2.EventType.FAILURE -> formattedChargeAmount
                else -> "+ $formattedChargeAmount"
            }

            // A click handler is installed on every bind, and the listener receives the item
            // captured by this bind.
            containerView
                .findViewById<LinearLayout>(ViewIds.button)
                .throttleViewClicks(schedulerProvider) {
                    listener(item)
                }

            // Clickability checks the refund category together with showRefundArrows, not the four
            // refund event types that control the arrow.
            containerView
                .findViewById<LinearLayout>(ViewIds.button)
                .isClickable = hasEventId && (item.eventType == MtxEventV2.EventType.PAYMENT
                    || item.eventType == MtxEventV2.EventType.PURCHASE
                    || (item.eventTypeCategory == MtxEventV2.EventTypeCategory.REFUND && showRefundArrows))
        }

        private fun BigDecimal.isZeroAmount(): Boolean {
            // only the plain "0.0" form counts as zero; other representations are not checked
            return this.toPlainString() == "0.0"
        }

    }

    companion object {
        /**
         * One Joda formatter is built once and shared by every row. Its pattern is fixed rather
         * than taken from resources.
         */
        private val FORMATTER = DateTimeFormat.forPattern("MMM. dd, yyyy")

        fun getFormatter(): DateTimeFormatter {
            return FORMATTER
        }
    }

}
