/*
 * Component with no binding of its own, showing the section heading layout.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import com.yahoo.harmony.R

class EmptyView(context: Context) : NafDataItem(context) {
    override fun getLayout(): Int = R.layout.comp_section_heading
}
