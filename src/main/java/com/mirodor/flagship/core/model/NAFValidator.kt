package com.mirodor.flagship.core.model

import java.io.Serializable

/**
 * Validator read from a map; values of the wrong type are read as null.
 */
class NAFValidator(map: Map<*, *>) : Serializable {
    // region Public Properties
    val regex: String? = map["regex"] as? String
    /**
     * A missing key, or a string such as "true", reads as null.
     */
    val validWhen: Boolean? = map["validWhen"] as? Boolean
    // endregion
}
