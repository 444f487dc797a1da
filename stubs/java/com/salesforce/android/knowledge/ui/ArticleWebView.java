// Stand-in for the Salesforce Knowledge SDK's ArticleWebView (no package registry serves the SDK): the web view
// an article shows in (a page headed by the article's id: the stand-in client holds no article bodies), and the
// listener for the resources it fails to load.
package com.salesforce.android.knowledge.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.service.common.utilities.control.Async;

public class ArticleWebView extends WebView {
    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the article; the returned job completes once the page is handed to the view. */
    public Async<ArticleDetails> showArticle(ArticleDetails details, ArticleWebViewConfiguration configuration) {
        Async<ArticleDetails> async = new Async<>();
        String body = "<html><body><h1>" + TextUtils.htmlEncode(details.getId()) + "</h1></body></html>";
        loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
        async.setResult(details);
        return async;
    }

    /** Stops loading and releases the view, for the screen's teardown. */
    public void cleanup() {
        stopLoading();
        destroy();
    }

    public interface WebResourceErrorListener {
        void onWebResourceError(String uri, int errorCode, String description);
    }
}
