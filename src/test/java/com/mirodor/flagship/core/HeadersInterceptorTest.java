/*
 * An OkHttpClient with only the headers interceptor sends one request to a MockWebServer. The
 * recorded request then shows the headers the interceptor added: the client channel, the app
 * version, and the device id taken from the supplier passed to it.
 */
package com.mirodor.flagship.core;

import static org.junit.Assert.assertEquals;

import com.mirodor.flagship.core.mapping.ApigeeHeadersInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeadersInterceptorTest {
  @Test
  public void everyRequestCarriesTheChannelVersionAndDeviceId() throws Exception {
    try (MockWebServer server = new MockWebServer()) {
      // One default MockResponse, a 200 with an empty body, answers the single call.
      server.enqueue(new MockResponse());
      OkHttpClient client = new OkHttpClient.Builder()
          .addInterceptor(new ApigeeHeadersInterceptor(() -> "device-1")).build();

      // The response is closed straight away, since only the outgoing request matters here.
      client.newCall(new Request.Builder().url(server.url("/v1/account")).build()).execute().close();

      // takeRequest returns the request as it reached the server, with the interceptor's headers
      // already on it.
      RecordedRequest request = server.takeRequest();
      assertEquals("Android", request.getHeader("x-client-channel"));
      assertEquals("1.0.8_dev", request.getHeader("app-version"));
      assertEquals("device-1", request.getHeader("app-globalid"));
    }
  }
}
