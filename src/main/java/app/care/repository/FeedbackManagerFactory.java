package app.care.repository;

import account.impl.AccountRepository;

import app.care.remote.FeedbackService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackManagerFactory implements Factory<FeedbackRepository> {
  private final Provider<FeedbackService> feedbackService;

  private final Provider<AccountRepository> sessionState;

  public FeedbackManagerFactory(Provider<FeedbackService> feedbackService,
      Provider<AccountRepository> sessionState) {
    this.feedbackService = feedbackService;
    this.sessionState = sessionState;
  }

  public static FeedbackManagerFactory create(Provider<FeedbackService> feedbackService,
      Provider<AccountRepository> sessionState) {
    return new FeedbackManagerFactory(feedbackService, sessionState);
  }

  @Override
  public FeedbackRepository get() {
    return new FeedbackRepository(feedbackService.get(), sessionState.get());
  }
}
