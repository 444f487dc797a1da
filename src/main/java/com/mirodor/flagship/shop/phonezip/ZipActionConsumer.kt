/*
 * On an editor action, passes the event view's current text to executeZipAction, along with the
 * map's "action" entry (a map or null) converted by toNAFActionRef.
 */
package com.mirodor.flagship.shop.phonezip

import com.mirodor.flagship.core.model.toNAFActionRef
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import io.reactivex.functions.Consumer

internal class ZipActionConsumer(
    private val action: Map<String, Any?>,
    private val screen: PhoneZipScreen
) : Consumer<TextViewEditorActionEvent> {
    override fun accept(event: TextViewEditorActionEvent) {
        screen.executeZipAction(event.view().text.toString(), (action["action"] as? Map<String, Any?>).toNAFActionRef())
    }

}
