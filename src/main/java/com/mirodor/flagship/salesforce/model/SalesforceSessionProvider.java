/*
 * Dagger factory that wraps a SignupConfig in a new KnowledgeAuthTokenProvider on every get call.
 * The SignupConfig provider is fixed at construction and asked once per call; create and the
 * public constructor build the same factory.
 */
package com.mirodor.flagship.salesforce.model;

import app.knowledge.SignupConfig;

public final class SalesforceSessionProvider implements dagger.internal.Factory<KnowledgeAuthTokenProvider> {
   private final javax.inject.Provider<SignupConfig> signupConfigProvider;

   @Override
   public KnowledgeAuthTokenProvider get() {
      return new KnowledgeAuthTokenProvider(this.signupConfigProvider.get());
   }

   public static SalesforceSessionProvider create(javax.inject.Provider<SignupConfig> signupConfigProvider) {
      return new SalesforceSessionProvider(signupConfigProvider);
   }

   public SalesforceSessionProvider(javax.inject.Provider<SignupConfig> signupConfigProvider) {
      this.signupConfigProvider = signupConfigProvider;
   }
}
