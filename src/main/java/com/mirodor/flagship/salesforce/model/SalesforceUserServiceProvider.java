package com.mirodor.flagship.salesforce.model;

import app.knowledge.SignupConfig;

/**
 * Builds a new KnowledgeConfigFactory per get() from three dependencies, each fetched at call
 * time.
 */
public final class SalesforceUserServiceProvider implements d.b.e_2<KnowledgeConfigFactory> {
   private final h.a.a<SignupConfig> sessionProvider;
   private final h.a.a<SalesforceAuthTokenProvider> authTokenProviderField;
   private final h.a.a<SalesforceAuthenticatedUser> userProvider;

   @Override
   public KnowledgeConfigFactory get() {
      // Order is config, auth token provider, then authenticated user; keep it in step with the
      // KnowledgeConfigFactory constructor.
      return new KnowledgeConfigFactory(this.sessionProvider.get(), this.authTokenProviderField.get(), this.userProvider.get());
   }

   public static SalesforceUserServiceProvider create(h.a.a<SignupConfig> sessionProvider, h.a.a<SalesforceAuthTokenProvider> authTokenProviderField, h.a.a<SalesforceAuthenticatedUser> userProvider) {
      return new SalesforceUserServiceProvider(sessionProvider, authTokenProviderField, userProvider);
   }

   public SalesforceUserServiceProvider(h.a.a<SignupConfig> sessionProvider, h.a.a<SalesforceAuthTokenProvider> authTokenProviderField, h.a.a<SalesforceAuthenticatedUser> userProvider) {
      this.sessionProvider = sessionProvider;
      this.authTokenProviderField = authTokenProviderField;
      this.userProvider = userProvider;
   }
}
