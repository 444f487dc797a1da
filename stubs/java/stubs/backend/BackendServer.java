package stubs.backend;

import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Stand-in for the carrier API the app calls (no such server can be had here): okhttp's
 * MockWebServer on loopback, answered by CarrierApi, which keeps what the app sends. Its starting
 * data are the JSON files in stubs/resources/backend. start() also hands the environment JSON
 * (baseURL = this server) and minVer.json to the Firebase Storage stand-in, which is the setting
 * that points the app at this machine.
 */
public final class BackendServer {
    private static MockWebServer server;
    private static CarrierApi api;

    private BackendServer() {
    }

    /** Starts the server once per process and returns its base URL, e.g. http://127.0.0.1:PORT/. */
    public static synchronized String start() {
        if (server == null) {
            try {
                MockWebServer started = new MockWebServer();
                api = new CarrierApi();
                started.setDispatcher(api);
                started.start(InetAddress.getLoopbackAddress(), 0);
                server = started;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String url = baseUrl();
            FirebaseStorage.getInstance().put("environment.json", text("environment.json").replace("{{baseUrl}}", url));
            FirebaseStorage.getInstance().put("minVer.json", text("minVer.json").replace("{{baseUrl}}", url));
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return server.url("/").toString();
    }

    /** The running server's state, for a test's own calls (e.g. approving payments). */
    public static synchronized CarrierApi api() {
        start();
        return api;
    }

    public static synchronized void shutdown() throws IOException {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    /** A data file of stubs/resources/backend as text, or null when there is none. */
    static String text(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonElement json(String name) {
        String text = text(name);
        return text == null ? null : JsonParser.parseString(text);
    }
}
