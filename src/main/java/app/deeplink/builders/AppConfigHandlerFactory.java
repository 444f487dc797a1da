package app.deeplink.builders;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppConfigHandlerFactory implements Factory<FaqRoute> {
  private final Provider<RemoteConfigRepository> appConfig;

  public AppConfigHandlerFactory(Provider<RemoteConfigRepository> appConfig) {
    this.appConfig = appConfig;
  }

  public static AppConfigHandlerFactory create(Provider<RemoteConfigRepository> appConfig) {
    return new AppConfigHandlerFactory(appConfig);
  }

  @Override
  public FaqRoute get() {
    // Each call builds a new FaqRoute with the RemoteConfigRepository value fetched at that
    // moment.
    return new FaqRoute(appConfig.get());
  }
}
