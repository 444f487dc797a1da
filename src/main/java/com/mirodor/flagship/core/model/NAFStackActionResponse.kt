package com.mirodor.flagship.core.model

/**
 * [NAFResponse] that carries a stack action type.
 */
class NAFStackActionResponse : NAFResponse() {
    // type is used for action response on stack management
    var type: NAFStackActionType? = null
        private set

    /**
     * Unmatched or null input stores UNKNOWN; type stays null only until this is called.
     */
    fun setType(type: String?) {
        this.type = NAFStackActionType.fromType(type)
    }
}
