/*
 * Drives LogUploader end to end against a real HTTP server on the loopback address. It checks
 * which log files are posted, how they are batched, which are deleted and which sender names are
 * reported back. setUp starts the server and registers the test on the event bus, so LogMessage
 * events land in messages, while the server records each request in heads and bodies. Each test
 * writes files under a temporary folder, builds LogSender objects with sender() and hands them to
 * run(). run() queues them, starts the uploader with a StateEvent and pumps the Robolectric main
 * looper until the uploader leaves the bus.
 */
package com.ucweb.union.ads.common.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.ucweb.union.ads.common.logs.senders.LogSender;
import com.ucweb.union.base.events.EventDispatcher;
import com.ucweb.union.base.events.state.StateEvent;
import com.ucweb.union.config.LogConfig;
import com.ucweb.union.http.Response;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner supplies the Android main Looper that the bus posts to and that
 * shadowOf(...) idles in run().
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EventDispatcher bus;
    /**
     * Only the test thread touches this list, because Robolectric runs the main looper there when
     * run() idles it, so a plain list is enough.
     */
    private final List<String> messages = new ArrayList<>();
    /** "METHOD content-type" and body of each request the server got. */
    private final List<String> heads = Collections.synchronizedList(new ArrayList<>());
    /**
     * Both lists are appended from the server's thread while the test thread reads them, hence the
     * synchronized wrappers; each body follows its own head.
     */
    private final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    /** Emptied by the server when it gets a POST on /vanish. */
    private volatile File vanishing;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            heads.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type"));
            bodies.add(exchange.getRequestBody().readAllBytes());
            // Every file in vanishing is deleted, not just the ones posted, so a later batch finds
            // its file gone; vanishing must be set before any /vanish request.
            if (exchange.getRequestURI().getPath().equals("/vanish")) {
                for (File file : vanishing.listFiles()) {
                    file.delete();
                }
            }
            // A length of -1 sends no response body; /fail gets 500, which isUploadSuccessful
            // rejects, and every other path gets 200.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        bus = new EventDispatcher();
        bus.register(this);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    public void onEventMainThread(LogUploader.LogMessage message) {
        messages.add(message.message);
    }

    @Test
    public void uploadsMatchingLogsDeletesThemAndReportsTheSender() throws Exception {
        File dir = tmp.newFolder("logs");
        File a = write(dir, "a.log", "alpha-log");
        File b = write(dir, "b.log", "beta-log");
        File other = write(dir, "notes.txt", "not a log");

        // Only the .log files match the sender's pattern, so notes.txt must be neither sent nor
        // deleted.
        run(sender("crash", dir.getPath(), url("/ok")));

        assertEquals(Collections.singletonList("POST application/octet-stream"), heads);
        String body = new String(bodies.get(0), StandardCharsets.UTF_8);
        // Equal length with both texts present shows the one POST holds exactly the two files back
        // to back, in whatever order the folder lists them.
        assertEquals("alpha-log".length() + "beta-log".length(), body.length());
        assertTrue(body, body.contains("alpha-log") && body.contains("beta-log"));
        assertFalse(a.exists() || b.exists());
        assertTrue(other.exists());
        assertEquals(Collections.singletonList("crash"), messages);
    }

    @Test
    public void keepsFilesOnFailureAndServesEveryQueuedSender() throws Exception {
        File rejected = write(tmp.newFolder("rejected"), "r.log", "rejected");
        File refused = write(tmp.newFolder("refused"), "f.log", "refused");
        File accepted = write(tmp.newFolder("accepted"), "k.log", "accepted");
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // "refused" sender cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }

        // The queue holds a 500 reply, a folder that does not exist, a refused connection and a
        // good upload; each must still report its name, in queue order.
        run(sender("rejected", rejected.getParent(), url("/fail")),
                sender("missing", new File(tmp.getRoot(), "absent").getPath(), url("/ok")),
                sender("refused", refused.getParent(), "http://127.0.0.1:" + closedPort + "/ok"),
                sender("accepted", accepted.getParent(), url("/ok")));

        assertEquals(Arrays.asList("rejected", "missing", "refused", "accepted"), messages);
        assertEquals(2, bodies.size()); // the refused POST never reached the server
        assertTrue(rejected.exists() && refused.exists());
        assertFalse(accepted.exists());
    }

    @Test
    public void closesABatchAfterTheFileThatPasses512KiB() throws Exception {
        File dir = tmp.newFolder("big");
        // any two of these pass 512 KiB and none alone does, whatever order listFiles gives
        for (int i = 0; i < 3; i++) {
            // i == 0 gives 400 KiB and the others 300 KiB. 400 + 300 = 700 and 300 + 300 = 600
            // both pass 524288 bytes, but 400 alone does not.
            Files.write(new File(dir, i + ".log").toPath(), new byte[(i == 0 ? 400 : 300) * 1024]);
        }

        run(sender("big", dir.getPath(), url("/ok")));

        // Two POSTs are expected: the first two files listed, which together exceed 512 KiB, and
        // then the third. The sum shows all 1000 KiB went out exactly once.
        assertEquals(2, bodies.size());
        assertTrue(bodies.get(0).length > 512 * 1024);
        assertEquals(1000 * 1024, bodies.get(0).length + bodies.get(1).length);
        assertEquals(0, dir.list().length);
        assertEquals(Collections.singletonList("big"), messages);
    }

    @Test
    public void aBatchWhoseFilesAreGoneMovesToTheNextSender() throws Exception {
        // This is set before run() so that the server's /vanish handler knows which folder to
        // empty.
        vanishing = tmp.newFolder("vanishing");
        for (int i = 0; i < 3; i++) {
            Files.write(new File(vanishing, i + ".log").toPath(), new byte[300 * 1024]);
        }
        File next = write(tmp.newFolder("next"), "n.log", "next");

        // The first batch takes two files; the third is gone before the second batch reads it.
        run(sender("vanishing", vanishing.getPath(), url("/vanish")), sender("next", next.getParent(), url("/ok")));

        // Both names arrive in order, and the next sender still uploads and deletes its file, even
        // though the second batch had nothing left to read.
        assertEquals(Arrays.asList("vanishing", "next"), messages);
        assertFalse(next.exists());
    }

    private void run(LogSender... senders) throws InterruptedException {
        // A fresh uploader is used for each run; it must be registered so that the StateEvent
        // posted next reaches it.
        LogUploader uploader = new LogUploader(bus);
        bus.register(uploader);
        // Senders are queued before the start event, and their order here is the order in which
        // names are later reported.
        uploader.pendingUploads.addAll(Arrays.asList(senders));
        // This is delivered only once the main looper is idled below; the event names this
        // uploader as its target.
        bus.post(new StateEvent(uploader, 1 /* START_SENDER */, 0));
        // Robolectric's clock stands still, so the wait is bounded by a count of real 5 ms sleeps.
        for (int i = 0; bus.isRegistered(uploader); i++) {
            // 4000 rounds of 5 ms allow about 20 s of sleeping before the test fails.
            assertTrue("upload did not finish", i < 4000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle(); // the last LogMessage is posted just before unregistering
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static File write(File dir, String name, String text) throws IOException {
        return Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    /**
     * dir and url come from the arguments. Only a 200 response counts as success; a null response
     * or any other code does not.
     */
    private static LogSender sender(String name, String dir, String url) {
        return new LogSender() {
            @Override
            public LogConfig getConfig() {
                // The pattern matches file names ending in .log.
                return new LogConfig(dir, ".*\\.log");
            }

            @Override
            public String getUploadUrl() {
                return url;
            }

            @Override
            public boolean isUploadSuccessful(Response response) {
                return response != null && response.code == 200;
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }
}
