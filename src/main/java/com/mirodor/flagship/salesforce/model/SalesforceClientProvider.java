/*
 * Dagger factory that wraps a TokenStore in a new KnowledgeAuthenticatedUser on every get call.
 * The TokenStore provider is fixed at construction and asked once per call; create and the public
 * constructor build the same factory.
 */
package com.mirodor.flagship.salesforce.model;

import com.mirodor.flagship.core.deviceid.TokenStore;

public final class SalesforceClientProvider implements dagger.internal.Factory<KnowledgeAuthenticatedUser> {
   private final javax.inject.Provider<TokenStore> tokenStoreProvider;

   @Override
   public KnowledgeAuthenticatedUser get() {
      return new KnowledgeAuthenticatedUser(this.tokenStoreProvider.get());
   }

   public static SalesforceClientProvider create(javax.inject.Provider<TokenStore> tokenStoreProvider) {
      return new SalesforceClientProvider(tokenStoreProvider);
   }

   public SalesforceClientProvider(javax.inject.Provider<TokenStore> tokenStoreProvider) {
      this.tokenStoreProvider = tokenStoreProvider;
   }
}
