/*
 * Drives Alipay login and payment. Login answers from a stored session when there is one;
 * otherwise it fetches a login configuration, runs the Alipay SDK auth flow on a background
 * executor, and passes the SDK outcome along one of two network paths that both end in
 * postAuthRequest. Network calls go through an AuthRequestClient built in onCreate, so onCreate
 * has to run before any login or payment follow-up reaches the network. Auth failures call the
 * caller's callback and also publish event 3 through reportEvent, while auth results carrying a
 * success flag go out through sendResult. Payment runs PayTask.payV2 off the calling thread and
 * reports only to its LoginCallback.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayAuthPayHandler extends BaseSdk implements AlipayService {

    private static final String logTag = StringCipher.encode("");
    /**
     * Wall-clock milliseconds of the last accepted config fetch; 0 means none has been made yet,
     * which requestLoginConfig treats as "allowed".
     */
    private long lastRequestTime;
    /**
     * Stays null until onCreate runs; every network path dereferences it.
     */
    private AuthRequestClient authClient;

    /**
     * The VolleyError's details are dropped; the caller only ever sees the fixed failure message.
     */
    private void handleVolleyError(AuthCallback cb, VolleyError e) {
        long start = System.currentTimeMillis();

        reportFailure(StringCipher.encode(""), cb);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    /**
     * Notifies the caller first, then publishes event 3 with no url or date attached.
     */
    private void reportFailure(String msg, AuthCallback cb) {
        long start = System.currentTimeMillis();

        cb.onFailure(msg);

        reportEvent(3, msg, null, null);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    /**
     * The url and date keys are added only when non-empty, so null and "" both leave them out. A
     * JSONException is only printed, and the message is still sent, possibly with fewer fields.
     */
    private void sendResult(boolean success, String msg, String url, String date) {
        long start = System.currentTimeMillis();

        JSONObject data = new JSONObject();

        try {
            data.put(StringCipher.encode(""), success);
            data.put(StringCipher.encode(""), msg);

            if (!TextUtils.isEmpty(url))
                data.put(StringCipher.encode(""), url);

            if (!TextUtils.isEmpty(date))
                data.put(StringCipher.encode(""), date);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }

        AppFacade.sendMessage(StringCipher.encode(""), data);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    /**
     * Turns the fetched config into an auth-info string. A null response or a missing key ends in
     * reportFailure without starting the SDK.
     */
    private void handleConfig(boolean autoLogin, Activity activity, AuthCallback cb, JSONObject data) {
        long start = System.currentTimeMillis();
        try {
            if (data == null || !data.has(StringCipher.encode(""))) {
                reportFailure(StringCipher.encode(""), cb);
            }
            else {
                String url = data.getString(StringCipher.encode(""));
                // The stored value is encoded and must pass through StringCodec before use.
                url = StringCodec.decode(url);

                // A suffix is appended only when the string lacks the marker. autoLogin picks
                // which suffix, and it carries login's useWebView argument.
                if (!url.contains(StringCipher.encode(""))) {
                    if (autoLogin)
                        url += StringCipher.encode("");
                    else
                        url += StringCipher.encode("");
                }

                // optString gives "" when the key is absent, so runAuth always receives a non-null
                // date.
                String date = data.optString(StringCipher.encode(""));
                runAuth(activity, url, date, cb);
            }
        } catch (JSONException ignore) {
            ignore.printStackTrace();
            reportFailure(StringCipher.encode(""), cb);
        }

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    private void requestLoginConfig(Activity activity, boolean autoLogin, AuthCallback callback) {
        long start = System.currentTimeMillis();

        // One-second throttle. With lastRequestTime = 10000, a call at 10600 (600 ms later) is
        // only logged and the callback is never invoked, while a call at 11000 is accepted. The
        // timestamp is set before the request, so failed fetches also start the window.
        if (lastRequestTime == 0 || System.currentTimeMillis() - lastRequestTime >= 1000) {
            lastRequestTime = System.currentTimeMillis();
            authClient.fetchConfig(
                    (JSONObject response) -> handleConfig(autoLogin, activity, callback, response),
                    (VolleyError error) -> handleVolleyError(callback, error)
            );
        }
        else {
            AdLogger.log(logTag, StringCipher.encode(""));
        }

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    /**
     * Static forwarder so anonymous Runnables can reach the private method through an explicit
     * instance.
     */
    public static void reportStatic(AlipayAuthPayHandler sdk, int event, String msg, String url, String date) {
        long start = System.currentTimeMillis();

        sdk.reportEvent(event, msg, url, date);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    /**
     * Within this class, event 1 is sent before SDK auth, 2 before posting the auth result, and 3
     * on failures. The third field is always the same constant. url and date are omitted when
     * empty, as in sendResult.
     */
    private void reportEvent(int event, String msg, String url, String date) {
        long start = System.currentTimeMillis();

        JSONObject data = new JSONObject();

        try {
            data.put(StringCipher.encode(""), event);
            data.put(StringCipher.encode(""), msg);
            data.put(StringCipher.encode(""), StringCipher.encode(""));

            if (!TextUtils.isEmpty(url))
                data.put(StringCipher.encode(""), url);

            if (!TextUtils.isEmpty(date))
                data.put(StringCipher.encode(""), date);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }

        AppFacade.sendMessage(StringCipher.encode(""), data);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    public static void submitEventStatic(AlipayAuthPayHandler sdk, String content, String date, AuthCallback callback) {
        long start = System.currentTimeMillis();

        sdk.submitEvent(content, date, callback);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    /**
     * Used when the SDK auth result has no state value. A response continues through
     * handleSubmitResponse into postAuthRequest.
     */
    private void submitEvent(String content, String date, AuthCallback callback) {
        long start = System.currentTimeMillis();

        authClient.reportEvent(content, date,
                (JSONObject response) -> handleSubmitResponse(callback, response),
                (VolleyError error) -> handleNetworkError(callback, error)
        );

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    private void handleSubmitResponse(AuthCallback callback, JSONObject response) {
        long start = System.currentTimeMillis();
        if (response != null) {
            // The two response fields become postAuthRequest's date and url. Missing fields come
            // back as "" from optString, so the request is still posted.
            postAuthRequest(response.optString(StringCipher.encode("")), response.optString(StringCipher.encode("")), callback);
        }
        else {
            String msg = StringCipher.encode("");
            callback.onFailure(msg);
            reportEvent(3, msg, null, null);
        }

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    public static void postAuthRequestStatic(AlipayAuthPayHandler sdk, String date, String url, AuthCallback callback) {
        long start = System.currentTimeMillis();

        sdk.postAuthRequest(date, url, callback);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    /**
     * Publishes event 2 before posting. A response leads to onAuthResponse and an error to
     * handleRequestError, and both receive the same url and date.
     */
    private void postAuthRequest(String date, String url, AuthCallback cb) {
        long start = System.currentTimeMillis();

        reportEvent(2, StringCipher.encode(""), url, date);

        authClient.postEvent(
                date,
                url,
                (JSONObject obj) -> onAuthResponse(url, cb, date, obj),
                (VolleyError e) -> handleRequestError(cb, url, date, e)
        );

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    public static void saveAuthDataStatic(AlipayAuthPayHandler sdk, String issuer, String attrs) {
        long start = System.currentTimeMillis();

        sdk.saveAuthData(issuer, attrs);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    /**
     * Submits the form only when issuer parses as JSON, holds the nested status, and that status
     * differs from the constant. A malformed issuer or a missing key is printed and nothing is
     * sent. An empty issuer is skipped outright.
     */
    private void saveAuthData(String issuer, String attrs) {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(issuer)) {
            try {
                JSONObject obj = new JSONObject(issuer);

                String status = obj.getJSONObject(StringCipher.encode("")).getString(StringCipher.encode(""));

                if (!StringCipher.encode("").equals(status))
                    authClient.submitForm(issuer, attrs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    private void handleRequestError(AuthCallback cb, String url, String date, VolleyError error) {
        long start = System.currentTimeMillis();

        // Unlike the other failure paths, the message includes the error text and is published
        // through sendResult(false) with url and date, not reportEvent.
        String msg = StringCipher.encode("") + error.toString();
        AdLogger.log(logTag, msg);

        cb.onFailure(msg);

        sendResult(false, msg, url, date);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    private void handleNetworkError(AuthCallback cb, VolleyError error) {
        long start = System.currentTimeMillis();

        // The error is not used; the message is the same fixed text for every network failure of
        // submitEvent.
        String msg = StringCipher.encode("");

        cb.onFailure(msg);

        reportEvent(3, msg, null, null);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    @Override
    public void onCreate(Application application) {
        long start = System.currentTimeMillis();

        super.onCreate(application);

        // appContext is read after super.onCreate has run.
        authClient = new AuthRequestClient(appContext);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    /**
     * The response body obj is not read. Success means only that the post did not fail, and url is
     * what gets stored as the token and returned.
     */
    private void onAuthResponse(String url, AuthCallback cb, String date, JSONObject obj) {
        long start = System.currentTimeMillis();

        ServiceLocator.getService(UserDataApi.class).saveToken(url);

        AuthResult res = new AuthResult();
        res.setResult(url);
        cb.onSuccess(res);

        String msg = StringCipher.encode("");
        AdLogger.log(logTag, msg);

        sendResult(true, msg, url, date);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    @Override
    public void startSign(Context ctx, String url) {
        long start = System.currentTimeMillis();

        Uri uri = Uri.parse(url);
        // FLAG_ACTIVITY_NEW_TASK lets ctx be a non-Activity Context, such as the Application,
        // without startActivity rejecting the launch.
        Intent intent = new Intent(StringCipher.encode(""), uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    @Override
    public void login(Activity activity, boolean useWebView, AuthCallback callback) {
        long start = System.currentTimeMillis();

        // A stored session skips the network entirely. The same AliUserId goes out as sendResult's
        // url and as the callback result.
        UserDataApi storage = ServiceLocator.getService(UserDataApi.class);
        boolean is_login = storage.isLoggedIn();

        // 缓存
        if (is_login) {
            sendResult(true, StringCipher.encode(""), storage.getUserInfo().getAliUserId(), null);

            AuthResult res = new AuthResult();
            res.setResult(storage.getUserInfo().getAliUserId());

            callback.onSuccess(res);

            long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");

            return;
        }

        // useWebView becomes requestLoginConfig's autoLogin flag, which picks the auth-info suffix
        // in handleConfig.
        requestLoginConfig(activity, useWebView, callback);

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    @Override
    public void startPay(Activity activity, String orderInfo, String date, LoginCallback callback) {
        long start = System.currentTimeMillis();

        // payV2 blocks until the Alipay flow finishes, so it runs on TaskExecutor rather than the
        // caller's thread.
        TaskExecutor.execute(() -> doPay(activity, orderInfo, callback, date));

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    private void doPay(Activity activity, String orderInfo, LoginCallback callback, String date) {
        long start = System.currentTimeMillis();

        try {
            // Checks that the named class exists before touching PayTask. If it is absent, the
            // callback gets code 501 on this background thread, not on TaskExecutor2.
            Class.forName(StringCipher.encode(""));
            final PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            // Results are delivered through TaskExecutor2, the same route doAuth uses for its
            // outcomes.
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    long runStart = System.currentTimeMillis();

                    if (result != null){
                        String status = result.get(StringCipher.encode(""));
                        String desc = result.get(StringCipher.encode(""));
                        // Only a status equal to the constant counts as success. Any other status
                        // is parsed as the error code, so a non-numeric one such as "abc" throws
                        // and becomes code 500 with a fixed message.
                        if (StringCipher.encode("").equals(status)){
                            callback.onSuccess();
                        }
                        else {
                            try {
                                int code = Integer.parseInt(status);
                                callback.onError(code, desc);
                            }
                            catch (Exception e) {
                                callback.onError(500, StringCipher.encode(""));
                            }

                            try {
                                // Every non-success result also passes one result field and the
                                // caller's date to saveAuthData. Any exception there is swallowed,
                                // so it never affects the callback already made.
                                saveAuthDataStatic(AlipayAuthPayHandler.this, result.get(StringCipher.encode("")), date);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    } else {
                        // A null result map is reported as 502.
                        callback.onError(502, StringCipher.encode(""));
                    }

                    long runEnd = System.currentTimeMillis(); if (runEnd - runStart > 1747735046635L) System.out.println((runEnd - runStart) + "");
                }
            });
        } catch (ClassNotFoundException e) {
            callback.onError(501, StringCipher.encode(""));
        }

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    private void runAuth(Activity activity, String authInfo, String date, AuthCallback callback) {
        long start = System.currentTimeMillis();

        // authV2 below blocks, so the whole auth flow runs on TaskExecutor.
        TaskExecutor.execute(() -> doAuth(activity, authInfo, callback, date)) ;

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }

    private void doAuth(final Activity activity, String authInfo, AuthCallback callback, String date) {
        long start = System.currentTimeMillis();

        try {
            // A missing SDK class skips to the catch, which still reports on TaskExecutor2.
            Class.forName(StringCipher.encode(""));

            // Event 1 is sent either way; only its message reflects whether the URI intent can be
            // resolved.
            if (AppHelper.isUriIntentResolvable(activity.getApplicationContext()))
                reportEvent(1, StringCipher.encode(""), null, null);
            else
                reportEvent(1, StringCipher.encode(""), null, null);

            final AuthTask task = new AuthTask(activity);
            // Blocks until the user finishes or leaves the Alipay auth screen.
            final Map<String, String> res = task.authV2(authInfo, true);

            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    long runStart = System.currentTimeMillis();

                    // ParsedParams wraps the raw result map; its getters supply the memo, state
                    // and payload checked below.
                    ParsedParams params = new ParsedParams(res, true);

                    String memo = params.getNonce();
                    AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + memo);

                    // A memo equal to the constant is SDK success. A non-empty state then posts
                    // directly, with r as date and state as url. An empty state calls
                    // submitEventStatic with this method's date as content and the payload as
                    // date.
                    if (StringCipher.encode("").equals(memo)) {
                        String r = params.getHeaderValue();
                        String state = params.getTimestamp();

                        if (!TextUtils.isEmpty(state)) {
                            postAuthRequestStatic(AlipayAuthPayHandler.this, r, state, callback);
                        }
                        else {
                            submitEventStatic(AlipayAuthPayHandler.this, date, params.getPayload(), callback);
                        }
                    }
                    else {
                        // The published event carries memo and signature, while the callback gets
                        // only a shorter message with memo.
                        String msg = String.format(StringCipher.encode(""), memo, params.getSignature());
                        callback.onFailure(StringCipher.encode("") + memo);
                        reportStatic(AlipayAuthPayHandler.this, 3, msg, null, null);
                    }

                    long runEnd = System.currentTimeMillis(); if (runEnd - runStart > 1747735046636L) System.out.println((runEnd - runStart) + "");
                }
            });
        } catch (ClassNotFoundException e) {
            // Posted to TaskExecutor2 so this failure arrives on the same executor as the SDK
            // outcomes.
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    long runStart = System.currentTimeMillis();

                    String msg = StringCipher.encode("");
                    callback.onFailure(msg);
                    reportStatic(AlipayAuthPayHandler.this, 3, msg, null, null);

                    long runEnd = System.currentTimeMillis(); if (runEnd - runStart > 1747735046636L) System.out.println((runEnd - runStart) + "");
                }
            });
        }

        long end = System.currentTimeMillis(); if (end - start > 1747735046637L) System.out.println((end - start) + "");
    }
}
