/*
 * Reads the swap page's fields out of the raw map. Each key is taken out of the inherited `data`
 * as it is read, so used keys don't stay there. A value of the wrong type becomes null.
 */
package com.mirodor.flagship.shop.flow3

import com.mirodor.flagship.core.model.NAFCTA
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFCTA
import java.io.Serializable

open class SwapPage(map: Map<String, Any?>) : NAFPage(map) {

    var image = data.remove("image") as? String
        private set

    var heading = data.remove("heading") as? String
        private set

    var desc = data.remove("desc") as? String
        private set

    // Entries that are not maps are skipped
    var bullets = (data.remove("bullets") as? List<*>)?.mapNotNull { entry ->
        (entry as? Map<*, *>)?.let { Bullet(it["text"] as? String) }
    }
        private set

    @Suppress("UNCHECKED_CAST")
    var ctas: List<NAFCTA>? = (data.remove("ctas") as? List<*>)?.mapNotNull {
        (it as? Map<String, Any?>)?.toNAFCTA()
    }
        private set

    /**
     * Implements `Serializable` so bullets can be written with standard Java serialization.
     */
    data class Bullet(val text: String?) : Serializable
}
