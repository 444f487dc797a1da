/*
 * Turns YahooTabPage items into ItemData rows for a RecyclerView. Each item's image key and
 * call-to-action action are resolved through the maps passed to setItems. Every row uses one
 * ItemViewHolder layout and shares the adapter's listener and scheduler provider.
 */
package app.flow

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionDef
import com.mirodor.flagship.core.model.NAFImage
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.inflateLayout
import com.yahoo.harmony.R

class NafTabsAdapter(private val listener: (NAFAction?) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items = arrayListOf<ItemData>()
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.getInstance()

    /**
     * Replaces all rows. A null list leaves the adapter empty, and the full data-set notification
     * redraws every row.
     */
    fun setItems(list: ArrayList<YahooTabPage.YahooTabItem>?, imageMap: Map<String, NAFImage>, actionMap: Map<String, NAFActionDef>) {
        items.clear()
        list?.forEach {
            val cta = it.cta?.let { cta ->
                CallToAction(cta.title, cta.action?.toAction(actionMap))
            }
            // An image key that is absent from imageMap yields a null image, so the row hides its
            // image view.
            items.add(ItemData(imageMap[it.image], it.title, it.desc, cta))
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items.getOrNull(position)?.let {
            (holder as? ItemViewHolder)?.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent.inflateLayout(R.layout.yahoo_tab_item), schedulerProvider, listener)
    }
}
