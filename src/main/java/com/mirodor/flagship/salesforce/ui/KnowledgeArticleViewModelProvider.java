package com.mirodor.flagship.salesforce.ui;

import app.knowledge.SignupConfig;
import com.mirodor.flagship.salesforce.model.KnowledgeConfigFactory;

/**
 * Supplies a new KnowledgeUiLauncher on every get().
 */
public final class KnowledgeArticleViewModelProvider implements d.b.e_2<KnowledgeUiLauncher> {
   private final h.a.a<SignupConfig> repositoryProvider;
   private final h.a.a<KnowledgeConfigFactory> sessionProvider;

   @Override
   public KnowledgeUiLauncher get() {
      // The SignupConfig goes first, then the KnowledgeConfigFactory; both are fetched on each
      // call.
      return new KnowledgeUiLauncher(this.repositoryProvider.get(), this.sessionProvider.get());
   }

   public static KnowledgeArticleViewModelProvider create(h.a.a<SignupConfig> repositoryProvider, h.a.a<KnowledgeConfigFactory> sessionProvider) {
      return new KnowledgeArticleViewModelProvider(repositoryProvider, sessionProvider);
   }

   public KnowledgeArticleViewModelProvider(h.a.a<SignupConfig> repositoryProvider, h.a.a<KnowledgeConfigFactory> sessionProvider) {
      this.repositoryProvider = repositoryProvider;
      this.sessionProvider = sessionProvider;
   }
}
