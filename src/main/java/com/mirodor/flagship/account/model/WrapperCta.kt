/*
 * Serializable holder for a call-to-action's title, style, action reference and id, each nullable.
 */
package com.mirodor.flagship.account.model

import com.mirodor.flagship.core.model.NAFActionRef
import java.io.Serializable

data class WrapperCta(
    var title: String? = "",
    var style: String? = null,
    var nafActionRef : NAFActionRef? = null,
    var id : String? = null
) : Serializable
