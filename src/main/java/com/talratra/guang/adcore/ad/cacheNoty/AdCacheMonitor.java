package com.talratra.guang.adcore.ad.cacheNoty;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdCacheListener;
import unnamed.AdCacheManager3;
import unnamed.AdCallback3;
import unnamed.LoadCallback;
import unnamed.PrioritizedLoader;
import unnamed.TaskExecutor2;

/**
 * Watches the ad cache while the global config turns monitoring on: every minute it refreshes the pooled
 * candidates for the registered listeners and answers the load callbacks registered per ad id.
 */
public class AdCacheMonitor implements AdCallback3 {
    private static final long INTERVAL_MS = 60 * 1000L;
    private static final List<AdCacheListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Map<Integer, LoadCallback> LOAD_CALLBACKS = new ConcurrentHashMap<>();

    private AdCacheManager3 manager;
    private Handler handler;
    private final Runnable tick = this::checkCache;

    public static void setLoadCallback(int adId, @Nullable LoadCallback callback) {
        if (callback == null) {
            LOAD_CALLBACKS.remove(adId);
        } else {
            LOAD_CALLBACKS.put(adId, callback);
        }
    }

    public static void register(AdCacheListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(AdCacheListener listener) {
        LISTENERS.remove(listener);
    }

    /** Registers {@code listener} until {@code owner} is destroyed (for good when there is no owner). */
    public static void bind(@Nullable LifecycleOwner owner, AdCacheListener listener) {
        register(listener);
        if (owner != null) {
            owner.getLifecycle().addObserver(new UnregisterOnDestroy(listener));
        }
    }

    public void init() {
        manager = new AdCacheManager3(this);
        handler = new Handler(Looper.getMainLooper());
    }

    public void start() {
        if (handler != null) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
    }

    public void release() {
        stop();
        manager = null;
        handler = null;
    }

    private void checkCache() {
        AdCacheManager3 current = manager;
        if (current == null) {
            return;
        }
        TaskExecutor2.execute(() -> {
            current.refresh();
            for (Map.Entry<Integer, LoadCallback> entry : LOAD_CALLBACKS.entrySet()) {
                current.loadAd(entry.getKey(), entry.getValue());
            }
        });
        if (handler != null) {
            handler.postDelayed(tick, INTERVAL_MS);
        }
    }

    @Override
    public void onCandidates(HashMap<Integer, PrioritizedLoader> candidates) {
        for (AdCacheListener listener : LISTENERS) {
            listener.onCacheChanged(candidates);
        }
    }

    /** Unregisters its listener when the owner it observes is destroyed. */
    public static final class UnregisterOnDestroy implements LifecycleObserver {
        private final AdCacheListener listener;

        UnregisterOnDestroy(AdCacheListener listener) {
            this.listener = listener;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            unregister(listener);
        }
    }
}
