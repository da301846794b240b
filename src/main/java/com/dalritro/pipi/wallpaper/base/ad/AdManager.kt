/*
 * Decides whether ads are shown and tracks related daily limits, all as process-wide state in one
 * object. loadAds fetches a remote open state, sets the enabled flag and broadcasts the result
 * over EventBus, while a main-thread Handler repeats that fetch every interval once
 * scheduleRefresh starts it. loadAdsThen fetches platform info that isSpecialChannel later matches
 * against the account channel, so that check returns false until a fetch succeeds.
 * tryConsumeChance keeps a per-day counter in SPUtils storage, and showVipEntry lays a view over
 * the top activity's window.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AccountHolder
import unnamed.AdSlotController
import unnamed.AdStrategy
import unnamed.AppStateManager
import unnamed.JsonCallbacks
import unnamed.MessageEvent2
import unnamed.ReportTracker
import unnamed.StringCipher

object AdManager {

    /**
     * Starts true, so ads count as enabled before any config response arrives.
     */
    var enabled = true

    /**
     * Both toggles call AdStrategy.setReady, so whatever waits on it is released whichever way the
     * config turns out.
     */
    fun enable() {
        enabled = true
        AdStrategy.setReady()
    }
    fun disable() {
        enabled = false
        AdStrategy.setReady()
    }

    fun isAdEnabled(): Boolean = enabled

    /**
     * On failure the flag keeps its previous value but readiness is still signalled.
     */
    fun loadAds() {
        ReportTracker().requestAdConfig(object : JsonCallbacks.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                Tag.logDefault(StringCipher.encode(""))
                AdStrategy.setReady()
            }

            override fun onSuccess(obj: JSONObject?) {
                val outerData = obj?.let { GsonUtils.fromJson<AdBean>(it.optString(StringCipher.encode("")), AdBean::class.java) }
                // A missing response, field or parse result falls back to 1, which enables ads; a
                // value other than 0 or 1 leaves the flag unchanged, posts no event and does not
                // call setReady.
                val state = outerData?.adOpenState ?: 1
                Tag.logDefault(StringCipher.encode("") + state)
                when(state) {
                    0 -> {
                        disable()
                        EventBus.getDefault().post(MessageEvent2(false))
                    }

                    1 -> {
                        enable()
                        EventBus.getDefault().post(MessageEvent2(true))
                    }
                }
            }
        })
    }

    fun shouldShowAd(): Boolean = enabled && isAllowed()

    var adConfig: InnerAdConfigBean? = null
    /**
     * 1000 × 60 × 60 = 3,600,000 ms, one hour between refreshes.
     */
    var interval: Long = 1000L * 60 * 60

    fun isSpecialChannel(): Boolean {
        val channel = AccountHolder.channel ?: return false
        val promoted = platformInfo?.specialChannelPromotionPlatform ?: return false
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(promoted))
            return false
        // Only an exact match on a whole list element counts, not a substring of the promoted
        // string.
        return promoted.split(StringCipher.encode("")).indexOf(channel) >= 0
    }

    /**
     * Returns false for missing user info or a first-day user, and at most one true per calendar
     * day. Trace: no record gives true and stores 2; the next day 2 gives true and stores 1; then
     * 1 gives true and stores 0; after that every day gives false.
     */
    fun tryConsumeChance(): Boolean {
        var allow = true
        val userInfo = AppStateManager.userInfo ?: return false
        Tag.log(StringCipher.encode("") + userInfo.firstDay + " ")
        // 是否是新用户
        val firstDay = userInfo.firstDay
        if (firstDay) return false

        // 这里，需要记录用户的观看次数，
        val contentRecord = SPUtils.getInstance().getString(StringCipher.encode(""))
        if (TextUtils.isEmpty(contentRecord)) {
            Tag.log(StringCipher.encode(""))
            saveChance(2)
        }else{
            var errorListener = GsonUtils.fromJson<ErrorListener>(contentRecord, ErrorListener::class.java)
            val today = getToday()
            if (errorListener.curDate == today) {
                Tag.log(StringCipher.encode(""))
                return false
            }

            var chanceNum = errorListener.chanceNum
            Tag.log(StringCipher.encode("") + chanceNum)
            // allow is decided from the count before the decrement, and the stored value is
            // clamped at 0 so it never goes negative.
            allow = chanceNum > 0
            chanceNum -= 1

            if (chanceNum <= 0) {
                chanceNum = 0
            }
            saveChance(chanceNum)
        }

        return allow
    }

    /**
     * Every save stamps today's date, which makes later calls on the same day return false.
     */
    private fun saveChance(chanceNum: Int) {
        val today = getToday()
        val errorListener = ErrorListener(chanceNum, today)
        SPUtils.getInstance().put(StringCipher.encode(""), GsonUtils.toJson(errorListener))
    }

    /**
     * Days are compared by string equality on this formatted date.
     */
    private fun getToday(): String = SimpleDateFormat(StringCipher.encode(""), Locale.CHINA).format(Date())
    var platformInfo: PlatformInfo? = null

    const val MSG_REFRESH_AD = 0x1000

    /**
     * Each message reloads the config and queues the next one, forming a repeating cycle; removing
     * pending messages first keeps at most one queued.
     */
    private val handler = object :Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            loadAds()

            removeMessages(MSG_REFRESH_AD)
            sendEmptyMessageDelayed(MSG_REFRESH_AD, interval)
        }
    }

    fun loadAdsThen(callback: () -> Unit) {
        val reportTracker = ReportTracker()
        reportTracker.requestPlatformInfo(object : JsonCallbacks.JsonCallback{
            // The callback runs on both paths; on failure platformInfo keeps its earlier value.
            override fun onFailure(obj: JSONObject?) = callback()

            override fun onSuccess(obj: JSONObject?) {
                Tag.log(StringCipher.encode("") + obj?.toString())
                platformInfo = obj?.let {
                    GsonUtils.fromJson(
                        obj.optString(StringCipher.encode("")),
                        PlatformInfo::class.java
                    )
                }
                callback()
            }
        })
    }

    // 正常逻辑：刷新一次 60分钟这个周期，需要查询接口判断广告展示情况
    fun scheduleRefresh() {
        // Clearing first means repeated calls restart the countdown instead of stacking refreshes.
        handler.removeMessages(MSG_REFRESH_AD)
        handler.sendEmptyMessageDelayed(MSG_REFRESH_AD, interval)
        Tag.logDefault(StringCipher.encode("") + interval + StringCipher.encode(""))
    }

    private fun isAllowed(): Boolean =
        true

    /**
     * Persisted as JSON: remaining chances and the date of the last save.
     */
    data class ErrorListener(
        var chanceNum: Int = 0,
        var curDate: String = "",
    )

    @Keep
    data class PlatformInfo(
        var specialChannelPromotionPlatform: String,
    )

    var adListener: AdSlotController? = null

    // Clicks on the VIP entry are consumed without further action
    private fun onVipEntryClick(view: View) {
    }

    fun showVipEntry() {
        val topActivity = ActivityUtils.getTopActivity()
        if(topActivity == null){
            return
        }

        val decorView = topActivity.window.decorView as ViewGroup

        var clProgessRoot = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
        if (clProgessRoot != null){
            decorView.removeView(clProgessRoot)
        }

        // Inflating with a null parent drops the root's layout_ attributes, so addView applies
        // default layout params.
        val inflate =
            LayoutInflater.from(topActivity).inflate(R.layout.layout_ad_view, null)
        val adVipEntry = inflate.findViewById<ConstraintLayout>(R.id.adVipEntry)
        adVipEntry.setOnClickListener { onVipEntryClick(it) }

        decorView.addView(inflate)
    }
}
