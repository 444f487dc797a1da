package app.payment.dropin;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DropInHelper on every get(), taking a fresh ResultMapper from launcherProvider each
 * time.
 */
public final class PaymentLauncherFactory implements Factory<DropInHelper> {
  private final Provider<ResultMapper> launcherProvider;

  public PaymentLauncherFactory(Provider<ResultMapper> launcherProvider) {
    this.launcherProvider = launcherProvider;
  }

  public static PaymentLauncherFactory create(Provider<ResultMapper> launcherProvider) {
    return new PaymentLauncherFactory(launcherProvider);
  }

  @Override
  public DropInHelper get() {
    return new DropInHelper(launcherProvider.get());
  }
}
