/*
 * A MockWebServer answers one call with a 500 whose body holds a fault envelope. A Retrofit API
 * wired with HttpErrorCallAdapterFactory and the error and flow Moshi adapters turns that response
 * into the failure the tests inspect. ApiErrors.toApiError and toGeneralError then map the failure
 * to what a screen shows: the fault's userErrorMessage and its errorcode. One test reads the flow
 * error response first, to check that doing so leaves the fault readable; another maps a plain
 * IOException to show that a failure with no body gives no message.
 */
package com.mirodor.flagship.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mirodor.flagship.core.model.ApiErrorAdapters;
import com.mirodor.flagship.core.model.ApiErrorModelsKt;
import com.mirodor.flagship.core.model.GeneralError;
import com.mirodor.flagship.core.network.retrofit.HttpErrorCallAdapterFactory;
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException;
import com.mirodor.flagship.core.util.ApiErrors;
import com.mirodor.flagship.flow.model.FlowAdapter;
import com.squareup.moshi.Moshi;
import io.reactivex.Single;
import java.io.IOException;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.GET;

public class ApiErrorsTest {
  /**
   * A one-call API; its String result is never decoded, because the server only ever fails.
   */
  interface Api {
    @GET("v1/account")
    Single<String> account();
  }

  /** The failure of a call the server answers with an Apigee fault (500). */
  private static Throwable apigeeFault(MockWebServer server) throws IOException {
    // The response is queued before start, and only one is queued, so the helper serves exactly
    // one call.
    server.enqueue(new MockResponse().setResponseCode(500).setBody(
        "{\"fault\":{\"faultstring\":\"Internal\",\"userErrorMessage\":\"We are fixing it.\","
            + "\"detail\":{\"errorcode\":\"internalServerError\"}}}"));
    server.start();
    Api api = new Retrofit.Builder().baseUrl(server.url("/"))
        .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new ApiErrorAdapters()).add(new FlowAdapter()).build()))
        .addCallAdapterFactory(HttpErrorCallAdapterFactory.create())
        .build().create(Api.class);
    // test() subscribes and awaitDone waits up to 5 seconds before the first error is taken, so an
    // unexpected success makes get(0) throw.
    return api.account().test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().get(0);
  }

  @Test
  public void apigeeFaultReachesTheScreenAsItsUserMessage() throws IOException {
    MockWebServer server = new MockWebServer();
    Throwable failure = apigeeFault(server);
    GeneralError error = ApiErrorModelsKt.toGeneralError(ApiErrors.toApiError(failure));
    server.shutdown();

    assertEquals("We are fixing it.", error.getMessage());
    assertEquals("internalServerError", error.getCode());
  }

  @Test
  public void apigeeFaultStillReachesTheScreenAfterTheFlowErrorWasRead() throws IOException {
    MockWebServer server = new MockWebServer();
    Throwable failure = apigeeFault(server);
    ((WrappedHttpException) failure).getFlowErrorResponse();
    GeneralError error = ApiErrorModelsKt.toGeneralError(ApiErrors.toApiError(failure));
    server.shutdown();

    assertEquals("We are fixing it.", error.getMessage());
  }

  @Test
  public void failureWithoutErrorBodyLeavesTheMessageToTheScreen() {
    GeneralError error = ApiErrorModelsKt.toGeneralError(ApiErrors.toApiError(new IOException("offline")));
    // A null message leaves the screen to fall back on its own text.
    assertNull(error.getMessage());
  }
}
