// Stand-in for the Salesforce Knowledge SDK's KnowledgeClient (no package registry serves the SDK, and there is
// no knowledge server here): answers an article request once the configuration's AuthTokenProvider gives a
// token, asking it to refresh a missing one first; without a token the request fails.
package com.salesforce.android.knowledge.core;

import com.salesforce.android.knowledge.core.model.ArticleDetails;
import com.salesforce.android.service.common.http.AuthTokenProvider;
import com.salesforce.android.service.common.http.ResponseSummary;
import com.salesforce.android.service.common.utilities.control.Async;

import java.io.IOException;

public class KnowledgeClient {
    private final KnowledgeConfiguration mConfiguration;

    KnowledgeClient(KnowledgeConfiguration configuration) {
        mConfiguration = configuration;
    }

    public Async<ArticleDetails> articleDetails(String articleId) {
        Async<ArticleDetails> async = new Async<>();
        AuthTokenProvider tokens = mConfiguration.mAuthTokenProvider;
        String token = tokens == null ? null : tokens.getToken();
        if (token == null && tokens != null && tokens.canRefresh()) {
            tokens.refreshToken(new ResponseSummary("knowledge/articles/" + articleId, 401));
            token = tokens.getToken();
        }
        if (token == null) {
            async.setError(new IOException("No access token for knowledge org " + mConfiguration.mOrgId));
        } else {
            async.setResult(new ArticleDetails(articleId));
        }
        return async;
    }
}
