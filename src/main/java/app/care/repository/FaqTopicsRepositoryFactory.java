package app.care.repository;

import android.content.SharedPreferences;

import app.care.remote.FaqService;

import d.b.e_2;
import h.a.a;

public final class FaqTopicsRepositoryFactory implements e_2<FaqRepository> {
  private final a<SharedPreferences> sharedPreferences;

  private final a<FaqService> faqService;

  public FaqTopicsRepositoryFactory(a<SharedPreferences> sharedPreferences,
      a<FaqService> faqService) {
    this.sharedPreferences = sharedPreferences;
    this.faqService = faqService;
  }

  public static FaqTopicsRepositoryFactory create(a<SharedPreferences> sharedPreferences,
      a<FaqService> faqService) {
    return new FaqTopicsRepositoryFactory(sharedPreferences, faqService);
  }

  @Override
  public FaqRepository get() {
    return new FaqRepository(sharedPreferences.get(), faqService.get());
  }
}
