/*
 * Builds a prompt page from a raw map by taking the title, description and button entries out of
 * its data.
 */
package com.mirodor.flagship.core.ui.dialog

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

class PromptPage(map: Map<String, Any?>) : NAFPage(map) {
    val title = data.remove("title") as? String
    val description = data.remove("desc") as? String
    /**
     * Entries that are not maps are dropped. A button without text gets the empty fallback text,
     * and a missing action gives a null reference.
     */
    val buttons = (data.remove("btns") as? List<*>)?.mapNotNull {
        it as? Map<String, Any?>
    }?.map {
        Button(
            text = it["text"] as? String ?: "",
            actionRef = (it["action"] as? Map<String, Any?>)?.toNAFActionRef()
        )
    }

    /**
     * Serializable so the page's buttons can be carried inside a serialized response.
     */
    data class Button(val text: String, val actionRef: NAFActionRef?) : Serializable
}
