/*
 * Builds a shared OkHttp client whose interceptors read per-request tags to adjust the connect
 * timeout and to repeat failed requests. It also turns failures into Volley error objects for
 * error listeners. Callers attach a TimeoutConfig and/or RetryConfig to a Request by class.
 * TimeoutInterceptor runs first and hands its adjusted chain to RetryInterceptor, which makes the
 * actual attempts. getMessageForCode picks a message for each numeric code.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientHelper {

    /**
     * Created lazily by getClient and then reused; volatile makes a stored client visible to other
     * threads.
     */
    private static volatile OkHttpClient sharedClient;

    /**
     * Per-request retry policy, looked up by RetryInterceptor through
     * request.tag(RetryConfig.class).
     */
    public static class RetryConfig {
        /**
         * Number of extra attempts after the first; zero or a negative value returns the first
         * response as is.
         */
        public int maxRetries;
        /**
         * Multiplies the 2500 ms base delay, and the product is truncated to whole milliseconds.
         * The same delay is used between every pair of retries, e.g. 1.5 gives 3750 ms each time.
         */
        public float backoffFactor;

        public RetryConfig(int maxRetries, float backoffFactor) {
            this.maxRetries = maxRetries;
            this.backoffFactor = backoffFactor;
        }
    }

    /**
     * Per-request connect timeout read by TimeoutInterceptor; zero or a negative value keeps the
     * client's 20000 ms connect timeout.
     */
    public static class TimeoutConfig {
        public int timeoutMillis;

        public TimeoutConfig(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    /**
     * Repeats an unsuccessful request as often as the request's {@link RetryConfig} tag allows.
     */
    public static class RetryInterceptor implements Interceptor {

        private static final long baseDelayMillis = 2500;

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            long t = System.currentTimeMillis();
            Request request = chain.request();
            // The first attempt sits outside the try, so an IOException here reaches the caller
            // instead of being retried.
            Response response = chain.proceed(request);
            // A successful first response skips all tag lookups.
            if (response != null && response.isSuccessful()) {
                long x = System.currentTimeMillis() - t;
                if (x > 1747735043454L) {
                    System.out.println(x + "");
                }
                return response;
            }
            try {
                // Without a RetryConfig tag, the failed response is returned unchanged.
                Object tag = request.tag(RetryConfig.class);
                if (tag == null) {
                    long x = System.currentTimeMillis() - t;
                    if (x > 1747735043454L) {
                        System.out.println(x + "");
                    }
                    return response;
                }
                RetryConfig config = (RetryConfig) tag;
                if (config.maxRetries <= 0) {
                    long x = System.currentTimeMillis() - t;
                    if (x > 1747735043454L) {
                        System.out.println(x + "");
                    }
                    return response;
                }
                // Trace with maxRetries 3 and backoffFactor 2.0: retry 1 runs right after the
                // first failure, then a 5000 ms sleep, retry 2, another 5000 ms sleep, and retry
                // 3. That makes at most four calls and 10000 ms of waiting.
                for (int i = 1; i <= config.maxRetries; i++) {
                    if (AdLogger.isDebug()) {
                        AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + i + StringCipher.encode("") + config.maxRetries, 2);
                    }
                    // Each retry reuses the same Request, and response is overwritten, so the
                    // latest failed response is the one returned when retries run out.
                    response = chain.proceed(request);
                    if (response.isSuccessful()) {
                        long x = System.currentTimeMillis() - t;
                        if (x > 1747735043454L) {
                            System.out.println(x + "");
                        }
                        return response;
                    }
                    // No sleep follows the final attempt, since its result is returned right away.
                    if (i < config.maxRetries) {
                        long delay = (long) (baseDelayMillis * config.backoffFactor);
                        TimeUnit.MILLISECONDS.sleep(delay);
                    }

                }
                long x = System.currentTimeMillis() - t;
                if (x > 1747735043454L) {
                    System.out.println(x + "");
                }
                return response;
            } catch (Throwable e) {

            }
            long x = System.currentTimeMillis() - t;
            if (x > 1747735043454L) {
                System.out.println(x + "");
            }
            return response;
        }
    }

    /**
     * Applies the connect timeout from the request's {@link TimeoutConfig} tag.
     */
    public static class TimeoutInterceptor implements Interceptor {
        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            long t = System.currentTimeMillis();
            Request request = chain.request();
            try {
                // The tag is looked up by class, so it is null unless the request was built with a
                // TimeoutConfig tag.
                Object tag = request.tag(TimeoutConfig.class);
                if (tag instanceof TimeoutConfig) {
                    TimeoutConfig config = (TimeoutConfig) tag;
                    if (config.timeoutMillis > 0) {
                        // withConnectTimeout returns a new chain, and reassigning it is what makes
                        // the later proceed use the tagged timeout. Read and write timeouts keep
                        // the client's values.
                        chain = chain.withConnectTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS);
                    }
                }
                // Debug logging reports both the timeout and the retry tag, using 0 for a missing
                // tag.
                if (AdLogger.isDebug()) {
                    Object tag1 = request.tag(RetryConfig.class);
                    AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (tag != null ? ((TimeoutConfig) tag).timeoutMillis : 0) + StringCipher.encode("") + (tag1 != null ? ((RetryConfig) tag1).maxRetries : 0), 2);
                }
            } catch (Throwable e) {

            }
            // Proceeding passes control to the next interceptor, which is RetryInterceptor given
            // the order set in getClient.
            Response proceed = chain.proceed(chain.request());
            {
                long x = System.currentTimeMillis() - t;
                if (x > 1747735043455L) {
                    System.out.println(x + "");
                }
                return proceed;
            }
        }
    }

    public static OkHttpClient getClient() {
        long t = System.currentTimeMillis();
        // The first call builds the client; later calls return the stored instance.
        if (sharedClient == null) {
            // Interceptors run in the order added, so TimeoutInterceptor wraps RetryInterceptor
            // and every retry uses the adjusted connect timeout. retryOnConnectionFailure is
            // OkHttp's own connection-level recovery, separate from RetryConfig.
            sharedClient = new OkHttpClient.Builder().connectTimeout(20000, TimeUnit.MILLISECONDS).readTimeout(20000, TimeUnit.MILLISECONDS).writeTimeout(20000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).addInterceptor(new TimeoutInterceptor()).addInterceptor(new RetryInterceptor()).build();
        }
        OkHttpClient client = sharedClient;
        {
            long x = System.currentTimeMillis() - t;
            if (x > 1747735043456L) {
                System.out.println(x + "");
            }
            return client;
        }
    }

    /**
     * Wraps a throwable as a Volley ParseError for listeners that expect a VolleyError. With a
     * null listener, only the debug stack-trace print happens.
     */
    public static void reportThrowable(Listeners.ErrorListener listener, Throwable t) {
        long t1 = System.currentTimeMillis();
        if (AdLogger.isDebug()) {
            t.printStackTrace();
        }
        if (listener != null) {
            VolleyError error = new ParseError(t);
            // Copies the original frames, so the listener sees where the throwable arose rather
            // than where the ParseError was constructed.
            error.setStackTrace(t.getStackTrace());
            // The error is fully built before scheduling, so the lambda captures a finished,
            // effectively final object.
            TaskExecutor2.executeCallback(() -> {
                long t2 = System.currentTimeMillis();
                listener.onError(error);
                long x = System.currentTimeMillis() - t2;
                if (x > 1747735043456L) {
                    System.out.println(x + "");
                }
            });
        }
        long x = System.currentTimeMillis() - t1;
        if (x > 1747735043456L) {
            System.out.println(x + "");
        }
    }

    /**
     * Delivers a server-side failure as a YGServerError carrying the given code and message; a
     * null listener means nothing is delivered.
     */
    public static void notifyError(Listeners.ErrorListener listener, int code, String msg) {
        long t1 = System.currentTimeMillis();
        if (listener != null) {
            YGServerError error = new YGServerError();
            error.setErrorCode(code);
            error.setMessage(msg);
            TaskExecutor2.executeCallback(() -> {
                long t2 = System.currentTimeMillis();
                listener.onError(error);
                long x = System.currentTimeMillis() - t2;
                if (x > 1747735043456L) {
                    System.out.println(x + "");
                }
            });
        }
        long x = System.currentTimeMillis() - t1;
        if (x > 1747735043456L) {
            System.out.println(x + "");
        }
    }

    /**
     * Codes 0, 2, 3, 4 and 7 each select their own message. Any other value, such as 1 or 5, falls
     * to the shared fallback branch.
     */
    public static String getMessageForCode(int i) {
        long t = System.currentTimeMillis();
        String message;
        if (i != 0) {
            if (i == 2) {
                message = StringCipher.encode("");
                {
                    long x = System.currentTimeMillis() - t;
                    if (x > 1747735043456L) {
                        System.out.println(x + "");
                    }
                    return message;
                }
            } else if (i == 3) {
                message = StringCipher.encode("");
                {
                    long x = System.currentTimeMillis() - t;
                    if (x > 1747735043456L) {
                        System.out.println(x + "");
                    }
                    return message;
                }
            } else if (i != 4) {
                // Reached only for codes other than 0, 2, 3 and 4; here only 7 avoids the
                // fallback.
                if (i != 7) {
                    message = StringCipher.encode("");
                    {
                        long x = System.currentTimeMillis() - t;
                        if (x > 1747735043456L) {
                            System.out.println(x + "");
                        }
                        return message;
                    }
                } else {
                    message = StringCipher.encode("");
                    {
                        long x = System.currentTimeMillis() - t;
                        if (x > 1747735043456L) {
                            System.out.println(x + "");
                        }
                        return message;
                    }
                }
            } else {
                message = StringCipher.encode("");
                {
                    long x = System.currentTimeMillis() - t;
                    if (x > 1747735043456L) {
                        System.out.println(x + "");
                    }
                    return message;
                }
            }
        } else {
            message = StringCipher.encode("");
            {
                long x = System.currentTimeMillis() - t;
                if (x > 1747735043456L) {
                    System.out.println(x + "");
                }
                return message;
            }
        }
    }
}
