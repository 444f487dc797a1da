/*
 * Exposes HttpModule.provideHttpClient as a Factory, so each get builds a new client through the
 * module's default builder.
 */
package com.salesforce.android.sos.http;

import com.salesforce.android.service.common.http.HttpClient;

import dagger.internal.Factory;

public final class HttpModule_ProvideHttpClientFactory implements Factory<HttpClient> {
  private final HttpModule module;

  public HttpModule_ProvideHttpClientFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public HttpClient get() {
    HttpClient httpClient = module.provideHttpClient();
    // A null client is rejected with NullPointerException before it can reach any caller.
    if (httpClient == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return httpClient;
  }

  public static Factory<HttpClient> create(HttpModule module) {
    return new HttpModule_ProvideHttpClientFactory(module);
  }
}
