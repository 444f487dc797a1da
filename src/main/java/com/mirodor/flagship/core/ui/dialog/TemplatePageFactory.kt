package com.mirodor.flagship.core.ui.dialog

import app.factory.MappedProvider

/**
 * Creates an instance of a PromptPage.
 */
class TemplatePageFactory : MappedProvider<PromptPage>() {
    /**
     * Builds a PromptPage for every map it is given; never null.
     */
    override fun apply(from: Map<String, Any>): PromptPage? = PromptPage(from)
}
