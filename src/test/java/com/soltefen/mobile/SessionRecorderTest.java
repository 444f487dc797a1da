package com.soltefen.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until VmApplication compiles
public class SessionRecorderTest {

    @Test
    public void recordsScreenWithMaskedTextAndSendsBatchToLoopbackCollector() throws Exception {
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        HttpServer collector = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        collector.createContext("/events", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                received.add(body.toString(StandardCharsets.UTF_8.name()));
            }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        collector.start();
        try {
            System.setProperty("soltefen.collector.url",
                    "http://localhost:" + collector.getAddress().getPort() + "/events");
            c_2.e(RuntimeEnvironment.getApplication());

            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
            LinearLayout layout = new LinearLayout(controller.get());
            TextView visible = new TextView(controller.get());
            visible.setText("Welcome");
            TextView secret = new TextView(controller.get());
            secret.setText("4111 1111");
            layout.addView(visible);
            layout.addView(secret);
            controller.get().setContentView(layout);
            c_2.c(secret);

            controller.start().resume();
            c_2.b("checkout", java.util.Collections.singletonMap("step", "2"));
            controller.pause();

            String batch = received.poll(10, TimeUnit.SECONDS);
            assertTrue(batch, batch.contains("Welcome") && batch.contains(c_2.MASK) && batch.contains("checkout"));
            assertFalse(batch, batch.contains("4111"));
        } finally {
            collector.stop(0);
            System.clearProperty("soltefen.collector.url");
        }
    }
}
