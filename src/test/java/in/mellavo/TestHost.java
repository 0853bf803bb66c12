/*
 * Supplies shared test infrastructure. One local HTTP server is created lazily, every https URL
 * opened in the JVM is pointed at it, each request it receives is recorded, and it replies with a
 * status and body the tests can set. start() resets static state that could hold a previous test's
 * values, optionally writes a stored user file, and launches AppActivity. It then runs the main
 * looper and clears the records of bridge scripts, analytics events and Dart messages, so a test
 * sees only what it causes itself. Small helpers read and write files in the app's files directory
 * and drive the main looper.
 */
package in.mellavo;

import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartExecutor;

import in.mellavo.common.Controller;
import in.mellavo.common.Track;
import in.mellavo.common.User;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: a local HTTP server that every https URL is pointed at, and the launcher started on
 * fresh static state.
 */
public class TestHost {
    /** Each request the server got: "path body". */
    public static final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * volatile because the server's handler thread reads these while the test thread sets them.
     */
    public static volatile String answer = "{}";
    public static volatile int status = 200;
    private static HttpServer server;

    /**
     * synchronized with the null check so the server and the URL handler factory are set up once.
     * URL.setURLStreamHandlerFactory throws if it is called a second time in the same JVM.
     */
    public static synchronized int port() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port. Backlog 0 asks for the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // Recorded as path, a space, then the body. getPath leaves out any query string.
                requests.add(exchange.getRequestURI().getPath() + " " + body);
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                // The length is the byte count of the UTF-8 answer. For an empty answer, 0 makes
                // the JDK server send a chunked response of any length.
                exchange.sendResponseHeaders(status, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            });
            server.start();
            final int port = server.getAddress().getPort();
            // Returning null for other protocols keeps the JDK's default handlers. An https URL is
            // reopened as plain HTTP on the local port, and getFile keeps both the path and the
            // query.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                }
            });
        }
        return server.getAddress().getPort();
    }

    public static String url(String path) throws IOException {
        return "http://127.0.0.1:" + port() + path;
    }

    /** Starts the launcher, with a stored user (ref1, ps1) or none. */
    public static AppActivity start(boolean withUser) throws Exception {
        // Makes sure the redirect is installed before the activity can open any connection.
        port();
        requests.clear();
        answer = "{}";
        status = 200;
        GameSpecific.setPlatformInitCompleted(false);
        Track.track = null;
        // User keeps its current user in a private static field, cleared here by reflection with a
        // null target.
        Field user = User.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
        // a request whose answer was never delivered on an earlier test's looper would hold back
        // later ones to the same address
        Field queue = Controller.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        if (withUser) {
            write("wf_user.json", "{\"trackingRefId\":\"ref1\",\"psId\":\"ps1\"}");
        }
        // setup() drives the activity through create, start and resume before the looper is idled.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        // Cleared after startup, so later assertions see only scripts, events and messages caused
        // by the test.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        FirebaseAnalytics.events.clear();
        DartExecutor.sent.clear();
        return activity;
    }

    public static void write(String fileName, String text) throws IOException {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), fileName).toPath(),
                text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(String fileName) throws IOException {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), fileName).toPath()),
                StandardCharsets.UTF_8);
    }

    public static String nextRequest() throws InterruptedException {
        // Returns null if no request arrives within 10 seconds.
        return requests.poll(10, TimeUnit.SECONDS);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with a 50 ms sleep give about 10 seconds of waiting. The condition is checked
        // right after each idle, so it returns at once if the condition already holds after the
        // first idle.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public static boolean evaluated(String script) {
        return Cocos2dxJavascriptJavaBridge.evaluated.contains(script);
    }
}
