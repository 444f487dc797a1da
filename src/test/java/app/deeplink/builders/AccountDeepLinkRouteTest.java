/*
 * Builds User objects by parsing account JSON through Moshi with the app's AccountAdapters plus a
 * DateTime adapter, then checks which customer states AccountDeepLinkRoute lets through.
 */
package app.deeplink.builders;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.account.model.Account;
import com.mirodor.flagship.account.model.AccountAdapters;
import com.mirodor.flagship.account.model.User;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;

import org.joda.time.DateTime;

import org.junit.Test;

public class AccountDeepLinkRouteTest {
  /**
   * Moshi needs this adapter for the DateTime fields of Account; it round-trips through the ISO
   * string.
   */
  static class Dates {
    @FromJson DateTime fromJson(String s) { return DateTime.parse(s); }
    @ToJson String toJson(DateTime d) { return d.toString(); }
  }

  private static User user(String state, String transition) throws Exception {
    // The transition is inserted raw, so callers pass null or a quoted string.
    String json = "{\"customerState\":\"" + state + "\",\"statusTransition\":" + transition + ",\"address\":{}}";
    Account account = new Moshi.Builder().add(new Dates()).add(new AccountAdapters()).build().adapter(Account.class).fromJson(json);
    return new User(() -> "a@b.c", account);
  }

  @Test
  public void accountLinkOpensOnlyForAccountsActiveOrTurningActive() throws Exception {
    AccountDeepLinkRoute route = new AccountDeepLinkRoute();
    assertTrue(route.isAllowed(user("Active", "null")));
    assertTrue(route.isAllowed(user("PreActive", "\"Active\"")));
    // PreActive without a transition and a null user are both refused.
    assertFalse(route.isAllowed(user("PreActive", "null")));
    assertFalse(route.isAllowed(null));
  }
}
