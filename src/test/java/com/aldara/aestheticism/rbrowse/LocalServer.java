package com.aldara.aestheticism.rbrowse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import unnamed.SdkSettings;

/** A local app server on 127.0.0.1 that answers every request with one JSON body; the app's host setting points at it. */
public final class LocalServer implements AutoCloseable {
    final HttpServer server;
    public final AtomicInteger hits = new AtomicInteger();
    public volatile byte[] answer;

    public LocalServer(String answer) throws Exception {
        this(answer.getBytes(StandardCharsets.UTF_8));
    }

    public LocalServer(byte[] answer) throws Exception {
        this.answer = answer;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] out = this.answer;
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
            hits.incrementAndGet();
        });
        server.start();
        SdkSettings.INSTANCE.setServerHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Runs the main looper until [done] holds (answers arrive from the HTTP client's thread). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
