/*
 * Supplies ViewPager pages built from the page data's "items". For each position, instantiateItem
 * inflates carousel_item and takes its root ConstraintLayout. It fills that layout with the
 * component built from the item at the same index, adds it to the pager and returns it.
 * destroyItem and isViewFromObject rely on that returned view.
 */
package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import app.factory.FlowViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.util.inflateLayout
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * imagesCount sets the page count, not the list length, so it must not exceed the number of items.
 */
class CarouselAdapter(private val context: Context, private val viewModel: FlowViewModel, private val imagesCount: Int, val pageData:Map<*,*>) : PagerAdapter() {

    @SuppressLint("DefaultLocale")
    private fun bindInnerData(context: Context, viewModel: FlowViewModel, container: ViewGroup, pageData: Map<*, *>, position: Int) {
        (pageData[Carousel.ITEMS_KEY] as List<Map<*, *>>)[position].let {
            var type = ""
            try {
                val innerData = it
                // A missing or non-string type throws, and the log shows an empty type.
                type = innerData["type"] as String
                // The item's type names the component class to instantiate
                val pkg = "com.mirodor.flagship.flow.ui.components.${type.capitalize()}"
                val view = Class.forName(pkg).getConstructor(Context::class.java)
                    .newInstance(context) as NafDataItem
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                    )
                container.addView(view)
                view.bindData(innerData,viewModel)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Timber.e(e, "Could not build view for template type: $type")
            }

        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? View)?.let {
            // Objects that are not Views are ignored.
            container.removeView(it)
        }
    }

    override fun getCount(): Int {
        return imagesCount
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = container.inflateLayout(R.layout.carousel_item).findViewById<ConstraintLayout>(R.id.root)
        bindInnerData(context,viewModel,view,pageData, position)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Empty titles leave the indicator tabs without text.
        return ""
    }

}
