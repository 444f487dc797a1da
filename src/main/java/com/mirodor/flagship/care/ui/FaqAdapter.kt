/*
 * Shows a FAQ list in a RecyclerView as one header row followed by one row per question, and each
 * question row can be tapped to expand or collapse its answer. swapData replaces the header text
 * and the question list, then redraws every row. getItemViewType gives position 0 the header type
 * and every other position the question type, and onBindViewHolder maps those positions back to
 * list indices. A question row flips the expanded flag on the shared QuestionData object itself,
 * then calls back into the adapter to rebind its own position so the answer's visibility follows
 * the new flag.
 */
package com.mirodor.flagship.care.ui

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_faq_question.*
import kotlinx.android.synthetic.main.item_faq_question_header.*
import timber.log.Timber

class FaqAdapter(private val schedulerProvider: SchedulerProvider) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Text for the row at position 0; it stays empty until swapData is called.
     */
    private var header = ""
    /**
     * Holds the caller's QuestionData instances, which are the same objects that question rows
     * mutate when they toggle expanded.
     */
    private val questions = mutableListOf<QuestionData>()

    /**
     * Handed to every question row so that, once its rotation animation ends, the row can request
     * a rebind of its position, which reapplies answer visibility from the toggled flag.
     */
    private val onItemChanged = { position: Int -> notifyItemChanged(position) }

    /**
     * The list is copied into the adapter's own list, so later changes to the caller's list don't
     * affect the rows, but the items inside are shared.
     */
    fun swapData(header: String, questions: List<QuestionData>) {
        this@FaqAdapter.header = header
        this@FaqAdapter.questions.clear()
        this@FaqAdapter.questions.addAll(questions)
        notifyDataSetChanged()
        Timber.d("[swapData] adapter has ${questions.size} items")
    }

    /**
     * The extra one is the header, so an empty question list still gives a count of 1 and the
     * header shows alone.
     */
    override fun getItemCount(): Int = questions.size + 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Branches on holder type rather than viewType; with 3 questions, position 2 binds
        // questions[1], and the adapter position is passed along for the later rebind.
        when (holder) {
            is HeaderViewHolder -> holder.bindHeader(header)
            is QuestionViewHolder ->
                holder.bind(
                    questions[toQuestionPosition(position)],
                    position,
                    onItemChanged
                )
        }
    }

    /**
     * The viewType values must match getItemViewType, and any other value throws
     * IllegalStateException through error.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        0 -> HeaderViewHolder(parent.inflateLayout(R.layout.item_faq_question_header))
        1 -> QuestionViewHolder(parent.inflateLayout(R.layout.item_faq_question), schedulerProvider)
        else -> error("unknown viewType of $viewType")
    }

    // Position 0 is the header, so question positions are shifted by one
    private fun toQuestionPosition(position: Int): Int = position - 1

    override fun getItemViewType(position: Int) = when (position) {
        0 -> 0
        else -> 1
    }

    /**
     * LayoutContainer lets the synthetic references answer, question and expandIndicator resolve
     * against containerView.
     */
    class QuestionViewHolder(
        override val containerView: View,
        private val schedulerProvider: SchedulerProvider
    ) : ViewHolder(containerView), LayoutContainer {

        /**
         * Applies visibility, content description, text and indicator rotation from item.expanded,
         * and registers a fresh click handler on every bind so that a recycled row acts on its
         * current item.
         */
        fun bind(item: QuestionData, position: Int, listener: (Int) -> Unit) {

            // Set up TalkBack (accessibility) descriptions
            if (item.expanded) {
                answer.visibility = View.VISIBLE
                // When expanded, the description carries the answer text too, so TalkBack reads
                // both; when collapsed it carries only the question.
                question.contentDescription =
                    containerView.context.getString(
                        R.string.faq_expand_args,
                        containerView.context.getString(R.string.faq_question),
                        HtmlCompat.fromHtml(item.question, HtmlCompat.FROM_HTML_MODE_COMPACT),
                        containerView.context.getString(R.string.faq_is_expanded),
                        containerView.context.getString(R.string.faq_answer),
                        HtmlCompat.fromHtml(item.answer, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    )
            } else {
                answer.visibility = View.GONE
                question.contentDescription =
                    containerView.context.getString(
                        R.string.faq_collapse_args,
                        containerView.context.getString(R.string.faq_question),
                        HtmlCompat.fromHtml(item.question, HtmlCompat.FROM_HTML_MODE_COMPACT),
                        containerView.context.getString(R.string.faq_is_collapsed)
                    )
            }

            // Take the HTML text that comes back in, convert it properly into attributed text via HtmlCompat
            question.text = HtmlCompat.fromHtml(item.question, HtmlCompat.FROM_HTML_MODE_COMPACT)
            answer.text = HtmlCompat.fromHtml(item.answer, HtmlCompat.FROM_HTML_MODE_COMPACT)

            // Enable TextViews to correctly handle links in HTML text
            answer.movementMethod = LinkMovementMethod.getInstance()

            // 180 degrees matches the animation's end value, so the rebind after the animation
            // leaves the arrow where it already is.
            expandIndicator.rotation = if (item.expanded) 180.0f else 0.0f

            // The flag is flipped first so that both the announcement and the target rotation
            // below reflect the new state.
            containerView.throttleViewClicks(schedulerProvider) {
                item.expanded = !item.expanded
                if (item.expanded) {
                    it.announceForAccessibility(
                        containerView.context.getString(
                            R.string.faq_expand_args,
                            containerView.context.getString(R.string.faq_question),
                            HtmlCompat.fromHtml(item.question, HtmlCompat.FROM_HTML_MODE_COMPACT),
                            containerView.context.getString(R.string.faq_question_expanded),
                            containerView.context.getString(R.string.faq_answer),
                            HtmlCompat.fromHtml(item.answer, HtmlCompat.FROM_HTML_MODE_COMPACT)
                        )
                    )
                } else {
                    it.announceForAccessibility(
                        containerView.context.getString(
                            R.string.faq_collapse_args,
                            containerView.context.getString(R.string.faq_question),
                            HtmlCompat.fromHtml(item.question, HtmlCompat.FROM_HTML_MODE_COMPACT),
                            containerView.context.getString(R.string.faq_collapsed)
                        )
                    )
                }

                // The rebind happens only after the 100 ms rotation finishes, using the position
                // captured when this row was bound.
                expandIndicator
                    .animate()
                    .rotation(if (item.expanded) 180.0f else 0.0f)
                    .setDuration(100L)
                    .withEndAction { listener(position) }
            }

        }
    }

    /**
     * The header row only sets its title text.
     */
    class HeaderViewHolder(override val containerView: View) : ViewHolder(containerView), LayoutContainer {
        fun bindHeader(headerTitle: String) {
            header.text = headerTitle
        }
    }

    companion object {
    }
}
