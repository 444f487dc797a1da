/*
 * Reads image source, size and alt text from a map whose sizes are strings.
 */
package com.mirodor.flagship.core.model

class NAFImage(map: Map<*, *>) : java.io.Serializable {

    var src: String = map["src"] as? String?: ""

    /**
     * An empty string gives null; a non-numeric string such as "12px" throws
     * NumberFormatException.
     */
    var height: Int? = (map["hei"] as? String?)?.let { value ->
        if (value.isNotEmpty()) value.toInt() else null
    }

    var width: Int? = (map["wid"] as? String?)?.let { value ->
        if (value.isNotEmpty()) value.toInt() else null
    }

    var alt: String? = map["alt"] as? String?
}
