/*
 * Dagger factory that builds a FeedbackRepository from a FeedbackService and an AccountRepository.
 * Both providers are read inside get, so every call returns a new repository.
 */
package app.care.repository;

import account.impl.AccountRepository;

import app.care.remote.FeedbackService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackManagerFactory implements Factory<FeedbackRepository> {
  private final Provider<FeedbackService> feedbackService;

  private final Provider<AccountRepository> accountRepository;

  public FeedbackManagerFactory(Provider<FeedbackService> feedbackService,
      Provider<AccountRepository> accountRepository) {
    this.feedbackService = feedbackService;
    this.accountRepository = accountRepository;
  }

  public static FeedbackManagerFactory create(Provider<FeedbackService> feedbackService,
      Provider<AccountRepository> accountRepository) {
    return new FeedbackManagerFactory(feedbackService, accountRepository);
  }

  @Override
  public FeedbackRepository get() {
    // Positional order must match the FeedbackRepository constructor, with the feedback service
    // first and then the account repository.
    return new FeedbackRepository(feedbackService.get(), accountRepository.get());
  }
}
