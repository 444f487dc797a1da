package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in: the ID tokens that the Firebase Auth stand-in gives its users and that the backend
 * stand-in (BackendServer) accepts at the token exchange. A token is "uid:email.signature", signed
 * with a key both sides share, so the server takes no identity it did not issue.
 */
public final class IdTokens {
    private static final byte[] KEY = "harmony-local-firebase".getBytes(StandardCharsets.UTF_8);

    private IdTokens() {
    }

    public static String issue(String uid, String email) {
        String body = Base64.getUrlEncoder().withoutPadding()
                .encodeToString((uid + ":" + email).getBytes(StandardCharsets.UTF_8));
        return body + "." + sign(body);
    }

    /** Returns {uid, email} for a token this side issued, else null. */
    public static String[] verify(String token) {
        if (token == null || token.indexOf('.') < 0) {
            return null;
        }
        String body = token.substring(0, token.indexOf('.'));
        if (!sign(body).equals(token.substring(token.indexOf('.') + 1))) {
            return null;
        }
        String plain = new String(Base64.getUrlDecoder().decode(body), StandardCharsets.UTF_8);
        int colon = plain.indexOf(':');
        return new String[] {plain.substring(0, colon), plain.substring(colon + 1)};
    }

    private static String sign(String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
