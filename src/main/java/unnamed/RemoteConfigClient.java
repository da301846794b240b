/*
 * Wraps one GlobalConfigLoader in a lazily created, process-wide instance and turns the loader's
 * success and error callbacks into ResultCallback2 calls. Callers get the instance from
 * getInstance, then call fetchConfig or refreshConfig. fetchConfig parses the loader's response
 * into AdConfig3 with fastjson. refreshConfig passes the loader's result straight through and
 * raises the static requesting flag. Each method times itself and prints the duration only past a
 * fixed threshold.
 */
package unnamed;

import android.content.Context;

public class RemoteConfigClient {

    private static final String TAG = "g11";
    private final GlobalConfigLoader httpClient;

    /**
     * Static, so every instance shares it; only refreshConfig sets it, and isRequesting reads it
     * without locking.
     */
    private static boolean requesting = false;

    public static boolean isRequesting() {
        long startTime = System.currentTimeMillis();
        boolean result = requesting;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735043624L) {
            System.out.println(cost + "ms)");
        }
        return result;
    }

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile RemoteConfigClient instance;

    private RemoteConfigClient(final Context context) {
        // The loader keeps the application context rather than the caller's, so it does not hold a
        // short-lived context such as an Activity.
        Context appCtx = context.getApplicationContext();
        httpClient = new GlobalConfigLoader(appCtx);
    }

    /**
     * The context argument is used only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static RemoteConfigClient getInstance(final Context context) {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (RemoteConfigClient.class) {
                if (instance == null) {
                    instance = new RemoteConfigClient(context);
                }
            }
        }
        RemoteConfigClient result = instance;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735043624L) {
            System.out.println(cost + "ms)");
        }
        return result;
    }

    public void fetchConfig(final ResultCallback2<AdConfig3> callback) {

        long startTime = System.currentTimeMillis();
        httpClient.uploadConfig(
                response ->{
                    long lambdaStart = System.currentTimeMillis();
                    // The response's string form is parsed as JSON into AdConfig3. A parse
                    // exception is not caught here, so it does not reach callback.onFail.
                    callback.onSuccess(com.alibaba.fastjson.JSON.parseObject(response.toString(), AdConfig3.class));
                    long lambdaCost = System.currentTimeMillis() - lambdaStart;
                    if (lambdaCost > 1747735043624L) {
                        System.out.println(lambdaCost + "ms)");
                    }
                }, error -> {
                    long lambdaStart = System.currentTimeMillis();
                    callback.onFail(error.getMessage());
                    long lambdaCost = System.currentTimeMillis() - lambdaStart;
                    if (lambdaCost > 1747735043624L) {
                        System.out.println(lambdaCost + "ms)");
                    }
                });
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735043624L) {
            System.out.println(cost + "ms)");
        }
    }

    public void refreshConfig(final ResultCallback2<AdConfig3> callback) {
        long startTime = System.currentTimeMillis();
        requesting = true;
        // Unlike fetchConfig, the success value goes to the callback unchanged, so
        // loadGlobalConfig must already deliver an AdConfig3.
        httpClient.loadGlobalConfig(
                callback::onSuccess,
                error -> {
                    long lambdaStart = System.currentTimeMillis();
                    callback.onFail(error.getMessage());
                    long lambdaCost = System.currentTimeMillis() - lambdaStart;
                    if (lambdaCost > 1747735043624L) {
                        System.out.println(lambdaCost + "ms)");
                    }
                });
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735043624L) {
            System.out.println(cost + "ms)");
        }
    }
        
}
