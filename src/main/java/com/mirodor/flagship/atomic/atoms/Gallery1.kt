/*
 * Shows a titled, swipeable image gallery with a page indicator and previous/next arrows. When
 * inflated is true, init creates one Gallery1Adapter, wires it and the TabLayout to the ViewPager,
 * and attaches the arrow handlers. render later pushes Gallery1Data into that same adapter, and
 * skips the swap if init never created it. The view listens to its own pager, so onPageSelected
 * keeps the arrows matched to the current page.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.core.atomic.ViewIds
import com.google.android.material.tabs.TabLayout
import com.mirodor.flagship.core.util.hideOrShowView
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.setTextViewContent
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class Gallery1 : Atom<Gallery1Data>, ViewPager.OnPageChangeListener {

    /**
     * Created once in init and reused by every render; it stays null when the layout was not
     * inflated.
     */
    private var adapter: Gallery1Adapter? = null


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init(context: Context) {
        super.init(context)
        if (inflated) {
            adapter = Gallery1Adapter()
            findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(this)
            findViewById<ViewPager>(ViewIds.viewPager).adapter = adapter
            findViewById<TabLayout>(ViewIds.pagination).setupWithViewPager(findViewById<ViewPager>(ViewIds.viewPager))

            // Steps back one page, clamped at 0, so a tap on the first page stays put.
            findViewById<ImageView>(ViewIds.viewPagerPrev).setOnClickListener {
                var newIndex = findViewById<ViewPager>(ViewIds.viewPager).currentItem - 1
                if (newIndex < 0) newIndex = 0
                findViewById<ViewPager>(ViewIds.viewPager).currentItem = newIndex
            }

            // Steps forward one page, clamped at count - 1: with 5 pages, a tap on index 4 keeps
            // index 4.
            findViewById<ImageView>(ViewIds.viewPagerNext).setOnClickListener {
                var newIndex = findViewById<ViewPager>(ViewIds.viewPager).currentItem + 1
                val lastIndex = (findViewById<ViewPager>(ViewIds.viewPager).adapter?.count ?: 0) - 1
                if (newIndex > lastIndex) newIndex = lastIndex
                findViewById<ViewPager>(ViewIds.viewPager).currentItem = newIndex
            }
        }
    }

    override val layout: Int get() = R.layout.atom_gallery1
    override fun render() {
        if (inflated) {
            findViewById<TextView>(ViewIds.title).setTextViewContent(data?.title)

            val size = data?.gallery?.size ?: 0
            if (size > 0) {
                findViewById<ViewPager>(ViewIds.viewPager).showView()
                findViewById<TabLayout>(ViewIds.pagination).showView()

                // Detaching before the swap and reattaching after makes the pager drop its old
                // pages and start again at the first one, which is why the previous arrow is
                // hidden below.
                findViewById<ViewPager>(ViewIds.viewPager).adapter = null
                adapter?.swapData(data?.gallery)
                findViewById<ViewPager>(ViewIds.viewPager).adapter = adapter

                findViewById<ImageView>(ViewIds.viewPagerPrev).hideView()
                // With a single image there is nowhere to go, so next stays hidden.
                findViewById<ImageView>(ViewIds.viewPagerNext).hideOrShowView(adapter?.count ?: 0 > 1)
            } else {
                findViewById<ViewPager>(ViewIds.viewPager).hideView()
                findViewById<ImageView>(ViewIds.viewPagerPrev).hideView()
                findViewById<ImageView>(ViewIds.viewPagerNext).hideView()
                findViewById<TabLayout>(ViewIds.pagination).hideView()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * With 3 pages, position 0 hides previous and shows next, while position 2 shows previous and
     * hides next (2 < 2 is false).
     */
    override fun onPageSelected(position: Int) {
        findViewById<ImageView>(ViewIds.viewPagerPrev).hideOrShowView(position > 0)
        findViewById<ImageView>(ViewIds.viewPagerNext).hideOrShowView(position < (adapter?.count ?: 0) - 1)
    }
    override fun onPageScrollStateChanged(state: Int) {}
}
