// Stand-in for the Salesforce Knowledge SDK's KnowledgeConfiguration (no package registry serves the SDK): the
// org, the offline cache settings and the auth the knowledge client works with.
package com.salesforce.android.knowledge.core;

import com.salesforce.android.knowledge.core.offline.OfflineResourceConfig;
import com.salesforce.android.service.common.http.AuthTokenProvider;
import com.salesforce.android.service.common.http.AuthenticatedUser;

public class KnowledgeConfiguration {
    final String mOrgId;
    final OfflineResourceConfig mOfflineResourceConfig;
    final AuthTokenProvider mAuthTokenProvider;
    final AuthenticatedUser mAuthenticatedUser;

    KnowledgeConfiguration(Builder builder) {
        mOrgId = builder.mOrgId;
        mOfflineResourceConfig = builder.mOfflineResourceConfig;
        mAuthTokenProvider = builder.mAuthTokenProvider;
        mAuthenticatedUser = builder.mAuthenticatedUser;
    }

    public static Builder builder(String orgId) {
        return new Builder(orgId);
    }

    public static class Builder {
        private final String mOrgId;
        private OfflineResourceConfig mOfflineResourceConfig;
        private AuthTokenProvider mAuthTokenProvider;
        private AuthenticatedUser mAuthenticatedUser;

        Builder(String orgId) {
            mOrgId = orgId;
        }

        public Builder offlineResourceConfig(OfflineResourceConfig config) {
            mOfflineResourceConfig = config;
            return this;
        }

        public Builder withAuthConfig(AuthTokenProvider tokenProvider, AuthenticatedUser user) {
            mAuthTokenProvider = tokenProvider;
            mAuthenticatedUser = user;
            return this;
        }

        public KnowledgeConfiguration build() {
            return new KnowledgeConfiguration(this);
        }
    }
}
