/*
 * Shows a payment statement as a RecyclerView list of four kinds of rows: heading, line item,
 * breakdown with nested sub-rows, and total footer. swapData fills the adapter's own item list and
 * stores a link callback. getItemViewType maps each item's class to a type code,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the item to that
 * holder's bind method. Each bind method casts the item itself and hides its row when the cast
 * fails, so a mismatched or missing item gives a hidden row rather than a crash. The stored
 * callback reaches only the footer, where marked text becomes a clickable link.
 */
package com.mirodor.flagship.payment.ui

import android.annotation.SuppressLint
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.applyClickableHtml
import com.mirodor.flagship.core.util.loadImageResource
import com.mirodor.flagship.core.util.setTextViewContent
import com.mirodor.flagship.core.util.setTextViewContentById
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.payment.model.PaymentStatementItem
import com.mirodor.flagship.payment.model.PaymentStatementItemBreakdown
import com.mirodor.flagship.payment.model.PaymentStatementItemBreakdownChild
import com.mirodor.flagship.payment.model.PaymentStatementItemFooter
import com.mirodor.flagship.payment.model.PaymentStatementItemHeader
import com.mirodor.flagship.payment.model.PaymentStatementItemItem
import com.yahoo.harmony.R
import kotlinx.android.extensions.LayoutContainer
import timber.log.Timber
import java.util.Locale

class PaymentStatementAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Zero is the fallback code: any item of another class, or a position with no item, maps
         * here and gets an empty view.
         */
        private const val TYPE_UNKNOWN = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2
        private const val TYPE_BREAKDOWN = 3
        private const val TYPE_FOOTER = 4
    }

    /**
     * Entries are copied in by swapData, so later edits to the caller's list don't reach the
     * adapter until the next swapData.
     */
    private val items = arrayListOf<PaymentStatementItem>()

    /**
     * Read only when binding the footer; it stays null until the first swapData call.
     */
    private var bottomLinkBlock: ((URLSpan) -> Unit)? = null

    /**
     * Replaces all content at once: a null list leaves the adapter empty, and the callback is
     * replaced on every call. notifyDataSetChanged rebinds every row, including the footer, so it
     * picks up the new callback.
     */
    fun swapData(list: List<PaymentStatementItem>?, bottomLinkBlock: (URLSpan) -> Unit) {
        this.items.clear()
        this.bottomLinkBlock= bottomLinkBlock
        if (list != null) {
            this.items.addAll(list)
        }
        notifyDataSetChanged()
        // With a null list this logs "null items", not zero.
        Timber.d("[swapData] adapter has ${list?.size} items")
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull turns an out-of-range position into null, which falls through to TYPE_UNKNOWN
        // instead of throwing.
        return when (this.items.getOrNull(position)) {
            is PaymentStatementItemHeader -> TYPE_HEADER
            is PaymentStatementItemItem -> TYPE_ITEM
            is PaymentStatementItemBreakdown -> TYPE_BREAKDOWN
            is PaymentStatementItemFooter -> TYPE_FOOTER
            else -> TYPE_UNKNOWN
        }
    }

    /**
     * Dispatches on the holder's class, not the item's, and passes the item uncast. An
     * EmptyViewHolder matches no branch and is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = this.items.getOrNull(position)

        if (holder is HeadingViewHolder) {
            holder.bindHeader(item)

        } else if (holder is ItemViewHolder) {
            holder.bindItem(item)

        } else if (holder is BreakdownViewHolder) {
            holder.bindBreakdown(item)

        } else if (holder is FooterViewHolder) {
            holder.bindFooter(item, bottomLinkBlock)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> HeadingViewHolder(parent.inflateLayout(R.layout.nastatement_detail_heading))
            TYPE_ITEM -> ItemViewHolder(parent.inflateLayout(R.layout.nastatement_detail_item))
            TYPE_BREAKDOWN -> BreakdownViewHolder(parent.inflateLayout(R.layout.nastatement_detail_breakdown))
            TYPE_FOOTER -> FooterViewHolder(parent.inflateLayout(R.layout.nastatement_detail_footer))
            else -> EmptyViewHolder(View(parent.context))
        }
    }

    // Type Unknown
    class EmptyViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), LayoutContainer

    // Type Heading
    class HeadingViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val headerView: TextView = containerView.findViewById(R.id.header)

        fun bindHeader(item: PaymentStatementItem?) {
            val data = item as? PaymentStatementItemHeader

            // showView runs before filling because a recycled holder may still be hidden from an
            // earlier null or mismatched item.
            if (data != null) {
                this.containerView.showView()
                this.headerView.setTextViewContent(data.title)

            } else {
                this.containerView.hideView()
            }
        }
    }

    // Type Item
    class ItemViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val titleView: TextView = containerView.findViewById(R.id.itemTitle)

        private val valueView: TextView = containerView.findViewById(R.id.amount)

        private val iconView: ImageView = containerView.findViewById(R.id.icon)

        /**
         * toLowerCase(Locale.ROOT) ignores the device locale, so the icon keys match case-insensitively.
         */
        @SuppressLint("DefaultLocale")
        fun bindItem(item: PaymentStatementItem?) {
            val data = item as? PaymentStatementItemItem

            if (data != null) {
                this.containerView.showView()
                this.titleView.setTextViewContent(data.title)
                this.valueView.setTextViewContent(data.value)

                // Icon
                when (data.icon?.toLowerCase(Locale.ROOT)) {
                    "device" -> {
                        this.iconView.loadImageResource(R.drawable.ic_track_package_device)
                        this.iconView.showView()
                    }
                    "protect" -> {
                        this.iconView.loadImageResource(R.drawable.ic_protect)
                        this.iconView.showView()
                    }
                    "app_smiley" -> {
                        this.iconView.loadImageResource(R.drawable.ic_app_smiley)
                        this.iconView.showView()
                    }
                    else -> {
                        this.iconView.hideView()
                    }
                }
            } else {
                this.containerView.hideView()
            }
        }
    }

    // Type Breakdown
    class BreakdownViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val subTotalTitleView: TextView = containerView.findViewById(R.id.subTotalTitleLabel)

        private val subTotalAmountView: TextView = containerView.findViewById(R.id.subTotalAmount)

        private val itemsLayout: LinearLayout = containerView.findViewById(R.id.items)

        /**
         * Builds one row with its whole subtree before adding it: nested children are inflated
         * recursively into this row's subItems layout, then the finished row is appended to the
         * given parent. The depth of nesting follows the data, with one recursive call per level.
         */
        private fun addChildRow(layout: LinearLayout, child: PaymentStatementItemBreakdownChild) {
            val childView = layout.inflateLayout(R.layout.nastatement_detail_subitem)
            childView.setTextViewContentById(R.id.title, child.title)
            childView.setTextViewContentById(R.id.value, child.value)

            // Add nest children rows
            child.children?.forEach { nestChild ->
                val nestChildrenView = childView.findViewById<LinearLayout>(R.id.subItems)
                addChildRow(nestChildrenView, nestChild)
            }

            // Add to root layout
            layout.addView(childView)
        }

        fun bindBreakdown(item: PaymentStatementItem?) {
            val data = item as? PaymentStatementItemBreakdown

            if (data != null) {
                this.containerView.showView()
                this.subTotalTitleView.setTextViewContent(data.title)
                this.subTotalAmountView.setTextViewContent(data.value)

                // Data orders; a breakdown without children is hidden
                this.itemsLayout.removeAllViews()
                // forEach returns Unit, so the elvis branch runs only when children is null. An
                // empty list leaves the card shown with no rows.
                data.children?.forEach { child ->
                    addChildRow(this.itemsLayout, child)
                } ?: this.containerView.hideView()
            } else {
                this.containerView.hideView()
            }
        }
    }

    // Type Footer
    class FooterViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val totalLabelView: TextView = containerView.findViewById(R.id.totalLabel)

        private val totalAfterTaxView: TextView = containerView.findViewById(R.id.totalAfterTax)

        private val totalDisclaimerView: TextView = containerView.findViewById(R.id.totalDisclaimer)

        private val noticeLabelView: TextView = containerView.findViewById(R.id.noticeLabel)

        /**
         * bottomLink uses [[ and ]] to mark the link text. For example, "Read [[terms]]" becomes
         * "Read <a href="">terms</a>" before it goes to applyClickableHtml with the callback.
         */
        fun bindFooter(item: PaymentStatementItem?, bottomLinkBlock: ((URLSpan) -> Unit)?) {
            val data = item as? PaymentStatementItemFooter

            if (data != null) {
                this.containerView.showView()
                this.totalLabelView.setTextViewContent(data.title)
                this.totalAfterTaxView.setTextViewContent(data.value)
                this.totalDisclaimerView.setTextViewContent(data.desc)

                // Bottom Link
                if (data.bottomLink != null) {
                    if (bottomLinkBlock != null) {
                        val html = data.bottomLink!!
                                .replace("[[", "<a href=\"\">")
                                .replace("]]", "</a>")
                        noticeLabelView.applyClickableHtml(html, bottomLinkBlock)
                    } else {
                        // Without a callback the raw text is shown, brackets included, and is not
                        // clickable.
                        noticeLabelView.text = data.bottomLink
                    }
                    // The notice row is shown or hidden on each bind, so a recycled footer never
                    // keeps a stale notice.
                    noticeLabelView.showView()
                } else {
                    noticeLabelView.hideView()
                }
            } else {
                this.containerView.hideView()
            }
        }
    }
}
