package app.salesforce.auth;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SalesforceAuthDataSource from the token API and ConfigSource providers. Both are read
 * only in get(), so each call makes a new instance.
 */
public final class SalesforceTokenServiceFactory implements Factory<SalesforceAuthDataSource> {
  private final Provider<SalesforceTokenApi> salesforceTokenApiProvider;

  /**
   * Supplies the ConfigSource, which is passed second.
   */
  private final Provider<ConfigSource> coreRetrofitProvider;

  public SalesforceTokenServiceFactory(
      Provider<SalesforceTokenApi> salesforceTokenApiProvider,
      Provider<ConfigSource> coreRetrofitProvider) {
    this.salesforceTokenApiProvider = salesforceTokenApiProvider;
    this.coreRetrofitProvider = coreRetrofitProvider;
  }

  public static SalesforceTokenServiceFactory create(
      Provider<SalesforceTokenApi> salesforceTokenApiProvider,
      Provider<ConfigSource> coreRetrofitProvider) {
    return new SalesforceTokenServiceFactory(salesforceTokenApiProvider, coreRetrofitProvider);
  }

  @Override
  public SalesforceAuthDataSource get() {
    return new SalesforceAuthDataSource (salesforceTokenApiProvider.get(),coreRetrofitProvider.get());
    }
  }
