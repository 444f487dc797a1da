// Stand-in for the Salesforce Knowledge SDK's ArticleDetailRequest (no package registry serves the SDK): asks a
// knowledge client for one article by id.
package com.salesforce.android.knowledge.core.requests;

import com.salesforce.android.knowledge.core.KnowledgeClient;
import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.service.common.utilities.control.Async;

public class ArticleDetailRequest {
    private final String mArticleId;

    private ArticleDetailRequest(String articleId) {
        mArticleId = articleId;
    }

    public static ArticleDetailRequest builder(String articleId) {
        return new ArticleDetailRequest(articleId);
    }

    public ArticleDetailRequest cacheImages(boolean cacheImages) {
        return this;
    }

    public ArticleDetailRequest cacheResults(boolean cacheResults) {
        return this;
    }

    public Async<ArticleDetails> submit(KnowledgeClient client) {
        return client.articleDetails(mArticleId);
    }
}
