/*
 * Checks ChatRepositoryImpl end to end against BackendServer. The test gets an access token from
 * v1/auth with a fixed Basic header, sends every chat call with it as a bearer header, and builds
 * ChatService with Retrofit, Moshi and RxJava 2. The ConfigSource fails the test if asked for any
 * section but ChatApi, so it also checks which section the remote data source reads for its path.
 * getChatToken's result must carry a non-empty token and an id.
 */
package com.mirodor.flagship.core.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonParser;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.appconfig.model.AppConfigSection;
import com.mirodor.flagship.core.appconfig.model.FeatureToggle;
import com.mirodor.flagship.core.chat.model.ChatAdapters;
import com.mirodor.flagship.core.chat.model.ChatResponse;
import com.mirodor.flagship.core.chat.remote.ChatRemoteDataSource;
import com.mirodor.flagship.core.chat.remote.ChatService;
import com.mirodor.flagship.core.chat.repository.ChatRepositoryImpl;
import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import stubs.backend.BackendServer;

/** The live chat launch asks the backend for a chat token; the repository hands back its token and id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatTokenTest {
  @Test
  public void chatTokenComesFromTheBackend() throws Exception {
    String base = BackendServer.start();
    String accessToken;
    // The auth call is a POST with an empty body; only the Authorization header carries the
    // credential.
    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(base + "v1/auth")
        .header("Authorization", "Basic YXBwOnNlY3JldA==").post(RequestBody.create(null, "")).build()).execute()) {
      // try-with-resources closes the response once the access token has been read from its JSON
      // body.
      accessToken = JsonParser.parseString(response.body().string()).getAsJsonObject().get("access_token").getAsString();
    }
    // accessToken is assigned once, so the interceptor lambda can capture it and add the bearer
    // header to every request.
    OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
        chain.request().newBuilder().header("Authorization", "Bearer " + accessToken).build())).build();
    // Moshi here has no custom adapters; ChatAdapters is handed to the repository separately.
    ChatService service = new Retrofit.Builder().baseUrl(base).client(client)
        .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().build()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ChatService.class);
    ConfigSource config = new ConfigSource() {
      @Override public String getConfigJson() { return "{}"; }
      @Override public String getConfigForKey(FeatureToggle toggleType) { return ""; }
      @Override public boolean isConfigReady() { return true; }
      @Override public String getConfigForType(AppConfigSection section) {
        // An assertion inside the config throws AssertionError from within the data source's call,
        // which fails the test.
        assertEquals(AppConfigSection.ChatApi, section);
        // A relative path, resolved by Retrofit against the server's base URL.
        return "v1/token";
      }
    };

    // blockingGet waits for the Single; an error it emits is thrown here and fails the test.
    ChatResponse chat = new ChatRepositoryImpl(new ChatRemoteDataSource(service, config), new ChatAdapters())
        .getChatToken("android").blockingGet();

    assertFalse(chat.getToken().isEmpty());
    assertNotNull(chat.getId());
  }
}
