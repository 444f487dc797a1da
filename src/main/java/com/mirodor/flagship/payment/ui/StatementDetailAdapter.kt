/*
 * Shows statement detail rows, each built from one StatementItemsBuilder. swapData replaces the
 * builders and redraws all rows. Binding asks each builder for a payment item and a summary, and
 * either one may be null. The top block shows the payment item, and the bottom block shows the
 * summary with its nested sub-items. A null result hides the matching block and its separator.
 * There is only one view type, so every row uses the same layout.
 */
package com.mirodor.flagship.payment.ui

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.setTextViewContentById
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.statement_detail_item.view.*
import timber.log.Timber

class StatementDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Builders kept in display order with one row each, replaced as a whole by swapData.
     */
    private val details = mutableListOf<StatementItemsBuilder>()

    override fun getItemCount(): Int {
        return details.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DetailViewHolder(parent.inflateLayout(R.layout.statement_detail_item))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DetailViewHolder).bind(this.details[position])
    }

    fun swapData(details: List<StatementItemsBuilder>) {
        this.details.clear()
        this.details.addAll(details)
        notifyDataSetChanged()
        Timber.d("[swapData] adapter has ${details.size} items")
    }

    class DetailViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Each half sets its visibility in both branches because holders are recycled, so a row
         * that showed a summary before must hide it when the new builder returns none.
         */
        fun bind(transformer: StatementItemsBuilder) {
            // Item
            val item = transformer.buildPaymentItem()
            item?.let {
                containerView.topContainer.showView()
                containerView.topContainerSeparator.showView()
                // The title, description and icon come as resource IDs resolved through the view's
                // context, while the value is already text.
                containerView.itemTitle.text = containerView.context.getString(it.getTitle())
                // -1 means there is no description resource. In that case itemDescription is
                // hidden.
                if (item.getDescription() != -1) {
                    containerView.itemDescription.text = containerView.context.getString(it.getDescription())
                    containerView.itemDescription.showView()
                } else {
                    containerView.itemDescription.hideView()
                }
                containerView.icon.setImageDrawable(ContextCompat.getDrawable(containerView.context, it.getIconResId()))
                containerView.amount.text = it.getValue()
            } ?: kotlin.run {
                containerView.topContainer.hideView()
                containerView.topContainerSeparator.hideView()
            }
            // Summary
            val summary = transformer.buildSummary(containerView.context)
            summary?.let {
                containerView.bottomContainer.showView()
                containerView.bottomContainerSeparator.showView()
                containerView.subTotalTitleLabel.text = summary.title
                containerView.subTotalAmount.text = summary.value
                // Clearing first stops a recycled row from keeping sub-item views from an earlier
                // bind, which would otherwise stack up.
                containerView.items.removeAllViews()
                summary.items.forEach {
                    // Each summary item inflates one statement_detail_subitem, and its children
                    // inflate the same layout into that row's subItems container. For example, 2
                    // items with 3 children each give 2 rows holding 6 nested rows.
                    val parent = containerView.items.inflateLayout(R.layout.statement_detail_subitem)
                    parent.setTextViewContentById(R.id.title, it.title)
                    parent.setTextViewContentById(R.id.value, it.value)
                    val subItemsLayout = parent.findViewById<LinearLayout>(R.id.subItems)
                    it.children.forEach { subItem ->
                        val child = containerView.items.inflateLayout(R.layout.statement_detail_subitem)
                        child.setTextViewContentById(R.id.title, subItem.title)
                        child.setTextViewContentById(R.id.value, subItem.value)
                        subItemsLayout.addView(child)
                    }
                    containerView.items.addView(parent)
                }
            } ?: kotlin.run {
                containerView.bottomContainer.hideView()
                containerView.bottomContainerSeparator.hideView()
            }
        }
    }
}
