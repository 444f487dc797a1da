package app.care.repository;

import account.impl.AccountRepository;

import app.care.remote.FeedbackService;

import d.b.e_2;
import h.a.a;

public final class FeedbackManagerFactory implements e_2<FeedbackRepository> {
  private final a<FeedbackService> feedbackService;

  private final a<AccountRepository> sessionState;

  public FeedbackManagerFactory(a<FeedbackService> feedbackService,
      a<AccountRepository> sessionState) {
    this.feedbackService = feedbackService;
    this.sessionState = sessionState;
  }

  public static FeedbackManagerFactory create(a<FeedbackService> feedbackService,
      a<AccountRepository> sessionState) {
    return new FeedbackManagerFactory(feedbackService, sessionState);
  }

  @Override
  public FeedbackRepository get() {
    return new FeedbackRepository(feedbackService.get(), sessionState.get());
  }
}
