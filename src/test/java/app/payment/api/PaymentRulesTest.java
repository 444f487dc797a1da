package app.payment.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirodor.flagship.account.model.AddressDetails;
import com.mirodor.flagship.account.model.Addresses;
import com.mirodor.flagship.core.moshi.BigDecimalAdapter;
import com.mirodor.flagship.payment.model.DueDate;
import com.mirodor.flagship.payment.model.DueDateDTO;
import com.mirodor.flagship.payment.model.ManualPayRequest;
import com.mirodor.flagship.payment.model.ManualPayRequestDto;
import com.mirodor.flagship.payment.model.PaymentAdapter;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;
import java.math.BigDecimal;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import stubs.backend.BackendServer;

/** The bill's rules: the app's payment adapter on the backend stand-in's payment endpoints. */
public class PaymentRulesTest {
    private final PaymentAdapter payments = new PaymentAdapter();
    private final Moshi moshi = new Moshi.Builder().add(payments).add(new DateTimes()).add(new BigDecimalAdapter()).build();
    private final OkHttpClient client = new OkHttpClient();
    private String base;
    private String token;
    private JsonObject account;

    /** ISO dates (core's Rfc3339DateTimeAdapter waits on Rfc3339Utils). */
    static final class DateTimes {
        @FromJson DateTime fromJson(String value) { return new DateTime(value); }
        @ToJson String toJson(DateTime value) { return value.toString(); }
    }

    @Before
    public void signUp() throws Exception {
        base = BackendServer.start();
        String email = "payer" + System.nanoTime() + "@example.com";
        String idToken = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
                .getResult().getUser().getIdToken(false).getResult().getToken();
        token = JsonParser.parseString(client.newCall(new Request.Builder().url(base + "v1/auth/tokenExchange")
                .header("id-token", idToken).post(RequestBody.create(null, new byte[0])).build()).execute().body().string())
                .getAsJsonObject().get("access_token").getAsString();
        account = JsonParser.parseString(call("v1/account", "POST", "{\"email_address\":\"" + email + "\"}").body().string()).getAsJsonObject();
    }

    private Response call(String path, String method, String json) throws Exception {
        return client.newCall(new Request.Builder().url(base + path).header("Authorization", "Bearer " + token)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json)).build()).execute();
    }

    private DueDate dueDate() throws Exception {
        return payments.deserialize(moshi.adapter(DueDateDTO.class).fromJson(call("v1/payment/duedate", "GET", null).body().string()));
    }

    @Test
    public void theDueDateCarriesTheAccountsBalanceAndDate() throws Exception {
        DueDate due = dueDate();
        assertEquals(0, new BigDecimal("40").compareTo(due.getAccountBalance()));
        assertTrue(due.getManualPayEnabled());
        assertEquals(new DateTime(account.get("paymentDueDate").getAsString()).getMillis(), due.getDueDate().getMillis());
    }

    @Test
    public void aPaymentStaysUnpaidUnlessApproved() throws Exception {
        AddressDetails address = new AddressDetails("1 Main St", "", "Boston", "MA", "02110", "", "US", false);
        ManualPayRequestDto request = payments.serialize(new ManualPayRequest(new BigDecimal("40"), "device", new Addresses(address, address), "Ann", "Lee"));
        assertEquals(402, call("v1/payment/manualpaynew", "POST", moshi.adapter(ManualPayRequestDto.class).toJson(request)).code());
        assertEquals(0, new BigDecimal("40").compareTo(dueDate().getAccountBalance()));
    }
}
