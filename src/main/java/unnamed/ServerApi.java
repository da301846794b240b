/*
 * Builds and sends JSON POST bodies to a set of server endpoints, with each method pairing one
 * endpoint constant with its own body fields. Endpoint paths are encoded constants resolved
 * through the inherited getMethod; getBaseUrl supplies an encoded base address, and getChannelName
 * returns TaskDispatcher.getAppId. Every request goes through HttpClient with the inherited
 * requestType, a retry count of 1 and the caller's listeners, so results arrive only through those
 * callbacks. A JSONException while building a body is swallowed, and the request is still sent
 * with whatever fields were put before it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需经服务端的 API
 */
public class ServerApi extends BaseApi {

    /**
     * Each constant is computed once when the class initializes; the post methods below use them
     * in a different order than declared, starting with apiD.
     */
    private static final String apiA = StringCipher.encode("");
    private static final String apiB = StringCipher.encode("");
    private static final String apiC = StringCipher.encode("");
    private static final String apiD = StringCipher.encode("");
    private static final String apiE = StringCipher.encode("");
    private static final String apiF = StringCipher.encode("");
    private static final String apiG = StringCipher.encode("");

    public ServerApi(Context cxt) {
        super(cxt);
    }

    @Override
    public String getChannelName() {
        long l = System.currentTimeMillis();
        // The channel name is the app id held by TaskDispatcher, not a value stored in this class.
        String channelName = TaskDispatcher.getAppId();
        // Like the other timing blocks in this class, this prints only when the elapsed
        // milliseconds exceed the fixed constant.
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046647L) {
            System.out.println(l2 + "");
        }
        return channelName;
    }

    @Override
    public String getBaseUrl() {
        long l = System.currentTimeMillis();
        String baseUrl = StringCipher.encode("");
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046647L) {
            System.out.println(l2 + "");
        }
        return baseUrl;
    }

    public void postWithToken(String token, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long l = System.currentTimeMillis();
        String url = getMethod(apiD);
        JSONObject post = new JSONObject();
        try {
            // TextUtils.isEmpty is true for both null and empty strings, so either leaves the
            // token key out of the body.
            if (!TextUtils.isEmpty(token)) {
                post.put(StringCipher.encode(""), token);
            }
        } catch (JSONException e) {

        }
        // Request settings are the same in every method here; only the url and body differ.
        HttpClient.newRequest(requestType)
                .url(url)
                .body(post)
                .successListener(successListener)
                .errorListener(errorListener)
                .setRetryCount(1)
                .build()
                .execute();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046647L) {
            System.out.println(l2 + "");
        }
    }

    public void postWithParams(String token, String id, int type, int cycle, String url1, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long l = System.currentTimeMillis();
        String url = getMethod(apiB);
        JSONObject post = new JSONObject();
        try {
            if (!TextUtils.isEmpty(token)) {
                post.put(StringCipher.encode(""), token);
            }
            // id, type and cycle are always put, while token and url1 are optional; a null id
            // makes JSONObject.put remove that key instead of storing null.
            post.put(StringCipher.encode(""), id);
            post.put(StringCipher.encode(""), type);
            post.put(StringCipher.encode(""), cycle);
            if (!TextUtils.isEmpty(url1)) {
                post.put(StringCipher.encode(""), url1);
            }
        } catch (JSONException e) {

        }
        HttpClient.newRequest(requestType)
                .url(url)
                .body(post)
                .successListener(successListener)
                .errorListener(errorListener)
                .setRetryCount(1)
                .build()
                .execute();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046647L) {
            System.out.println(l2 + "");
        }
    }

    public void postWithOptionalToken(String token, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long l = System.currentTimeMillis();
        String url = getMethod(apiC);
        // Unlike postWithToken, the body stays null when the token is empty, so body(null) is
        // passed instead of an empty object.
        JSONObject post = null;
        if (!TextUtils.isEmpty(token)) {
            post = new JSONObject();
            try {
                post.put(StringCipher.encode(""), token);
            } catch (JSONException e) {

            }
        }
        HttpClient.newRequest(requestType)
                .url(url)
                .body(post)
                .successListener(successListener)
                .errorListener(errorListener)
                .setRetryCount(1)
                .build()
                .execute();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046647L) {
            System.out.println(l2 + "");
        }
    }

    public void postWithCount(String token, String from, int count, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long l = System.currentTimeMillis();
        String url = getMethod(apiE);
        JSONObject post = new JSONObject();
        try {
            if (!TextUtils.isEmpty(token)) {
                post.put(StringCipher.encode(""), token);
            }
            post.put(StringCipher.encode(""), from);
            post.put(StringCipher.encode(""), count);
            // The last field is always the literal 1, whatever the arguments.
            post.put(StringCipher.encode(""), 1);
        } catch (JSONException e) {

        }
        HttpClient.newRequest(requestType)
                .url(url)
                .body(post)
                .successListener(successListener)
                .errorListener(errorListener)
                .setRetryCount(1)
                .build()
                .execute();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046647L) {
            System.out.println(l2 + "");
        }
    }

    public void postWithoutArgs(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long l = System.currentTimeMillis();
        String url = getMethod(apiF);
        // An empty JSONObject is sent instead of null, unlike the methods with optional bodies.
        JSONObject post = new JSONObject();
        HttpClient.newRequest(requestType)
                .url(url)
                .body(post)
                .successListener(successListener)
                .errorListener(errorListener)
                .setRetryCount(1)
                .build()
                .execute();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046647L) {
            System.out.println(l2 + "");
        }
    }

    public void postWithUserId(String userId, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long l = System.currentTimeMillis();
        String url = getMethod(apiG);
        JSONObject post = new JSONObject();
        try {
            // userId is put without an emptiness check; a null value leaves the key absent.
            post.put(StringCipher.encode(""), userId);
        } catch (JSONException e) {

        }
        HttpClient.newRequest(requestType)
                .url(url)
                .body(post)
                .successListener(successListener)
                .errorListener(errorListener)
                .setRetryCount(1)
                .build()
                .execute();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046647L) {
            System.out.println(l2 + "");
        }
    }

    public void postWithOptionalData(String data, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long l = System.currentTimeMillis();
        String url = getMethod(apiA);
        JSONObject post = null;
        // Follows the same null-body pattern as postWithOptionalToken, keyed on data instead of a
        // token.
        if (!TextUtils.isEmpty(data)) {
            post = new JSONObject();
            try {
                post.put(StringCipher.encode(""), data);
            } catch (JSONException e) {

            }
        }
        HttpClient.newRequest(requestType)
                .url(url)
                .body(post)
                .successListener(successListener)
                .errorListener(errorListener)
                .setRetryCount(1)
                .build()
                .execute();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046647L) {
            System.out.println(l2 + "");
        }
    }

}
