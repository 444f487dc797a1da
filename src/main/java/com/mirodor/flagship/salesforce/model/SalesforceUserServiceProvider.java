/*
 * Dagger factory that builds a new KnowledgeConfigFactory on each get call from a SignupConfig, a
 * SalesforceAuthTokenProvider and a SalesforceAuthenticatedUser. The three providers are stored at
 * construction and read only inside get, and create simply forwards to the public constructor.
 */
package com.mirodor.flagship.salesforce.model;

import app.knowledge.SignupConfig;

public final class SalesforceUserServiceProvider implements dagger.internal.Factory<KnowledgeConfigFactory> {
   private final javax.inject.Provider<SignupConfig> signupConfigProvider;
   private final javax.inject.Provider<SalesforceAuthTokenProvider> authTokenProviderField;
   private final javax.inject.Provider<SalesforceAuthenticatedUser> userProvider;

   @Override
   public KnowledgeConfigFactory get() {
      // Arguments go positionally as config, token provider, then user; each provider is asked
      // anew per call, so whether instances repeat depends on its scoping.
      return new KnowledgeConfigFactory(this.signupConfigProvider.get(), this.authTokenProviderField.get(), this.userProvider.get());
   }

   public static SalesforceUserServiceProvider create(javax.inject.Provider<SignupConfig> signupConfigProvider, javax.inject.Provider<SalesforceAuthTokenProvider> authTokenProviderField, javax.inject.Provider<SalesforceAuthenticatedUser> userProvider) {
      return new SalesforceUserServiceProvider(signupConfigProvider, authTokenProviderField, userProvider);
   }

   public SalesforceUserServiceProvider(javax.inject.Provider<SignupConfig> signupConfigProvider, javax.inject.Provider<SalesforceAuthTokenProvider> authTokenProviderField, javax.inject.Provider<SalesforceAuthenticatedUser> userProvider) {
      this.signupConfigProvider = signupConfigProvider;
      this.authTokenProviderField = authTokenProviderField;
      this.userProvider = userProvider;
   }
}
