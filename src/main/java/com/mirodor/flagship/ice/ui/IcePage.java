/*
 * Page model that extends NAFPage with title, subtitle and footer strings, read through final
 * getters.
 */
package com.mirodor.flagship.ice.ui;

import com.mirodor.flagship.core.model.NAFPage;

public class IcePage extends NAFPage {
    private String title;

    private String subtitle;

    private String footer;

    public final String getTitle3() {
        return title;
    }

    public final String getFooter() {
        return footer;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    protected IcePage() {
        // Passes null to the NAFPage constructor.
        super(null);
    }
}
