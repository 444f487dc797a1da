// Stand-in for the Salesforce Knowledge SDK's ArticleWebView (no package registry serves the SDK): the web view
// an article shows in, and the listener for the resources it fails to load.
package com.salesforce.android.knowledge.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ArticleWebView extends WebView {
    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface WebResourceErrorListener {
        void onWebResourceError(String uri, int errorCode, String description);
    }
}
