/*
 * Inflates a heading layout into the given parent and fills its title and description from the
 * item, parsing each as compact HTML. A text view whose source is null is hidden. The two lateinit
 * views are assigned only inside bindView, so they must not be read before it runs.
 */
package cart.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

internal class CartSubProductHeadingView<T : ItemListPage>(
        context: Context, private val layout: ViewGroup,
        private val item: ItemListPage.Item,
        nativePageCart: T? = null
) : CartTemplateView(context) {

    override fun getLayoutResId(): Int = R.layout.templatepage_cart_subproduct_heading

    lateinit var headerTitle: TextView
    lateinit var descriptionTitle: TextView

    override fun getParentView(): ViewGroup {
        return layout
    }

    fun bindView(response: NAFResponse?, cartNavigateViewModel: CartViewModel): View {
        val view = inflateView()
        headerTitle = view.findViewById(R.id.pagesSubProductHeadingTitle)
        descriptionTitle = view.findViewById(R.id.pagesSubProductHeadingDescription)

        // The elvis branch runs only when title is null, because the let block returns Unit rather
        // than null; a non-null title always replaces the layout's text.
        item.title?.let {
            headerTitle.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } ?: headerTitle.hideView()

        item.value?.let {
            descriptionTitle.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } ?: descriptionTitle.hideView()

        return view
    }
}
