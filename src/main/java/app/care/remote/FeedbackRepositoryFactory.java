/*
 * Dagger factory for FeedbackRemoteDataSource. It holds providers for the feedback API and the
 * config source, and it reads them only inside get. Construction therefore triggers no work on
 * either dependency.
 */
package app.care.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackRepositoryFactory implements Factory<FeedbackRemoteDataSource> {
  private final Provider<FeedbackApi> feedbackApi;

  /**
   * Read together with feedbackApi on every get call. Neither value is cached by this factory.
   */
  private final Provider<ConfigSource> appConfigRepository;

  public FeedbackRepositoryFactory(Provider<FeedbackApi> feedbackApi,
      Provider<ConfigSource> appConfigRepository) {
    this.feedbackApi = feedbackApi;
    this.appConfigRepository = appConfigRepository;
  }

  /**
   * Static entry point that matches the constructor; providers are stored untouched.
   */
  public static FeedbackRepositoryFactory create(Provider<FeedbackApi> feedbackApi,
      Provider<ConfigSource> appConfigRepository) {
    return new FeedbackRepositoryFactory(feedbackApi, appConfigRepository);
  }

  @Override
  public FeedbackRemoteDataSource get() {
    // Positional order must match the FeedbackRemoteDataSource constructor: feedbackApi first,
    // then appConfigRepository. Each call builds a separate instance.
    return new FeedbackRemoteDataSource(feedbackApi.get(), appConfigRepository.get());
  }
}
