/*
 * Shows tab data as tabs in the inflated TabLayout and passes selections to listeners that callers
 * add. Rendering rebuilds every tab from data and stores each TabsOutlineTabData in its tab's tag,
 * so getFilter and getTabData read a selected tab's data back from that tag.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import app.resources.ids.ViewIds
import com.google.android.material.tabs.TabLayout
import com.yahoo.harmony.R

class TabsOutline : Atom<TabsOutlineData> {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override val layout: Int get() = R.layout.atom_tabsoutline

    override fun render() {
        // Before inflation there is no TabLayout to fill, so rendering does nothing.
        if(inflated)
        {
            // Clearing first keeps repeated renders from duplicating tabs.
            findViewById<TabLayout>(ViewIds.tablayout).removeAllTabs()

            data?.tabs?.forEach {
                val tab = findViewById<TabLayout>(ViewIds.tablayout).newTab()
                tab.text = it.title
                tab.tag = it
                findViewById<TabLayout>(ViewIds.tablayout).addTab(tab)
            }
            findViewById<TabLayout>(ViewIds.tablayout).requestLayout()

        }
    }

    fun showSelected(index: Int?) {
        // A null index selects nothing, and an index out of range also does nothing because
        // getTabAt returns null.
        index?.let {
            val tab = findViewById<TabLayout>(ViewIds.tablayout).getTabAt(index)
            tab?.select()
        }
    }

    fun addOnTabSelectedListener(listener: TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>)
    {
        findViewById<TabLayout>(ViewIds.tablayout).addOnTabSelectedListener(listener)
    }

    fun getFilter(tab: TabLayout.Tab?): String?
    {
        return (tab?.tag as? TabsOutlineTabData)?.filter
    }

    fun getTabData(tab: TabLayout.Tab?): TabsOutlineTabData?
    {
        return (tab?.tag as? TabsOutlineTabData)
    }
}
