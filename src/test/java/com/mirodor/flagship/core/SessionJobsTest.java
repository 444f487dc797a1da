/*
 * Three checks of session-wide jobs under Robolectric. The first builds the interceptor from
 * SessionFactory with a real environment repository and a token source that has no Firebase token.
 * It shows that the token stored in the OAUTH_TOKEN preference goes out as the bearer header, and
 * that a 401 leads to one retry with the same header. The second runs SignOutManager over
 * recording proxies and real preferences, then checks both the cleared flags and the recorded
 * calls. The third tracks a screen through DefaultAnalyticsManager and polls the Tealium instance
 * for the view it received.
 */
package com.mirodor.flagship.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import account.impl.AccountManager2;
import account.impl.AccountRepository;
import account.impl.FirebaseTokenSource;
import app.auth.activation.ActivationStore;
import app.auth.activation.BiometricHelper;
import app.registration.storage.SettingsStore;
import c.r.h.s.compat.device.StateStore;
import com.google.firebase.storage.FirebaseStorage;
import com.mirodor.flagship.account.model.FirebaseTokenInfo;
import com.mirodor.flagship.account.model.NoToken;
import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.analytics.DefaultAnalyticsManager;
import com.mirodor.flagship.core.auth.SignOutManager;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.cleanup.EnvironmentConfigStore;
import com.mirodor.flagship.core.download.ConfigDownloadHolder;
import com.mirodor.flagship.core.download.FirebaseDownloader;
import com.mirodor.flagship.core.environment.loader.FirebaseEnvironmentRepository;
import com.mirodor.flagship.core.mapping.SessionFactory;
import com.tealium.library.Tealium;
import com.squareup.moshi.Moshi;
import io.reactivex.Completable;
import io.reactivex.Single;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionJobsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = app.getSharedPreferences("test", 0);
  /**
   * Filled by the recording proxies; it starts empty in each test because JUnit creates a new
   * instance for every test.
   */
  private final List<String> calls = new ArrayList<>();

  /** Records each call on an interface; answers completed Completables, false and null. */
  @SuppressWarnings("unchecked")
  private <T> T recording(Class<T> type) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      // Entries take the form SimpleName.method, which is the form the sign-out assertion matches.
      calls.add(type.getSimpleName() + "." + method.getName());
      // Completable methods complete at once so signOut's chain carries on; boolean methods need
      // false, because a null return for a primitive type would throw when unboxed.
      if (method.getReturnType() == Completable.class) return Completable.complete();
      return method.getReturnType() == boolean.class ? false : null;
    });
  }

  @Test
  public void apiRequestsCarryTheStoredBearerTokenAndRetryOnceOn401() throws Exception {
    // The token is stored as JSON with an accessToken field, and the interceptor is expected to
    // read it from these preferences.
    prefs.edit().putString("OAUTH_TOKEN", "{\"accessToken\":\"token-1\"}").commit();
    FirebaseEnvironmentRepository environment = new FirebaseEnvironmentRepository(app,
        new EnvironmentConfigStore(prefs), new FirebaseDownloader(app, FirebaseStorage::getInstance),
        new ConfigDownloadHolder(app), new Moshi.Builder().build());
    // With NoToken and an empty cached token, the stored OAuth token is the only source for the
    // bearer value.
    FirebaseTokenSource tokens = new FirebaseTokenSource() {
      @Override public Single<FirebaseTokenInfo> getFirebaseToken(boolean forceRefresh) {
        return Single.just(NoToken.INSTANCE);
      }
      @Override public String getCachedToken() {
        return "";
      }
    };
    try (MockWebServer server = new MockWebServer()) {
      // A 401 comes first and then a default 200, so the call can end with 200 only if the
      // interceptor retries.
      server.enqueue(new MockResponse().setResponseCode(401));
      server.enqueue(new MockResponse());
      OkHttpClient client = new OkHttpClient.Builder()
          .addInterceptor(new SessionFactory(() -> environment, () -> tokens, () -> prefs).get()).build();

      try (Response response = client.newCall(new Request.Builder().url(server.url("/v1/account")).build()).execute()) {
        assertEquals(200, response.code());
      }
      // Both recorded requests carry token-1, so the retry reuses the stored token rather than
      // dropping or replacing the header.
      assertEquals("Bearer token-1", server.takeRequest().getHeader("Authorization"));
      assertEquals("Bearer token-1", server.takeRequest().getHeader("Authorization"));
    }
  }

  @Test
  public void signOutClearsTheSession() {
    SharedPreferences activationPrefs = app.getSharedPreferences("activation", 0);
    ActivationStore activation = new ActivationStore(activationPrefs);
    // The activation flag and the two preference flags are set beforehand so that clearing them
    // can be observed.
    activation.markActivationReady();
    prefs.edit().putBoolean("isShownDeviceLockScreen", true).putBoolean("KEY_SHOW_CART_ICON", true).commit();

    // The same prefs object is passed for both preference parameters, and the toggle lambda
    // answers false for every toggle.
    new SignOutManager(recording(AccountRepository.class), recording(CartRepository.class),
        recording(StateStore.class), activation, recording(BiometricHelper.class),
        recording(AnalyticsTracker.class), toggle -> false, recording(AccountManager2.class),
        recording(SettingsStore.class), prefs, prefs).signOut().blockingAwait();

    assertFalse(activation.isActivationReady());
    // With a default of true, a removed key would fail this check, so sign-out must leave each key
    // stored as false.
    assertFalse(prefs.getBoolean("isShownDeviceLockScreen", true));
    assertFalse(prefs.getBoolean("KEY_SHOW_CART_ICON", true));
    // containsAll ignores order and extra calls, so the test requires only these six calls to
    // occur.
    assertTrue(calls.containsAll(List.of("AccountRepository.signOut", "StateStore.clear",
        "CartRepository.clearCache", "BiometricHelper.clear", "AnalyticsTracker.reset", "SettingsStore.clear")));
  }

  @Test
  public void trackedScreenReachesTealium() throws Exception {
    Tealium tealium = Tealium.createInstance("main", Tealium.Config.create(app, "account", "profile", "dev"));
    DefaultAnalyticsManager analytics = new DefaultAnalyticsManager(app, () -> "device-1");
    // The account repository arrives as a supplier of a recording proxy, so any account lookup
    // during tracking answers null or false.
    com.mirodor.flagship.core.analytics.TrackerInjector.injectAccountRepository(analytics, () -> recording(AccountRepository.class));

    analytics.trackScreen("Sign In", Collections.singletonMap("page_name", "signin"));

    // Tracking finishes asynchronously, so the test polls up to 100 times at 20 ms, about 2
    // seconds in all, before reading the first tracked map.
    for (int i = 0; i < 100 && tealium.getTracked().isEmpty(); i++) Thread.sleep(20);
    Map<String, Object> view = tealium.getTracked().get(0);
    // The view call type and the title come from trackScreen's screen name, while page_name passes
    // through from the data map.
    assertEquals("view", view.get("call_type"));
    assertEquals("Sign In", view.get("title"));
    assertEquals("signin", view.get("page_name"));
  }
}
