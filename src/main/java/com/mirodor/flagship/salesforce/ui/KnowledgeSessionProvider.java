/*
 * Dagger factory that builds a new KnowledgeArticleViewModel on each get call. The Application,
 * SignupConfig and KnowledgeConfigFactory go to the constructor, and a Context is set afterwards
 * through ContextInjector, so the instance is fully prepared only once get returns. All four
 * providers are fixed at construction, and create forwards to the public constructor.
 */
package com.mirodor.flagship.salesforce.ui;

import android.app.Application;
import android.content.Context;

import app.knowledge.SignupConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.salesforce.model.KnowledgeConfigFactory;

public final class KnowledgeSessionProvider implements dagger.internal.Factory<KnowledgeArticleViewModel> {
   private final javax.inject.Provider<Application> applicationProvider;
   private final javax.inject.Provider<SignupConfig> signupConfigProvider;
   private final javax.inject.Provider<KnowledgeConfigFactory> knowledgeConfigFactoryProvider;
   /**
    * Supplies the Context handed to ContextInjector, separate from the Application provider used
    * by the constructor.
    */
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public KnowledgeArticleViewModel get() {
      KnowledgeArticleViewModel instance = new KnowledgeArticleViewModel(this.applicationProvider.get(), this.signupConfigProvider.get(), this.knowledgeConfigFactoryProvider.get());
      // Runs after the constructor, so the constructor itself cannot rely on this Context; any
      // code that builds the view model without this factory must make the same call.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static KnowledgeSessionProvider create(javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<SignupConfig> signupConfigProvider, javax.inject.Provider<KnowledgeConfigFactory> knowledgeConfigFactoryProvider, javax.inject.Provider<Context> contextProvider) {
      return new KnowledgeSessionProvider(applicationProvider, signupConfigProvider, knowledgeConfigFactoryProvider, contextProvider);
   }

   public KnowledgeSessionProvider(javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<SignupConfig> signupConfigProvider, javax.inject.Provider<KnowledgeConfigFactory> knowledgeConfigFactoryProvider, javax.inject.Provider<Context> contextProvider) {
      this.applicationProvider = applicationProvider;
      this.signupConfigProvider = signupConfigProvider;
      this.knowledgeConfigFactoryProvider = knowledgeConfigFactoryProvider;
      this.contextProvider = contextProvider;
   }
}
