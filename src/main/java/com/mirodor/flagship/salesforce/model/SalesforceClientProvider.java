package com.mirodor.flagship.salesforce.model;

import com.mirodor.flagship.core.deviceid.TokenStore;

/**
 * Each get() creates a new KnowledgeAuthenticatedUser around the TokenStore supplied at that
 * moment.
 */
public final class SalesforceClientProvider implements d.b.e_2<KnowledgeAuthenticatedUser> {
   private final h.a.a<TokenStore> clientSourceProvider;

   @Override
   public KnowledgeAuthenticatedUser get() {
      return new KnowledgeAuthenticatedUser(this.clientSourceProvider.get());
   }

   public static SalesforceClientProvider create(h.a.a<TokenStore> clientSourceProvider) {
      return new SalesforceClientProvider(clientSourceProvider);
   }

   /**
    * The TokenStore is looked up lazily, in get(), not here.
    */
   public SalesforceClientProvider(h.a.a<TokenStore> clientSourceProvider) {
      this.clientSourceProvider = clientSourceProvider;
   }
}
