package com.aldara.aestheticism.rbrowse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import unnamed.SdkSettings;

/** A local app server on 127.0.0.1 that answers each request with one JSON body, or one made from the request body,
 *  and records the requests ("METHOD URI body"); the app's host setting points at it. */
public final class LocalServer implements AutoCloseable {
    private HttpServer server;
    public final AtomicInteger hits = new AtomicInteger();
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    public volatile byte[] answer;

    public LocalServer(String answer) throws Exception {
        this(answer.getBytes(StandardCharsets.UTF_8));
    }

    public LocalServer(byte[] answer) throws Exception {
        this.answer = answer;
        start(body -> this.answer);
    }

    public LocalServer(Function<String, String> answer) throws Exception {
        start(body -> answer.apply(body).getBytes(StandardCharsets.UTF_8));
    }

    private void start(Function<String, byte[]> answerFor) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
            byte[] out = answerFor.apply(body);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
            hits.incrementAndGet();
        });
        server.start();
        SdkSettings.INSTANCE.setServerHost(url(""));
    }

    /** Runs the main looper until [done] holds (answers arrive from the HTTP client's thread). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next request received, waiting up to [seconds] for it; null if none came. */
    public String next(long seconds) throws InterruptedException {
        return requests.poll(seconds, TimeUnit.SECONDS);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
