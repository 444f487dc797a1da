/*
 * Dagger factory that builds a new SalesforceAuthDataSource on each get() call from the
 * SalesforceTokenApi and ConfigSource its two providers return at that moment. Construction,
 * directly or through create(), only stores the providers, so neither dependency is resolved
 * early.
 */
package app.salesforce.auth;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesforceTokenServiceFactory implements Factory<SalesforceAuthDataSource> {
  private final Provider<SalesforceTokenApi> salesforceTokenApiProvider;

  private final Provider<ConfigSource> appConfigRepositoryProvider;

  public SalesforceTokenServiceFactory(
      Provider<SalesforceTokenApi> salesforceTokenApiProvider,
      Provider<ConfigSource> appConfigRepositoryProvider) {
    this.salesforceTokenApiProvider = salesforceTokenApiProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static SalesforceTokenServiceFactory create(
      Provider<SalesforceTokenApi> salesforceTokenApiProvider,
      Provider<ConfigSource> appConfigRepositoryProvider) {
    return new SalesforceTokenServiceFactory(salesforceTokenApiProvider, appConfigRepositoryProvider);
  }

  @Override
  public SalesforceAuthDataSource get() {
    // The API goes first and the config source second, matching the data source's constructor, and
    // both providers are called on every get().
    return new SalesforceAuthDataSource (salesforceTokenApiProvider.get(),appConfigRepositoryProvider.get());
    }
  }
