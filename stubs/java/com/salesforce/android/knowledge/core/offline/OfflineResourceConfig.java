// Stand-in for the Salesforce Knowledge SDK's OfflineResourceConfig (no package registry serves the SDK): the
// size of the offline article cache and how many downloads run at once.
package com.salesforce.android.knowledge.core.offline;

public class OfflineResourceConfig {
    final long mMaxSize;
    final int mConcurrentRequests;

    OfflineResourceConfig(Builder builder) {
        mMaxSize = builder.mMaxSize;
        mConcurrentRequests = builder.mConcurrentRequests;
    }

    public static class Builder {
        private long mMaxSize;
        private int mConcurrentRequests = 1;

        public Builder maxSize(long maxSize) {
            mMaxSize = maxSize;
            return this;
        }

        public Builder concurrentRequests(int concurrentRequests) {
            mConcurrentRequests = concurrentRequests;
            return this;
        }

        public OfflineResourceConfig build() {
            return new OfflineResourceConfig(this);
        }
    }
}
