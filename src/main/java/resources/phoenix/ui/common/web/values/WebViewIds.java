package resources.phoenix.ui.common.web.values;

/**
 * View ids of {@link com.yahoo.harmony.R.id}, under the names the classes of this package read.
 */
public final class WebViewIds {
    public static final int topTranslucentView = com.yahoo.harmony.R.id.topTranslucentView;

    private WebViewIds() {
    }
}
