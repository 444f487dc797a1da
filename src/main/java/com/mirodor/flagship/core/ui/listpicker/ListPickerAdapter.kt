/*
 * Single-choice list adapter. It holds the items and one selected index, marks the selected row
 * with a check icon and accessibility text, and reports selection changes to the listener it was
 * given. setItems replaces the list and the selection together. Row taps go through throttled
 * clicks to itemClickListener, which acts only while the adapter is selectable. -10, or any index
 * outside the list, means nothing is selected.
 */
package com.mirodor.flagship.core.ui.listpicker

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ViewIds
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R
import kotlinx.android.extensions.LayoutContainer
import timber.log.Timber

class ListPickerAdapter (private val schedulerProvider: SchedulerProvider, private val listener: (Int) -> Unit)
  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    /**
     * Negative, so it never equals a row index.
     */
    private const val NULL_SELECTION = -10
  }

  private val items: MutableList<ListPickerItem> = mutableListOf()

  private var selectedPosition: Int = NULL_SELECTION

  private var selectable: Boolean = true

  /**
   * Guards the index because setItems and setSelectedPosition accept any value; for example,
   * position 3 with 3 items gives null.
   */
  fun getSelectedItem(): ListPickerItem? =
      if (selectedPosition !in 0 until items.size) null
      else items[selectedPosition]

  fun getSelectedPosition(): Int = selectedPosition

  fun isSelectable(): Boolean = selectable

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
      ItemViewHolder(parent.inflateLayout(R.layout.item_device_model), schedulerProvider)

  fun setSelectable(selectable: Boolean) {
    this.selectable = selectable
  }

  fun setSelectedPosition(position: Int) {
    this.selectedPosition = position
  }

  override fun getItemCount(): Int = items.size

  fun setItems(itemList: List<ListPickerItem>, selectedPosition: Int) {
    items.clear()
    items.addAll(itemList)
    this@ListPickerAdapter.selectedPosition = selectedPosition
    // The listener is invoked on every call, even when the position is out of range, before the
    // rows are rebound.
    listener.invoke(selectedPosition)
    notifyDataSetChanged()
    Timber.d("[swapData] Adapter has ${itemList.size} items")
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder creates only ItemViewHolder.
    holder as ItemViewHolder
    holder.bind(items[position], selectedPosition, position, itemCount, itemClickListener)
  }

  class ItemViewHolder(override val containerView: View, private val schedulerProvider: SchedulerProvider)
    : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(item: ListPickerItem, selectedPosition: Int, position: Int,
             itemCount: Int,
             internalListener: (Int) -> Unit) {
      containerView.findViewById<ConstraintLayout>(ViewIds.itemContainer).run {
        (layoutParams as RecyclerView.LayoutParams).run {
          // Only the last row gets an 80 dp bottom margin in pixels; at density 2.75 that is 220
          // px. Other rows are set back to 0 because holders are reused.
          bottomMargin = when (position + 1 == itemCount) {
            true -> (context.resources.displayMetrics.density * 80.0).toInt()
            else -> 0
          }
          // Assigning layoutParams again makes the view apply the changed margin.
          layoutParams = this
        }
      }
      containerView.findViewById<TextView>(ViewIds.model).text = item.display
      // Swaps the two check icons and appends the selected or unselected string to the row text
      // for screen readers.
      when (selectedPosition == position) {
        true -> {
          containerView.findViewById<ImageView>(ViewIds.modelCheckOption).makeInvisible()
          containerView.findViewById<ImageView>(ViewIds.modelCheck).showView()
          containerView.findViewById<TextView>(ViewIds.model).contentDescription =
              "${item.display} ${containerView.getContext()
                  .getString(R.string.item_selected)}"
        }
        false -> {
          containerView.findViewById<ImageView>(ViewIds.modelCheckOption).showView()
          containerView.findViewById<ImageView>(ViewIds.modelCheck).makeInvisible()
          containerView.findViewById<TextView>(ViewIds.model).contentDescription =
              "${item.display} ${containerView.getContext()
                  .getString(R.string.item_unselected)}"
        }
      }
      // The click captures the position at bind time, so rows must be rebound after the list
      // changes; setItems does this through notifyDataSetChanged.
      itemView.throttleViewClicks(schedulerProvider) { internalListener(position) }
    }
  }

  /**
   * The old row is notified before the index changes and the new row after, so both rebind with
   * the new selection. Moving from 2 to 5 redraws rows 2 and 5. Taps are ignored while the adapter
   * is not selectable.
   */
  private val itemClickListener : (Int) -> Unit = { position ->
    if (isSelectable()) {
      notifyItemChanged(getSelectedPosition())
      setSelectedPosition(position)
      notifyItemChanged(getSelectedPosition())
      listener.invoke(getSelectedPosition())
    }
  }

}
