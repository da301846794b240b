/*
 * Sends statistics either through StatCacheManager or as a one-off API request made with the
 * BaseApi request builder. postStat hands the event and its data to the cache manager for this
 * sender's context. postStatInBackground runs the same step as a TaskExecutor task by way of
 * postStatAsync. requestAndApply builds a request for the given event path, executes it and logs
 * when it succeeds.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

/**
 * 统计上报API处理类
 */
public class StatSender extends BaseApi {

    public StatSender(Context context) {
        super(context);
    }

    /**
     * Called only from the task that postStatInBackground submits. It does nothing beyond
     * forwarding to postStat.
     */
    private void postStatAsync(String event, JSONObject data) {
                                                long startTime = System.currentTimeMillis();
        postStat(event, data);
                                                                                                      long elapsed = System.currentTimeMillis() - startTime;
                                                  if (elapsed > 1747735046663L) {
                                                      System.out.println(elapsed + "");
                                                  }
                              }

    public void requestAndApply(String event) {
                                                long startTime = System.currentTimeMillis();
        // The event name becomes the request path, with a retry count of 0 and no parameters. Only
        // a success callback is attached, and it logs without reading the response.
        ApiRequest apiRequest = (ApiRequest) newRequest()
                .withPath(event)
                .withRetry(0)
                .withParams(null)
                .onSuccess(e -> {
                                                                        long callbackStart = System.currentTimeMillis();
                                                                        AdLogger.log(null, StringCipher.encode(""));
                                                                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                                                                                                          if (callbackElapsed > 1747735046663L) {
                                                                                                                              System.out.println(callbackElapsed + "");
                                                                                                                          }
                                                                      }).build();
        // The request is executed right after it is built, and nothing is returned to the caller.
        apiRequest.execute();
                                                                                                      long elapsed = System.currentTimeMillis() - startTime;
                                                  if (elapsed > 1747735046663L) {
                                                      System.out.println(elapsed + "");
                                                  }
                              }

    public void postStat(String event, JSONObject data) {
                                                long startTime = System.currentTimeMillis();
        // context comes from BaseApi. The cache manager is looked up on each call rather than kept
        // in a field.
        StatCacheManager.getInstance(context).postStat(event, data);
                                                                                                      long elapsed = System.currentTimeMillis() - startTime;
                                                  if (elapsed > 1747735046663L) {
                                                      System.out.println(elapsed + "");
                                                  }
                              }

    @Override
    public String getBaseUrl() {
                                                long startTime = System.currentTimeMillis();
        String stringResult = StringCipher.encode("");
                                                                                                      long elapsed = System.currentTimeMillis() - startTime;
                                                  if (elapsed > 1747735046663L) {
                                                      System.out.println(elapsed + "");
                                                  }
                                  return stringResult;
                              }

    public void postStatInBackground(String event, JSONObject data) {
                                                long startTime = System.currentTimeMillis();
        // The task keeps the same event string and JSONObject reference the caller passed, not a
        // copy. Changes the caller makes to data before the task runs can therefore reach the
        // cache manager.
        TaskExecutor.execute(() -> postStatAsync(event, data));
                                                                                                      long elapsed = System.currentTimeMillis() - startTime;
                                                  if (elapsed > 1747735046663L) {
                                                      System.out.println(elapsed + "");
                                                  }
                              }
}
