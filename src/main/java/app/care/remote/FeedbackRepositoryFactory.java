package app.care.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackRepositoryFactory implements Factory<FeedbackRemoteDataSource> {
  private final Provider<FeedbackApi> feedbackApi;

  private final Provider<ConfigSource> feedbackCache;

  public FeedbackRepositoryFactory(Provider<FeedbackApi> feedbackApi,
      Provider<ConfigSource> feedbackCache) {
    this.feedbackApi = feedbackApi;
    this.feedbackCache = feedbackCache;
  }

  public static FeedbackRepositoryFactory create(Provider<FeedbackApi> feedbackApi,
      Provider<ConfigSource> feedbackCache) {
    return new FeedbackRepositoryFactory(feedbackApi, feedbackCache);
  }

  @Override
  public FeedbackRemoteDataSource get() {
    // Positional order must match the FeedbackRemoteDataSource constructor: feedbackApi first,
    // then feedbackCache. Each call builds a separate instance.
    return new FeedbackRemoteDataSource(feedbackApi.get(), feedbackCache.get());
  }
}
