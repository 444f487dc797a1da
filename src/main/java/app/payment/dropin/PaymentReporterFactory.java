package app.payment.dropin;

import app.payment.service.PaymentApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DeviceDataSource on every get(), handing it whatever PaymentApi paymentApiProvider
 * supplies at that call.
 */
public final class PaymentReporterFactory implements Factory<DeviceDataSource> {
  private final Provider<PaymentApi> paymentApiProvider;

  public PaymentReporterFactory(Provider<PaymentApi> paymentApiProvider) {
    this.paymentApiProvider = paymentApiProvider;
  }

  public static PaymentReporterFactory create(Provider<PaymentApi> paymentApiProvider) {
    return new PaymentReporterFactory(paymentApiProvider);
  }

  @Override
  public DeviceDataSource get() {
    return new DeviceDataSource(paymentApiProvider.get());
  }
}
