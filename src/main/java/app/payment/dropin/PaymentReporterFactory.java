package app.payment.dropin;

import app.payment.service.PaymentApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DeviceDataSource on every get(), handing it whatever PaymentApi reporterProvider
 * supplies at that call.
 */
public final class PaymentReporterFactory implements Factory<DeviceDataSource> {
  private final Provider<PaymentApi> reporterProvider;

  public PaymentReporterFactory(Provider<PaymentApi> reporterProvider) {
    this.reporterProvider = reporterProvider;
  }

  public static PaymentReporterFactory create(Provider<PaymentApi> reporterProvider) {
    return new PaymentReporterFactory(reporterProvider);
  }

  @Override
  public DeviceDataSource get() {
    return new DeviceDataSource(reporterProvider.get());
  }
}
