/*
 * Both extensions forward to trackTagged, which sends the name as the event and also as the first
 * tag. trackClick takes productCategory before flowName, so a positional call fills those two in
 * the opposite order from trackAction.
 */
package com.mirodor.flagship.core.analytics

/**
 * The screens' action and click tracking, sent as tagged events through [AnalyticsTracker.trackEventMap].
 * Empty values are left out of the tags.
 */
fun AnalyticsTracker.trackAction(
    action: String,
    linkLocation: String,
    linkType: String = "button",
    pageName: String = "",
    flowName: String = "",
    productCategory: String = ""
) = trackTagged(action, linkLocation, linkType, pageName, flowName, productCategory)

fun AnalyticsTracker.trackClick(
    name: String,
    linkLocation: String,
    linkType: String = "button",
    pageName: String = "",
    productCategory: String = "",
    flowName: String = ""
) = trackTagged(name, linkLocation, linkType, pageName, flowName, productCategory)

private fun AnalyticsTracker.trackTagged(
    event: String, linkLocation: String, linkType: String, pageName: String, flowName: String, productCategory: String
) {
    // filterValues returns a LinkedHashMap, so the kept tags stay in this order. With every
    // default left in place, only the three link tags can remain.
    val tags = linkedMapOf(
        LinkTag.TEALIUM_EVENT.tag to event,
        LinkTag.LINK_LOCATION.tag to linkLocation,
        LinkTag.LINK_TYPE.tag to linkType,
        FlowTag.PAGE_NAME.tag to pageName,
        FlowTag.FLOW_NAME.tag to flowName,
        FlowTag.PRODUCT_CATEGORY.tag to productCategory
    ).filterValues { it.isNotEmpty() }
    trackEventMap(event, tags)
}
