package app.deeplink.builders;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import d.b.e_2;
import h.a.a;

public final class AppConfigHandlerFactory implements e_2<FaqRoute> {
  private final a<RemoteConfigRepository> appConfig;

  public AppConfigHandlerFactory(a<RemoteConfigRepository> appConfig) {
    this.appConfig = appConfig;
  }

  public static AppConfigHandlerFactory create(a<RemoteConfigRepository> appConfig) {
    return new AppConfigHandlerFactory(appConfig);
  }

  @Override
  public FaqRoute get() {
    // Each call builds a new FaqRoute with the RemoteConfigRepository value fetched at that
    // moment.
    return new FaqRoute(appConfig.get());
  }
}
