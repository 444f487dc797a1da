package com.mirodor.flagship.salesforce.model;

import app.knowledge.SignupConfig;

/**
 * Each get() returns a fresh KnowledgeAuthTokenProvider built from the SignupConfig supplied at
 * that call.
 */
public final class SalesforceSessionProvider implements d.b.e_2<KnowledgeAuthTokenProvider> {
   private final h.a.a<SignupConfig> dependencyProvider;

   @Override
   public KnowledgeAuthTokenProvider get() {
      return new KnowledgeAuthTokenProvider(this.dependencyProvider.get());
   }

   public static SalesforceSessionProvider create(h.a.a<SignupConfig> dependencyProvider) {
      return new SalesforceSessionProvider(dependencyProvider);
   }

   /**
    * Only stores the provider; nothing is fetched until get().
    */
   public SalesforceSessionProvider(h.a.a<SignupConfig> dependencyProvider) {
      this.dependencyProvider = dependencyProvider;
   }
}
