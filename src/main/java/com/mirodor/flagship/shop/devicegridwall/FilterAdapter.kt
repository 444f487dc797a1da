/*
 * Shows filter chips from a list of filter groups, with a separator row between groups, and keeps
 * their selection state in the group objects themselves. setGroups flattens the groups into rows
 * that carry each chip's group and item index. Each chip holder sends a click back to filterChange
 * through those indices. filterChange changes the shared selected and playAnim flags, rebinds
 * every row and hands the clicked item's clickTracking to callbackBlock. bind consumes playAnim
 * once to decide whether the colour change animates, and buildSelectionRegex reads the same
 * selected flags to build a pattern.
 */
package com.mirodor.flagship.shop.devicegridwall

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirodor.flagship.core.util.clamp
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.shop.devicegridwall.FilterAdapter.FilterListItem.FilterItem
import com.mirodor.flagship.shop.devicegridwall.FilterAdapter.FilterListItem.SeparatorItem
import com.yahoo.harmony.R

/**
 * callbackBlock gets the clicked item's clickTracking, or null when the stored indices no longer
 * resolve in groups.
 */
class FilterAdapter(private val callbackBlock: (Map<String, String>?) -> Unit) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    sealed class FilterListItem {
        object SeparatorItem : FilterListItem()
        /**
         * groupIndex and itemIndex point back into groups, so a click can find and change the
         * original filter object rather than a copy held by the row.
         */
        data class FilterItem(val filter: ListingPage.FilterItem?, val groupIndex: Int, val itemIndex: Int) : FilterListItem()
    }

    abstract class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(data: FilterListItem, isFirst: Boolean, isLast: Boolean)
    }

    /**
     * Held by reference; filterChange changes selected and playAnim on these items in place, so
     * the caller's objects change too.
     */
    private var groups: List<ListingPage.Filter>? = null
    /**
     * Rebuilt only by setGroups; filterChange changes flags on the filters and leaves this row
     * list as it is.
     */
    private var items: List<FilterListItem> = emptyList()

    // Toggles the clicked filter; a selected "unique" filter deselects the others in its group,
    // and the group's default "unique" filter is reselected when nothing is left selected.
    private fun filterChange(groupIndex: Int, itemIndex: Int) {
        // Stays null if the indices miss, for example after setGroups swapped the list; the
        // adapter still refreshes and the callback still fires with null.
        var clickTracking: Map<String, String>? = null
        groups?.getOrNull(groupIndex)?.items?.let { items ->
            items.getOrNull(itemIndex)?.let { item ->
                val prevSelected = item.selected
                // Toggled before branching, so both branches below see the new state of the
                // clicked item.
                item.selected = !item.selected

                if (item.selected && "unique".equals(item.type, true)) {
                    // Only items that were selected before get playAnim, so chips that were
                    // already off do not flash.
                    items.forEachIndexed { index, i ->
                        if (index != itemIndex) {
                            if (i.selected) {
                                i.playAnim = true
                            }
                            i.selected = false
                        }
                    }
                } else {
                    // If several unique items are marked default, the last one in the group wins.
                    var defaultItem: ListingPage.FilterItem? = null

                    var allUnselected = true
                    items.forEachIndexed { index, i ->
                        if ("unique".equals(i.type, true) && i.default == true) {
                            defaultItem = i
                        }

                        // Other unique items are cleared here, but other non-unique items stay
                        // selected, so non-unique chips can be combined. Example: with A (unique,
                        // default) selected, clicking B clears A and leaves B on; clicking B again
                        // leaves nothing selected, so A comes back.
                        if (index != itemIndex && i.selected) {
                            if ("unique".equals(i.type, true)) {
                                i.selected = false
                                i.playAnim = true
                            }
                        }
                        if (i.selected) {
                            allUnselected = false
                        }
                    }

                    // The clicked item counts here too, so clicking the only selected default
                    // unique chip deselects it and then reselects it at once.
                    if (allUnselected) {
                        defaultItem?.let { defaultItem ->
                            defaultItem.selected = true
                            defaultItem.playAnim = true
                        }
                    }
                }
                // Overrides any playAnim set above for the clicked item, so in the
                // default-reselect case (selected false, then true, prev true) it does not
                // animate.
                item.playAnim = item.selected != prevSelected

                clickTracking = item.clickTracking
            }
        }
        // A full rebind makes every row with playAnim set pass through bind, which clears the
        // flag.
        notifyDataSetChanged()
        callbackBlock.invoke(clickTracking)
    }

    /**
     * Joins the filter strings of all selected items, in group then item order, with "|", and
     * escapes only square brackets. For example, selected "a[1]" and "b" give "a\[1\]|b". The
     * result is empty when nothing is selected or groups is null.
     */
    fun buildSelectionRegex(): String {
        val stringBuilder = StringBuilder()
        groups?.forEach { group ->
            group.items?.forEach { item ->
                if (item.selected) {
                    item.filter?.let { filter ->
                        if (stringBuilder.isNotEmpty()) {
                            stringBuilder.append("|")
                        }
                        stringBuilder.append(filter.replace("[", "\\[").replace("]", "\\]"))
                    }
                }
            }
        }
        return stringBuilder.toString()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // TYPE_EMPTY only comes up for a position outside items, and it gets a bare placeholder
        // view.
        return when (items.getOrNull(position)) {
            is SeparatorItem -> TYPE_SEPARATOR
            is FilterItem -> TYPE_FILTER
            else -> TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        items.getOrNull(position)?.apply {
            // With a single row, position 0 is both first and last, so it gets edge margins on
            // both sides.
            holder.bind(this, position <= 0, position >= items.size - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : FilterViewHolder {
        return when (viewType) {
            TYPE_SEPARATOR -> {
                SeparatorViewHolder(parent.inflateLayout(R.layout.template_inner_filtersep))
            }
            TYPE_FILTER -> {
                // The holder gets filterChange as its click callback, so every chip click goes
                // through the adapter's selection rules.
                FilterItemViewHolder(parent.inflateLayout(R.layout.template_inner_filteritem), this::filterChange)
            }
            else -> {
                PlaceholderViewHolder(View(parent.context))
            }
        }
    }

    /**
     * Example: groups with 2, 0 and 1 items give FilterItem(0,0), FilterItem(0,1), SeparatorItem,
     * FilterItem(2,0). A separator is added only after earlier rows and only before a non-empty
     * group, so the list never starts with one or doubles one.
     */
    fun setGroups(groups: List<ListingPage.Filter>?) {
        this.groups = groups

        val newItems = mutableListOf<FilterListItem>()
        groups?.forEachIndexed { groupIndex, group ->
            if (newItems.size > 0 && newItems.last() !is SeparatorItem && group.items?.isNotEmpty() == true) {
                newItems.add(SeparatorItem)
            }

            group.items?.forEachIndexed { itemIndex, item ->
                newItems.add(FilterItem(item, groupIndex, itemIndex))
            }
        }
        items = newItems

        notifyDataSetChanged()
    }

    class SeparatorViewHolder(view: View) : FilterViewHolder(view) {
        override fun bind(data: FilterListItem, isFirst: Boolean, isLast: Boolean) {
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                // The separator gets 20dp on each side, but 16dp on the side where it sits at
                // either end of the list.
                marginStart = SEPARATOR_MARGIN.dpToPx()
                marginEnd = SEPARATOR_MARGIN.dpToPx()

                if (isFirst)
                    marginStart = EDGE_MARGIN.dpToPx()
                if (isLast)
                    marginEnd = EDGE_MARGIN.dpToPx()

                // Assigning the params back applies the new margins to the view.
                itemView.layoutParams = this
            }
        }
    }
    class PlaceholderViewHolder(itemView: View) : FilterViewHolder(itemView) {
        override fun bind(data: FilterListItem, isFirst: Boolean, isLast: Boolean) {
        }
    }

    class FilterItemViewHolder(view: View, val callback: (groupIndex: Int, itemIndex: Int) -> Unit) : FilterViewHolder(view) {

        /**
         * This view takes the clicks, and its background drawable holds the background and border
         * layers that are tinted.
         */
        private val background: View = itemView.findViewById(R.id.bg)
        private val titleView: TextView = itemView.findViewById(R.id.innetFilterText)
        /**
         * Holds whichever row is bound at the moment, selected or not; clicks report its indices.
         */
        private var selectedItem: FilterItem? = null
        private var animator: ValueAnimator? = null
        private val evaluator = ArgbEvaluator()

        init {
            // The listener is set once but reads selectedItem when clicked, so a recycled holder
            // reports the row it currently shows.
            background.setOnClickListener {
                selectedItem?.let { selectedItem ->
                    callback.invoke(selectedItem.groupIndex, selectedItem.itemIndex)
                }
            }
        }

        /**
         * Chooses the colours from the bound filter's selected flag and either applies them at
         * once or runs an animator that is kept so the next call can cancel it.
         */
        private fun updateColors(animate: Boolean) {
            // Cancel any running animation before applying the new state
            animator?.cancel()

            selectedItem?.let {
                // mutate() stops tint changes from reaching other views that share the same
                // drawable state. If the background is not a LayerDrawable, both layers are null
                // and the layer tinting is skipped.
                val bg = (background.background?.mutate() as? LayerDrawable?)
                val backgroundLayer = bg?.findDrawableByLayerId(R.id.background)
                val ringLayer = bg?.findDrawableByLayerId(R.id.border)
    
                if (it.filter?.selected == true) {
                    val backgroundColor = itemView.context.getColor(R.color.grape_jelly)
                    val ringColor = itemView.context.getColor(R.color.ghost_white)
    
                    // This tints the whole background drawable with the ring colour, not a single
                    // layer.
                    background.background.mutate().apply {
                        setColorFilter(ringColor, PorterDuff.Mode.MULTIPLY)
                    }
                    titleView.setTextColor(itemView.context.getColor(R.color.white))
    
                    val unselectedTitleColor = itemView.context.getColor(R.color.white)
                    val selectedTitleColor = backgroundColor
    
                    if (animate) {
                        // The animator runs linearly from 0 to 1 over 250ms. Scaling by 1.25 and
                        // clamping makes the colour change finish at 200ms and then hold.
                        val linearAnimator = ValueAnimator.ofFloat(0f, 1f)
                        linearAnimator.duration = duration
                        linearAnimator.interpolator = LinearInterpolator()
                        val visualInterpolator = DecelerateInterpolator()
    
                        linearAnimator.addUpdateListener { animation ->
                            (animation.animatedValue as? Float?)?.let { value ->
                                val fraction = clamp(value * scale, 0f, 1f)
                                // Example: value 0.4 gives fraction 0.5, and the decelerate curve
                                // 1-(1-x)² turns that into 0.75.
                                val visualFraction = clamp(visualInterpolator.getInterpolation(fraction), 0.0f, 1.0f)
    
                                // Animate background
                                val backgroundColorFraction = evaluator.evaluate(visualFraction, backgroundColor, ringColor) as? Int?
                                backgroundColorFraction?.let {
                                    // The background layer moves from grape_jelly toward
                                    // ghost_white while the title moves from white toward
                                    // grape_jelly.
                                    backgroundLayer?.setColorFilter(it, PorterDuff.Mode.MULTIPLY)
                                }

                                // Animate foreground text
                                val foregroundColorFraction = evaluator.evaluate(visualFraction, unselectedTitleColor, selectedTitleColor) as? Int?
                                foregroundColorFraction?.let {
                                    titleView.setTextColor(it)
                                }
                            }
                        }
                        linearAnimator.start()
                        animator = linearAnimator
                    } else {
                        // Without animation only the title colour is set here; the background
                        // keeps the whole-drawable tint from above.
                        titleView.setTextColor(backgroundColor)
                    }
                } else {
                    val backgroundColor = itemView.context.getColor(R.color.white)
                    val ringColor = itemView.context.getColor(R.color.ghost_white)
    
                    titleView.setTextColor(itemView.context.getColor(R.color.charcoal))
    
                    if (animate) {
                        val linearAnimator = ValueAnimator.ofFloat(0f, 1f)
                        linearAnimator.duration = duration
                        linearAnimator.interpolator = LinearInterpolator()
                        val visualInterpolator = DecelerateInterpolator()
    
                        linearAnimator.addUpdateListener { animation ->
                            (animation.animatedValue as? Float?)?.let { value ->
                                val fraction = clamp(value * scale, 0f, 1f)
                                val visualFraction = clamp(visualInterpolator.getInterpolation(fraction), 0.0f, 1.0f)
    
                                // Animate background
                                val colorFraction = evaluator.evaluate(1f - visualFraction, ringColor, backgroundColor) as? Int?
                                colorFraction?.let {
                                    backgroundLayer?.setColorFilter(it, PorterDuff.Mode.MULTIPLY)
                                    ringLayer?.setColorFilter(it, PorterDuff.Mode.MULTIPLY)
                                }
                            }
                        }
                        linearAnimator.start()
                        animator = linearAnimator
                    } else {
                        // Without animation both layers get ringColor, which matches where the
                        // animation ends.
                        backgroundLayer?.setColorFilter(ringColor, PorterDuff.Mode.MULTIPLY)
                        ringLayer?.setColorFilter(ringColor, PorterDuff.Mode.MULTIPLY)
                    }
                }
            }
        }

        override fun bind(data: FilterListItem, isFirst: Boolean, isLast: Boolean) {
            val animate = (data as? FilterItem?)?.let {
                // playAnim is reset as it is read, so later rebinds, such as scrolling back or the
                // next refresh, do not replay the animation.
                if (it.filter?.playAnim == true) {
                    it.filter?.playAnim = false
                    true
                } else {
                    false
                }
            } ?: false

            selectedItem = data as? FilterItem?

            titleView.text = selectedItem?.filter?.title ?: ""
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                // Chips get 4dp on each side, and 16dp on the side that sits at either end of the
                // list.
                marginStart = INNER_MARGIN.dpToPx()
                marginEnd = INNER_MARGIN.dpToPx()

                if (isFirst)
                    marginStart = EDGE_MARGIN.dpToPx()
                if (isLast)
                    marginEnd = EDGE_MARGIN.dpToPx()

                itemView.layoutParams = this
            }
            // Runs after selectedItem is set, because updateColors reads the colours from it.
            updateColors(animate)
        }
    }

    companion object {
        /**
         * These view type ids link getItemViewType to onCreateViewHolder.
         */
        private val TYPE_EMPTY = 0
        private val TYPE_FILTER = 1
        private val TYPE_SEPARATOR = 2

        private val FADE_DURATION = 100L
        private val ANIMATION_DURATION = 250L
        private val SCALE_FACTOR = 1.25f

        /**
         * The margins are in dp and are converted with dpToPx each time a row is bound.
         */
        private val EDGE_MARGIN = 16
        private val INNER_MARGIN = 4
        private val SEPARATOR_MARGIN = 20

        /**
         * The chip animators read duration and scale, so changing ANIMATION_DURATION or
         * SCALE_FACTOR changes how long the colour change takes.
         */
        val duration: Long get() = ANIMATION_DURATION
        val scale: Float get() = SCALE_FACTOR

        val edgeMargin: Int get() = EDGE_MARGIN
        val innerMargin: Int get() = INNER_MARGIN
        val separatorMargin: Int get() = SEPARATOR_MARGIN
    }

}
