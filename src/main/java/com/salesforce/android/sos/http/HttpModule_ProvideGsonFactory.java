/*
 * Exposes HttpModule.provideGson as a Factory. Each get calls the module again, and a null result
 * raises NullPointerException instead of being returned.
 */
package com.salesforce.android.sos.http;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class HttpModule_ProvideGsonFactory implements Factory<Gson> {
  private final HttpModule module;

  public HttpModule_ProvideGsonFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson gson = module.provideGson();
    if (gson == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return gson;
  }

  public static Factory<Gson> create(HttpModule module) {
    return new HttpModule_ProvideGsonFactory(module);
  }
}
