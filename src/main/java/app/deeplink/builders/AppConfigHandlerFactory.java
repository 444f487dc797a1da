/*
 * Dagger factory that builds a FaqRoute from a RemoteConfigRepository. The provider is read on
 * each get call, and every call returns a new route.
 */
package app.deeplink.builders;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppConfigHandlerFactory implements Factory<FaqRoute> {
  private final Provider<RemoteConfigRepository> remoteConfigRepository;

  public AppConfigHandlerFactory(Provider<RemoteConfigRepository> remoteConfigRepository) {
    this.remoteConfigRepository = remoteConfigRepository;
  }

  public static AppConfigHandlerFactory create(Provider<RemoteConfigRepository> remoteConfigRepository) {
    return new AppConfigHandlerFactory(remoteConfigRepository);
  }

  @Override
  public FaqRoute get() {
    // The repository is fetched here, at build time, and not when the factory is created.
    return new FaqRoute(remoteConfigRepository.get());
  }
}
