/*
 * Checks that CartRepositoryImpl keeps the cart it fetched. The real cart service is wired to
 * BackendServer over HTTP, an order is created, and the cart is asked for twice. Setup follows the
 * order the server needs: create a Firebase user, exchange its ID token for an access token, send
 * later calls with that token as a bearer header, and create the account before any cart call. The
 * ConfigSource maps the Cart section to v1/cart and every other section to v1/account; the
 * StateStore holds nothing.
 */
package com.mirodor.flagship.core.cart;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import c.r.h.s.compat.device.StateStore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonParser;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.appconfig.model.AppConfigSection;
import com.mirodor.flagship.core.appconfig.model.FeatureToggle;
import com.mirodor.flagship.core.cart.api.CartApi;
import com.mirodor.flagship.core.cart.api.CartServiceImpl;
import com.mirodor.flagship.core.cart.model.Cart;
import com.mirodor.flagship.core.cart.model.CartAdapters;
import com.mirodor.flagship.core.cart.model.PortNumberMapper;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.cart.repository.CartRepositoryImpl;
import com.mirodor.flagship.core.products.model.ProductTypeMapper;
import com.mirodor.flagship.servicesignup.general.model.ServiceSignupInfoSupplement;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import stubs.backend.BackendServer;

/** The cart made on one screen is the one the next screens get: fetched once, then kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CartRepositoryTest {
  @Test
  public void cartIsFetchedOnceAndKeptForLaterScreens() throws Exception {
    String base = BackendServer.start();
    // nanoTime makes the address unique, so creating the user cannot collide with one left by an
    // earlier test in the same process.
    String email = "cart" + System.nanoTime() + "@example.com";
    // getResult is read without waiting, so the Firebase tasks must already be complete; an
    // unfinished Task makes getResult throw.
    String idToken = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        .getResult().getUser().getIdToken(false).getResult().getToken();
    OkHttpClient plain = new OkHttpClient();
    String token;
    // The exchange uses a plain client with no Authorization header; the ID token goes in the
    // id-token header and the POST body is empty.
    try (Response r = plain.newCall(new Request.Builder().url(base + "v1/auth/tokenExchange").header("id-token", idToken)
        .post(RequestBody.create(null, new byte[0])).build()).execute()) {
      // try-with-resources closes the response once its body has been read into the token.
      token = JsonParser.parseString(r.body().string()).getAsJsonObject().get("access_token").getAsString();
    }
    // The interceptor adds the bearer header to every request made through this client; token is
    // assigned once above so the lambda can capture it.
    OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
        chain.request().newBuilder().header("Authorization", "Bearer " + token).build())).build();
    // Only the account's creation matters here, so the response is closed without being read.
    client.newCall(new Request.Builder().url(base + "v1/account")
        .post(RequestBody.create(null, "{\"first_name\":\"Ada\",\"email_address\":\"" + email + "\"}")).build()).execute().close();
    // Besides the cart adapters, DateTime gets an adapter that parses a JSON string with
    // DateTime.parse and writes toString, so dates go both ways as text.
    Moshi moshi = new Moshi.Builder().add(new CartAdapters(new ProductTypeMapper(), new PortNumberMapper()))
        .add(DateTime.class, new JsonAdapter<DateTime>() {
          @Override public DateTime fromJson(JsonReader reader) throws java.io.IOException { return DateTime.parse(reader.nextString()); }
          @Override public void toJson(JsonWriter writer, DateTime value) throws java.io.IOException { writer.value(value.toString()); }
        }).build();
    // The base URL is the server root; each call's path comes from the ConfigSource below.
    CartApi api = new Retrofit.Builder().baseUrl(base).client(client).addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(CartApi.class);
    ConfigSource config = new ConfigSource() {
      @Override public String getConfigJson() { return "{}"; }
      @Override public String getConfigForKey(FeatureToggle toggleType) { return ""; }
      @Override public boolean isConfigReady() { return true; }
      @Override public String getConfigForType(AppConfigSection section) {
        return section == AppConfigSection.Cart ? "v1/cart" : "v1/account";
      }
    };
    // getSettings returns null and update and clear do nothing, so the repository sees no signup
    // info.
    CartRepository carts = new CartRepositoryImpl(new CartServiceImpl(api, config), new StateStore() {
      @Override public ServiceSignupInfoSupplement getSettings() { return null; }
      @Override public void update(kotlin.jvm.functions.Function1<? super ServiceSignupInfoSupplement, ServiceSignupInfoSupplement> f) { }
      @Override public void clear() { }
    });

    // blockingGet waits for the order to finish before the first getCart.
    carts.createByodOrder("uid", "Pixel", "Other", "Android", "358240051111110", "pbe", "t1", "", "No", "").blockingGet();
    // Both calls pass the same false, false arguments, so the second has to be answered from what
    // the repository kept.
    Cart first = carts.getCart(false, false).blockingGet();
    Cart again = carts.getCart(false, false).blockingGet();

    // The CART prefix shows the cart came from the server response.
    assertTrue(first.getId().startsWith("CART"));
    // assertSame, not assertEquals: the very same instance must come back, which a second fetch
    // parsing a new object would not give.
    assertSame(first, again);
  }
}
