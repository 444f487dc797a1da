/*
 * Supplies KnowledgeRepositoryImpl instances to dependency injection. Each get() pulls a
 * SalesforceTokenProvider and a ServiceConfig from their providers and builds a new repository
 * from them. Construction only stores the two providers, so nothing is resolved until get() runs.
 */
package app.knowledge;

import app.salesforce.auth.SalesforceTokenProvider;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignupConfigFactory implements Factory<KnowledgeRepositoryImpl> {
  private final Provider<SalesforceTokenProvider> knowledgeAuthServiceProvider;

  private final Provider<ServiceConfig> environmentRepositoryProvider;

  public SignupConfigFactory (Provider<SalesforceTokenProvider> knowledgeAuthServiceProvider,
      Provider<ServiceConfig> environmentRepositoryProvider) {
    this.knowledgeAuthServiceProvider = knowledgeAuthServiceProvider;
    this.environmentRepositoryProvider = environmentRepositoryProvider;
  }

  public static SignupConfigFactory create(Provider<SalesforceTokenProvider> knowledgeAuthServiceProvider,
      Provider<ServiceConfig> environmentRepositoryProvider) {
    return new SignupConfigFactory (knowledgeAuthServiceProvider, environmentRepositoryProvider);
  }

   @Override
  public KnowledgeRepositoryImpl get() {
    // The token provider goes first and the service config second, matching the repository
    // constructor's parameter order.
    return new KnowledgeRepositoryImpl(knowledgeAuthServiceProvider.get(),environmentRepositoryProvider.get());
    }
}
