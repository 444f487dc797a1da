/*
 * Reads a payment page from a raw map and takes two entries out of it. The "walletActions" entry
 * becomes three optional action references. The "security" entry picks one of two shared state
 * objects.
 */
package com.mirodor.flagship.shop.page

import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.toNAFActionRef
import java.io.Serializable

open class PaymentPage(map: Map<String, Any?>) : NAFPage(map) {
    data class WalletAction(
        val addPayment: NAFActionRef?,
        val setPayment: NAFActionRef?,
        val continuePayment: NAFActionRef?
    ) : Serializable

    /**
     * The map must hold "walletActions" as a map, or the cast throws and the page cannot be built.
     * Its "add", "set" and "done" entries must be strings or null.
     */
    val walletActions: WalletAction = data.remove("walletActions")
        .let { it as Map<*, *> }
        .let {
            WalletAction(
                it["add"].let { it as String? }.toNAFActionRef(),
                it["set"].let { it as String? }.toNAFActionRef(),
                it["done"].let { it as String? }.toNAFActionRef()
            )
        }

    // A missing security type falls back to the same state as "3DSECURE"
    @Suppress("MoveVariableDeclarationIntoWhen")
    val state = when (data.remove("security") as? String) {
        "3DSECURE" -> {
            ShopThreedsState
        }
        // A "security" value that is present but is not a String also lands here, because the safe
        // cast turns it into null.
        null -> {
            ShopThreedsState
        }
        else -> {
            ShopLoadingState
        }
    }
}
