/*
 * Binds a heading row in a RecyclerView: the title view is looked up once, and bind fills it only
 * for HeadingItem, leaving it unchanged for other items.
 */
package com.mirodor.flagship.order.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ViewIds
import com.mirodor.flagship.core.util.setTextViewContent

class OrderHeadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val headingView: TextView = itemView.findViewById<TextView>(ViewIds.headingTitle)

    fun bind(order: BaseOrderFragment) {
        when (order) {
            is HeadingItem -> {
                headingView.setTextViewContent(order.title)
            }
        }

    }
}
