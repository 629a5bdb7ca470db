/*
 * Drives SimpleDownloader against a local HTTP server on a free loopback port. One path always
 * answers 500, one serves a fixed body, and in one test a third cancels the download while the
 * request is open. Each test waits on a latch released by the listener's success or failure
 * callback, then checks which fired, how often the broken path was hit, the file on disk and the
 * task map. The server is created before each test and stopped after it.
 */
package com.bytedance.ttgame.tob.common.host.framework.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleDownloaderTest {
    private static final byte[] BODY = "plugin-bytes".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    /**
     * Counts requests to /broken; handlers run on server threads, hence the atomic counter.
     */
    private final AtomicInteger brokenHits = new AtomicInteger();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/broken", exchange -> {
            brokenHits.incrementAndGet();
            // Length -1 means no body, so the downloader gets a 500 with an empty response.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.createContext("/file", exchange -> {
            // The declared length equals the body size, so the client reads exactly those bytes.
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Records the outcome; fields are volatile because callbacks may run on another thread while
     * the test thread reads them after the latch.
     */
    static class Result implements DownloaderListener {
        /**
         * Counted down by either success or failure, so await returns on the first final outcome.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile DownloaderInfo success;
        volatile DownloaderException failure;
        volatile boolean started;

        @Override
        public void onStart(DownloaderInfo info) {
            started = true;
        }

        /**
         * Progress is ignored; no test checks it.
         */
        @Override
        public void onProgress(DownloaderInfo info) {
        }

        @Override
        public void onSuccess(DownloaderInfo info) {
            success = info;
            done.countDown();
        }

        @Override
        public void onFail(DownloaderInfo info, DownloaderException exception) {
            failure = exception;
            done.countDown();
        }
    }

    @Test
    public void retriesThenFallsBackToTheBackupUrl() throws Exception {
        Result result = new Result();
        // With retry count 1, /broken is tried twice before the backup /file is used.
        DownloaderInitConfig config = new DownloaderInitConfig.Builder(RuntimeEnvironment.getApplication(),
                base + "/broken", "downloads", "plugin.apk")
                .withRetryCount(1)
                .withBackUrl(base + "/file")
                .withDownloaderListener(result)
                .build();

        String id = SimpleDownloader.INSTANCE.startDownload(config);

        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        assertNull(result.failure);
        assertTrue(result.started);
        // 2 is the first attempt plus one retry; a third hit would mean an extra try on the
        // primary before the backup.
        assertEquals(2, brokenHits.get());
        File file = new File(result.success.getFullFileName());
        assertEquals("plugin-bytes", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Once success is reported, the temporary file no longer exists beside the final one.
        assertFalse(new File(result.success.getFullTempFileName()).exists());
        // The finished task is gone from the static map under the id startDownload returned.
        assertNull(SimpleDownloader.downloadTaskMap.get(id));
    }

    @Test
    public void failsWithNetworkErrorWhenEveryUrlFails() throws Exception {
        Result result = new Result();
        // No retry count and no backup URL are set here.
        DownloaderInitConfig config = new DownloaderInitConfig.Builder(RuntimeEnvironment.getApplication(),
                base + "/broken", "downloads", "other.apk")
                .withDownloaderListener(result)
                .build();

        SimpleDownloader.INSTANCE.startDownload(config);

        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        assertNotNull(result.failure);
        assertEquals(DownloaderException.EXCEPTION_CODE_NETWORK_ERROR, result.failure.getCode());
        // One hit shows that, with neither set, the downloader makes a single attempt before
        // failing.
        assertEquals(1, brokenHits.get());
    }

    @Test
    public void cancelWhileOpeningReportsCanceled() throws Exception {
        // The id exists only after startDownload returns, but the handler may already be running;
        // the latch holds the handler until the id is stored.
        AtomicReference<String> downloadId = new AtomicReference<>();
        CountDownLatch idKnown = new CountDownLatch(1);
        server.createContext("/cancel", exchange -> {
            try {
                // Waits at most 10 seconds; on timeout the handler goes on with whatever id is
                // stored, possibly none.
                idKnown.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
            // Cancels from inside the handler, while the downloader is still waiting on the
            // response, and then sends the full body anyway.
            SimpleDownloader.INSTANCE.cancelDownload(downloadId.get());
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        Result result = new Result();
        DownloaderInitConfig config = new DownloaderInitConfig.Builder(RuntimeEnvironment.getApplication(),
                base + "/cancel", "downloads", "canceled.apk")
                .withDownloaderListener(result)
                .build();

        downloadId.set(SimpleDownloader.INSTANCE.startDownload(config));
        idKnown.countDown();

        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        assertNull("onSuccess reported", result.success);
        assertNotNull(result.failure);
        // The test expects code 5 for a cancel, and no success even though the whole body was
        // sent.
        assertEquals(5, result.failure.getCode());
    }
}
