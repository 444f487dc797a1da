// Stand-in for the Salesforce Knowledge SDK's KnowledgeUIClient (no package registry serves the SDK, nor its
// help-centre screens): keeps whether the help-centre home is open and tells its close listeners when it is
// closed.
package com.salesforce.android.knowledge.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeUIClient {
    private final KnowledgeUIConfiguration mConfiguration;
    private final List<OnCloseListener> mCloseListeners = new ArrayList<>();
    private boolean mOpen;

    KnowledgeUIClient(KnowledgeUIConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void addOnCloseListener(OnCloseListener listener) {
        mCloseListeners.add(listener);
    }

    public void launchHome(Activity activity) {
        mOpen = true;
    }

    public void close() {
        if (!mOpen) {
            return;
        }
        mOpen = false;
        for (OnCloseListener listener : new ArrayList<>(mCloseListeners)) {
            listener.onClose();
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}
