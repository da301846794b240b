/*
 * Observes the main activity's lifecycle to record how long the app has been active and when an ad
 * last loaded, and on each start decides whether to load the AD_22016 slot. Times go to
 * BitmapStore.prefs: active time under a key built from the current date info, ad time under the
 * ad type's name. onStart saves time before tryShowMainAd reads it, so the check sees the time
 * measured up to this start. The resume timestamp and the skip flag live in the companion object,
 * so every instance shares them.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.BitmapStore
import unnamed.DateInfo
import unnamed.StringCipher

class MainActivityAdManage(var activity: MainActivity):
    LifecycleObserver {

    companion object {
        /**
         * Set when the class loads; each save of active time measures from this value and then
         * moves it to now.
         */
        private var lastResumeTime: Long = System.currentTimeMillis()
        //为 false 时跳过下一次广告展示，跳过后恢复为 true
        var canShowAd = true
        /**
         * Lets callers restart the active-time measurement, so time before this call is not
         * counted.
         */
        fun resetResumeTime() {
            lastResumeTime = System.currentTimeMillis()
        }
    }

    init {
        // Registering here means that constructing the object is enough to receive onStart and
        // onDestroy.
        activity.lifecycle.addObserver(this)
    }

    /**
     * The ad time reads 0 when nothing was saved, which tryShowMainAd treats as no earlier ad.
     */
    private fun getLastTime(type: TimeType): Long {
        return if (TimeType.adStartTime==type)
            BitmapStore.prefs.getLong(type.typeName,0L)
        else
            BitmapStore.prefs.getLong(buildTodayKey(),0)
    }

    private fun buildTodayKey(): String {
        val todayTimeString = StringBuilder()
        // 今日活跃时长
        val dateInfo = DateInfo
        dateInfo.refresh()
        // The key changes with the date key and segment, so each period reads and writes its own
        // stored value.
        todayTimeString.append(TimeType.todayTime)
            .append("_")
            .append(dateInfo.getDateKey())
            .append("_")
            .append(dateInfo.getSegment())
        return todayTimeString.toString()
    }

    private fun saveTime(type: TimeType){
        if (type == TimeType.todayTime) {

            // Only the time since the last save is stored, and put replaces any value already
            // under today's key.
            val currentActiviteTime = System.currentTimeMillis() - lastResumeTime
            BitmapStore.prefs.put(buildTodayKey(),currentActiviteTime)

            // Resetting here stops the next save from counting the same span again.
            lastResumeTime = System.currentTimeMillis()
        } else {
            BitmapStore.prefs.put(type.typeName, System.currentTimeMillis())
        }
    }

    private fun tryShowMainAd() {
        Tag.log(StringCipher.encode(""))
        if (!canShowAd) {
            canShowAd = true
            return
        }
        if (AppStateManager.hasBasicVip()) return
        if (activity.isFinishing) return

        val mAdManager = AdManager
        val config = mAdManager.adConfig
        val todayTimeLong: Long = getLastTime(TimeType.todayTime)
        // Durations are read in seconds and turned into milliseconds; with no config or no value,
        // 30 gives 30000 ms, so a stored active time of 12000 ms returns here.
        val todayTime = ((if (config != null)
            if (mAdManager.isSpecialChannel())
                config.specialUserActiveDuration
            else
                config.userActiveDuration
        else null) ?: 30) * 1000
        val interval = todayTimeLong
        if (interval < todayTime) return

        val lastAdTime = getLastTime(TimeType.adStartTime)
        val adFrequency = ((if (config != null)
            if (mAdManager.isSpecialChannel())
                config.specialMainActivtyAdInterval
            else
                config.mainActivtyAdInterval
        else null) ?: 30) * 1000
        val adInterval = System.currentTimeMillis() - lastAdTime
        // With lastAdTime 0 (none saved) the gap check is skipped; otherwise, with the 30000 ms
        // default, an ad saved 20 s ago blocks this one.
        if (adInterval < adFrequency && lastAdTime != 0L) return
        AdSlotController.AdLoaderBuilder(
            AdTag.AD_22016
        ).shouldShowOnLoad()
            .forceShow()
            .adContainer(AdContainer())
            .listener(object : AdListener() {
                override fun onAdLoaded(adController: AdSlotController) {
                    // The ad time is saved only once the ad loads, so a failed load does not
                    // restart the gap.
                    saveTime(TimeType.adStartTime)
                }
            }).build().loadAd(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.log(StringCipher.encode(""))
        // Saves on destroy so that the span since the last start or save is kept.
        saveTime(TimeType.todayTime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner:LifecycleOwner) {
        Tag.log(StringCipher.encode(""))
        saveTime(TimeType.todayTime)
        tryShowMainAd()
    }
}
