/*
 * Page-view events, each carrying fixed page data.
 */
package com.mirodor.flagship.core.analytics.events

sealed class PageEvent(val page: TealiumPageData) {
    object ChatPage : PageEvent(TealiumPageData("Chat"))
}
