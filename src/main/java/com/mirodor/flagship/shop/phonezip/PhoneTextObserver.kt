/*
 * On each editor action event, passes the event view's current text and the map's action entry,
 * converted to an NAFActionRef, to the screen's executeMdnAction.
 */
package com.mirodor.flagship.shop.phonezip

import com.mirodor.flagship.core.model.toNAFActionRef

import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import io.reactivex.functions.Consumer

class PhoneTextObserver(
    private val map: Map<*, *>,
    private val screen: PhoneZipScreen
) : Consumer<TextViewEditorActionEvent> {
    override fun accept(text: TextViewEditorActionEvent) {
        screen.executeMdnAction(text.view().text.toString(),
            (map["action"] as? Map<*, *>).toNAFActionRef()
        )
    }
}
