// Stand-in for the Salesforce Knowledge SDK's KnowledgeCore (no package registry serves the SDK): makes the
// knowledge client of a configuration.
package com.salesforce.android.knowledge.core;

import android.content.Context;

import com.salesforce.android.service.common.utilities.control.Async;

public class KnowledgeCore {
    private final KnowledgeConfiguration mConfiguration;

    private KnowledgeCore(KnowledgeConfiguration configuration) {
        mConfiguration = configuration;
    }

    public static KnowledgeCore configure(KnowledgeConfiguration configuration) {
        return new KnowledgeCore(configuration);
    }

    public Async<KnowledgeClient> createClient(Context context) {
        Async<KnowledgeClient> async = new Async<>();
        async.setResult(new KnowledgeClient(mConfiguration));
        return async;
    }
}
