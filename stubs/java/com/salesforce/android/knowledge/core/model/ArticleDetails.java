// Stand-in for the Salesforce Knowledge SDK's ArticleDetails (no package registry serves the SDK): the article
// a request asked for, by its id.
package com.salesforce.android.knowledge.core.model;

public class ArticleDetails {
    private final String mId;

    public ArticleDetails(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return "ArticleDetails(id=" + mId + ")";
    }
}
