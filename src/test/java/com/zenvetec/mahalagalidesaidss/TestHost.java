/*
 * Confines the JVM's network traffic to loopback, starts a MockWebServer and publishes its base
 * URL in the app.baseUrl system property, writes preference values through ShareprefManager, and
 * drives Robolectric's main looper until a test condition holds. server() installs the proxy
 * selector before it starts the server. The selector and the property are both JVM-wide and are
 * never reset here, so they stay in force for later tests in the same process.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The host's part for tests: keeps outside calls on this machine, points the app at a server, waits for callbacks. */
final class TestHost {
    private TestHost() {
    }

    /** Every non-loopback URI (Firebase's hosts, web pages) goes to a closed local port. */
    static void keepNetworkLocal() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                // Only these two host strings connect directly, which is what lets the mock server
                // on the loopback address be reached.
                if ("127.0.0.1".equals(host) || "localhost".equals(host)) return Collections.singletonList(Proxy.NO_PROXY);
                // Every other host goes through an HTTP proxy at loopback port 9, so each
                // connection attempt stays on this machine and fails there.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** Starts a mock server, points RetrofitClient at it and keeps the rest local. */
    static MockWebServer server() throws IOException {
        keepNetworkLocal();
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty("app.baseUrl", server.url("/").toString());
        return server;
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void store(String key, String value) {
        ShareprefManager.setExamData(key, value, context());
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // idle() runs every task already queued on the main looper, so callbacks that
            // background network code posts are delivered before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // After the deadline the condition is checked once more, without idling the looper.
        return condition.getAsBoolean();
    }
}
