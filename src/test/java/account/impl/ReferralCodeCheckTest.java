/*
 * Runs the referral code check end to end against the server BackendServer starts. It creates a
 * Firebase user, trades its id token for an access token, creates an account, then queries
 * ReferralRepositoryImpl over a real Retrofit service. A referrer's own refCode must give a
 * campaign id equal to its accountid, and an unknown code must fail.
 */
package account.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import account.api.ReferralApiImpl;
import account.api.ReferralRetrofitService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirodor.flagship.account.model.ReferralAdapters;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.appconfig.model.AppConfigSection;
import com.mirodor.flagship.core.appconfig.model.FeatureToggle;
import com.squareup.moshi.Moshi;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import stubs.backend.BackendServer;

/** The registration's referral code check: the app's referral repository on the backend stand-in. */
public class ReferralCodeCheckTest {

    @Test
    public void aReferrersCodeGivesItsCampaignAndAnUnknownCodeFails() throws Exception {
        String base = BackendServer.start();
        OkHttpClient client = new OkHttpClient();
        // nanoTime makes the email new on each run, so creating the user cannot clash with an
        // earlier one.
        String email = "referrer" + System.nanoTime() + "@example.com";
        // getResult throws if a task has not completed, so both Firebase calls must have finished
        // by the time they return.
        String idToken = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
                .getResult().getUser().getIdToken(false).getResult().getToken();
        // The exchange sends the id token in a header with an empty POST body and reads
        // access_token from the JSON reply.
        String token = JsonParser.parseString(client.newCall(new Request.Builder().url(base + "v1/auth/tokenExchange")
                .header("id-token", idToken).post(RequestBody.create(null, new byte[0])).build()).execute().body().string())
                .getAsJsonObject().get("access_token").getAsString();
        JsonObject referrer = JsonParser.parseString(client.newCall(new Request.Builder().url(base + "v1/account")
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.get("application/json"), "{\"email_address\":\"" + email + "\"}"))
                .build()).execute().body().string()).getAsJsonObject();

        ReferralAdapters adapters = new ReferralAdapters();
        // An interceptor adds the same bearer token to every request, and Moshi uses the app's
        // ReferralAdapters.
        ReferralRetrofitService service = new Retrofit.Builder().baseUrl(base)
                .client(client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build())).build())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(adapters).build()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ReferralRetrofitService.class);
        // Every section maps to v1/referral, while the other members give empty config and report
        // ready.
        ConfigSource config = new ConfigSource() {
            public String getConfigJson() { return "{}"; }
            public String getConfigForKey(FeatureToggle toggle) { return ""; }
            public boolean isConfigReady() { return true; }
            public String getConfigForType(AppConfigSection section) { return "v1/referral"; }
        };
        AccountService repository = new ReferralRepositoryImpl(new ReferralApiImpl(service, config), adapters);

        String code = referrer.get("refCode").getAsString();
        assertEquals(referrer.get("accountid").getAsString(), repository.validateShortCode(code, "").blockingGet().getCampaignId());
        // materialize turns the failure into a notification, so blockingGet returns it instead of
        // throwing.
        assertNotNull(repository.validateShortCode("NOSUCHCODE", "").materialize().blockingGet().getError());
    }
}
