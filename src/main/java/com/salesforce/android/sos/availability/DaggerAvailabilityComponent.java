/*
 * Wires the availability graph by hand. The builder supplies or defaults the two modules,
 * initialize chains module factories into the poller's members injector and factory, and getPoller
 * asks that factory. The HTTP client and job queue are held once per component, while each
 * getPoller call builds a new AvailabilityPoller with a fresh Gson and Handler.
 */
package com.salesforce.android.sos.availability;

import android.os.Handler;

import com.google.gson.Gson;
import com.salesforce.android.service.common.http.HttpClient;
import com.salesforce.android.service.common.utilities.threading.JobQueue;
import com.salesforce.android.sos.http.HttpModule;
import com.salesforce.android.sos.http.HttpModule_ProvideHttpClientFactory;
import com.salesforce.android.sos.http.HttpModule_ProvideJobQueueFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class DaggerAvailabilityComponent implements AvailabilityComponent {
  private Provider<Gson> provideGsonProvider;

  private Provider<HttpClient> provideHttpClientProvider;

  private Provider<Handler> provideHandlerProvider;

  private Provider<JobQueue> provideJobQueueProvider;

  private MembersInjector<AvailabilityPoller> availabilityPollerMembersInjector;

  private Provider<AvailabilityPoller> availabilityPollerProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static AvailabilityComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each provider field is assigned before the injector that stores it is created; reordering
    // these steps would hand the injector null providers.
    this.provideGsonProvider = AvailabilityModule_ProvideGsonFactory.create(builder.availabilityModule);
    // The HTTP client and job queue providers are wrapped with DoubleCheck.provider. The Gson and Handler
    // providers are not, so those two create a new object on every request.
    this.provideHttpClientProvider =
        DoubleCheck.provider(HttpModule_ProvideHttpClientFactory.create(builder.httpModule));
    this.provideHandlerProvider = AvailabilityModule_ProvideHandlerFactory.create(builder.availabilityModule);
    this.provideJobQueueProvider = DoubleCheck.provider(HttpModule_ProvideJobQueueFactory.create(builder.httpModule));
    this.availabilityPollerMembersInjector =
        AvailabilityPoller_MembersInjector.create(
            provideGsonProvider,
            provideHttpClientProvider,
            provideHandlerProvider,
            provideJobQueueProvider);
    this.availabilityPollerProvider =
        AvailabilityPoller_Factory.create(availabilityPollerMembersInjector);
  }

  @Override
  public AvailabilityPoller getPoller() {
    // Returns a new poller on each call; AvailabilityPoller.getInstance keeps one to share.
    return availabilityPollerProvider.get();
  }

  /**
   * Private so that only the Builder creates components.
   */
  private DaggerAvailabilityComponent(Builder builder) {
    initialize(builder);
  }

  public static final class Builder {
    private AvailabilityModule availabilityModule;

    private HttpModule httpModule;

    private Builder() {
    }

    public AvailabilityComponent build() {
      // Modules not set on the builder are filled with new default instances, so initialize never
      // sees a null module.
      if (availabilityModule == null) {
        this.availabilityModule = new AvailabilityModule();
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerAvailabilityComponent(this);
    }

    public Builder availabilityModule(AvailabilityModule availabilityModule) {
      // An explicit null is refused rather than treated as unset; leave the setter uncalled to get
      // the default.
      if (availabilityModule == null) {
        throw new NullPointerException("availabilityModule");
      }
      this.availabilityModule = availabilityModule;
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      if (httpModule == null) {
        throw new NullPointerException("httpModule");
      }
      this.httpModule = httpModule;
      return this;
    }
  }
}
