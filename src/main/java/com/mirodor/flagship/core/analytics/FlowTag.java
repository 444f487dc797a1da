/*
 * Maps flow and page analytics fields to their key strings. TEALIUM_EVENT gives the same key as
 * LinkTag.TEALIUM_EVENT.
 */
package com.mirodor.flagship.core.analytics;

public enum FlowTag {

    FLOW_NAME("flow_name"), FLOW_TYPE("flow_type"), PAGE_NAME("page_name"), TEALIUM_EVENT("tealium_event"),
    ACCOUNT_STATUS("account_status"), PRODUCT_CATEGORY("product_category");

    private final String tagName;

    FlowTag(String name) {
        this.tagName = name;
    }

    public String getTag() {
        return tagName;
    }
}
