// Stand-in for the Salesforce Knowledge SDK's KnowledgeUIConfiguration (no package registry serves the SDK):
// the knowledge configuration and the data categories the help-centre home lists.
package com.salesforce.android.knowledge.ui;

import com.salesforce.android.knowledge.core.KnowledgeConfiguration;

public class KnowledgeUIConfiguration {
    final KnowledgeConfiguration mConfiguration;
    final String mDataCategoryGroup;
    final String mRootDataCategory;

    private KnowledgeUIConfiguration(KnowledgeConfiguration configuration, String dataCategoryGroup,
            String rootDataCategory) {
        mConfiguration = configuration;
        mDataCategoryGroup = dataCategoryGroup;
        mRootDataCategory = rootDataCategory;
    }

    public static KnowledgeUIConfiguration create(KnowledgeConfiguration configuration, String dataCategoryGroup,
            String rootDataCategory) {
        return new KnowledgeUIConfiguration(configuration, dataCategoryGroup, rootDataCategory);
    }
}
