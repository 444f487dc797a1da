/*
 * Maps each number flow type to a text label via getValue; DynamicMdnFlow and Unspecified share
 * one label, so the label alone can't separate them.
 */
package com.mirodor.flagship.core.analytics.events;

public enum MdnFlowType {
    SingleLine("single line"),
    MultiLine("multi line"),
    PortNumber("port"),
    NewNumber("new number"),
    DynamicMdnFlow(""),
    Unspecified("")

    ;

    private final String value;

    private MdnFlowType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
