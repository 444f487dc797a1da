/*
 * Component that only supplies the full-width separator layout.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import com.yahoo.harmony.R

class Fullsep(context: Context) : NafDataItem(context){
    override fun getLayout(): Int = R.layout.comp_full_sep
}
