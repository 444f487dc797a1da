/*
 * Dagger factory that builds a new KnowledgeUiLauncher on each get call from a SignupConfig and a
 * KnowledgeConfigFactory. Unlike the view-model factories here, it injects no Context afterward,
 * so the launcher is complete once its constructor returns.
 */
package com.mirodor.flagship.salesforce.ui;

import app.knowledge.SignupConfig;
import com.mirodor.flagship.salesforce.model.KnowledgeConfigFactory;

public final class KnowledgeArticleViewModelProvider implements dagger.internal.Factory<KnowledgeUiLauncher> {
   private final javax.inject.Provider<SignupConfig> signupConfigProvider;
   private final javax.inject.Provider<KnowledgeConfigFactory> knowledgeConfigFactoryProvider;

   @Override
   public KnowledgeUiLauncher get() {
      // Both providers are read once per call, config first and then the factory; their scoping
      // decides whether the same instances recur across launchers.
      return new KnowledgeUiLauncher(this.signupConfigProvider.get(), this.knowledgeConfigFactoryProvider.get());
   }

   public static KnowledgeArticleViewModelProvider create(javax.inject.Provider<SignupConfig> signupConfigProvider, javax.inject.Provider<KnowledgeConfigFactory> knowledgeConfigFactoryProvider) {
      return new KnowledgeArticleViewModelProvider(signupConfigProvider, knowledgeConfigFactoryProvider);
   }

   public KnowledgeArticleViewModelProvider(javax.inject.Provider<SignupConfig> signupConfigProvider, javax.inject.Provider<KnowledgeConfigFactory> knowledgeConfigFactoryProvider) {
      this.signupConfigProvider = signupConfigProvider;
      this.knowledgeConfigFactoryProvider = knowledgeConfigFactoryProvider;
   }
}
