/*
 * Lists FAQ topics in a RecyclerView, one row per topic showing its name, and passes the tapped
 * FaqTopic to the listener given at construction. setTopics replaces the whole list and redraws
 * every row. onBindViewHolder looks the topic up by position and wires the row's click through
 * throttleViewClicks with the scheduler provider.
 */
package com.mirodor.flagship.care.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.mirodor.flagship.care.model.FaqTopic
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_faq_topic.*
import timber.log.Timber

class TopicAdapter(
    private val schedulerProvider: SchedulerProvider,
    private val listener: (FaqTopic) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    private val topics = mutableListOf<FaqTopic>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder =
        TopicViewHolder(parent.inflateLayout(R.layout.item_faq_topic), schedulerProvider)

    /**
     * Copies the topics into the adapter's own list, then redraws every row.
     */
    fun setTopics(topics: List<FaqTopic>) {
        this@TopicAdapter.topics.clear()
        this@TopicAdapter.topics.addAll(topics)
        notifyDataSetChanged()
        Timber.d("[swapData] Adapter has ${topics.size} items")
    }

    override fun getItemCount(): Int = topics.size

    /**
     * The cast holds because onCreateViewHolder only ever creates a TopicViewHolder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as TopicViewHolder).bind(topics[position], listener)
    }

    class TopicViewHolder(override val containerView: View, private val schedulerProvider: SchedulerProvider) :
        ViewHolder(containerView), LayoutContainer {

        /**
         * The click handler sits on the topicName view rather than the whole row, and it is set
         * again on every bind so that a recycled row reports its current topic.
         */
        fun bind(item: FaqTopic, listener: (FaqTopic) -> Unit) {
            topicName
                .apply {
                    text = item.name
                    throttleViewClicks(schedulerProvider) {
                        listener(item)
                    }
                }
        }
    }
}
