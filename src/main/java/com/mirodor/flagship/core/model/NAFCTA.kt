/*
 * A call-to-action parsed from an untyped map and turned into a LoadingButton whose layout is
 * chosen by its style.
 */
package com.mirodor.flagship.core.model

import android.content.Context
import android.view.LayoutInflater
import com.mirodor.flagship.core.ui.LoadingButton
import com.yahoo.harmony.R
import java.io.Serializable

class NAFCTA(map: Map<*, *>) : Serializable {

    var id: String? = null
    var title: String? = null
    var style: NAFCTAStyle? = null
    var action: NAFActionRef? = null

    /**
     * Missing or wrongly typed id and title stay null; action stays null unless "action" is a map.
     */
    init {
        id = map["id"] as? String
        title = map["title"] as? String
        style = NAFCTAStyle.fromType(map["style"] as? String)
        action = (map["action"] as? Map<*, *>)?.toNAFActionRef()
    }

    fun createView(context: Context, price: String = ""): LoadingButton? {
        // A null style, or one not listed here, gives no layout, and createView then returns null.
        val layoutID = when (style) {
            NAFCTAStyle.PRIMARY -> R.layout.gui_loadingbutton_primary
            NAFCTAStyle.PRIMARY_ROUNDED -> R.layout.gui_loadingbutton_primaryrounded
            NAFCTAStyle.SECONDARY -> R.layout.gui_loadingbutton_secondary
            NAFCTAStyle.SECONDARY_OUTLINED -> R.layout.gui_loadingbutton_secondaryoutlined
            NAFCTAStyle.SECONDARY_CANCEL -> R.layout.gui_loadingbutton_secondary_ice
            else -> null
        }

        return layoutID?.let { id ->
            val buttonView = LayoutInflater.from(context).inflate(id, null) as? LoadingButton
            // Price is appended with no separator, so title "Buy" and price " $5" give "Buy $5"; a
            // null title shows as "null".
            buttonView?.setText("$title$price")
            // The button stores itself as the tag under tag_cta_obj.
            buttonView?.setTag(R.id.tag_cta_obj, buttonView)

            return@let buttonView
        }


    }

}
