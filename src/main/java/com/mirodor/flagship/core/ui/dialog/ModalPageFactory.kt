/*
 * Builds a ModalPage from a raw map and never returns null.
 */
package com.mirodor.flagship.core.ui.dialog

import app.factory.MappedProvider

class ModalPageFactory : MappedProvider<ModalPage>() {

    override fun apply(from: Map<String, Any>): ModalPage? = ModalPage(from)

}
