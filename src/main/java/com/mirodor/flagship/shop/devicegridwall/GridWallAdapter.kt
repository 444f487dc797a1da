/*
 * Shows listing items as a grid of cells. updateItems turns raw page items into display items by
 * resolving their image and action keys through the given maps, then filters and optionally sorts
 * them, stores them in the adapter's list and redraws the whole grid. Binding reads from that same
 * list. Every cell is built from one layout with a GridwallViewHolder that receives the shared
 * image loader and both click callbacks.
 */
package com.mirodor.flagship.shop.devicegridwall

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionDef
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFImage
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.inflateLayout
import com.yahoo.harmony.R

class GridWallAdapter(
    private val listener: (NAFAction) -> Unit,
    private val refListener: (NAFActionRef) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced in full on each updateItems call, and both the item count and binding read from it.
     */
    private val items: MutableList<ItemData> = mutableListOf()
    private val imageLoader = SchedulerProvider.getInstance()

    companion object {

        private val ASCENDING_COMPARATOR = PositionComparator

        // Descending order is simply the reverse of the ascending comparator.
        private val COMPARATOR_DSC = ASCENDING_COMPARATOR.reversed()
    }

    fun updateItems(
        newData: List<ListingPage.Item>,
        imageMap: Map<String, NAFImage>,
        actionMap: Map<String, NAFActionDef>,
        filter: String?,
        sortByKey: String?,
        sortOrder: String?
    ) {

        // With a null filter the pattern becomes .*().*, which matches any string. Otherwise the
        // filter text acts as a regular expression that may match anywhere in an item's filterable
        // text.
        val regexPattern = Regex(".*(${filter.orEmpty()}).*")

        items.clear()
        items.addAll(
            newData
                // Items marked alwaysShow bypass the filter
                .filter { it.alwaysShow == true || it.filterable.orEmpty().matches(regexPattern) }
                .map {

                    // Keys missing from imageMap or actionMap resolve to null rather than failing.
                    val promotion = it.promo?.let { promo ->
                        ItemDataPromotion(
                            text = promo.text,
                            image = imageMap[promo.iconImage],
                            action = promo.action?.toAction(actionMap),
                            alpha = promo.alpha,
                            backGround = promo.backGroundColor
                        )
                    }

                    // An unset enabled flag counts as false. Sort is null when the item has no
                    // sortable map or no entry for sortByKey.
                    ItemData(
                        image = imageMap[it.image],
                        imageAlpha = it.imageAlpha,
                        content = it.content,
                        enabled = it.enabled ?: false,
                        promotion = promotion,
                        action = it.action?.toAction(actionMap),
                        sort = it.sortable?.get(sortByKey)
                    )
                }
        )

        // Without a key, or with an order other than asc or dsc in any letter case, items keep
        // their filtered input order.
        if (sortByKey != null)
            if (sortOrder.equals("asc", true)|| sortOrder.equals("dsc", true)) {
                items.sortWith(
                    if (sortOrder.equals("asc", true)) ASCENDING_COMPARATOR else COMPARATOR_DSC
                )
            }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions outside the list and holders of other types are left unbound.
        items.getOrNull(position)?.let {
            (holder as? GridwallViewHolder)?.bind(it, position, items.count())
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = GridwallViewHolder(
        parent.inflateLayout(R.layout.shop_gridwall_item_new), imageLoader, listener, refListener
    )

    private object PositionComparator : Comparator<ItemData> {

        override fun compare(a: ItemData, b: ItemData): Int {
            // A missing sort value counts as 0, so sort values 3, null and -1 in ascending order
            // give -1, null, 3.
            val aSort = a.sort ?: 0
            val bSort = b.sort ?: 0
            return when {
                aSort < bSort -> -1
                aSort > bSort -> 1
                else -> 0
            }
        }
    }
}
