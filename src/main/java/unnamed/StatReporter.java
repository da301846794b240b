/*
 * Wraps a single AdRequester in a process-wide instance so callers can send statistics events
 * without building requests themselves. postEvent and postEventWithRetry replace any null listener
 * with one that does nothing before handing the payload to the requester. The two methods differ
 * only in which requester method they call. trackEvent sends a named event with its own listeners,
 * which ignore both the response and the error.
 */
package unnamed;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 统计上报单例类，业务方可通过此类进行统计数据上报
 */
public class StatReporter implements StatService {
    /**
     * Volatile so that the double-checked creation in getInstance is seen fully built by every
     * thread.
     */
    private static volatile StatReporter instance;
    /**
     * Shared by all three send methods. Because the constructor is private and getInstance creates
     * only one instance, the whole process shares this one requester.
     */
    private AdRequester manager;

    private StatReporter() {
        // AppFacade.getApplication() is read on the first getInstance call, so the application
        // object must be available before any statistics are sent.
        manager = new AdRequester(AppFacade.getApplication());
    }

    public static StatReporter getInstance() {
                                                long startTime = System.currentTimeMillis();
        try {
            // The first check avoids the lock once the instance exists. The second check, under
            // the class lock, prevents a second instance when two threads both get past the first
            // check.
            if (instance == null) {
                synchronized (StatReporter.class) {
                    if (instance == null) {
                        instance = new StatReporter();
                    }
                }
            }
            return instance;
        } finally {
                                                                                                                                                                                              // Runs after the instance is chosen, so the timing
                                                                                                                                                                                              // cannot change the returned value.
                                                                                                                                                                                              long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                          if (elapsed > 1747735044189L) {
                                                                                                                                              System.out.println(elapsed + "ms)");
                                                                                                                                          }
                                                                                                      }
    }

    /**
     * 上报统计事件
     *
     * @param uploadContent   上报数据
     * @param successListener 成功回调
     * @param errorListener   失败回调
     */
    public void postEvent(JSONObject uploadContent, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
                                                long startTime = System.currentTimeMillis();
        // A null success listener is replaced with a lambda that only times itself, so a caller
        // that does not need the response can pass null.
        if (successListener == null) {
            successListener = result -> {
                                                                        long callbackStart = System.currentTimeMillis();
                                                                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                                                                                                          if (callbackElapsed > 1747735044189L) {
                                                                                                                              System.out.println(callbackElapsed + "ms)");
                                                                                                                          }
                                                                      };
        }
        // The error listener gets the same replacement. A caller passing null then has failures
        // ignored instead of reported.
        if (errorListener == null) {
            errorListener = e -> {
                                                                        long callbackStart = System.currentTimeMillis();
                                                                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                                                                                                          if (callbackElapsed > 1747735044189L) {
                                                                                                                              System.out.println(callbackElapsed + "ms)");
                                                                                                                          }
                                                                      };
        }
        // The requester receives the listeners as they stand after the null replacements, and the
        // payload exactly as given.
        manager.sendEvent(uploadContent, successListener, errorListener);
                                                                                                      long elapsed = System.currentTimeMillis() - startTime;
                                                  if (elapsed > 1747735044189L) {
                                                      System.out.println(elapsed + "ms)");
                                                  }
                              }

    public void trackEvent(String eventName, JSONObject data) {
                                                long startTime = System.currentTimeMillis();
        // Both listeners here are fixed, so the caller cannot observe whether a named event
        // succeeded or failed.
        manager.sendNamedEvent(eventName, data, new Listeners.SuccessListener<JSONObject>() {
            public void handleSuccess(JSONObject response) {
                                                                {
                                                                    long callbackStart = System.currentTimeMillis();
                                                                                                                      long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                                                                                                                                                            if (callbackElapsed > 1747735044189L) {
                                                                                                                                                                                System.out.println(callbackElapsed + "ms)");
                                                                                                                                                                            }
                                                                                                                                          }
            }

            @Override
            public void onSuccess(JSONObject response) {
                                                                long callbackStart = System.currentTimeMillis();
                                                                // onSuccess forwards to handleSuccess, which only
                                                                // times itself, so the response is discarded.
                                                                handleSuccess(response);
                                                                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                                                if (callbackElapsed > 1747735044189L) {
                                                                    System.out.println(callbackElapsed + "ms)");
                                                                }
                                                            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                                                                {
                                                                    // Errors are swallowed: this block only measures its
                                                                    // own run time.
                                                                    long callbackStart = System.currentTimeMillis();
                                                                                                                      long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                                                                                                                                                            if (callbackElapsed > 1747735044189L) {
                                                                                                                                                                                System.out.println(callbackElapsed + "ms)");
                                                                                                                                                                            }
                                                                                                                                          }
            }
        });
                                                                                                      long elapsed = System.currentTimeMillis() - startTime;
                                                  if (elapsed > 1747735044189L) {
                                                      System.out.println(elapsed + "ms)");
                                                  }
                              }

    public void postEventWithRetry(JSONObject uploadContent, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
                                                long startTime = System.currentTimeMillis();
        // The null handling matches postEvent; only the requester call below differs.
        if (successListener == null) {
            successListener = result -> {
                                                                        long callbackStart = System.currentTimeMillis();
                                                                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                                                                                                          if (callbackElapsed > 1747735044189L) {
                                                                                                                              System.out.println(callbackElapsed + "ms)");
                                                                                                                          }
                                                                      };
        }
        if (errorListener == null) {
            errorListener = e -> {
                                                                        long callbackStart = System.currentTimeMillis();
                                                                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                                                                                                          if (callbackElapsed > 1747735044189L) {
                                                                                                                              System.out.println(callbackElapsed + "ms)");
                                                                                                                          }
                                                                      };
        }
        // Goes to sendEventWithRetry instead of sendEvent. How retries happen is decided inside
        // AdRequester.
        manager.sendEventWithRetry(uploadContent, successListener, errorListener);
                                                                                                      long elapsed = System.currentTimeMillis() - startTime;
                                                  if (elapsed > 1747735044189L) {
                                                      System.out.println(elapsed + "ms)");
                                                  }
                              }
}
