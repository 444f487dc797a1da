package com.mirodor.flagship.salesforce.ui;

import android.app.Application;
import android.content.Context;

import app.knowledge.SignupConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.salesforce.model.KnowledgeConfigFactory;

/**
 * Produces a new KnowledgeArticleViewModel per get(), from the Application, the config and the
 * config factory.
 */
public final class KnowledgeSessionProvider implements d.b.e_2<KnowledgeArticleViewModel> {
   private final h.a.a<Application> applicationProvider;
   private final h.a.a<SignupConfig> repositoryProvider;
   private final h.a.a<KnowledgeConfigFactory> sessionProvider;
   private final h.a.a<Context> contextProvider;

   @Override
   public KnowledgeArticleViewModel get() {
      // Application, SignupConfig and KnowledgeConfigFactory are passed positionally; keep them in
      // step with the view model constructor.
      KnowledgeArticleViewModel instance = new KnowledgeArticleViewModel(this.applicationProvider.get(), this.repositoryProvider.get(), this.sessionProvider.get());
      // The context comes from a separate provider and is set after construction, so it is not yet
      // set while the constructor runs.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static KnowledgeSessionProvider create(h.a.a<Application> applicationProvider, h.a.a<SignupConfig> repositoryProvider, h.a.a<KnowledgeConfigFactory> sessionProvider, h.a.a<Context> contextProvider) {
      return new KnowledgeSessionProvider(applicationProvider, repositoryProvider, sessionProvider, contextProvider);
   }

   public KnowledgeSessionProvider(h.a.a<Application> applicationProvider, h.a.a<SignupConfig> repositoryProvider, h.a.a<KnowledgeConfigFactory> sessionProvider, h.a.a<Context> contextProvider) {
      this.applicationProvider = applicationProvider;
      this.repositoryProvider = repositoryProvider;
      this.sessionProvider = sessionProvider;
      this.contextProvider = contextProvider;
   }
}
