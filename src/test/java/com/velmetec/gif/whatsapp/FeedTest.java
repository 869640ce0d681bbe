/*
 * Base class for feed tests. Before each test, startServer installs a dispatcher and points
 * feed.url at the server; after it, stopServer clears the property and shuts the server down. The
 * dispatcher splits requests in two: image paths get fixed bytes and are not recorded. Every other
 * path is trimmed of BASE, normalised, recorded in requests, then answered from responses, or with
 * 404. Tests fill responses through serve or directly, build bodies with feed, and wait for
 * asynchronous results with waitFor.
 */
package com.velmetec.gif.whatsapp;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against a MockWebServer, with feed.url pointing at it. The server answers each
 * feed path with what the test gives it, records the feed requests, and serves every image under
 * /img/ with the feed data's bytes of one GIF or PNG, or with the test's images response.
 */
public abstract class FeedTest {
    static final String BASE = "/Android/WhatsappGif/";
    /**
     * Read relative to the working directory, so tests must run from the module root; a missing
     * file makes class initialisation fail.
     */
    static final byte[] GIF = read("stubs/feed/Goodmorning/morning1.gif");
    static final byte[] PNG = read("stubs/feed/Sad/sad1.png");

    MockWebServer server = new MockWebServer();
    final Map<String, MockResponse> responses = new ConcurrentHashMap<>();
    /**
     * Concurrent collections, since the dispatcher runs on the server's threads while tests read
     * them on the test thread.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * When set, the answer to every image request.
     */
    volatile MockResponse images;

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/img/")) {
                    // The extension picks the bytes: .gif gets GIF, anything else PNG.
                    return images != null ? images : new MockResponse().setBody(new Buffer().write(path.endsWith(".gif") ? GIF : PNG));
                }
                // The app's calls ask for "list.php?&action=...".
                String call = path.substring(BASE.length()).replace("?&", "?");
                // For example, /Android/WhatsappGif/list.php?&action=Sad&page=1 is recorded as
                // list.php?action=Sad&page=1, the form that serve keys use.
                requests.add(call);
                MockResponse response = responses.get(call);
                // Unregistered paths answer 404, which the app sees as an HTTP error.
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set after start() so that server.url carries the bound port. RestClientCached reads the
        // property when constructed, so only clients built after this line use the server.
        System.setProperty("feed.url", server.url(BASE).toString());
    }

    @After
    public void stopServer() throws IOException {
        System.clearProperty("feed.url");
        server.shutdown();
    }

    void serve(String pathAndQuery, String body) {
        responses.put(pathAndQuery, new MockResponse().setBody(body));
    }

    /**
     * A successful feed body: items first to last (from 0) of a category whose feed holds total.
     */
    String feed(String category, int total, int first, int last) {
        StringBuilder data = new StringBuilder();
        for (int i = first; i <= last; i++) {
            // For example, feed("Sad", 2, 0, 1) gives two items whose URLs end in /img/Sad/0.png
            // and /img/Sad/1.png. Only Sad gets .png, so PNG bytes are served for it; a comma
            // precedes every item but the first.
            data.append(i > first ? "," : "").append("{\"url\":\"")
                    .append(server.url("/img/" + category + "/" + i + (category.equals("Sad") ? ".png" : ".gif")))
                    .append("\",\"category\":\"").append(category).append("\"}");
        }
        // total is written as given and need not match the number of items; this lets a page claim
        // more items than it carries.
        return "{\"status\":\"success\",\"total\":" + total + ",\"data\":[" + data + "]}";
    }

    /**
     * Idles the main looper, where the app's callbacks arrive, until the condition holds. The
     * clock moves on with it, for the libraries' delayed messages.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds. The sleep gives the server and client
        // threads real time, while idleFor advances the paused looper clock by the same amount.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
