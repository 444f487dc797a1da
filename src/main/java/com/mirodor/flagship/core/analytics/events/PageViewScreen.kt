/*
 * Pairs a viewed screen's class with optional event extras, both kept private.
 */
package com.mirodor.flagship.core.analytics.events

data class PageViewScreen constructor(
    private val clazz: Class<*>,
    private val extras: EventExtras? = null
) {
    override fun toString(): String {
        return "PageViewScreen(clazz=$clazz, extras=$extras)"
    }
}
