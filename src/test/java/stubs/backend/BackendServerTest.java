package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;

public class BackendServerTest {
    private final OkHttpClient client = new OkHttpClient();
    private String base;
    private String token;

    @Before
    public void signUp() throws IOException {
        base = BackendServer.start();
        String email = "user" + System.nanoTime() + "@example.com";
        String idToken = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
                .getResult().getUser().getIdToken(false).getResult().getToken();
        Request exchange = new Request.Builder().url(base + "v1/auth/tokenExchange").header("id-token", idToken)
                .post(RequestBody.create(null, new byte[0])).build();
        token = call(exchange, 200).getAsJsonObject().get("access_token").getAsString();
        call(request("POST", "v1/account", "{\"first_name\":\"Ada\",\"email_address\":\"" + email + "\"}"), 200);
    }

    @Test
    public void createdAccountIsTheOneLaterFetchesReturn() throws IOException {
        JsonObject account = call(request("GET", "v1/account", null), 200).getAsJsonObject();
        assertEquals("Ada", account.get("first_name").getAsString());
        assertEquals("Registered", account.get("customerState").getAsString());
        call(request("PATCH", "v1/account/updateaccount", "{\"last_name\":\"Lovelace\"}"), 200);
        assertEquals("Lovelace", call(request("GET", "v1/account", null), 200).getAsJsonObject().get("last_name").getAsString());
    }

    @Test
    public void paymentMethodMadeDefaultIsReportedDefault() throws IOException {
        call(request("PUT", "v1/payment/defaultmethod", "{\"payment_nonce\":\"fake-valid-visa-nonce\"}"), 200);
        call(request("PUT", "v1/payment/defaultmethod", "{\"payment_nonce\":\"fake-valid-mastercard-nonce\"}"), 200);
        String visa = call(request("GET", "v1/payment/getPaymentMethod", null), 200).getAsJsonObject()
                .getAsJsonArray("paymentMethodList").get(0).getAsJsonObject().get("ResourceId").getAsString();
        call(request("PUT", "v1/payment/defaultmethod", "{\"resourceId\":\"" + visa + "\"}"), 200);
        JsonObject chosen = call(request("GET", "v1/payment/defaultmethod", null), 200).getAsJsonObject();
        assertEquals(visa, chosen.get("ResourceId").getAsString());
        assertEquals("1111", chosen.get("lastFour").getAsString());
        for (JsonElement method : call(request("GET", "v1/payment/getPaymentMethod", null), 200).getAsJsonObject().getAsJsonArray("paymentMethodList")) {
            JsonObject m = method.getAsJsonObject();
            assertEquals(m.get("ResourceId").getAsString().equals(visa), m.get("IsDefault").getAsBoolean());
        }
    }

    @Test
    public void paymentsStayUnpaidAndUnknownTokensAreRefused() throws IOException {
        call(request("POST", "v1/payment/manualpaynew", "{\"chargeAmount\":40}"), 402);
        assertTrue(call(request("GET", "v1/payment/wallet/getBalanceDetails", null), 200).getAsJsonObject().get("TotalBalance").getAsDouble() > 0);
        token = "forged";
        call(request("GET", "v1/account", null), 401);
    }

    private Request request(String method, String path, String json) {
        RequestBody body = json == null ? null : RequestBody.create(MediaType.get("application/json"), json);
        return new Request.Builder().url(base + path).header("Authorization", "Bearer " + token).method(method, body).build();
    }

    private JsonElement call(Request request, int expectedCode) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            assertEquals(request.url().toString(), expectedCode, response.code());
            String text = response.body().string();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }
    }
}
