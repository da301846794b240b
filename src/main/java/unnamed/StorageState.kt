/*
 * Holds paging values, three flags and two usage snapshots as mutable state, with setters that
 * store a value and then log it through Tag.log. updateStorageInfo records the page index and
 * rebuilds both snapshots: disk totals summed over volumes, and device RAM. DiskUsage derives
 * percentages and aliases from one total and available byte pair.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 存储状态
 */
data class StorageState(
    var pageIndex: Int = 0,
    var pageSize: Int = 0,
    var debugEnabled: Boolean = false,
    var autoRefresh: Boolean = false,
    var hidden: Boolean = false,
    var internalStorage: DiskUsage = DiskUsage(),
    var externalStorage: DiskUsage = DiskUsage()
) {
    /** Bluetooth on, read under its Boolean-property name. */
    val isHidden: Boolean get() = hidden

    /** Wifi on. */
    val isDebugEnabled: Boolean get() = debugEnabled

    /** Mobile data on. */
    val isAutoRefresh: Boolean get() = autoRefresh

    /**
     * Each of the four update methods assigns first, then logs the new value appended to decoded
     * text.
     */
    fun updateHidden(value: Boolean) {
        hidden = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }

    fun updatePageSize(value: Int) {
        pageSize = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }

    fun updateAutoRefresh(value: Boolean) {
        autoRefresh = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }

    fun updateDebugEnabled(value: Boolean) {
        debugEnabled = value
        Tag.log(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }

    /**
     * 更新存储信息
     */
    fun updateStorageInfo(index: Int) {
        pageIndex = index
        
        // One entry per volume, summed, so two 64 GB volumes count as 128 GB total.
        val volumes = SDCardUtils.getSDCardInfo()
        var totalSize = 0L
        var availableSize = 0L
        
        volumes.forEach {
            totalSize += it.totalSize
            availableSize += it.availableSize
        }
        
        // 防止获取失败
        if (volumes.isEmpty() || totalSize == 0L) {
            // With no volume or a zero sum, fixed 100 and 50 are used, so percent reads 50 and no
            // zero total is divided.
            totalSize = 100L
            availableSize = 50L
        }

        internalStorage = DiskUsage(
            total = totalSize,
            available = availableSize
        )

        val appInstance = MainApplication.accessor.getAppInstance()
        val context = appInstance.applicationContext
        
        // These are RAM byte counts from ActivityManager, not disk space.
        externalStorage = DiskUsage(
            total = context.getTotalSpace(),
            available = context.getAvailableSpace()
        )

        Tag.log(
            StringDecoder.decode("") + index + StringDecoder.decode("") + internalStorage +
                StringDecoder.decode("") + externalStorage,
            StringDecoder.decode("")
        )
    }

    data class DiskUsage(
        val total: Long = 0,
        val available: Long = 0
    ) {
        /**
         * Whole part of usedPercent: total 200, available 50 gives 25.
         */
        val availableInt: Int
            get() = usedPercent.toInt()

        /**
         * Total 200, available 50 gives 75; a zero total makes this float division give NaN or
         * infinity rather than throw.
         */
        val freePercent: Float
            get() = 100f - (available * 100f / total)

        val freePercentInt: Int
            get() = freePercent.toInt()

        val usedPercent: Float
            get() = available * 100f / total

        // the readers' names: sizes in bytes, and the used share as a whole percent
        val used: Long get() = total - available
        /**
         * These members return only total, available, or used (total minus available).
         */
        fun used(): Long = used
        fun total(): Long = total
        val usedSpace: Long get() = used
        val totalSpace: Long get() = total
        val totalSize: Long get() = total
        val availableSize: Long get() = available
        fun availableBytes(): Long = available
        fun totalBytes(): Long = total
        /**
         * Used share, truncated: 150 of 200 gives 75; a total of zero or less gives 0.
         */
        val percent: Int get() = if (total > 0) (used * 100 / total).toInt() else 0
        val pageIndex: Int get() = percent
    }
}

/** The device memory (RAM) in bytes: the "external" usage the panels show as memory. */
private fun Context.memoryInfo(): ActivityManager.MemoryInfo =
    ActivityManager.MemoryInfo().also { (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it) }

/**
 * Each call queries a fresh MemoryInfo, so total and available come from separate reads.
 */
private fun Context.getTotalSpace(): Long = memoryInfo().totalMem

private fun Context.getAvailableSpace(): Long = memoryInfo().availMem
