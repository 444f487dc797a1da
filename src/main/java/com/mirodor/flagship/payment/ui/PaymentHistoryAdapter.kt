/*
 * Feeds a RecyclerView from a list of payment history items and shows each one as either a heading
 * row or a detail row. getItemViewType picks the row kind from the item's type text.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the item at that
 * position to the holder. swapData replaces the whole list and redraws every row. Detail rows pass
 * the tapped item to the constructor's listener, and their clicks are throttled through the
 * scheduler provider.
 */
package com.mirodor.flagship.payment.ui

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.TextViewHelper
import com.mirodor.flagship.core.util.hideOrShowView
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.setTextViewContent
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.payment.model.PaymentHistoryItem
import com.yahoo.harmony.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_nastatement.*
import kotlinx.android.synthetic.main.item_nastatement_heading.*
import timber.log.Timber
import java.util.Locale

class PaymentHistoryAdapter(
    private val schedulerProvider: SchedulerProvider,
    private val listener: (PaymentHistoryItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled only by swapData, which copies the given elements in, so later changes to the
     * caller's list do not show until swapData is called again.
     */
    private val items = mutableListOf<PaymentHistoryItem>()

    override fun getItemCount(): Int {
        return this.items.size
    }

    @SuppressLint("DefaultLocale")
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        // The type is lowercased with Locale.ROOT, so "Heading" or "HEADING" also give a heading
        // row, while a null item or a null type falls through to the plain item view.
        return when (item?.type?.toLowerCase(Locale.ROOT)) {
            HEADING -> VIEW_TYPE_HEADING
            else -> VIEW_TYPE_ITEM
        }
    }

    // Statements map one-to-one onto adapter positions.
    private fun getAdjustedItemPosition(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items.isNotEmpty()) {
            when (holder.itemViewType) {
                VIEW_TYPE_HEADING -> (holder as HeadingViewHolder).bind(
                    items[getAdjustedItemPosition(position)])
                else -> (holder as ItemViewHolder).bind(items[getAdjustedItemPosition(position)], listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADING -> HeadingViewHolder(parent.inflateLayout(R.layout.item_nastatement_heading))
            else -> ItemViewHolder(parent.inflateLayout(R.layout.item_nastatement), schedulerProvider)
        }
    }

    /**
     * A null list clears the adapter to zero rows. notifyDataSetChanged rebinds every visible row
     * because no diff is computed.
     */
    fun swapData(list: List<PaymentHistoryItem>?) {
        items.clear()
        var size = 0
        if (list != null) {
            items.addAll(list)
            size = list.size
        }
        Timber.d("[swapData] Adapter has $size items")
        notifyDataSetChanged()
    }

    class ItemViewHolder(override val containerView: View, private val schedulerProvider: SchedulerProvider) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: PaymentHistoryItem, listener: (PaymentHistoryItem) -> Unit) {
            containerView.run {
                title.setTextViewContent(item.title)
                desc.setTextViewContent(item.desc)
                TextViewHelper.maskView(desc)
                amount.setTextViewContent(item.value)
                // Only "+" and "-" set the icon, and any other valueIcon leaves the image as it
                // is.
                when (item.valueIcon) {
                    "+" -> plusMinus.setImageDrawable(context.getDrawable(R.drawable.ic_plus))
                    "-" -> plusMinus.setImageDrawable(context.getDrawable(R.drawable.ic_minus))
                }

                // Rows with an actionMap show the arrow and a clickable button. Rows without one
                // hide the arrow and make the button not clickable.
                val isPaymentBreakdownVisible = item.actionMap != null
                arrow.hideOrShowView(isPaymentBreakdownVisible)
                button.isClickable = isPaymentBreakdownVisible
                button.throttleViewClicks(schedulerProvider) {
                    listener(item)
                }
            }
        }
    }

    class HeadingViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: PaymentHistoryItem) {
            containerView.run {
                headingTitle.setTextViewContent(item.title)
            }
        }
    }

    /**
     * HEADING is compared against the lowercased type, and the view types 0 and 1 keep the two
     * holder classes apart.
     */
    companion object {
        private const val HEADING = "heading"
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_HEADING = 1
    }
}
