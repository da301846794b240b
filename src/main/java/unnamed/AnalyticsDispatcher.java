/*
 * Sends ad analytics to a fixed pair of reporters, a RequestLimiter followed by a ReportFilter,
 * which the constructor creates and a lazily built shared instance exposes. Detail events and
 * action events go to every reporter in list order. dispatchUntilHandled asks the reporters in the
 * same order and stops at the first positive result. sendConfig routes its settings by reporter
 * type, so each reporter gets only the values it accepts, and logMessage writes straight to
 * AdLogger without touching the reporters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告分析分发器
 * 负责管理和分发广告事件
 */
public class AnalyticsDispatcher {
    /**
     * Volatile so that the double-checked creation in getInstance hands every thread a fully
     * constructed dispatcher.
     */
    private static volatile AnalyticsDispatcher instance;
    /**
     * The order is fixed when the object is constructed: the limiter is asked before the filter.
     * This matters in dispatchUntilHandled, where a positive result from an earlier reporter means
     * later reporters are never asked.
     */
    private ArrayList<AdEventReporter> trackers;

    /**
     * 构造函数
     * 初始化追踪器列表
     */
    public AnalyticsDispatcher() {
        trackers = new ArrayList<>();
        trackers.add(new RequestLimiter());
        trackers.add(new ReportFilter());
    }

    /**
     * 获取单例实例
     *
     * @return AnalyticsDispatcher的单例实例
     */
    public static AnalyticsDispatcher getInstance() {
                                                long startTime = System.currentTimeMillis();
        try {
            // The first null check skips the lock once the instance exists. The second check,
            // inside the class lock, stops two threads that both saw null from each creating a
            // dispatcher.
            if (instance == null) {
                synchronized (AnalyticsDispatcher.class) {
                    if (instance == null) {
                        instance = new AnalyticsDispatcher();
                    }
                }
            }
            return instance;
        } finally {
                                                                                                                                                                                              // The finally block runs after the return value is
                                                                                                                                                                                              // chosen, so the timing also covers the lock and
                                                                                                                                                                                              // cannot change which instance is returned.
                                                                                                                                                                                              long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                          if (elapsed > 1747735043835L) {
                                                                                                                                              System.out.println(elapsed + "");
                                                                                                                                          }
                                                                                                      }
    }

    /**
     * 跟踪广告事件的详细信息
     *
     * @param from       来源
     * @param event      事件类型
     * @param reason     原因
     * @param errorCode  错误码
     * @param errorMsg   错误消息
     */
    public void trackEvent(String from, String event, String reason, int errorCode, String errorMsg) {
                                                long startTime = System.currentTimeMillis();
        // Each reporter receives the same five arguments through reportDetail, in list order.
        // Nothing is returned, and one reporter can keep the next from running only by throwing.
        for (AdEventReporter tracker : trackers) {
            tracker.reportDetail(from, event, reason, errorCode, errorMsg);
        }
                                                                                                                                   long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                         if (elapsed > 1747735043835L) {
                                                                                                                                                                             System.out.println(elapsed + "");
                                                                                                                                                                         }
                                                                                       }

    /**
     * 跟踪广告操作
     *
     * @param from   来源
     * @param event  事件类型
     * @param extra  额外信息
     */
    public void trackAction(String from, String event, String extra) {
                                                long startTime = System.currentTimeMillis();
        for (AdEventReporter tracker : trackers) {
            // Actions are handed to each reporter's reportError with the same three arguments, so
            // every action reaches both reporters.
            tracker.reportError(from, event, extra);
        }
                                                                                                                                    long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                          if (elapsed > 1747735043835L) {
                                                                                                                                                                              System.out.println(elapsed + "");
                                                                                                                                                                          }
                                                                                        }

    /**
     * 记录日志消息
     *
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public void logMessage(String tag, String msg) {
                                                long startTime = System.currentTimeMillis();
        // A fixed prefix is joined to the tag before logging, so callers pass the bare tag.
        AdLogger.log(StringCipher.encode("") + tag, msg);
                                                                                                                                    long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                          if (elapsed > 1747735043835L) {
                                                                                                                                                                              System.out.println(elapsed + "");
                                                                                                                                                                          }
                                                                                        }

    /**
     * 依次交给追踪器处理，直到有追踪器返回正值为止
     *
     * @param adId      广告ID
     * @param eventType 事件类型
     * @param params    参数
     * @param isLoaded  是否已加载
     * @param isError   是否错误
     * @return 处理结果，0表示未处理
     */
    public int dispatchUntilHandled(String adId, String eventType, String params, boolean isLoaded, boolean isError) {
                                                long startTime = System.currentTimeMillis();
        for (AdEventReporter tracker : trackers) {
            // A result above zero ends the loop and is returned at once, while zero or a negative
            // value lets the next reporter try. Example: the limiter returns 0 and the filter
            // returns 2, so the method returns 2. If both return -1, the method falls through to
            // 0, the same as unhandled.
            int result = tracker.reportResult(adId, eventType, params, isLoaded, isError);
            if (result > 0) {
                                                                                                                                                                                                long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                            if (elapsed > 1747735043835L) {
                                                                                                                                                                                System.out.println(elapsed + "");
                                                                                                                                                                            }
                                                                                                                          return result;
            }
        }
                                                                                                                                   long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                         if (elapsed > 1747735043835L) {
                                                                                                                                                                             System.out.println(elapsed + "");
                                                                                                                                                                         }
                                                                                       return 0;
    }

    /**
     * 发送配置信息给追踪器
     *
     * @param maxRequests 最大请求数
     * @param interval 时间间隔
     * @param sampleRate 采样率
     * @param blackList 黑名单
     */
    public void sendConfig(int maxRequests, int interval, int sampleRate, List<String> blackList) {
                                                long startTime = System.currentTimeMillis();
        for (AdEventReporter tracker : trackers) {
            // Settings are matched by runtime type. maxRequests and interval go only to the
            // RequestLimiter, and sampleRate and blackList go only to the ReportFilter. A reporter
            // of any other type would receive nothing.
            if (tracker instanceof RequestLimiter) {
                ((RequestLimiter) tracker).configure(maxRequests, interval);
            } else if (tracker instanceof ReportFilter) {
                ((ReportFilter) tracker).setSampleRate(sampleRate, blackList);
            }
        }
                                                                                                                                   long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                         if (elapsed > 1747735043835L) {
                                                                                                                                                                             System.out.println(elapsed + "");
                                                                                                                                                                         }
                                                                                       }
}
