// Stand-in for the Salesforce Knowledge SDK's ArticleWebViewConfiguration (no package registry serves the SDK):
// the knowledge client an article view loads from and the listener told of its load errors.
package com.salesforce.android.knowledge.ui;

import com.salesforce.android.knowledge.core.KnowledgeClient;

public class ArticleWebViewConfiguration {
    final KnowledgeClient mClient;
    final ArticleWebView.WebResourceErrorListener mErrorListener;

    ArticleWebViewConfiguration(Builder builder) {
        mClient = builder.mClient;
        mErrorListener = builder.mErrorListener;
    }

    public static class Builder {
        private final KnowledgeClient mClient;
        private ArticleWebView.WebResourceErrorListener mErrorListener;

        public Builder(KnowledgeClient client) {
            mClient = client;
        }

        public Builder setWebResourceErrorListener(ArticleWebView.WebResourceErrorListener listener) {
            mErrorListener = listener;
            return this;
        }

        public ArticleWebViewConfiguration build() {
            return new ArticleWebViewConfiguration(this);
        }
    }
}
