/*
 * Tracks whether VIP content may be shown for free, using two separate stores. A server-provided
 * unlock list is cached in memory under keys of the form type_configId and can also be extended
 * locally. Per-item play counts live in one JSON map in SharedPreferences that every call reads in
 * full and, when writing, saves back whole. The counts are compared against an ad-unlock threshold
 * taken from the ad config.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.ReportTracker
import unnamed.StringCipher

/**
 * 免费VIP内容解锁帮助类
 */
object FreeVipHelper {

    private val recordStoreKey: String = StringCipher.encode("")
    /**
     * In-memory only: entries from `fetchUnlockState` or `markUnlocked` are not written to storage
     * here.
     */
    private var unlockCache = LinkedHashMap<String, UnlockBean>()

    @Keep
    data class RecordBean(
        var id: String,
        /**
         * 当前已经看的视频数量
         */
        var playVideoCount: Int = 0,
        var isFree: Boolean = false
    )

    private fun buildRecordKey(id: String): String = StringCipher.encode("") + id

    private fun buildUnlockKey(execId: String): String = StringCipher.encode("") + execId

    /**
     * An empty or missing stored string gives an empty map, so first-time lookups return null
     * records.
     */
    private fun loadRecords(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(recordStoreKey)
        return if (TextUtils.isEmpty(json)) LinkedTreeMap()
        else GsonUtils.fromJson(json, GsonUtils.getMapType(String::class.java, RecordBean::class.java))
    }

    private fun cacheUnlockList(list: ArrayList<UnlockBean>?) {
        // Keys take the form type_configId; for example, type 1 and configId "42" give "1_42". A
        // later entry with the same key replaces the earlier one.
        list?.forEach { unlockCache[it.type.toString() + "_" + it.configId] = it }
    }

    @Keep
    data class UnlockPostBean(var userUnlockList: ArrayList<UnlockBean>?)

    @Keep
    data class UnlockBean(var configId: String?, var type: Int)

    fun fetchUnlockState(block: () -> Unit) {
        /**
         * Only `onResponse` parses the body and fills the cache before calling the block;
         * `onSuccess` calls the block without touching the cache.
         */
        ReportTracker().requestUnlockList(object : AbResponseListener.JsonCallback {
            override fun onSuccess(response: JSONObject?) { block() }
            override fun onResponse(response: JSONObject?) {
                val data = response?.let { GsonUtils.fromJson(
                    it.optString(StringCipher.encode("SVNEUQ==")), UnlockPostBean::class.java
                ) }
                data?.let { cacheUnlockList(it.userUnlockList) }
                block()
            }
        })
    }

    private fun buildVideoKey(id: String): String = StringCipher.encode("") + id

    /**
     * Dynamic and static wallpapers count as VIP only while an auto-renew product exists, and
     * themes only while a single-pay product exists. Every other type is never VIP.
     */
    fun isVipContent(bean: BaseBean): Boolean {
        return when {
            bean.beanType == BeanType.WALLPAPER_DYNAMIC || bean.beanType == BeanType.WALLPAPER_STATIC ->
                PayManager.getAutoRenewProduct() != null
            bean.beanType == BeanType.THEME -> PayManager.getSinglePayProduct() != null
            else -> false
        }
    }

    private fun isUnlocked(configId: String, type: Int): Boolean {
        val key = type.toString() + "_" + configId
        Tag.log(StringCipher.encode("") + configId + StringCipher.encode("") + type + StringCipher.encode("") + unlockCache.keys)
        return unlockCache.containsKey(key)
    }

    /**
     * Matches the bean's execId and type code against the type_configId keys filled by the server
     * list or by `markUnlocked`.
     */
    fun isBeanUnlocked(bean: BaseBean): Boolean = isUnlocked(bean.execId, bean.beanType.code)

    /**
     * 标记内容已解锁
     */
    fun markUnlocked(configId: String, beanType: BeanType) {
        val bean = UnlockBean(configId, beanType.code)
        unlockCache[bean.type.toString() + "_" + bean.configId] = bean
    }

    // ============ 视频试看相关方法 ============

    fun getAdUnlockCount(): Int {
        val adConfig = AdManager.adConfig
        // Falls back to 3 when there is no ad config or the config has no value.
        return adConfig?.adUnlockVipContent ?: 3
    }

    /**
     * 检查视频是否已解锁（已免费或看广告次数达到要求）
     */
    fun canPlayVideo(videoId: String): Boolean {
        // With a threshold of 3, a record with count 2 and isFree false cannot play, while count 3
        // can. A record whose isFree flag is true can play whatever its count.
        val key = buildVideoKey(videoId)
        val record = loadRecords()[key]
        val count: Int = record?.playVideoCount ?: 0
        val isFree = record != null && record.isFree
        Tag.log(StringCipher.encode("") + videoId + StringCipher.encode("") + count + StringCipher.encode("") + isFree)
        if (isFree) return true
        return count >= getAdUnlockCount()
    }

    /**
     * Returns null for any type other than 1 without reading storage.
     */
    fun getRecord(id: String, beanType: Int): RecordBean? {
        if (beanType != 1) {
            return null
        }
        return loadRecords()[buildVideoKey(id)]
    }

    /**
     * 保存视频播放记录
     */
    fun saveVideoCount(videoId: String, playCount: Int) {
        // Stores the record under the `buildRecordKey` key with isFree always false.
        // `hasReachedVideoLimit` reads from this key, while `canPlayVideo` reads from the
        // `buildVideoKey` key.
        val key = buildRecordKey(videoId)
        val records = loadRecords()
        records[key] = RecordBean(videoId, playCount, false)
        val json = GsonUtils.toJson(records)
        SPUtils.getInstance().put(recordStoreKey, json)
    }

    /**
     * 记录视频播放次数
     */
    fun recordVideoPlay(videoId: String, playCount: Int) {
        val key = buildVideoKey(videoId)
        val records = loadRecords()
        // isFree is fixed when the record is saved; with a threshold of 3, saving playCount 3
        // stores true. A later drop in the threshold does not update earlier records.
        records[key] = RecordBean(videoId, playCount, playCount >= getAdUnlockCount())
        val json = GsonUtils.toJson(records)
        Tag.log(StringCipher.encode("") + videoId + StringCipher.encode("") + json)
        SPUtils.getInstance().put(recordStoreKey, json)
    }

    /**
     * 检查是否达到视频试看次数限制
     */
    fun hasReachedVideoLimit(videoId: String): Boolean {
        val key = buildRecordKey(videoId)
        val record = loadRecords()[key]
        val count = record?.playVideoCount ?: 0
        return count >= getAdUnlockCount()
    }

    // ============ 通用内容解锁相关方法 ============

    /**
     * 记录内容播放次数
     */
    fun recordPlay(execId: String, playCount: Int) {
        // Overwrites any earlier record for this execId, so callers pass the running total rather
        // than an increment.
        val key = buildUnlockKey(execId)
        val records = loadRecords()
        records[key] = RecordBean(execId, playCount, false)
        val json = GsonUtils.toJson(records)
        SPUtils.getInstance().put(recordStoreKey, json)
    }

    /**
     * 检查是否达到内容试看次数限制
     */
    fun isLimitReached(execId: String): Boolean {
        val key = buildUnlockKey(execId)
        val record = loadRecords()[key]
        val count = record?.playVideoCount ?: 0
        return count >= getAdUnlockCount()
    }

    // ============ 工具方法 ============

    fun isValidType(type: Int): Boolean = when(type) {
        // Only the type codes 0, 1, 2 and 5 are accepted.
        0, 1, 2, 5 -> true
        else -> false
    }
}
