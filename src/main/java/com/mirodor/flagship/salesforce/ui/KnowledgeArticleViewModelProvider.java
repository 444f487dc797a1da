package com.mirodor.flagship.salesforce.ui;

import app.knowledge.SignupConfig;
import com.mirodor.flagship.salesforce.model.KnowledgeConfigFactory;

/**
 * Supplies a new KnowledgeUiLauncher on every get().
 */
public final class KnowledgeArticleViewModelProvider implements dagger.internal.Factory<KnowledgeUiLauncher> {
   private final javax.inject.Provider<SignupConfig> repositoryProvider;
   private final javax.inject.Provider<KnowledgeConfigFactory> sessionProvider;

   @Override
   public KnowledgeUiLauncher get() {
      // The SignupConfig goes first, then the KnowledgeConfigFactory; both are fetched on each
      // call.
      return new KnowledgeUiLauncher(this.repositoryProvider.get(), this.sessionProvider.get());
   }

   public static KnowledgeArticleViewModelProvider create(javax.inject.Provider<SignupConfig> repositoryProvider, javax.inject.Provider<KnowledgeConfigFactory> sessionProvider) {
      return new KnowledgeArticleViewModelProvider(repositoryProvider, sessionProvider);
   }

   public KnowledgeArticleViewModelProvider(javax.inject.Provider<SignupConfig> repositoryProvider, javax.inject.Provider<KnowledgeConfigFactory> sessionProvider) {
      this.repositoryProvider = repositoryProvider;
      this.sessionProvider = sessionProvider;
   }
}
