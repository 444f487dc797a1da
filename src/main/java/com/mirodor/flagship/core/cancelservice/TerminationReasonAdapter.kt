/*
 * Shows a list of termination reasons where one row can be picked; the picked row expands with a
 * free-text feedback field. The host fills the list through swapData and reads back the chosen
 * reason with its typed text through getSelectedItem. Each ViewHolder reports to internalListener
 * with its position and a string: "track_reason" on a row click, "track_feedback" when the text
 * field gains focus, or otherwise the trimmed feedback text after each edit. The adapter keeps
 * selectedPosition and selectedFeedback as shared state and passes the two marker events to
 * onFeedbackListener with the row's reason. After a new pick it redraws every row, so only the
 * picked row shows its check mark and text field.
 */
package com.mirodor.flagship.core.cancelservice

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import kotlinx.android.extensions.LayoutContainer
import timber.log.Timber

class TerminationReasonAdapter(
    private val schedulerProvider: SchedulerProvider,
    private val onFeedbackListener: (String, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list; swapData copies entries into it rather than keeping the caller's
     * list.
     */
    private val items = ArrayList<TerminationReasonListItem>()
    // -10 means no reason has been selected yet
    private var selectedPosition = -10
    /**
     * Trimmed text from the selected row's input field; it is reset to empty whenever a row is
     * picked.
     */
    private var selectedFeedback: String = ""

    /**
     * Only stores the index; a caller outside the click path must trigger a redraw itself.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * Replaces every row and redraws the whole list; selectedPosition is left unchanged, so
     * afterwards it may point at a different reason.
     */
    fun swapData(itemList: ArrayList<TerminationReasonListItem>) {
        items.clear()
        items.addAll(itemList)
        notifyDataSetChanged()
        Timber.d("[swapData] Adapter has ${items.size} items")
    }

    /**
     * Precondition: a reason must have been picked, so that selectedPosition is a valid index into
     * items. The result pairs that row's reason with selectedFeedback, not with the feedback
     * stored in the item itself.
     */
    fun getSelectedItem(): TerminationReasonListItem {
        return TerminationReasonListItem(
            items[selectedPosition].reason,
            selectedFeedback
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        return ReasonViewHolder(
            parent.inflateLayout(R.layout.item_termination_model),
            schedulerProvider
        )
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    /**
     * Each holder gets the adapter-wide selection and listener, so it decides for itself whether
     * to draw as the expanded row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReasonViewHolder).bind(
            items[position],
            selectedPosition,
            position,
            itemCount,
            internalListener
        )
    }

    // Receives either a tracking event ("track_reason" / "track_feedback") or the typed feedback text
    private val internalListener =
        { listPosition: Int, feedbackText: String ->
            if (feedbackText == "track_reason") {
                // The selection is stored before the listener is told, and the feedback is cleared
                // before the redraw, so the newly expanded row starts with no stored text.
                setSelectedPosition(listPosition)
                onFeedbackListener(items[listPosition].reason, feedbackText)
                selectedFeedback = ""
                notifyDataSetChanged()
            } else if (feedbackText == "track_feedback") {
                onFeedbackListener(items[listPosition].reason, feedbackText)
            } else {
                // Any other string is typed feedback; it is only stored, not forwarded, and is
                // read later through getSelectedItem.
                selectedFeedback = feedbackText
            }
        }

    class ReasonViewHolder(
        override val containerView: View,
        private val schedulerProvider: SchedulerProvider
    ) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Holders are recycled across positions, so the watcher added in an earlier bind is kept
         * here so it can be removed.
         */
        private var textWatcher: TextWatcher? = null

        fun bind(
            item: TerminationReasonListItem,
            selectedPosition: Int,
            position: Int,
            itemCount: Int,
            internalListener: (Int, String) -> Unit
        ) {
            containerView.findViewById<TextView>(R.id.terminationModel).text = item.reason

            // Without this removal, a recycled holder would keep an old watcher that reports text
            // under a stale position.
            textWatcher?.let {
                containerView.findViewById<TextInputEditText>(R.id.serviceTextInput).removeTextChangedListener(it)
            }
            textWatcher = null

            if (selectedPosition == position) {
                containerView.findViewById<ImageView>(R.id.terminationCheckOption)
                    .showView()
                containerView.findViewById<ImageView>(R.id.terminationModelCheck)
                    .showView()
                containerView.findViewById<ConstraintLayout>(R.id.serviceEditText).showView()
                containerView.findViewById<CardView>(R.id.reasonCardView)
                    .setBackgroundResource(R.drawable.atom_selector_list_button_bg_active)

                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The counter counts the untrimmed text, so "  abc" shows 5/250.
                        containerView.findViewById<TextView>(R.id.terminationReasonLengthText).text = "${
                            s.toString().length
                        }/250"
                        // The threshold uses the trimmed length: 239 trimmed characters keep the
                        // inactive background, and 240 or more switch the input to the destructive
                        // style.
                        if (containerView.findViewById<TextInputEditText>(R.id.serviceTextInput).text.toString().trim().length < 240) {
                            containerView.findViewById<TextView>(
                                R.id.terminationReasonLengthText
                            ).setTextColor(Color.BLACK)
                            containerView.findViewById<TextInputEditText>(
                                R.id.serviceTextInput
                            )
                                .setBackgroundResource(R.drawable.atom_selector_list_button_bg_inactive)
                        } else {
                            containerView.findViewById<TextInputEditText>(
                                R.id.serviceTextInput
                            )
                                .setBackgroundResource(R.drawable.btn_secondary_destructive_selector)
                        }
                        // Sends the trimmed text after every edit, so selectedFeedback holds the
                        // latest value.
                        internalListener(position, containerView.findViewById<TextInputEditText>(R.id.serviceTextInput).text.toString().trim())
                    }
                }
                textWatcher = watcher
                containerView.findViewById<TextInputEditText>(R.id.serviceTextInput).addTextChangedListener(watcher)

                containerView.findViewById<TextInputEditText>(R.id.serviceTextInput).setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        internalListener(position, "track_feedback")
                    }
                }
            } else {
                // An unselected row keeps the check option visible but hides the check mark and
                // the feedback field.
                containerView.findViewById<CardView>(R.id.reasonCardView)
                    .setBackgroundResource(R.drawable.atom_selector_list_button_bg_inactive)
                containerView.findViewById<ImageView>(R.id.terminationCheckOption)
                    .showView()
                containerView.findViewById<ImageView>(R.id.terminationModelCheck).makeInvisible()
                containerView.findViewById<ConstraintLayout>(R.id.serviceEditText).hideView()
            }

            // The click clears the input first. If this row was the selected one, its watcher
            // fires with empty text, and then "track_reason" resets selectedFeedback and redraws
            // all rows anyway.
            itemView.throttleViewClicks(schedulerProvider) {
                containerView.findViewById<TextInputEditText>(R.id.serviceTextInput).setText("")
                internalListener(position, "track_reason")
            }
        }
    }

    companion object {
    }
}
