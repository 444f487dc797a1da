package resources.phoenix.ui.common.web.values;

/**
 * Layout ids of {@link com.yahoo.harmony.R.layout}, under the names the classes of this package read.
 */
public final class WebLayouts {
    public static final int phoenix_webview_partial_screen = com.yahoo.harmony.R.layout.phoenix_webview_partial_screen;

    private WebLayouts() {
    }
}
