/*
 * Account page type that adds nothing to NAFPage and builds from the same map.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.NAFPage

class AccountNafPage(map: Map<String, Any>) : NAFPage(map)
