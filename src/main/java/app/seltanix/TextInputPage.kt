/*
 * Parses a text-input page from the raw map held by NAFPage. Each known key is removed from data
 * as it is read, so those keys no longer appear in data afterward. A value of the wrong type
 * becomes null rather than throwing, because every read uses a safe cast.
 */
package app.seltanix

import com.mirodor.flagship.core.model.NAFCTA
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFValidator
import com.mirodor.flagship.core.model.toNAFCTA
import com.mirodor.flagship.core.model.toNAFValidator
import java.io.Serializable

open class TextInputPage(map: Map<String, Any?>): NAFPage(map){
    data class Input(
        val placeholder: String?,
        val validators: List<NAFValidator>?,
        val desc: String?
    ): Serializable
    val heading = data.remove("heading") as? String
    val description = data.remove("desc") as? String
    val cta = (data.remove("cta") as? Map<String, Any?>)?.toNAFCTA()
    // Entries that are not maps or do not parse as validators are skipped
    val input = (data.remove("input") as? Map<String, Any>)?.let {
        Input(
            it["placeholder"] as? String,
            (it["validators"] as? List<*>)?.mapNotNull { valMap ->
                (valMap as? Map<String, Any?>)?.toNAFValidator()
            },
            it["desc"] as? String
        )
    }
}
