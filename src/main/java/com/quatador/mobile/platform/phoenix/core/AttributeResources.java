package com.quatador.mobile.platform.phoenix.core;

/**
 * Theme attribute ids of {@link R.attr}, under the names the classes of this package read.
 */
public final class AttributeResources {
    public static final int phoenixAlertColor = R.attr.phoenixAlertColor;
    public static final int phoenixSecurityIcon = R.attr.phoenixSecurityIcon;
    public static final int phoenixSwitcherDividerColor = R.attr.phoenixSwitcherDividerColor;
    public static final int phoenixTheme = R.attr.phoenixTheme;
    public static final int phoenixToolTipColor = R.attr.phoenixToolTipColor;
    public static final int phoenixToolbarColor = R.attr.phoenixToolbarColor;

    private AttributeResources() {
    }
}
