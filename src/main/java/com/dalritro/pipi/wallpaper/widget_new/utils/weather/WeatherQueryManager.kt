/*
 * Keeps one shared weather lookup per integer request id. Callers register an id with an optional
 * location and a callback. When no location is given, the manager resolves one through
 * LocationFetcher, then fetches weather through WeatherFetcher, caches the result and posts it to
 * the callback on the main thread. A java.util.Timer starts with the first registration, stops
 * when the last request is removed, and reruns every request not already in flight, starting at
 * once. The request map, result cache and in-flight set are shared by caller threads, the timer
 * thread and the fetchers' callbacks.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.Logger
import unnamed.MainThreadPoster
import unnamed.StringCipher

/**
 * 天气查询管理器 - 单例模式，共享天气数据，每30分钟自动刷新
 * 负责定位获取和天气查询，缓存结果，通过接口回调通知各组件
 */
class WeatherQueryManager private constructor() {

    companion object {
        @JvmField
        val TAG: String = StringCipher.decrypt("")
        /**
         * 30 * 60 * 1000 = 1,800,000 ms, the period between timer runs.
         */
        const val REFRESH_INTERVAL_MS = 30 * 60 * 1000L // 30分钟

        /**
         * SYNCHRONIZED lazy creation yields a single instance even when first touched from several
         * threads.
         */
        val INSTANCE: WeatherQueryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WeatherQueryManager()
        }

        // 调用处使用的其它名字
        val instance: WeatherQueryManager get() = INSTANCE

        fun getInstanceLazy(): WeatherQueryManager = INSTANCE
    }

    // 待处理的天气请求
    data class PendingRequest(
        val requestId: Int,
        var location: LocationBean?,
        val retryCount: Int = 1,
        val listener: WeatherCallback
    )

    /**
     * Invoked only for a successful result, on the main thread, through notifyListener.
     */
    interface WeatherCallback {
        fun onResult(requestId: Int, result: WeatherFetcher.LocationWeather)
    }

    /**
     * One entry per id; a later call with a different location replaces the entry.
     */
    private val requests = ConcurrentHashMap<Int, PendingRequest>()
    /**
     * Last successful weather per id; refreshes overwrite it, and only removeRequest deletes it.
     */
    private val weatherResults = ConcurrentHashMap<Int, WeatherFetcher.LocationWeather?>()
    /**
     * Ids whose lookup has started and not yet finished; retryPending skips these so a slow lookup
     * is not started twice by the timer.
     */
    private val suppressedIds = CopyOnWriteArraySet<Int>()
    /**
     * Non-null exactly while the periodic refresh is scheduled.
     */
    private var refreshTimer: Timer? = null

    /**
     * 请求天气数据
     *
     * @param requestId 请求ID
     * @param location  已有的位置信息（可为 null，内部自动获取）
     * @param retryCount 失败重试次数
     * @param listener  结果回调
     */
    fun requestWeather(
        requestId: Int,
        location: LocationBean?,
        @IntRange(from = 1, to = 15) retryCount: Int = 1,
        listener: WeatherCallback
    ) {
        var pendingRequest = requests[requestId]
        if (pendingRequest != null) {
            // Compared with LocationBean equality; on a match the old entry stays, so a new
            // listener or retryCount passed here is ignored.
            if (pendingRequest.location == location) {
                Logger.d(TAG, StringCipher.decrypt("") + requestId)
            } else {
                Logger.d(
                    TAG,
                    StringCipher.decrypt("") + requestId + StringCipher.decrypt("") + (location == null) +
                        StringCipher.decrypt("") + retryCount + StringCipher.decrypt("") + location
                )
                // The location differs, so the entry is rebuilt with the new location, retryCount
                // and listener.
                pendingRequest = PendingRequest(
                    requestId = requestId,
                    location = location,
                    retryCount = retryCount,
                    listener = listener
                )
                requests[requestId] = pendingRequest
            }
        } else {
            Logger.d(
                TAG,
                StringCipher.decrypt("") + requestId + StringCipher.decrypt("") + (location == null) +
                    StringCipher.decrypt("") + retryCount + StringCipher.decrypt("") + location
            )
            pendingRequest = PendingRequest(
                requestId = requestId,
                location = location,
                retryCount = retryCount,
                listener = listener
            )
            requests[requestId] = pendingRequest
        }

        // 如果定时器未启动且存在请求，启动定时器；否则直接发起获取
        if (!requests.isEmpty() && !isTimerRunning()) {
            // The timer's first run has zero delay, so starting it also fetches this request
            // immediately through retryPending.
            startTimer()
        } else {
            // The timer already runs, so this id is fetched now, without checking whether a lookup
            // is already in flight.
            suppressAndRetry(requestId)
        }
    }

    /**
     * 获取缓存的天气数据
     */
    fun getWeather(requestId: Int): WeatherFetcher.LocationWeather? {
        // Null until the first success for this id.
        return weatherResults[requestId]
    }

    /**
     * 移除请求
     */
    fun removeRequest(requestId: Int) {
        Logger.d(TAG, StringCipher.decrypt("") + requestId)
        requests.remove(requestId)
        // If a result arrives after removal, notifyListener finds no entry and skips the callback.
        weatherResults.remove(requestId)
        // 如果没有请求了，停止定时器
        if (requests.isEmpty() && isTimerRunning()) {
            stopTimer()
        }
    }

    fun isTimerRunning(): Boolean {
        return refreshTimer != null
    }

    /**
     * 启动定时器，每30分钟刷新
     */
    private fun startTimer() {
        if (refreshTimer != null) {
            // Cancels the old schedule so only one timer ever drives refreshes.
            stopTimer()
        }

        refreshTimer = Timer()
        // TimerTask runs on the Timer's own background thread, not the main thread.
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                retryPending()
            }
        }, 0, REFRESH_INTERVAL_MS)
        Logger.d(TAG, StringCipher.decrypt(""))
    }

    /**
     * 停止定时器
     */
    private fun stopTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
        Logger.d(TAG, StringCipher.decrypt(""))
    }

    /**
     * 标记并发起定位或天气获取
     */
    private fun suppressAndRetry(requestId: Int) {
        Logger.d(TAG, StringCipher.decrypt("") + requestId + StringCipher.decrypt(""))
        // The id was removed meanwhile, so nothing is marked or fetched.
        val requestBean = requests[requestId] ?: return
        // Marked before the lookup starts, so a timer tick during it leaves this id alone.
        suppressedIds.add(requestId)

        // A resolved location is never stored back, so requests without one resolve position again
        // on every refresh.
        if (requestBean.location != null) {
            fetchWeather(requestId)
        } else {
            resolveLocation(requestId)
        }
    }

    /**
     * 对所有未挂起的请求重新发起获取
     */
    private fun retryPending() {
        // keys() is weakly consistent, so ids added or removed during the loop do not break
        // iteration.
        for (requestId in requests.keys()) {
            if (suppressedIds.contains(requestId)) continue
            requests[requestId] ?: continue
            suppressAndRetry(requestId)
        }
    }

    // --- 内部定位与天气请求 ---

    private fun resolveLocation(requestId: Int) {
        Logger.d(TAG, StringCipher.decrypt("") + requestId + StringCipher.decrypt(""))
        // The request is gone, so the in-flight mark is cleared and nothing is fetched.
        if (requests[requestId] == null) {
            unsuppress(requestId)
            return
        }

        // 获取定位
        val context = MainApplication.accessor.getAppInstance().applicationContext
        LocationFetcher(context).fetchLocation { locationResult ->
            val locationBean = locationResult.getOrNull()
            if (locationBean != null) {
                Logger.d(TAG, StringCipher.decrypt("") + requestId + StringCipher.decrypt("") + locationBean)
                // The fresh location is passed explicitly because the request entry still holds
                // null.
                fetchWeather(requestId, locationBean)
            } else {
                // 定位失败
                Logger.d(TAG, StringCipher.decrypt("") + requestId + StringCipher.decrypt(""))
                // Failure caches nothing; the next timer tick tries again.
                unsuppress(requestId)
            }
        }
    }

    private fun fetchWeather(requestId: Int, locationBean: LocationBean? = null) {
        Logger.d(TAG, StringCipher.decrypt("") + requestId + StringCipher.decrypt(""))
        val requestBean = requests[requestId] ?: run {
            unsuppress(requestId)
            return
        }

        val context = MainApplication.accessor.getAppInstance().applicationContext
        // Prefers the just-resolved location, then the stored one; with neither, the method
        // returns before any fetch.
        WeatherFetcher(context).fetchWeather(locationBean ?: requestBean.location ?: run {
            Logger.d(TAG, StringCipher.decrypt("") + requestId + StringCipher.decrypt(""))
            unsuppress(requestId)
            return
        }, requestBean.retryCount) { result ->
            val weather = result.getOrNull()
            if (weather != null) {
                Logger.d(TAG, StringCipher.decrypt("") + requestId + StringCipher.decrypt("") + weather)
                weatherResults[requestId] = weather
                // Delivery is posted to the main thread, and the listener is looked up only when
                // the post runs.
                MainThreadPoster.post {
                    notifyListener(requestId, weather)
                }
            } else {
                // 获取天气失败
                Logger.d(TAG, StringCipher.decrypt("") + requestBean.requestId + StringCipher.decrypt(""))
            }
            // Cleared on both success and failure, so the timer may retry this id.
            unsuppress(requestId)
        }
    }

    private fun notifyListener(requestId: Int, weather: WeatherFetcher.LocationWeather) {
        // A request removed before delivery gets no callback.
        val requestBean = requests[requestId] ?: return
        val listener = requestBean.listener
        listener.onResult(requestId, weather)
    }

    private fun unsuppress(requestId: Int) {
        suppressedIds.remove(requestId)
    }
}
