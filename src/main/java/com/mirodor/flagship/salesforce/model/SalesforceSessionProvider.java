package com.mirodor.flagship.salesforce.model;

import app.knowledge.SignupConfig;

/**
 * Each get() returns a fresh KnowledgeAuthTokenProvider built from the SignupConfig supplied at
 * that call.
 */
public final class SalesforceSessionProvider implements dagger.internal.Factory<KnowledgeAuthTokenProvider> {
   private final javax.inject.Provider<SignupConfig> dependencyProvider;

   @Override
   public KnowledgeAuthTokenProvider get() {
      return new KnowledgeAuthTokenProvider(this.dependencyProvider.get());
   }

   public static SalesforceSessionProvider create(javax.inject.Provider<SignupConfig> dependencyProvider) {
      return new SalesforceSessionProvider(dependencyProvider);
   }

   /**
    * Only stores the provider; nothing is fetched until get().
    */
   public SalesforceSessionProvider(javax.inject.Provider<SignupConfig> dependencyProvider) {
      this.dependencyProvider = dependencyProvider;
   }
}
