/*
 * Supplies gallery pages to a ViewPager from a list it owns, and copies whatever swapData receives
 * into that list. Each page's view doubles as its key object, so isViewFromObject is a plain
 * equality check and destroyItem removes that same view.
 */
package com.mirodor.flagship.atomic.atoms

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.mirodor.flagship.core.util.loadImage
import com.mirodor.flagship.core.util.inflateLayout
import com.yahoo.harmony.R

class Gallery1Adapter : PagerAdapter() {

    private val list: ArrayList<GalleryItem> = arrayListOf()

    override fun getCount(): Int = list.size

    /**
     * A null list clears the pager; notifyDataSetChanged tells the pager the count changed.
     */
    fun swapData(newData: List<GalleryItem>?) {
        list.clear()
        if (newData != null) {
            list.addAll(newData)
        }
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = list.getOrNull(position)

        var view: View? = null
        if (item != null && item.type == GalleryType.IMAGE) {
            val imageView = container.inflateLayout(R.layout.atom_gallery1_image) as ImageView
            view = imageView
            imageView.loadImage(item.src)
            imageView.contentDescription = item.alt
        }

        // Non-image types and out-of-range positions get an empty View, so every position still
        // yields a page.
        if (view == null) {
            view = View(container.context)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? View)?.let { container.removeView(it) }
    }
}
