package app.care.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import d.b.e_2;
import h.a.a;

public final class FeedbackRepositoryFactory implements e_2<FeedbackRemoteDataSource> {
  private final a<FeedbackApi> feedbackApi;

  private final a<ConfigSource> feedbackCache;

  public FeedbackRepositoryFactory(a<FeedbackApi> feedbackApi,
      a<ConfigSource> feedbackCache) {
    this.feedbackApi = feedbackApi;
    this.feedbackCache = feedbackCache;
  }

  public static FeedbackRepositoryFactory create(a<FeedbackApi> feedbackApi,
      a<ConfigSource> feedbackCache) {
    return new FeedbackRepositoryFactory(feedbackApi, feedbackCache);
  }

  @Override
  public FeedbackRemoteDataSource get() {
    // Positional order must match the FeedbackRemoteDataSource constructor: feedbackApi first,
    // then feedbackCache. Each call builds a separate instance.
    return new FeedbackRemoteDataSource(feedbackApi.get(), feedbackCache.get());
  }
}
