/*
 * Everything this server knows lives in one instance's maps and arrays, in memory for the life of
 * the process. No card, account or identity is checked with any outside service, and charges
 * succeed or fail only by the approvePayments and declinePayments switch. The handlers' own data
 * files (products, faq, inventory, device conditions, naf pages and the like) are read afresh on
 * each call that uses them. The appconfig, devices and atms files are read once, when the instance
 * is built.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the carrier API (part of the backend stand-in, see BackendServer): answers each
 * endpoint the app's Retrofit interfaces declare, in the JSON shapes of the app's DTOs. Sections
 * are found by the base paths of the app config data file; OAuth under the environment's
 * oAuthBasePath (v1/auth), chat under v1/token. It keeps, per user (by e-mail), the account,
 * payment methods and the default one, autopay, orders and the cart, port requests, group requests,
 * and feedback, and answers later calls from them. Payments stay unpaid unless approvePayments().
 */
public final class CarrierApi extends Dispatcher {
    private final JsonObject appConfig = BackendServer.json("appconfig.json").getAsJsonObject();
    private final JsonObject devices = BackendServer.json("devices.json").getAsJsonObject();
    private final JsonArray atms = BackendServer.json("atms.json").getAsJsonArray();
    private final Map<String, String> sections = new HashMap<>();
    /** access token -> e-mail of its user, "" for a client-credentials token. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Braintree client token fingerprint -> the user it was issued to. */
    private final Map<String, User> fingerprints = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final JsonArray feedback = new JsonArray();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private boolean paymentsApproved;

    /** What the server keeps for one account. */
    static final class User {
        JsonObject account;
        final JsonArray methods = new JsonArray();
        String autopay = "off";
        JsonObject cart;
        final JsonArray orders = new JsonArray();
        final JsonArray payments = new JsonArray();
        final JsonArray portRequests = new JsonArray();
        final JsonArray groupRequests = new JsonArray();
        final JsonArray conditionReports = new JsonArray();
        /**
         * Every account starts owing a fixed 40.0 rather than an amount billed from a plan, and
         * only an approved manual payment lowers it.
         */
        double balance = 40.0;
        /** The cash-payment access code given last and when it expires. */
        String cashCode;
        OffsetDateTime cashCodeExpiry;
    }

    CarrierApi() {
        for (Map.Entry<String, JsonElement> e : appConfig.getAsJsonObject("appconfig").getAsJsonObject("basePaths").entrySet()) {
            sections.put(trim(e.getValue().getAsString()), e.getKey());
        }
        sections.put("v1/auth", "oauth");
        sections.put("v1/token", "token");
    }

    /** A test's own call: from now on manual payments are charged. */
    public synchronized void approvePayments() {
        paymentsApproved = true;
    }

    /** A test's own call: from now on payments are declined again, as at the start. */
    public synchronized void declinePayments() {
        paymentsApproved = false;
    }

    /** The feedback the app sent, oldest first. */
    public synchronized JsonArray feedback() {
        return feedback.deepCopy();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = trim(url.encodedPath());
        String base = null;
        for (String candidate : sections.keySet()) {
            if ((path.equals(candidate) || path.startsWith(candidate + "/")) && (base == null || candidate.length() > base.length())) {
                base = candidate;
            }
        }
        if (base == null) {
            return fault(404, "No such endpoint: " + path);
        }
        String section = sections.get(base);
        String rest = path.substring(base.length());
        String method = request.getMethod();
        String bodyText = request.getBody().readUtf8();
        // A body that does not start with [ or {, such as a form-encoded one, is read as an empty
        // object, so its fields are ignored.
        JsonElement body = bodyText.isEmpty() || !bodyText.trim().matches("(?s)[\\[{].*") ? new JsonObject() : JsonParser.parseString(bodyText);
        if (section.equals("oauth")) {
            return oauth(method, rest, request);
        }
        if (section.equals("appconfig")) {
            return ok(appConfig);
        }
        if (path.endsWith("/braintree/configuration")) {
            // The Braintree client's own call, authorized by the client token's fingerprint: a gateway configuration with no extras.
            return ok(obj("clientApiUrl", url.resolve("../braintree").toString(), "environment", "development", "merchantId", "local", "challenges", new JsonArray()));
        }
        if (path.endsWith("/braintree/v1/payment_methods")) {
            // The drop-in's list of the user's vaulted methods, in the Braintree client API's shape.
            User owner = fingerprints.get(url.queryParameter("authorizationFingerprint"));
            if (owner == null) {
                return fault(401, "Invalid authorization fingerprint");
            }
            JsonArray vaulted = new JsonArray();
            for (JsonElement e : owner.methods) {
                JsonObject m = e.getAsJsonObject();
                boolean card = string(m, "kind", "").equals("creditcard");
                String last4 = string(m, "last4", "");
                vaulted.add(obj("type", card ? "CreditCard" : "PayPalAccount", "nonce", string(m, "token", ""), "default", m.get("IsDefault"),
                        "description", card ? "ending in " + last4.substring(2) : string(m, "email", ""),
                        "details", card ? obj("cardType", string(m, "cardType", ""), "lastTwo", last4.substring(2), "lastFour", last4) : obj("email", string(m, "email", ""))));
            }
            return ok(obj("paymentMethods", vaulted));
        }
        String email = tokens.get(bearer(request));
        if (email == null) {
            return fault(401, "Invalid access token");
        }
        User user = users.get(email);
        switch (section) {
            case "account":
                return account(method, rest, url, body, email, user);
            case "payment":
                return user == null ? fault(404, "No account") : payment(method, rest, url, body, user);
            case "cart":
                return user == null ? fault(404, "No account") : cart(rest, body, user);
            case "port":
                return port(method, rest, url, body, user);
            case "nativeapp":
                return nativeApp(rest, body, user);
            case "device":
                return device(rest, url);
            case "inventory":
                return inventory(rest);
            case "products":
                return products(method, rest);
            case "faq":
                return faq(body);
            case "feedbacks":
                feedback.add(body);
                return ok("");
            case "referral":
                return referral(rest, url, user);
            case "group":
                return user == null ? fault(404, "No account") : group(rest, url, body, user);
            case "ship":
                // The return label is only a few lines of PDF-like text naming the account id, not
                // a printable label; with no account it names no one.
                return new MockResponse().setHeader("Content-Type", "application/pdf")
                        .setBody(new Buffer().writeString("%PDF-1.4\n% return label " + (user == null ? "" : user.account.get("accountid").getAsString()) + "\n%%EOF\n", StandardCharsets.US_ASCII));
            case "cashpayment":
                return user == null ? fault(404, "No account") : cashPayment(rest, body, user);
            case "auth":
                // Any caller with a valid access token gets a knowledge-base token for the same
                // user, with a fixed instance URL on localhost.
                return ok(obj("access_token", newToken(email), "instance_url", "http://localhost/knowledge", "token_type", "Bearer"));
            case "token":
                return ok(obj("token", newToken(email), "id", UUID.randomUUID().toString()));
            default:
                return fault(404, "No such endpoint: " + path);
        }
    }

    private MockResponse oauth(String method, String rest, RecordedRequest request) {
        if (method.equals("POST") && rest.equals("/tokenExchange")) {
            String idToken = request.getHeader("id-token");
            String[] identity = IdTokens.verify(idToken != null ? idToken : request.getHeader("Firebase-Token"));
            return identity == null ? fault(401, "Invalid id-token") : ok(tokenJson(newToken(identity[1].toLowerCase(Locale.US))));
        }
        String auth = request.getHeader("Authorization");
        if (method.equals("POST") && rest.isEmpty()) {
            // Any Basic header is accepted: the client id and secret in it are not checked.
            return auth != null && auth.startsWith("Basic ") ? ok(tokenJson(newToken(""))) : fault(401, "Client credentials required");
        }
        if (method.equals("GET") && rest.isEmpty()) {
            String token = bearer(request);
            return tokens.containsKey(token) ? ok(tokenJson(token)) : fault(401, "Invalid access token");
        }
        if (method.equals("DELETE") && rest.isEmpty()) {
            return tokens.remove(auth) != null ? ok("") : fault(401, "Invalid access token");
        }
        return fault(404, "No such endpoint");
    }

    private MockResponse account(String method, String rest, HttpUrl url, JsonElement body, String email, User user) {
        if (rest.isEmpty() && method.equals("POST")) {
            JsonObject request = body.getAsJsonObject();
            String key = email.isEmpty() ? string(request, "email_address", "").toLowerCase(Locale.US) : email;
            if (key.isEmpty()) {
                return fault(400, "email_address is required");
            }
            if (users.containsKey(key)) {
                return fault(409, "An account with this e-mail exists");
            }
            User created = newUser(key);
            merge(created.account, request);
            created.account.addProperty("email_address", key);
            return ok(created.account);
        }
        if (method.equals("POST") && rest.equals("/resetPassword")) {
            String target = string(body.getAsJsonObject(), "emailId", "").toLowerCase(Locale.US);
            return users.containsKey(target) ? ok(obj("statuscode", "200", "message", "Reset e-mail sent"))
                    : fault(404, "No account for " + target);
        }
        if (user == null) {
            return fault(404, "No account");
        }
        JsonObject account = user.account;
        switch (method + " " + rest) {
            case "GET ":
                return ok(account);
            case "GET /features":
                // The feature list is always these two entries, and their status follows
                // customerState alone, not any plan.
                boolean active = string(account, "customerState", "").equals("Active");
                JsonArray features = new JsonArray();
                features.add(obj("id", "w91", "status", active ? "active" : "inactive", "description", "Wi-Fi calling"));
                features.add(obj("id", "hotspot", "status", active ? "active" : "inactive", "description", "Mobile hotspot"));
                return ok(obj("featureList", features));
            case "PUT /updateaccount":
            case "PATCH /updateaccount":
                JsonObject request = body.getAsJsonObject();
                String newEmail = string(request, "email_address", null);
                merge(account, request);
                if (newEmail != null) {
                    users.values().remove(user);
                    users.put(newEmail.toLowerCase(Locale.US), user);
                    account.addProperty("email_address", newEmail.toLowerCase(Locale.US));
                }
                JsonObject answer = account.deepCopy(); // kept as sent; the answer offers the postal form
                // The only standardizing done is trimming and upper-casing each address's state,
                // so " ny" becomes "NY" and isAddressSuggested is true; street, city and zip are
                // never corrected.
                answer.addProperty("isAddressSuggested", standardize(answer.getAsJsonObject("address")));
                return ok(answer);
            case "PUT /activate":
            case "PATCH /activate":
                account.addProperty("customerState", "Active");
                // Activation takes effect at once, with no carrier step in between.
                account.addProperty("activationStatus", "Yes");
                account.addProperty("statusTransition", "Active");
                return ok("");
            case "GET /order":
                return ok(obj("Account", accountOrders(user, url.queryParameter("orderType"))));
            case "GET /orders":
                JsonArray summaries = new JsonArray();
                for (JsonElement order : user.orders) {
                    JsonObject o = order.getAsJsonObject();
                    summaries.add(obj("OrderNumber", string(o, "OrderNumber", null), "Status", string(o, "Status", null), "OrderDate", string(o, "OrderDate", null),
                            "Type", string(o, "Type", null), "PurchaseType", string(o, "PurchaseType", null), "ProductType", "Device", "OrderTotal", 0, "TaxAmount", 0));
                }
                return ok(obj("Account", obj("Order", summaries, "Status", string(account, "customerState", ""), "Name", string(account, "first_name", ""))));
            case "GET /order/details":
                JsonObject found = order(user, url.queryParameter("orderNumber"));
                if (found == null) {
                    return fault(404, "No such order");
                }
                JsonObject detail = found.deepCopy();
                detail.add("Item", found.has("Items") ? found.get("Items") : new JsonArray());
                return ok(obj("Order", detail));
            case "GET /service/terminatedate":
                // Both dates are the account's paymentDueDate, which sign-up sets 30 days ahead,
                // so termination is never reported apart from the due date.
                return ok(obj("currentDuedate", string(account, "paymentDueDate", null), "terminatesOn", string(account, "paymentDueDate", null)));
            case "POST /service/cancel":
                account.addProperty("isCancelRequested", "true");
                account.addProperty("cancellationReason", string(body.getAsJsonObject(), "reason", ""));
                return ok(obj("statuscode", "200", "message", "Cancellation requested"));
            default:
                return fault(404, "No such endpoint");
        }
    }

    /** A new account for e-mail, kept under it, in the state a sign-up leaves it (Registered). */
    private User newUser(String key) {
        User created = new User();
        created.account = obj("accountid", "A" + ids.incrementAndGet(), "email_address", key, "customerState", "Registered",
                "activationStatus", "No", "paymentFailure", "false", "refCode", "REF" + ids.get(), "activeAccRefCodeCounter", "0",
                "customerNumber", "C" + ids.get(), "globalkey", UUID.randomUUID().toString(), "isEligibleForEmailChange", "true",
                "address", new JsonObject(), "paymentDueDate", OffsetDateTime.now(ZoneOffset.UTC).plusDays(30).withNano(0).toString());
        users.put(key, created);
        return created;
    }

    /** A test's own call: the account of e-mail as the server keeps it (a copy), or null. */
    public synchronized JsonObject account(String email) {
        User user = users.get(email.toLowerCase(Locale.US));
        return user == null ? null : user.account.deepCopy();
    }

    /** A test's own call: the group help requests of e-mail's group as the server keeps them (a copy). */
    public synchronized JsonArray groupRequests(String email) {
        return users.get(email.toLowerCase(Locale.US)).groupRequests.deepCopy();
    }

    /** A test's own call: another member of e-mail's group asks for help with amount. */
    public synchronized void addGroupRequest(String email, String requesterId, int amount) {
        users.get(email.toLowerCase(Locale.US)).groupRequests.add(obj("requesterId", requesterId, "status", "Requested", "requestedAmount", amount));
    }

    /** A test's own call: e-mail's port-in stopped at the carrier with this remark (e.g. "PORT-IN RESOLUTION REQUIRED 6A"). */
    public synchronized void failPort(String email, String remark) {
        User user = users.get(email.toLowerCase(Locale.US));
        merge(activationOrder(user), obj("Status", "Submitted", "portStatus", "Porting Issue", "portRemarks", remark));
        merge(user.account, obj("Phone", "5551234567", "IncorrectMDNRetryCounter", 0, "incorrectMDNPortRetryThreshold", 3));
    }

    /** A test's own call: an activation order for e-mail, shipped, with this tracking link. */
    public synchronized void shipOrder(String email, String trackingUrl) {
        merge(activationOrder(users.get(email.toLowerCase(Locale.US))), obj("Status", "Shipped", "PurchaseType", "BYOD",
                "ShipmentTrackingURL", trackingUrl, "OrderTotal", 40, "TaxAmount", 0));
    }

    /** The account's activation order (its signup order), made if it has none yet. */
    private JsonObject activationOrder(User user) {
        for (JsonElement order : user.orders) {
            if ("Activation".equals(string(order.getAsJsonObject(), "Type", null))) {
                return order.getAsJsonObject();
            }
        }
        JsonObject order = obj("OrderNumber", "ORD" + ids.incrementAndGet(), "Type", "Activation", "Items", new JsonArray(),
                "OrderDate", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString());
        user.orders.add(order);
        return order;
    }

    /** A test's own call: e-mail's account upgraded its phone (two device orders); the older phone is to be sent back. */
    public synchronized void upgradeDevice(String email) {
        User user = users.get(email.toLowerCase(Locale.US));
        String now = OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString();
        for (String model : new String[] {"Pixel 4", "Pixel 8"}) {
            user.orders.add(obj("OrderNumber", String.valueOf(ids.incrementAndGet()), "Status", "Shipped", "Type", "Equipment Purchase",
                    "PurchaseType", "Device Purchase", "Model", model, "OrderDate", now, "Items", new JsonArray()));
        }
        user.orders.add(obj("OrderNumber", String.valueOf(ids.incrementAndGet()), "Status", "Submitted", "Type", "Return Device", "Model", "Pixel 4",
                "OrderDate", now, "Items", new JsonArray()));
        user.account.addProperty("isUpgradeDeviceActive", true);
    }

    /** A test's own call: the port re-requests e-mail's account sent, oldest first. */
    public synchronized JsonArray portRequests(String email) {
        return users.get(email.toLowerCase(Locale.US)).portRequests.deepCopy();
    }

    /** A test's own call: an account for e-mail in the given customer state, as if signed up earlier. */
    public synchronized void addAccount(String email, String customerState) {
        User user = newUser(email.toLowerCase(Locale.US));
        JsonObject account = user.account;
        account.addProperty("customerState", customerState);
        if (customerState.equals("PreActive")) { // its signup order, which the activation submits
            user.orders.add(obj("SalesforceId", "CART" + ids.incrementAndGet(), "Status", "Submitted", "Type", "Activation", "Items", new JsonArray(),
                    "OrderNumber", "ORD" + ids.get(), "OrderDate", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString(), "PurchaseType", "BYOD"));
        }
        account.addProperty("first_name", "Pat");
        account.addProperty("last_name", "Lee");
        if (!customerState.equals("Registered")) { // the service signup took both addresses
            JsonObject address = obj("street_line1", "1 Main St", "city", "Albany", "state", "NY", "zip", "12207");
            account.add("address", obj("shipping_address", address, "billing_address", address.deepCopy()));
        }
    }

    /** A test's own call: the SIM the account's signup shipped ("ColdSIM", "E-SIM"). */
    public synchronized void setSimType(String email, String simType) {
        users.get(email.toLowerCase(Locale.US)).account.addProperty("simType", simType);
    }

    /** Puts each address's state in its postal form; true when that changed one (the app then offers it). */
    private static boolean standardize(JsonObject addresses) {
        boolean changed = false;
        for (Map.Entry<String, JsonElement> e : addresses == null ? new JsonObject().entrySet() : addresses.entrySet()) {
            if (!e.getValue().isJsonObject() || string(e.getValue().getAsJsonObject(), "state", null) == null) {
                continue;
            }
            JsonObject address = e.getValue().getAsJsonObject();
            String state = string(address, "state", "");
            changed |= !state.equals(state.trim().toUpperCase(Locale.US));
            address.addProperty("state", state.trim().toUpperCase(Locale.US));
        }
        return changed;
    }

    /** A test's own call: vaults the card a Braintree nonce stands for as e-mail's default, as the drop-in's PUT defaultmethod does. */
    public synchronized void addPaymentMethod(String email, String nonce) {
        User user = users.get(email.toLowerCase(Locale.US));
        JsonObject added = vault(user, nonce);
        for (JsonElement m : user.methods) {
            m.getAsJsonObject().addProperty("IsDefault", m == added);
        }
    }

    /** A test's own call: a bill payment of amount the server took from e-mail's account earlier. */
    public synchronized void addPayment(String email, double amount) {
        users.get(email.toLowerCase(Locale.US)).payments.add(obj("type", "payment", "title", "Payment", "value", amount, "desc", "Paid",
                "date", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString(), "eventid", "EV" + ids.incrementAndGet()));
    }

    /** A test's own call: e-mail's payment methods as the server keeps them (a copy). */
    public synchronized JsonArray paymentMethods(String email) {
        return users.get(email.toLowerCase(Locale.US)).methods.deepCopy();
    }

    /** A test's own call: the autopay status ("on" or "off") the server keeps for e-mail. */
    public synchronized String autopay(String email) {
        return users.get(email.toLowerCase(Locale.US)).autopay;
    }

    private MockResponse payment(String method, String rest, HttpUrl url, JsonElement body, User user) {
        switch (method + " " + rest) {
            case "GET /autopay":
                return ok(obj("status", user.autopay));
            case "PUT /autopay":
                String status = string(body.getAsJsonObject(), "status", "");
                if (!status.equals("on") && !status.equals("off")) {
                    return fault(400, "status must be on or off");
                }
                user.autopay = status;
                return ok(obj("status", status));
            case "GET /wallet/getBalanceDetails":
                return ok(obj("MainBalance", user.balance, "ReferralCreditBalance", 0.0, "TotalBalance", user.balance));
            case "GET /getClientToken":
                // A Braintree client token: its configuration is fetched from this server (below).
                String fingerprint = UUID.randomUUID().toString();
                fingerprints.put(fingerprint, user);
                // The client token carries only configUrl and authorizationFingerprint, and both
                // point the Braintree client back at this server instead of a Braintree gateway.
                String clientToken = obj("configUrl", url.resolve("braintree/configuration").toString(), "authorizationFingerprint", fingerprint).toString();
                return ok(obj("result", obj("clientToken", java.util.Base64.getEncoder().encodeToString(clientToken.getBytes(StandardCharsets.UTF_8)))));
            case "GET /duedate":
                return ok(obj("due_date", string(user.account, "paymentDueDate", null), "charge_amount", user.balance, "enableManualPay", user.balance > 0,
                        "accountBalance", user.balance, "totalAmount", user.balance, "enableCashPayment", user.balance > 0));
            case "GET /getPaymentMethod":
                return ok(obj("enableNewPaymentMethod", true, "paymentMethodList", user.methods));
            case "GET /defaultmethod":
                for (JsonElement m : user.methods) {
                    if (m.getAsJsonObject().get("IsDefault").getAsBoolean()) {
                        return ok(m);
                    }
                }
                return fault(404, "No default payment method");
            case "PUT /defaultmethod":
                JsonObject request = body.getAsJsonObject();
                JsonObject chosen = request.has("payment_nonce") ? vaulted(user, request.get("payment_nonce").getAsString()) : method(user, string(request, "resourceId", ""));
                if (chosen == null) {
                    return fault(404, "No such payment method");
                }
                for (JsonElement m : user.methods) {
                    m.getAsJsonObject().addProperty("IsDefault", m == chosen);
                }
                return ok("");
            case "DELETE /deletePaymentMethod":
                JsonObject removed = method(user, url.queryParameter("resourceId"));
                if (removed == null) {
                    return fault(404, "No such payment method");
                }
                user.methods.remove(removed);
                return ok(obj("statusCode", "200", "message", "Payment method removed"));
            case "POST /manualpaynew":
                // No card is charged. The amount is chargeAmount or else the whole balance, and
                // the outcome depends only on paymentsApproved. A declined attempt is still
                // recorded with desc "Declined", which statements leave out. When approved, the
                // balance floors at zero, so paying 50 on 40 leaves 0.
                double amount = body.getAsJsonObject().has("chargeAmount") ? body.getAsJsonObject().get("chargeAmount").getAsDouble() : user.balance;
                JsonObject payment = obj("type", "payment", "title", "Payment", "value", amount, "desc", paymentsApproved ? "Paid" : "Declined",
                        "date", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString(), "eventid", "EV" + ids.incrementAndGet());
                user.payments.add(payment);
                if (!paymentsApproved) {
                    return fault(402, "The payment was declined");
                }
                user.balance = Math.max(0, user.balance - amount);
                return ok("");
            case "GET /statements":
                JsonArray events = new JsonArray();
                for (JsonElement p : user.payments) {
                    JsonObject o = p.getAsJsonObject();
                    if (string(o, "desc", "").equals("Paid")) {
                        events.add(obj("eventtype", "payment", "eventtime", string(o, "date", ""), "amount", o.get("value"),
                                "eventid", string(o, "eventid", ""), "details", string(o, "title", "")));
                    }
                }
                return ok(obj("charge_event", events));
            default:
                return rest.startsWith("/statements/") ? ok(new JsonArray()) : fault(404, "No such endpoint");
        }
    }

    private MockResponse cart(String rest, JsonElement body, User user) {
        if (rest.equals("/integration/OrderTemplate_OrderItemTemplate")) {
            if (user.cart == null) {
                user.cart = obj("SalesforceId", "CART" + ids.incrementAndGet(), "Status", "Draft", "Type", "Activation", "Items", new JsonArray(),
                        "OrderDate", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString(), "PurchaseType", string(body.getAsJsonObject(), "purchaseType", "BYOD"));
            }
            return ok(obj("Account", accountOrders(user, null)));
        }
        String[] parts = rest.split("/");
        if (parts.length != 3 || user.cart == null || !parts[1].equals(user.cart.get("SalesforceId").getAsString())) {
            return fault(404, "No such cart");
        }
        if (parts[2].equals("additem")) {
            for (JsonElement item : body.getAsJsonArray()) {
                JsonObject line = item.getAsJsonObject().deepCopy();
                line.addProperty("SalesforceId", "I" + ids.incrementAndGet());
                line.addProperty("CreateDate", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString());
                user.cart.getAsJsonArray("Items").add(line);
            }
            return ok("");
        }
        if (parts[2].equals("checkout")) {
            user.cart.addProperty("Status", "Submitted");
            user.cart.addProperty("OrderNumber", "ORD" + ids.incrementAndGet());
            user.orders.add(user.cart);
            user.cart = null;
            user.account.addProperty("customerState", "Purchased");
            return ok("");
        }
        return fault(404, "No such endpoint");
    }

    private MockResponse port(String method, String rest, HttpUrl url, JsonElement body, User user) {
        if (method.equals("GET") && rest.equals("/carrier")) {
            String mdn = url.queryParameter("portinMdn");
            // Any ten-digit number gets the same carrier list from port_carriers.json, whatever
            // carrier really serves it.
            return mdn == null || !mdn.matches("\\d{10}") ? fault(400, "portinMdn must have 10 digits") : ok(BackendServer.json("port_carriers.json"));
        }
        if (user == null) {
            return fault(404, "No account");
        }
        if (rest.equals("/rerequest")) {
            user.portRequests.add(body);
            for (JsonElement order : user.orders) {
                if (string(order.getAsJsonObject(), "portStatus", "").equals("Porting Issue")) {
                    order.getAsJsonObject().addProperty("portStatus", "Porting Pending");
                }
            }
            return ok("");
        }
        if (rest.equals("/generateotp")) {
            // No PIN is sent anywhere; only the time of the request is noted on the account.
            user.account.addProperty("lastPinReq", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString());
            return ok(obj("statusCode", "200", "message", "A PIN was sent to " + string(user.account, "email_address", "")));
        }
        return fault(404, "No such endpoint");
    }

    /** Server-driven pages: naf/<destination>.json, with the cart kept from deviceAddToCart. */
    private MockResponse nativeApp(String rest, JsonElement body, User user) {
        if (rest.equals("/order/history")) {
            JsonArray items = new JsonArray();
            for (JsonElement order : user == null ? new JsonArray() : user.orders) {
                JsonObject o = order.getAsJsonObject();
                items.add(obj("type", "order", "title", "Order " + string(o, "OrderNumber", ""), "desc", string(o, "Status", ""), "value", string(o, "OrderDate", "")));
            }
            return ok(obj("status", obj("code", "00"), "items", items));
        }
        if (rest.startsWith("/payment/statement/") && user != null) {
            for (JsonElement p : user.payments) {
                JsonObject o = p.getAsJsonObject();
                if (rest.equals("/payment/statement/" + string(o, "eventid", ""))) {
                    JsonArray items = new JsonArray();
                    items.add(obj("type", "heading", "title", string(o, "title", "")));
                    items.add(obj("type", "item", "title", string(o, "date", ""), "value", o.get("value").getAsString()));
                    items.add(obj("type", "footer", "title", "Total", "value", o.get("value").getAsString(), "desc", string(o, "desc", "")));
                    return ok(obj("status", obj("code", "00"), "items", items));
                }
            }
            return fault(404, "No such payment");
        }
        if (rest.equals("/payment/history")) {
            return ok(obj("status", obj("code", "00"), "items", user == null ? new JsonArray() : user.payments));
        }
        if (rest.startsWith("/devicecondition") && user != null) {
            return deviceCondition(rest, body, user);
        }
        if (rest.equals("/activateOrder") && user != null) {
            user.account.addProperty("customerState", "Active");
            user.account.addProperty("activationStatus", "Yes");
        }
        if (rest.equals("/shop/cancelOrder") && user != null && user.cart != null) {
            user.cart.addProperty("Status", "Cancelled");
            user.orders.add(user.cart);
            user.cart = null;
        }
        if (rest.equals("/shop/deviceAddToCart") && user != null) {
            if (user.cart == null) {
                user.cart = obj("SalesforceId", "CART" + ids.incrementAndGet(), "Status", "Draft", "Type", "Activation", "Items", new JsonArray());
            }
            user.cart.getAsJsonArray("Items").add(body);
        }
        if (rest.equals("/shop/submitOrder") && user != null) {
            // As with manual payments, no card is charged. A decline comes as status code "01"
            // inside a 200 answer, and the cart is kept.
            if (!paymentsApproved) {
                return ok(obj("status", obj("code", "01", "msg", "The payment was declined", "disMsg", "The payment was declined")));
            }
            JsonObject order = user.cart != null ? user.cart : obj("SalesforceId", "CART" + ids.incrementAndGet(), "Type", "Activation", "Items", new JsonArray());
            order.addProperty("Status", "Submitted");
            order.addProperty("PaymentStatus", "Paid");
            order.addProperty("OrderNumber", "ORD" + ids.incrementAndGet());
            order.addProperty("OrderDate", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString());
            user.orders.add(order);
            user.cart = null;
            return ok(JsonParser.parseString(BackendServer.json("naf/shop/submitOrder.json").toString().replace("{orderNumber}", order.get("OrderNumber").getAsString())));
        }
        JsonElement page = BackendServer.json("naf" + rest + ".json");
        if (page == null) {
            return ok(obj("status", obj("code", "01", "msg", "No page for " + rest, "disMsg", "Something went wrong")));
        }
        if (user != null && user.cart != null && page.getAsJsonObject().has("pages")) {
            for (Map.Entry<String, JsonElement> p : page.getAsJsonObject().getAsJsonObject("pages").entrySet()) {
                if (p.getValue().getAsJsonObject().get("tpl").getAsString().equals("bag")) {
                    p.getValue().getAsJsonObject().add("items", user.cart.getAsJsonArray("Items").deepCopy());
                }
            }
        }
        return ok(page);
    }

    private MockResponse device(String rest, HttpUrl url) {
        if (rest.equals("/carriersmodels")) {
            return ok(obj("carriers", devices.get("carriers"), "models", devices.get("models")));
        }
        if (rest.equals("/compatibility")) {
            String model = url.queryParameter("model");
            String imei = url.queryParameter("deviceId");
            if ((model == null || model.isEmpty()) && imei != null && imei.length() >= 8 && devices.getAsJsonObject("tacs").has(imei.substring(0, 8))) {
                model = devices.getAsJsonObject("tacs").get(imei.substring(0, 8)).getAsString(); // the IMEI's first 8 digits name the model
            }
            boolean compatible = model != null && devices.getAsJsonArray("compatible").contains(new com.google.gson.JsonPrimitive(model));
            boolean swappable = model != null && devices.getAsJsonArray("swappable").contains(new com.google.gson.JsonPrimitive(model));
            return ok(obj("compatibility", compatible ? "Y" : "N", "message", compatible ? "Your phone works with us" : "Your phone does not work with us",
                    "swappable", String.valueOf(swappable)));
        }
        // The return status is always an empty object, whatever the account or its orders.
        if (rest.equals("/devicereturnstatus")) {
            return ok(new JsonObject());
        }
        return fault(404, "No such endpoint");
    }

    /** The trade-in questions (device_conditions.json), and the offer for the answers (kept): damaged when any issue is answered yes. */
    private MockResponse deviceCondition(String rest, JsonElement body, User user) {
        JsonObject data = BackendServer.json("device_conditions.json").getAsJsonObject();
        String state = string(user.account, "customerState", "");
        if (state.equals("Terminated") || state.equals("Suspended") || state.equals("Paused")) {
            return ok(obj("fault", obj("faultstring", "Your account is " + state.toLowerCase(Locale.US), "detail", obj("errorcode", "customerState" + state)))).setResponseCode(403);
        }
        if (rest.equals("/devicecondition")) {
            return ok(data.get("conditions"));
        }
        JsonArray issues = new JsonArray();
        for (JsonElement q : data.getAsJsonObject("conditions").getAsJsonArray("questions")) {
            issues.add(q.getAsJsonObject().getAsJsonObject("answers").get("yes"));
        }
        boolean damaged = false;
        for (JsonElement answer : body.getAsJsonObject().getAsJsonArray("questions")) {
            damaged |= issues.contains(answer.getAsJsonObject().get("answerId"));
        }
        user.conditionReports.add(body);
        return ok(data.getAsJsonObject("results").get(damaged ? "damaged" : "good"));
    }

    /** A test's own call: e-mail's account may upgrade its phone (isUpgradable), with this much of its device loan paid. */
    public synchronized void offerUpgrade(String email, int loanPaid) {
        merge(users.get(email.toLowerCase(Locale.US)).account, obj("isUpgradable", "true", "loanPaid", String.valueOf(loanPaid)));
    }

    /** A test's own call: the device condition answers e-mail's account sent, oldest first. */
    public synchronized JsonArray conditionReports(String email) {
        return users.get(email.toLowerCase(Locale.US)).conditionReports.deepCopy();
    }

    /** NpaNxx by the zip's first digit; Gmdn hands out each number once. */
    private MockResponse inventory(String rest) {
        String[] parts = rest.split("/");
        JsonObject inventory = BackendServer.json("inventory.json").getAsJsonObject();
        if (parts.length == 3 && parts[2].equals("NpaNxx") && parts[1].matches("\\d{5}")) {
            String key = inventory.has(parts[1].substring(0, 1)) ? parts[1].substring(0, 1) : "default";
            return ok(obj("npanxxlist", inventory.get(key)));
        }
        if (parts.length == 3 && parts[2].equals("Gmdn") && parts[1].matches("\\d{6}")) {
            // The number is the six digits asked for plus the last four digits of the shared
            // counter. For example, 518555 with counter 1042 gives 5185551042, and nothing is
            // reserved in any inventory.
            String mdn = parts[1] + String.format(Locale.US, "%04d", ids.incrementAndGet() % 10000);
            return ok(obj("mdn", mdn, "min", mdn));
        }
        return fault(404, "No such endpoint");
    }

    /** The product catalogue (ProductDTO list): a plan, a SIM and the bring-your-own handset. */
    private MockResponse products(String method, String rest) {
        return method.equals("GET") && rest.isEmpty() ? ok(BackendServer.json("products.json")) : fault(404, "No such endpoint");
    }

    /** Pay with cash: an access code to key in at an ATM, the status of that payment, and the ATMs near a ZIP code or a position. */
    private MockResponse cashPayment(String rest, JsonElement body, User user) {
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
        switch (rest) {
            case "/accesscode":
                // The access code is six random digits that no ATM network knows, valid for 15
                // minutes.
                user.cashCode = String.format(Locale.US, "%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1_000_000));
                user.cashCodeExpiry = now.plusMinutes(15).truncatedTo(java.time.temporal.ChronoUnit.MILLIS);
                return ok(obj("access_code", user.cashCode, "expiry", user.cashCodeExpiry.toString(), "due_date", string(user.account, "paymentDueDate", now.toString()),
                        "due_amount", (int) Math.ceil(user.balance)));
            case "/status":
                if (user.cashCode == null) {
                    return fault(404, "No access code was given");
                }
                // The status can only be pending (202) or expired (410), never paid, because no
                // cash ever arrives here.
                return ok(now.isAfter(user.cashCodeExpiry) ? obj("message", "Your access code expired before any cash was paid in.", "event", "error", "statusCode", 410)
                        : obj("message", "Waiting for your cash at the ATM.", "event", "pending", "statusCode", 202));
            case "/locations":
                JsonObject where = body.getAsJsonObject();
                String zip = string(where, "postal_code", "");
                String lat = string(where, "latitude", "");
                String lng = string(where, "longitude", "");
                JsonArray near = new JsonArray();
                for (JsonElement e : atms) {
                    JsonObject atm = e.getAsJsonObject();
                    JsonObject at = atm.getAsJsonObject("geo_location");
                    boolean match = !zip.isEmpty()
                            ? zip.length() >= 3 && atm.getAsJsonObject("address").get("postal_code").getAsString().startsWith(zip.substring(0, 3))
                            : !lat.isEmpty() && !lng.isEmpty() && miles(Double.parseDouble(lat), Double.parseDouble(lng), at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble()) <= 25;
                    if (match) {
                        near.add(atm.deepCopy());
                    }
                }
                return ok(obj("locationResponse", obj("total_number_of_records", String.valueOf(near.size()), "locations", near)));
            default:
                return fault(404, "No such endpoint: cashpayment" + rest);
        }
    }

    /** Great-circle distance in miles. */
    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    private MockResponse faq(JsonElement body) {
        JsonObject all = BackendServer.json("faq.json").getAsJsonObject();
        JsonArray names = body.getAsJsonObject().getAsJsonArray("DataCategoryNames");
        if (names == null || names.size() == 0 || names.contains(new com.google.gson.JsonPrimitive("All"))) {
            return ok(all);
        }
        JsonArray topics = new JsonArray();
        for (JsonElement topic : all.getAsJsonArray("dataCategories")) {
            if (names.contains(topic.getAsJsonObject().get("id"))) {
                topics.add(topic);
            }
        }
        return ok(obj("version", all.get("version"), "dataCategories", topics));
    }

    private MockResponse referral(String rest, HttpUrl url, User user) {
        if (rest.equals("/shortcode")) {
            String code = url.queryParameter("short_code");
            for (User u : users.values()) {
                if (code != null && code.equals(string(u.account, "refCode", null))) {
                    return ok(obj("code", "200", "message", "Valid code", "data", obj("shortCode", obj("valid", "true", "campaign_uid", string(u.account, "accountid", "")))));
                }
            }
            return fault(404, "No such referral code");
        }
        if (rest.equals("/stats") && user != null) {
            String count = string(user.account, "activeAccRefCodeCounter", "0");
            // Credits are a fixed 20 per approved referral, so a counter of "3" gives "60", and
            // the credit balance is always "0".
            return ok(obj("approvedSum", count, "totalCreditsEarned", String.valueOf(Integer.parseInt(count) * 20), "referralCreditBal", "0"));
        }
        return fault(404, "No such endpoint");
    }

    private MockResponse group(String rest, HttpUrl url, JsonElement body, User user) {
        switch (rest) {
            case "":
                // The group always reports one active member and no member list or gifts. Only the
                // help requests are kept and returned.
                return ok(obj("statusCode", "200", "message", "", "activeMembers", 1, "name", url.queryParameter("name"),
                        "memberList", new JsonArray(), "memberRequestsDetails", user.groupRequests, "memberGiftsDetails", new JsonArray()));
            case "/band/request":
                JsonObject request = body.getAsJsonObject();
                user.groupRequests.add(obj("requesterId", "R" + ids.incrementAndGet(), "status", "Requested", "RequesterNote", string(request, "askWithMessage", ""),
                        "requestedAmount", request.get("amount"), "dueDate", string(request, "dueDate", ""), "requesterfirebaseId", string(user.account, "firebaseid", "")));
                return ok(obj("statuscode", "200", "message", "Request sent"));
            case "/band/updatedAmount":
                JsonObject found = groupRequest(user, url.queryParameter("reqId"));
                return found == null ? fault(404, "No such request") : ok(obj("updatedAmount", found.get("requestedAmount")));
            case "/band/cancel":
            case "/band/decline":
            case "/band/gift":
            case "/band/thank":
                String status = rest.equals("/band/cancel") ? "Cancelled" : rest.equals("/band/decline") ? "Declined" : rest.equals("/band/gift") ? "Gifted" : "Thanked";
                JsonObject target = groupRequest(user, string(body.getAsJsonObject(), "reqId", string(body.getAsJsonObject(), "declineWhom", string(body.getAsJsonObject(), "sendTo", null))));
                if (target == null && user.groupRequests.size() > 0) {
                    target = user.groupRequests.get(user.groupRequests.size() - 1).getAsJsonObject();
                }
                if (target == null) {
                    return fault(404, "No such request");
                }
                if (rest.equals("/band/gift")) {
                    // The gift is charged to the Braintree nonce the app sends, declined as other payments are.
                    String nonce = string(body.getAsJsonObject(), "nonce", "");
                    if (nonce.isEmpty()) {
                        return fault(400, "A payment nonce is required");
                    }
                    target.addProperty("giftNonce", nonce);
                    target.addProperty("GifterNote", string(body.getAsJsonObject(), "giftWithMessage", ""));
                    if (!paymentsApproved) {
                        return fault(402, "The payment was declined");
                    }
                }
                target.addProperty("status", status);
                if (rest.equals("/band/decline")) {
                    target.addProperty("DeclinedReason", string(body.getAsJsonObject(), "Note", ""));
                } else if (rest.equals("/band/thank")) {
                    target.addProperty("ThankyouNote", string(body.getAsJsonObject(), "thankWithMessage", ""));
                }
                return ok(obj("statuscode", "200", "message", status));
            default:
                return fault(404, "No such endpoint");
        }
    }

    private JsonObject accountOrders(User user, String orderType) {
        JsonArray orders = new JsonArray();
        if (user.cart != null) {
            orders.add(user.cart);
        }
        for (JsonElement order : user.orders) {
            if (orderType == null || orderType.equals(string(order.getAsJsonObject(), "Type", null))) {
                orders.add(order);
            }
        }
        JsonObject account = user.account;
        return obj("id", string(account, "accountid", ""), "Status", string(account, "customerState", ""), "MDN", string(account, "mdn", null),
                "CustomerNumber", string(account, "customerNumber", ""), "firebaseid", string(account, "firebaseid", null), "Orders", orders,
                "Phone", account.get("Phone"), "IncorrectMDNRetryCounter", account.get("IncorrectMDNRetryCounter"),
                "incorrectMDNPortRetryThreshold", account.get("incorrectMDNPortRetryThreshold"), "isUpgradeDeviceActive", account.get("isUpgradeDeviceActive"));
    }

    private JsonObject order(User user, String number) {
        for (JsonElement order : user.orders) {
            if (number != null && number.equals(string(order.getAsJsonObject(), "OrderNumber", null))) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject method(User user, String resourceId) {
        for (JsonElement m : user.methods) {
            if (m.getAsJsonObject().get("ResourceId").getAsString().equals(resourceId)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The vaulted method whose nonce the drop-in handed back (its list hands out the tokens), or else a newly vaulted one. */
    private JsonObject vaulted(User user, String nonce) {
        for (JsonElement m : user.methods) {
            if (nonce.equals(string(m.getAsJsonObject(), "token", null))) {
                return m.getAsJsonObject();
            }
        }
        return vault(user, nonce);
    }

    /** Vaults the card or PayPal account a Braintree nonce stands for. */
    private JsonObject vault(User user, String nonce) {
        String lower = nonce.toLowerCase(Locale.US);
        // The payment method is not looked up with Braintree; it is built from words in the nonce.
        // A nonce containing paypal gives a PayPal account with the user's e-mail. Otherwise
        // mastercard gives a MasterCard ending 4444, amex gives American Express ending 0005, and
        // anything else gives a Visa ending 1111. Every card expires 12/2030.
        JsonObject m = lower.contains("paypal")
                ? obj("kind", "paypal", "email", string(user.account, "email_address", ""))
                : obj("kind", "creditcard", "cardType", lower.contains("mastercard") ? "MasterCard" : lower.contains("amex") ? "American Express" : "Visa",
                        "last4", lower.contains("mastercard") ? "4444" : lower.contains("amex") ? "0005" : "1111", "expirationDate", "12/2030", "expired", "false",
                        "cardHolderName", (string(user.account, "first_name", "") + " " + string(user.account, "last_name", "")).trim());
        if (m.has("last4")) {
            m.addProperty("lastFour", m.get("last4").getAsString());
        }
        m.addProperty("token", UUID.randomUUID().toString());
        m.addProperty("ResourceId", ids.incrementAndGet());
        m.addProperty("IsDefault", false);
        user.methods.add(m);
        return m;
    }

    private JsonObject groupRequest(User user, String id) {
        for (JsonElement r : user.groupRequests) {
            if (id != null && id.equals(string(r.getAsJsonObject(), "requesterId", null))) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private String newToken(String email) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, email);
        return token;
    }

    private JsonObject tokenJson(String token) {
        // expires_in states 3599 seconds, yet a token here stays valid until a DELETE removes it.
        // OAuth servers refuse a token once that lifetime has passed.
        return obj("access_token", token, "expires_in", "3599", "token_type", "BearerToken", "brand", "local", "scope", "",
                "issued_at", String.valueOf(System.currentTimeMillis()));
    }

    /** Copies the non-null fields of an AccountRequestDTO onto a stored AccountResponseDTO. */
    private static void merge(JsonObject account, JsonObject request) {
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            if (e.getValue().isJsonNull()) {
                continue;
            }
            if (e.getKey().equals("address")) {
                JsonObject addresses = account.getAsJsonObject("address");
                for (Map.Entry<String, JsonElement> a : e.getValue().getAsJsonObject().entrySet()) {
                    if (!a.getValue().isJsonNull()) {
                        addresses.add(a.getKey(), a.getValue());
                    }
                }
            } else if (e.getKey().equals("PrivacyPolicy")) {
                account.addProperty("PrivacyPolicy", e.getValue().getAsString());
            } else if (!e.getKey().equals("swrve_id") && !e.getKey().equals("invite_code")) {
                account.add(e.getKey(), e.getValue());
            }
        }
    }

    private static String bearer(RecordedRequest request) {
        String auth = request.getHeader("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
    }

    private static String string(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static String trim(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            String key = (String) keysAndValues[i];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else if (v != null) {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }

    private static MockResponse ok(Object json) {
        MockResponse response = new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json");
        return response.setBody(json instanceof String ? (String) json : json.toString());
    }

    /** An Apigee-style error body, as ApigeeErrorResponseBody reads it. */
    private static MockResponse fault(int code, String message) {
        return ok(obj("fault", obj("faultstring", message, "userErrorMessage", message, "detail", obj("errorcode", String.valueOf(code))))).setResponseCode(code);
    }
}
