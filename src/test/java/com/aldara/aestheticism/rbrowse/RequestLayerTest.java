package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.AbResponseListener;
import unnamed.AppStateManager;
import unnamed.CommonCallBack;
import unnamed.JsonFieldFilter;
import unnamed.RequestHelper;
import unnamed.ReportTracker;
import unnamed.Result2;
import unnamed.SdkSettings;
import unnamed.SessionManager2;

/** Issue 4: how the request layer carries an answer, a failure and the header provider's JSON; and how an answer's
 *  JSON filter (JsonFieldFilter) leaves out the fields named in its excludes. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest extends SpCleanup {
    private HttpServer server;
    private volatile int status = 200;
    private volatile String answer = "{}";
    private final AtomicReference<String> auth = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();
    private final AtomicReference<String> query = new AtomicReference<>();
    private final AtomicReference<String> method = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            auth.set(ex.getRequestHeaders().getFirst("Authorization"));
            query.set(ex.getRequestURI().getRawQuery());
            method.set(ex.getRequestMethod());
            body.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        SdkSettings.INSTANCE.setServerHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        SessionManager2.INSTANCE.setHeaderProvider(null);
    }

    /** Runs the main looper until the callback has been reached (the answer comes from the client's thread). */
    private static void await(AtomicReference<?> done) throws InterruptedException {
        for (int i = 0; i < 500 && done.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static final class Result {
        final JSONObject json; final boolean ok; final Thread thread;
        Result(JSONObject json, boolean ok) { this.json = json; this.ok = ok; this.thread = Thread.currentThread(); }
    }

    private static AbResponseListener.JsonCallback into(AtomicReference<Result> r) {
        return new AbResponseListener.JsonCallback() {
            @Override public void onSuccess(JSONObject json) { r.set(new Result(json, true)); }
            @Override public void onFailure(JSONObject json) { r.set(new Result(json, false)); }
            @Override public void onError(JSONObject json) { }
            @Override public void onFail(JSONObject json) { }
            @Override public void onResponse(JSONObject json) { }
        };
    }

    @Test
    public void answerReachesOnSuccessOnTheMainThreadWithTheParamsSent() throws Exception {
        answer = "{\"code\":0,\"data\":{\"list\":[]}}";
        AtomicReference<Result> r = new AtomicReference<>();
        new ReportTracker().postSearch(new JSONObject().put("keyword", "sky"), into(r));
        await(r);
        assertNotNull(r.get());
        assertTrue(r.get().ok);
        assertEquals(0, r.get().json.getInt("code"));
        assertEquals(Looper.getMainLooper().getThread(), r.get().thread);
        assertEquals("sky", new JSONObject(body.get()).getJSONObject("data").getString("keyword"));
    }

    @Test
    public void errorStatusReachesOnFailureWithTheErrorBody() throws Exception {
        status = 500;
        answer = "{\"msg\":\"busy\"}";
        AtomicReference<Result> r = new AtomicReference<>();
        new ReportTracker().postSearch(new JSONObject(), into(r));
        await(r);
        assertNotNull(r.get());
        assertTrue(!r.get().ok);
        assertEquals("busy", r.get().json.getString("msg"));
    }

    @Test
    public void malformedAddressFailsIntoTheCallbackWithoutThrowing() throws Exception {
        SdkSettings.INSTANCE.setServerHost("not a host::");
        AtomicReference<Result> r = new AtomicReference<>();
        new ReportTracker().postSearch(new JSONObject(), into(r));
        await(r);
        assertNotNull(r.get());
        assertTrue(!r.get().ok);
        assertNull(r.get().json);
    }

    @Test
    public void headerProvidersJsonGoesIntoTheRequest() throws Exception {
        SessionManager2.INSTANCE.setHeaderProvider(() -> {
            try { return new JSONObject().put("uid", "u1"); } catch (Exception e) { throw new RuntimeException(e); }
        });
        AtomicReference<Result> r = new AtomicReference<>();
        new ReportTracker().postSearch(new JSONObject(), into(r));
        await(r);
        assertNotNull(r.get());
        assertEquals("u1", new JSONObject(auth.get()).getString("uid"));
    }

    @Test
    public void getCallCarriesItsParamsAsQuery() throws Exception {
        AtomicReference<Result> r = new AtomicReference<>();
        new ReportTracker().getRequest(new JSONObject().put("tag", "red sky"), into(r));
        await(r);
        assertNotNull(r.get());
        assertTrue(r.get().ok);
        assertEquals("GET", method.get());
        assertEquals("tag=red%20sky", query.get());
    }

    @Test
    public void homeInsertTagAnswerWithoutTheTagStillReportsItsResult() throws Exception {
        AtomicReference<Integer> result = new AtomicReference<>();
        AppStateManager.INSTANCE.fetchHomeInsertTag(result::set);
        await(result);
        assertEquals(Integer.valueOf(1), result.get());
        assertNull(AppStateManager.INSTANCE.getHomeInsertTag());
    }

    @Test
    public void payCallFailureHandsTheServersErrorBodyToOnFail() throws Exception {
        status = 402;
        answer = "{\"msg\":\"unpaid\"}";
        AtomicReference<String> failed = new AtomicReference<>();
        new RequestHelper().postPayResult(new JSONObject(), new CommonCallBack<JSONObject, String>() {
            @Override public void onSuccess(JSONObject result) { failed.set("success"); }
            @Override public void onFail(String error) { failed.set(error); }
        });
        await(failed);
        assertEquals("unpaid", new JSONObject(failed.get()).getString("msg"));
    }

    @Test
    public void fieldAddedToTheExcludesIsLeftOutOfTheJson() {
        JsonFieldFilter filter = new JsonFieldFilter(Result2.class);
        filter.getExcludes().add("message");
        Result2 result = new Result2();
        result.message = "hidden";
        result.code = 7;
        String json = JSON.toJSONString(result, filter);
        assertFalse(json.contains("hidden"));
        assertEquals(7, JSON.parseObject(json).getIntValue("code"));
    }
}
