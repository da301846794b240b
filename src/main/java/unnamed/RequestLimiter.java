/*
 * Decides whether a new request should be refused by counting recent outcomes keyed by a pair of
 * elements. reportError records a pair as pending when the event matches one encoded constant;
 * reportDetail, for the same event, moves a pending pair into a queue of elapsedRealtime
 * timestamps. reportResult first drops timestamps older than the window, then adds queued
 * timestamps and pending tags, and returns 6 when that sum reaches limitMaxCount, else 0.
 * configure must set both limits above zero before any tracking happens; while disabled, all three
 * report methods return early.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * 请求限制器
 * <p>
 * 开启后统计时间窗口内已完成的记录数与未完成的 tag 数，
 * 两者之和达到上限时返回限制结果。
 */
public class RequestLimiter implements AdEventReporter {

    /**
     * 限制时间窗口（秒）
     */
    private int limitIntervalSeconds = 0;

    /**
     * 时间窗口内允许的最大记录数
     */
    private int limitMaxCount = 0;

    /**
     * 已记录、尚未完成的 tag 集合
     */
    private Set pendingTags = new HashSet();

    /**
     * 已完成记录的时间（elapsedRealtime）
     */
    private LinkedList<Long> failTimes = new LinkedList<>();

    /**
     * 功能开关状态
     */
    private boolean isEnabled = false;

    /**
     * 构造 tag
     */
    private String buildTag(String element1, String element2) {
        long l = System.currentTimeMillis();
        // The two elements are joined around a fixed encoded separator, so the same pair always
        // maps to the same key in pendingTags.
        String tag = element1 + StringCipher.encode("") + element2;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735043836L) {
            System.out.println(l2 + "");
        }
        return tag;
    }

    /**
     * 更新限制器状态
     */
    public void configure(int limitIntervalSeconds, int limitMaxCount) {
        long l = System.currentTimeMillis();
        this.limitIntervalSeconds = limitIntervalSeconds;
        this.limitMaxCount = limitMaxCount;
        // Either limit at zero or below disables the limiter; for example, configure(60, 0) stores
        // both values but leaves isEnabled false. Existing pending tags and timestamps are not
        // cleared here.
        isEnabled = limitIntervalSeconds > 0 && limitMaxCount > 0;

        StringBuilder sb = new StringBuilder();
        sb.append(StringCipher.encode(""));
        sb.append(limitIntervalSeconds);
        sb.append(StringCipher.encode(""));
        sb.append(limitMaxCount);
        sb.append(StringCipher.encode(""));
        sb.append(StringCipher.encode(isEnabled ? "" : ""));
        sb.append(StringCipher.encode(""));
        AnalyticsDispatcher.getInstance().logMessage(StringCipher.encode(""), sb.toString());

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735043836L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * 记录一个未完成的 tag
     */
    @Override
    public void reportError(String element1, String element2, String event) {
        long l = System.currentTimeMillis();

        if (!isEnabled) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1747735043836L) {
                System.out.println(l2 + "");
            }
            return;
        }

        // Only one event value, compared against an encoded constant, records a pending tag; every
        // other event is ignored.
        if (!StringCipher.encode("").equals(event)) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1747735043836L) {
                System.out.println(l2 + "");
            }
            return;
        }
        String tag = buildTag(element1, element2);
        // HashSet ignores duplicates, so reporting the same pair twice before it completes still
        // counts as one pending tag.
        pendingTags.add(tag);

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735043836L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * tag 完成时记录完成时间
     */
    @Override
    public void reportDetail(String element1, String element2, String event, int errno, String msg) {
        long l = System.currentTimeMillis();

        if (!isEnabled) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1747735043836L) {
                System.out.println(l2 + "");
            }
            return;
        }

        if (!StringCipher.encode("").equals(event)) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1747735043836L) {
                System.out.println(l2 + "");
            }
            return;
        }
        String tag = buildTag(element1, element2);
        // The pair stays counted after this move: it leaves pendingTags and enters failTimes, so
        // the total in reportResult is unchanged until the timestamp ages out of the window.
        if (pendingTags.remove(tag)) {
            // 只对已记录的 tag 记录时间
            failTimes.offer(SystemClock.elapsedRealtime());
        }

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735043836L) {
            System.out.println(l2 + "");
        }
    }


    /**
     * 判断是否达到限制
     *
     * @return 6: 已达上限 0: 不限制
     */
    @Override
    public int reportResult(String element1, String element2, String event, boolean reportSuccess, boolean reportFailure) {
        long l = System.currentTimeMillis();

        if (!isEnabled) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1747735043836L) {
                System.out.println(l2 + "");
            }
            return 0;
        }

        // This check is on element2, not on event; calls whose element2 differs from the encoded
        // constant are never limited.
        if (!StringCipher.encode("").equals(element2)) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1747735043836L) {
                System.out.println(l2 + "");
            }
            return 0;
        }

        boolean requested = reportSuccess;
        // When reportSuccess is true, the method returns 0 before eviction or counting;
        // reportFailure is not read anywhere.
        if (requested) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1747735043836L) {
                System.out.println(l2 + "");
            }
            return 0;
        }
        // Eviction must run before counting, or timestamps outside the window would push the total
        // toward the limit.
        evictExpired();

        // Pending tags never expire and count until reportDetail removes them. Example: with
        // limitMaxCount 3, two timestamps inside the window plus one pending tag give 3, so 6 is
        // returned.
        int totalFailed = failTimes.size() + pendingTags.size();

        StringBuffer args = new StringBuffer(StringCipher.encode(""));
        args.append(element1);
        args.append(StringCipher.encode(""));
        args.append(failTimes.size());
        args.append(StringCipher.encode(""));
        args.append(StringCipher.encode(""));
        args.append(pendingTags.size());
        args.append(StringCipher.encode(""));

        if (totalFailed >= limitMaxCount) {
            args.append(StringCipher.encode(""));
            AnalyticsDispatcher.getInstance().logMessage(StringCipher.encode(""), args.toString());
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1747735043836L) {
                System.out.println(l2 + "");
            }
            return 6;
        }

        AnalyticsDispatcher.getInstance().logMessage(StringCipher.encode(""), args.toString());

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735043836L) {
            System.out.println(l2 + "");
        }
        return 0;
    }

    /**
     * 清理过期的时间记录
     */
    private void evictExpired() {
        long l = System.currentTimeMillis();
        Long time = failTimes.peekFirst();
        // Timestamps are appended in time order, so the head is always the oldest and the loop can
        // stop at the first entry still inside the window. For example, with a 10 s interval, an
        // entry 12000 ms old is removed, and one 9000 ms old ends the loop.
        while (time != null && (SystemClock.elapsedRealtime() - time) >= limitIntervalSeconds * 1000) {
            failTimes.poll();
            time = failTimes.peekFirst();
        }

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735043836L) {
            System.out.println(l2 + "");
        }
    }

}
