/*
 * Carries per-request headers and a force flag for a registration, copied from
 * RequestOptionsBuilder. The builder has no setters, so build() gives null headers and force
 * false; RegistrationTask null-checks headers for this reason.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.VisibleForTesting;

import java.util.Map;

import org.json.JSONObject;

public class RequestOptions
{
  @VisibleForTesting
  Map<String, String> headers;

  @VisibleForTesting
  boolean forceRequest;

  private RequestOptions(RequestOptionsBuilder builder)
  {
    JSONObject jsonData = builder.jsonData;
    this.forceRequest = builder.forceFlag;
    // Assigned by reference, so the options and the builder share the same map object.
    this.headers = builder.headerMap;
  }

  public static class RequestOptionsBuilder
  {
    private JSONObject jsonData;
    private Map<String, String> headerMap;
    private boolean forceFlag;

    public RequestOptions build()
    {
      return new RequestOptions(this);
    }
  }
}
