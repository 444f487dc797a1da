package com.mirodor.flagship.shop.phonezip

import com.mirodor.flagship.core.model.toNAFActionRef

import c.k.b.d.j_2
import io.reactivex.functions.Consumer

class PhoneTextObserver(
    private val map: Map<*, *>,
    private val screen: PhoneZipScreen
) : Consumer<j_2> {
    /**
     * Rebinds the mdn action from the field's current text on every emission.
     */
    override fun accept(text: j_2) {
        bindMdnActionOf(
            screen,
            text.d().text.toString(),
            (map["action"] as? Map<*, *>).toNAFActionRef()
        )
    }
}
