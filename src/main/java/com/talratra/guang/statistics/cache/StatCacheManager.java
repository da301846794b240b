package com.talratra.guang.statistics.cache;

import android.content.Context;

import com.talratra.guang.statistics.cache.repository.Stat;

import org.json.JSONObject;

import java.util.List;

import unnamed.EventFilter;
import unnamed.StatDatabase2;
import unnamed.StatHandler;
import unnamed.StatHelper;
import unnamed.StatReporter;

/**
 * The statistics cache: events are stored in the database first and sent in batches; the server's answer names
 * the sessions it has taken, which are then deleted. The session's {@link EventFilter} keeps events out.
 */
public class StatCacheManager implements StatDatabase2 {
    private static volatile StatCacheManager instance;
    private static Context appContext;

    private final StatHandler handler;
    private volatile EventFilter sessionFilter;

    private StatCacheManager() {
        handler = new StatHandler(this, null);
    }

    public static StatCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    appContext = context.getApplicationContext();
                    instance = new StatCacheManager();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    /** Stores an event unless the session's filter leaves it out. */
    public void postStat(String event, JSONObject data) {
        EventFilter filter = sessionFilter;
        if (filter != null && filter.shouldFilter(event, data == null ? new JSONObject() : data)) {
            return;
        }
        handler.submitAsync(event, data);
    }

    /** Sends the stored events now. */
    public void flush() {
        handler.flushNow();
    }

    /** Starts a session with its event filter. */
    public void cacheSession(EventFilter filter) {
        sessionFilter = filter;
    }

    @Override
    public void upload(List<Stat> stats) {
        JSONObject body = StatHelper.buildUploadPayload(stats, System.currentTimeMillis());
        if (body == null) return;
        StatReporter.getInstance().postEvent(body, handler::enqueueJson, error -> { });
    }
}
