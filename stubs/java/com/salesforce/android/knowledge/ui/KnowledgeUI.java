// Stand-in for the Salesforce Knowledge SDK's KnowledgeUI (no package registry serves the SDK): makes the UI
// client of a configuration.
package com.salesforce.android.knowledge.ui;

import android.app.Activity;

import com.salesforce.android.service.common.utilities.control.Async;

public class KnowledgeUI {
    private final KnowledgeUIConfiguration mConfiguration;

    private KnowledgeUI(KnowledgeUIConfiguration configuration) {
        mConfiguration = configuration;
    }

    public static KnowledgeUI configure(KnowledgeUIConfiguration configuration) {
        return new KnowledgeUI(configuration);
    }

    public Async<KnowledgeUIClient> createClient(Activity activity) {
        Async<KnowledgeUIClient> async = new Async<>();
        async.setResult(new KnowledgeUIClient(mConfiguration));
        return async;
    }
}
