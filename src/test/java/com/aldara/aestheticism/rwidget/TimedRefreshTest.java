package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast;
import com.dalritro.pipi.wallpaper.timing.operation.OperationType;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.SdkSettings;
import unnamed.StringCipher;

/**
 * Issue 10 job 5: the time-widgets alarm (its type id under the hidden extra key) reaches NotificationWidgetsBroadcast,
 * which asks the app server for the time widgets' content (request type 1). The answer's next step,
 * OperationScheduler.scheduleAlarm, looks the alarm service up by a hidden name, so the test stops at the request.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedRefreshTest extends SpCleanup {
    @Test
    public void timeWidgetsAlarmAsksTheServer() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        try {
            SdkSettings.INSTANCE.setServerHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            Intent alarm = new Intent(RuntimeEnvironment.getApplication(), NotificationWidgetsBroadcast.class)
                    .putExtra(StringCipher.encode(""), OperationType.timeWidgets.getId());
            new NotificationWidgetsBroadcast().onReceive(RuntimeEnvironment.getApplication(), alarm);
            String body = bodies.poll(5, TimeUnit.SECONDS);
            assertEquals(1, new JSONObject(body).getJSONObject("data").getInt(""));
        } finally {
            server.stop(0);
        }
    }
}
