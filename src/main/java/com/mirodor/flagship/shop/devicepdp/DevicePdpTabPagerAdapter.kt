/*
 * Supplies one ViewPager page per device detail tab, with page titles taken from the tab list.
 * Each page is a vertical LinearLayout filled from the tab's content blocks. A block's type picks
 * its layout template, and its HTML text is set into the desc views.
 */
package com.mirodor.flagship.shop.devicepdp

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.setTextViewContentById
import com.yahoo.harmony.R

class DevicePdpTabPagerAdapter(
    private val tabs: List<DevicePdpPage.Tab>?
) : PagerAdapter() {

    /**
     * A null tab list counts as zero pages, so the pager shows nothing instead of failing.
     */
    override fun getCount() = tabs?.size ?: 0

    override fun getPageTitle(position: Int) = tabs?.getOrNull(position)?.title

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout = LinearLayout(container.context)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Padding is 24dp on top and 40dp at the bottom, converted to pixels with dpToPx.
        layout.setPadding(0, 24.dpToPx(), 0, 40.dpToPx())
        layout.orientation = LinearLayout.VERTICAL
        // DevicePDPTabViewPager finds the current page's view by this tag.
        layout.tag = position

        // Content types other than legal, bullets and paragraph are skipped without error. A tab
        // with no content, or a position past the end of the list, yields an empty padded page.
        tabs?.getOrNull(position)?.content?.forEach { content ->
            when (content.type) {
                "legal" -> {
                    val view = layout.inflateLayout(R.layout.template_devicepdp_tab_legal)
                    view.setTextViewContentById(R.id.title, content.title)
                    view.findViewById<TextView>(R.id.desc)?.setHtmlTextViewContent(content.desc) {}
                    layout.addView(view)
                }
                "bullets" -> {
                    val view = layout.inflateLayout(R.layout.template_devicepdp_tab_bullets)
                    view.setTextViewContentById(R.id.title, content.title)
                    val listView = view.findViewById<LinearLayout>(R.id.list)
                    // Adds one bullet row per list entry; a null list leaves the bullets container
                    // empty.
                    content.list?.forEach { bullet ->
                        val itemView = listView.inflateLayout(R.layout.template_devicepdp_tab_bullets_bullet)
                        itemView.findViewById<TextView>(R.id.desc)?.setHtmlTextViewContent(bullet) {}
                        listView.addView(itemView)
                    }
                    layout.addView(view)
                }
                "paragraph" -> {
                    val view = layout.inflateLayout(R.layout.template_devicepdp_tab_paragraph)
                    view.setTextViewContentById(R.id.title, content.title)
                    view.findViewById<TextView>(R.id.desc)?.setHtmlTextViewContent(content.desc) {}
                    layout.addView(view)
                }
            }
        }

        // The page is added here and also returned, because isViewFromObject matches a page by
        // identity with this returned object.
        container.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}
}
