/*
 * Reads an optional useAction entry out of the page map and removes it from data; a value that is
 * not a map gives null.
 */
package com.mirodor.flagship.registration.ui

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef

open class RegistrationNafPage(map: Map<String, Any>) : NAFPage(map) {

  var useAction: NAFActionRef? = data.remove("useAction")?.let {
    when (it) {
      is Map<*, *> -> it.toNAFActionRef()
      else -> null
    }
  }
    private set
}
