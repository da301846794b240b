/*
 * Keeps four kinds of operation content current. refreshAll asks shouldRefresh about each type and
 * starts that type's fetch. Every fetch callback, on success or error, calls scheduleAlarm so that
 * a broadcast to NotificationWidgetsBroadcast fires again after the type's interval. Parsed
 * results are held in four nullable cache fields and handed to repositories or WallpaperRenderer.
 * lastRunTimes records a success time, or 0L after a failure, and shouldRefresh reads both the
 * caches and these times, so a missing cache or a failed last run leads to a new fetch.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

/**
 * Fetches operation content and schedules the alarms that refresh it.
 */
object OperationScheduler {
    /**
     * Per type, this holds the epoch-millis time of the last recorded success, or 0L after an
     * error; a type with no entry has not finished a fetch yet.
     */
    private val lastRunTimes: MutableMap<OperationType, Long> = LinkedHashMap()

    /**
     * These fields hold the last parsed payload per type; null means the type was never fetched or
     * its payload did not parse, and shouldRefresh treats either as needing a fetch.
     */
    private var timeWidgetsInfo: TimeWidgetsInfo? = null
    private var brandNewInfo: BrandNewWallpapersInfo? = null
    private var dailyInfo: BrandNewWallpapersInfo? = null
    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null

    /**
     * The type's requestCode keeps one PendingIntent per type, so cancelling in scheduleAlarm
     * removes only that type's alarm, and FLAG_UPDATE_CURRENT puts the current extras on the
     * matching intent.
     */
    private fun createPendingIntent(type: OperationType): PendingIntent {
        val intent = Intent()
        intent.action = AccountHolder.application.packageName + StringCipher.encode("")
        intent.putExtra(StringCipher.encode(""), type.id)
        intent.setClass(AccountHolder.context, NotificationWidgetsBroadcast::class.java)
        return PendingIntent.getBroadcast(AccountHolder.context, type.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * A type needs fetching when nothing is cached for it or its last fetch failed (time 0).
     */
    private fun shouldRefresh(type: OperationType): Boolean {
        // While a session is logged in, no type is refreshed, whatever the cache holds.
        if (SessionManager.isLoggedIn()) return false
        val lastTime = lastRunTimes[type]
        // For example, a cached value with a last time of 0L gives true, while a cached value with
        // a nonzero last time, or with no time entry, gives false.
        return when (type) {
            OperationType.timeWidgets ->
                timeWidgetsInfo == null || (lastTime != null && lastTime == 0L)
            OperationType.brandNewWallpapers ->
                brandNewInfo == null || (lastTime != null && lastTime == 0L)
            OperationType.dailyRecommendation ->
                dailyInfo == null || (lastTime != null && lastTime == 0L)
            OperationType.iconTimeWidgets ->
                iconTimeWidgetsInfo == null || (lastTime != null && lastTime == 0L)
            else -> true
        }
    }

    fun fetchTimeWidgets() {
        // This shares the request with fetchIconTimeWidgets; only the integer in the body differs,
        // 1 here and 2 there.
        ReportTracker().requestTimeWidgets(body = JSONObject().apply { put(StringCipher.encode(""), 1) }, statusListener = object : AbResponseListener.JsonCallback {
            override fun onError(response: JSONObject?) {
                // Rescheduling on error as well keeps the periodic refresh alive after a failure,
                // and the 0L mark makes the next refreshAll retry.
                scheduleAlarm(OperationType.timeWidgets)
                lastRunTimes[OperationType.timeWidgets] = 0L
            }

            override fun onSuccess(data: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                // The cache and the saved copy come from two separate parses of the same field.
                // The time is stamped only when the parse is non-null; otherwise the null cache
                // triggers a refetch.
                timeWidgetsInfo = data?.let { GsonUtils.fromJson(it.optString(StringCipher.encode("SVNEUQ==")), TimeWidgetsInfo::class.java) }
                val timeWidgets = data?.let { GsonUtils.fromJson(it.optString(StringCipher.encode("SVNEUQ==")), TimeWidgetsInfo::class.java) }
                if (timeWidgets != null) {
                    lastRunTimes[OperationType.timeWidgets] = System.currentTimeMillis()

                    TimeWidgetRepository.save(timeWidgets)
                }
            }
        })
    }

    fun fetchIconTimeWidgets() {
        // The flow matches fetchTimeWidgets, but the result is cached in iconTimeWidgetsInfo and
        // saved to IconWidgetRepository.
        ReportTracker().requestTimeWidgets(body = JSONObject().apply { put(StringCipher.encode(""), 2) }, statusListener = object : AbResponseListener.JsonCallback {
            override fun onError(response: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                lastRunTimes[OperationType.iconTimeWidgets] = 0L
            }

            override fun onSuccess(data: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                iconTimeWidgetsInfo = data?.let { GsonUtils.fromJson(it.optString(StringCipher.encode("SVNEUQ==")), TimeWidgetsInfo::class.java) }
                val timeWidgets = data?.let { GsonUtils.fromJson(it.optString(StringCipher.encode("SVNEUQ==")), TimeWidgetsInfo::class.java) }
                if (timeWidgets != null) {
                    lastRunTimes[OperationType.iconTimeWidgets] = System.currentTimeMillis()

                    IconWidgetRepository.save(timeWidgets)
                }
            }
        })
    }

    fun fetchBrandNewWallpapers() {
        ReportTracker().requestBrandNew(body = JSONObject().apply { put(StringCipher.encode(""), 0) }, statusListener = object : AbResponseListener.JsonCallback {
            override fun onError(response: JSONObject?) {
                lastRunTimes[OperationType.brandNewWallpapers] = 0L
                scheduleAlarm(OperationType.brandNewWallpapers)
                Tag.log(StringCipher.encode(""))
            }

            override fun onSuccess(data: JSONObject?) {
                // The success time is stamped before parsing, so a null or unparsable payload
                // still counts as a success here; shouldRefresh still refetches because
                // brandNewInfo stays null.
                lastRunTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                scheduleAlarm(OperationType.brandNewWallpapers)
                brandNewInfo = data?.let { GsonUtils.fromJson(it.optString(StringCipher.encode("")), BrandNewWallpapersInfo::class.java) }
                val brandNewWallpapers = brandNewInfo
                if (brandNewWallpapers != null) {
                    val imageItems = ArrayList<ImageItem>()
                    imageItems.addAll(brandNewWallpapers.wps)

                    Tag.log(StringCipher.encode(""))
                    // A missing background URL or color is passed as an empty string rather than
                    // null.
                    WallpaperRenderer.render(imageItems, brandNewWallpapers.bgUrl?:"", brandNewWallpapers.bgColor?:"")

                }
            }
        })
    }

    fun fetchDailyRecommendation() {
        ReportTracker().requestDailyRecommendation(object : AbResponseListener.JsonCallback {
            override fun onError(response: JSONObject?) {
                scheduleAlarm(OperationType.dailyRecommendation)
                lastRunTimes[OperationType.dailyRecommendation] = 0L
            }

            override fun onSuccess(data: JSONObject?) {
                // As in fetchBrandNewWallpapers, the time is stamped before the payload is
                // checked; here the wallpaper list goes to QuickEntryRepository instead of being
                // rendered.
                lastRunTimes[OperationType.dailyRecommendation] = System.currentTimeMillis()
                scheduleAlarm(OperationType.dailyRecommendation)
                dailyInfo = data?.let { GsonUtils.fromJson(it.optString(StringCipher.encode("SVNEUQ==")), BrandNewWallpapersInfo::class.java) }
                val dailyRecommendation = dailyInfo
                if (dailyRecommendation != null) {
                    val imageItems = ArrayList<ImageItem>()
                    imageItems.addAll(dailyRecommendation.wps)
                    QuickEntryRepository.save(imageItems)
                }
            }
        })
    }

    /**
     * Replaces the pending alarm for [type] with one that fires after its interval.
     */
    fun scheduleAlarm(type: OperationType) {
        val nextRefreshInterval = type.interval
        // The target is wall-clock time: with an interval of 3,600,000 ms, the alarm fires one
        // hour after this call, and RTC_WAKEUP wakes the device for it.
        val nextRefreshTime = System.currentTimeMillis() + nextRefreshInterval
        val alarmManager = AccountHolder.application.getSystemService(StringCipher.encode("")) as AlarmManager
        val pi = createPendingIntent(type)
        // Cancelling the matching PendingIntent first drops any earlier alarm for this type before
        // the new time is set.
        alarmManager.cancel(pi)
        // API 23 and up uses setExactAndAllowWhileIdle so the alarm can fire in Doze. API 19 to 22
        // needs setExact because plain set is inexact there. Older releases have only set, which
        // is exact on them.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextRefreshTime, pi)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ->
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextRefreshTime, pi)
            else ->
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextRefreshTime, pi)
        }
    }

    fun refreshAll() {
        // This order only sets when each request is issued; each result comes back through its own
        // callback, which also reschedules that type.
        if (shouldRefresh(OperationType.brandNewWallpapers)) { fetchBrandNewWallpapers() }
        if (shouldRefresh(OperationType.timeWidgets)) { fetchTimeWidgets() }
        if (shouldRefresh(OperationType.iconTimeWidgets)) { fetchIconTimeWidgets() }
        if (shouldRefresh(OperationType.dailyRecommendation)) { fetchDailyRecommendation() }
    }
}
