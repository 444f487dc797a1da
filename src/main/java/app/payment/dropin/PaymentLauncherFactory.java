package app.payment.dropin;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DropInHelper on every get(), taking a fresh ResultMapper from resultMapperProvider each
 * time.
 */
public final class PaymentLauncherFactory implements Factory<DropInHelper> {
  private final Provider<ResultMapper> resultMapperProvider;

  public PaymentLauncherFactory(Provider<ResultMapper> resultMapperProvider) {
    this.resultMapperProvider = resultMapperProvider;
  }

  public static PaymentLauncherFactory create(Provider<ResultMapper> resultMapperProvider) {
    return new PaymentLauncherFactory(resultMapperProvider);
  }

  @Override
  public DropInHelper get() {
    return new DropInHelper(resultMapperProvider.get());
  }
}
