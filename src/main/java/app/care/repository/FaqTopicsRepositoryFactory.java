/*
 * Dagger factory that builds a FaqRepository from SharedPreferences and a FaqService. Both
 * providers are read on each get call, and every call returns a new repository.
 */
package app.care.repository;

import android.content.SharedPreferences;

import app.care.remote.FaqService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FaqTopicsRepositoryFactory implements Factory<FaqRepository> {
  private final Provider<SharedPreferences> sharedPreferences;

  private final Provider<FaqService> faqService;

  public FaqTopicsRepositoryFactory(Provider<SharedPreferences> sharedPreferences,
      Provider<FaqService> faqService) {
    this.sharedPreferences = sharedPreferences;
    this.faqService = faqService;
  }

  public static FaqTopicsRepositoryFactory create(Provider<SharedPreferences> sharedPreferences,
      Provider<FaqService> faqService) {
    return new FaqTopicsRepositoryFactory(sharedPreferences, faqService);
  }

  @Override
  public FaqRepository get() {
    // Argument order must match the FaqRepository constructor: SharedPreferences first, then the
    // FAQ service.
    return new FaqRepository(sharedPreferences.get(), faqService.get());
  }
}
