/*
 * Binds one ItemData into a list row. Each of the image, title, description and button is shown
 * when its value is non-null and made invisible otherwise. The button passes its action to the
 * listener supplied by the adapter, with clicks throttled through the scheduler provider.
 */
package app.flow

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.client.features.ViewIds
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks

class ItemViewHolder(
        itemView: View,
        private val schedulerProvider: SchedulerProvider,
        private val listener: (NAFAction?) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val imageView = itemView.findViewById<ImageView>(ViewIds.imageView)
    private val titleView = itemView.findViewById<TextView>(ViewIds.titleTextView)
    private val subTitleView = itemView.findViewById<TextView>(ViewIds.subTitleTextView)
    private val button = itemView.findViewById<Button>(ViewIds.button)

    /**
     * Every view is set on every bind because holders are reused, and the invisible branch hides
     * views that a row bound earlier made visible.
     */
    fun bind(data: ItemData) {
        data.image?.let {
            imageView.showView()
            imageView.loadImage(it)
        } ?: imageView.makeInvisible()

        data.title?.let {
            titleView.showView()
            titleView.setHtmlTextViewContent(it)
        } ?: titleView.makeInvisible()

        data.desc?.let {
            subTitleView.showView()
            subTitleView.setHtmlTextViewContent(it)
        } ?: subTitleView.makeInvisible()

        data.cta?.let {
            button.showView()
            button.setHtmlTextViewContent(it.title)
            // The action is read once here, so the click lambda holds this row's value. A null
            // action still reaches the listener as null.
            val action = it.action
            button.throttleViewClicks(schedulerProvider) {
                listener(action)
            }
        } ?: button.makeInvisible()
    }
}
