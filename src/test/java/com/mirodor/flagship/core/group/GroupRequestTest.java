/*
 * Drives the group help-request flow against the backend whose base URL BackendServer.start
 * returns: it signs a new user up with FirebaseAuth, swaps the ID token for an access token,
 * creates the account, then builds the group client by hand from OkHttp, Moshi and Retrofit. The
 * steps must run in that order, because every later request carries the bearer token and works on
 * the account made first. It then sends a request of 25, reads it back through getGroup, checks
 * its amount, cancels it, and reads the group again to see the Cancelled status.
 */
package com.mirodor.flagship.core.group;

import static org.junit.Assert.assertEquals;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonParser;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.appconfig.model.AppConfigSection;
import com.mirodor.flagship.core.appconfig.model.FeatureToggle;
import com.mirodor.flagship.core.group.api.GroupApiClient;
import com.mirodor.flagship.core.group.api.GroupService;
import com.mirodor.flagship.core.group.factory.GroupClient;
import com.mirodor.flagship.core.group.factory.GroupRepositoryImpl;
import com.mirodor.flagship.core.group.model.CancelRequestDTO;
import com.mirodor.flagship.core.group.model.GroupAdapters;
import com.mirodor.flagship.core.group.model.GroupMembersSendRequestDTO;
import com.mirodor.flagship.core.group.model.MemberRequestsDetailsResponse;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import java.math.BigDecimal;
import java.util.Collections;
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

/** A member asks the group for help, the open request shows its amount, and cancelling it marks it Cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupRequestTest {
  @Test
  public void cancelledHelpRequestIsMarkedCancelled() throws Exception {
    String base = BackendServer.start();
    // The nanoTime suffix gives each run a new address, so the sign-up does not hit a user that
    // already exists.
    String email = "group" + System.nanoTime() + "@example.com";
    // Follows the sign-up result through to the user's ID token; getIdToken(false) takes the
    // current token without forcing a refresh.
    String idToken = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        .getResult().getUser().getIdToken(false).getResult().getToken();
    String token;
    // The exchange endpoint takes the ID token in an id-token header with an empty POST body;
    // try-with-resources closes the response once its body has been read.
    try (Response r = new OkHttpClient().newCall(new Request.Builder().url(base + "v1/auth/tokenExchange").header("id-token", idToken)
        .post(RequestBody.create(null, new byte[0])).build()).execute()) {
      // Pulls access_token out of the JSON reply with Gson; the interceptor below sends it on
      // every later call.
      token = JsonParser.parseString(r.body().string()).getAsJsonObject().get("access_token").getAsString();
    }
    // The interceptor adds the bearer header to every request made through this client, the
    // Retrofit calls included.
    OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
        chain.request().newBuilder().header("Authorization", "Bearer " + token).build())).build();
    // Creates the account for the new user with a first name and the same e-mail; the response is
    // closed without being read.
    client.newCall(new Request.Builder().url(base + "v1/account")
        .post(RequestBody.create(null, "{\"first_name\":\"Ada\",\"email_address\":\"" + email + "\"}")).build()).execute().close();
    // Moshi gets GroupAdapters plus a BigDecimal adapter that reads each amount as a string, so
    // its exact digits survive for the equality check against new BigDecimal(25).
    Moshi moshi = new Moshi.Builder().add(new GroupAdapters()).add(BigDecimal.class, new JsonAdapter<BigDecimal>() {
      @Override public BigDecimal fromJson(JsonReader reader) throws java.io.IOException { return new BigDecimal(reader.nextString()); }
      @Override public void toJson(JsonWriter writer, BigDecimal value) throws java.io.IOException { writer.value(value); }
    }).build();
    // Retrofit uses the authenticated client, the Moshi converter and RxJava 2 call adapters,
    // which is why each group call below ends in blockingGet.
    GroupService service = new Retrofit.Builder().baseUrl(base).client(client).addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(GroupService.class);
    // ConfigSource with fixed answers: an empty JSON object, an empty toggle value, and ready from
    // the start.
    ConfigSource config = new ConfigSource() {
      @Override public String getConfigJson() { return "{}"; }
      @Override public String getConfigForKey(FeatureToggle toggleType) { return ""; }
      @Override public boolean isConfigReady() { return true; }
      // Fails the test if the client asks for any section other than group; the returned path is
      // the group endpoint under the base URL.
      @Override public String getConfigForType(AppConfigSection section) {
        assertEquals(AppConfigSection.group, section);
        return "v1/group";
      }
    };
    // The repository wraps the API client and the same GroupAdapters that were registered with
    // Moshi.
    GroupClient group = new GroupRepositoryImpl(new GroupApiClient(service, config), new GroupAdapters());

    // blockingGet waits for the send to finish before the group is read back.
    group.sendMembersRequest(new GroupMembersSendRequestDTO(25, Collections.singletonList("M1"), "Rent is due", "2030-01-01", "Family"))
        .blockingGet();
    // Takes the first member request of the Family group; its requester ID keys the amount lookup.
    String reqId = group.getGroup("Family").blockingGet().getMemberRequestsDetails().get(0).getRequesterId();
    // The amount read back must equal the 25 sent, with the same scale, since BigDecimal.equals
    // compares scale too.
    assertEquals(new BigDecimal(25), group.getUpdatedAmount(reqId).blockingGet().getUpdatedAmount());
    // The cancel call carries only the Cancelled status, with no request ID.
    group.cancelRequest(new CancelRequestDTO("Cancelled")).blockingGet();

    // Fetches the group again, so the status comes from the server after the cancel.
    MemberRequestsDetailsResponse request = group.getGroup("Family").blockingGet().getMemberRequestsDetails().get(0);
    assertEquals("Cancelled", request.getStatus());
  }
}
