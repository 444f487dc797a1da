/*
 * Each test first registers a new Firebase user and exchanges its ID token at
 * v1/auth/tokenExchange for an access token. It then creates the account on the local backend and
 * keeps the JSON it returns. Next it builds a Retrofit PaymentApi whose client adds the bearer
 * header to every call, and wraps that API in BillingServiceImpl with a config source that
 * resolves every section to "v1/payment". The tests block on the repository's Rx results and
 * compare them with the stored account JSON, so signUp must run before each test.
 */
package app.payment.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirodor.flagship.account.model.AddressDetails;
import com.mirodor.flagship.account.model.Addresses;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.appconfig.model.AppConfigSection;
import com.mirodor.flagship.core.appconfig.model.FeatureToggle;
import com.mirodor.flagship.core.moshi.BigDecimalAdapter;
import com.mirodor.flagship.core.moshi.Rfc3339DateTimeAdapter;
import com.mirodor.flagship.payment.model.DueDate;
import com.mirodor.flagship.payment.model.ManualPayRequest;
import com.mirodor.flagship.payment.model.PaymentAdapter;
import com.squareup.moshi.Moshi;
import java.math.BigDecimal;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import stubs.backend.BackendServer;

/** The bill's rules: the app's PaymentApi and BillingServiceImpl on the backend stand-in's payment endpoints. */
public class PaymentRulesTest {
    /**
     * Built fresh in signUp for every test; the tests reach the backend only through this
     * interface.
     */
    private PaymentRepository payments;
    /**
     * The account JSON the backend returned at creation; its paymentDueDate is the reference for
     * the due-date check.
     */
    private JsonObject account;

    @Before
    public void signUp() throws Exception {
        String base = BackendServer.start();
        OkHttpClient client = new OkHttpClient();
        // nanoTime makes the address unique on each run, so a repeated sign-up never reuses an
        // existing Firebase user.
        String email = "payer" + System.nanoTime() + "@example.com";
        String idToken = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
                .getResult().getUser().getIdToken(false).getResult().getToken();
        // The exchange takes the ID token in a header with an empty POST body, and its
        // access_token becomes the bearer for every later call.
        String token = JsonParser.parseString(client.newCall(new Request.Builder().url(base + "v1/auth/tokenExchange")
                .header("id-token", idToken).post(RequestBody.create(null, new byte[0])).build()).execute().body().string())
                .getAsJsonObject().get("access_token").getAsString();
        account = JsonParser.parseString(client.newCall(new Request.Builder().url(base + "v1/account").header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.get("application/json"), "{\"email_address\":\"" + email + "\"}")).build())
                .execute().body().string()).getAsJsonObject();
        // DueDate carries DateTime and BigDecimal fields, and Moshi cannot convert those platform
        // types without these adapters.
        Moshi moshi = new Moshi.Builder().add(new PaymentAdapter()).add(new Rfc3339DateTimeAdapter()).add(new BigDecimalAdapter()).build();
        // The interceptor rebuilds each request with the bearer header, so PaymentApi methods need
        // no token parameter.
        PaymentApi api = new Retrofit.Builder().baseUrl(base)
                .client(client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build())).build())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(PaymentApi.class);
        // Only getConfigForType supplies a real value: every section maps to "v1/payment", while
        // the other methods answer empty config and report it as ready.
        payments = new BillingServiceImpl(api, new ConfigSource() {
            public String getConfigJson() { return "{}"; }
            public String getConfigForKey(FeatureToggle toggle) { return ""; }
            public boolean isConfigReady() { return true; }
            public String getConfigForType(AppConfigSection section) { return "v1/payment"; }
        });
    }

    @Test
    public void theDueDateCarriesTheAccountsBalanceAndDate() {
        DueDate due = payments.getDueDate().blockingGet();
        // compareTo is used instead of equals because BigDecimal equals also counts scale: 40 and
        // 40.00 are unequal under equals but compare as 0.
        assertEquals(0, new BigDecimal("40").compareTo(due.getAccountBalance()));
        assertTrue(due.getManualPayEnabled());
        // The two times are compared as epoch millis, so the same instant passes the check even if
        // the DateTime objects hold different zones.
        assertEquals(new DateTime(account.get("paymentDueDate").getAsString()).getMillis(), due.getDueDate().getMillis());
        // A newly created account is expected to have no statements yet.
        assertTrue(payments.getStatementDetails("EV1", "payment").blockingGet().isEmpty());
    }

    @Test
    public void aPaymentStaysUnpaidUnlessApproved() {
        AddressDetails address = new AddressDetails("1 Main St", "", "Boston", "MA", "02110", "", "US", false);
        // submitManualPayment emits its failure as the value of the Single, so blockingGet returns
        // the HttpException instead of throwing it, and the cast below relies on that.
        Throwable declined = payments.submitManualPayment(new ManualPayRequest(new BigDecimal("40"), "device", new Addresses(address, address), "Ann", "Lee")).blockingGet();
        // 402 is the decline; the balance check that follows shows the declined payment still
        // leaves 40 owed.
        assertEquals(402, ((HttpException) declined).code());
        assertEquals(0, new BigDecimal("40").compareTo(payments.getDueDate().blockingGet().getAccountBalance()));
    }
}
