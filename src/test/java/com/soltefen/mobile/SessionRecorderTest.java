/*
 * Runs the session recorder end to end against a local HTTP collector. The collector's address
 * comes from the app's soltefen_collector_url string; the test listens on the loopback interface
 * at that port and path and queues each request body as one batch. After clearing
 * SessionRecorder's static collectorUrl, it starts the recorder again through the app's glassbox
 * configurator. It then masks one text view on the prospect landing, leaves that screen and
 * returns to it. Finally it polls the batches for a ProspectiveLandingActivity event whose texts
 * contain SessionRecorder.MASK.
 */
package com.soltefen.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mirodor.flagship.core.VmApplication;
import com.mirodor.flagship.core.util.TextViewHelper;
import com.mirodor.flagship.start.StartHost;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** VmApplication starts the recorder through GlassboxInitializer (ENABLE_GLASSBOX_SDK on by default). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SessionRecorderTest {

    @Test
    public void recordsScreensMaskedAndSendsBatchesToTheLoopbackCollector() throws Exception {
        // the collector the app names (soltefen_collector_url), on this machine
        URL url = new URL(RuntimeEnvironment.getApplication().getString(com.yahoo.harmony.R.string.soltefen_collector_url));
        LinkedBlockingQueue<String> batches = new LinkedBlockingQueue<>();
        // The port comes from the URL, so the string must name one explicitly: getPort gives -1
        // otherwise, which InetSocketAddress rejects. A backlog of 0 lets the JDK server pick its
        // default.
        HttpServer collector = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        collector.createContext(url.getPath(), exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                batches.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // Status 204 with a length of -1 answers with no body, so the recorder gets a success
            // status and nothing to read.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        collector.start();
        try {
            StartHost host = StartHost.boot();
            // as in a new process: an earlier test's application may hold the recorder's static start
            Field started = SessionRecorder.class.getDeclaredField("collectorUrl");
            started.setAccessible(true);
            started.set(null, null);
            VmApplication app = (VmApplication) RuntimeEnvironment.getApplication();
            app.getGlassboxConfigurator().get().initialize(app); // as VmApplication.onCreate does
            host.perform("open ProspectiveLandingActivity");
            TextViewHelper.INSTANCE.maskView(host.top().findViewById(com.yahoo.harmony.R.id.prospectiveHomeInstructionText));
            host.perform("open NewOnboardingActivity");
            host.perform("back"); // the landing shows again, now recorded masked
            host.perform("back");

            JSONArray texts = null;
            // Each poll waits up to ten seconds. The loop stops at the first timeout, leaving
            // texts null, or once a batch has yielded a match. A later matching event in the same
            // batch still overwrites texts.
            for (String batch; texts == null && (batch = batches.poll(10, TimeUnit.SECONDS)) != null; ) {
                JSONArray events = new JSONObject(batch).getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    if (event.getString("name").equals("ProspectiveLandingActivity")
                            && event.getJSONArray("texts").toString().contains(SessionRecorder.MASK)) {
                        texts = event.getJSONArray("texts");
                    }
                }
            }
            assertNotNull("no batch with the masked landing", texts);
            assertTrue(texts.toString(), texts.toString().contains("Welcome"));
            // Masking must leave Welcome readable in the same event, while the phrase checked here
            // is absent from it.
            assertFalse(texts.toString(), texts.toString().contains("bring the one you have"));
        } finally {
            // Stopping in finally, with no delay, frees the port even when an assertion fails, so
            // a later test can bind it again.
            collector.stop(0);
        }
    }
}
