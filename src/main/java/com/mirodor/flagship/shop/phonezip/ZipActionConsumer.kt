package com.mirodor.flagship.shop.phonezip

import com.mirodor.flagship.core.model.toNAFActionRef
import c.k.b.d.j_2
import g.a.z.f_2

internal class ZipActionConsumer(
    private val action: Map<String, Any?>,
    private val screen: PhoneZipScreen
) : f_2<j_2> {
    /**
     * Passes the event view's current text and the map under "action", as an action ref, to
     * executeZipAction.
     */
    override fun accept(t: j_2) {
        screen.executeZipAction(t.d().text.toString(), (action["action"] as? Map<String, Any?>).toNAFActionRef())
    }

}
