package app.knowledge;

import app.salesforce.auth.SalesforceTokenProvider;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a KnowledgeRepositoryImpl from the token provider and ServiceConfig. Both are resolved on
 * each get(), which returns a new instance every time.
 */
public final class SignupConfigFactory implements Factory<KnowledgeRepositoryImpl> {
  private final Provider<SalesforceTokenProvider> salesforceProvider;

  private final Provider<ServiceConfig> environmentProvider;

  public SignupConfigFactory (Provider<SalesforceTokenProvider> salesforceProvider,
      Provider<ServiceConfig> environmentProvider) {
    this.salesforceProvider = salesforceProvider;
    this.environmentProvider = environmentProvider;
  }

  public static SignupConfigFactory create(Provider<SalesforceTokenProvider> salesforceProvider,
      Provider<ServiceConfig> environmentProvider) {
    return new SignupConfigFactory (salesforceProvider, environmentProvider);
  }

   @Override
  public KnowledgeRepositoryImpl get() {
    return new KnowledgeRepositoryImpl(salesforceProvider.get(),environmentProvider.get());
    }
}
