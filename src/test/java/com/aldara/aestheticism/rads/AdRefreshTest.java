package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.SdkSettings;

/**
 * Job 5 (ad switch from the server, hourly refresh): AdManager.scheduleRefresh arms the hourly refresh; when the hour is
 * up AdManager.loadAds asks the app server (ReportTracker.requestAdConfig, at SdkSettings' host, here a local server on
 * 127.0.0.1) and an answer with adOpenState 0 switches the ads off. The answer's field names are the hidden keys the code
 * reads (StringCipher.encode("") = ""), so the ad config sits under the empty key.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRefreshTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        AdManager.INSTANCE.enable();
    }

    @Test
    public void hourlyRefreshAsksTheServerAndItsSwitchTurnsAdsOff() throws Exception {
        AdTestEnv.idleFor(2);
        AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            JSONObject answer = new JSONObject();
            try {
                answer.put("", new JSONObject().put("adOpenState", 0).toString());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        SdkSettings.INSTANCE.setServerHost(host);
        SdkSettings.INSTANCE.setTestServerHost(host);

        AdManager.INSTANCE.enable();
        AdManager.INSTANCE.scheduleRefresh();
        AdTestEnv.idleFor(59 * 60);
        assertEquals(0, requests.get());
        assertTrue(AdManager.INSTANCE.shouldShowAd());

        AdTestEnv.idleFor(61);
        for (int i = 0; i < 100 && AdManager.INSTANCE.shouldShowAd(); i++) {
            Thread.sleep(50);
            AdTestEnv.idleFor(1);
        }
        assertEquals(1, requests.get());
        assertFalse(AdManager.INSTANCE.shouldShowAd());
    }
}
