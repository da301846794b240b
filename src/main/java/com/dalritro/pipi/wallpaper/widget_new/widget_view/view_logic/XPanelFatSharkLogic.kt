/*
 * Drives the views of one panel-style widget family across its size variants, picking what to
 * update from WidgetConfig.code. updateViews takes a StorageState snapshot from
 * NewAppWidgetManager and passes it on. For every variant except the 22 code it updates the Wi-Fi,
 * cellular, brightness and Bluetooth indicators, then updateSystemStats fills the battery bar and
 * the storage and memory rings. The only state kept is the textViews cache, and collectTextViews
 * must fill it before updateTextColor has anything to recolor.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StorageState
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetConfig
import unnamed.WidgetUtils

class XPanelFatSharkLogic {
    /**
     * Holds the TextViews found by the last collectTextViews call, and it is the only set
     * updateTextColor walks; it stays empty until that call.
     */
    private val textViews = ArrayList<TextView>()
    /**
     * Ids in this list are always painted white; because the when tests this list first, an id
     * here wins over the other two groups.
     */
    private val timeIds = listOf(
        com.aldara.aestheticism.R.id.tvTime, com.aldara.aestheticism.R.id.tvDate,
        com.aldara.aestheticism.R.id.tvBattery, R.id.tvBrightness,
        R.id.tvWeekDay
    )
    /**
     * Storage and memory labels, which share one fixed colour parsed in updateTextColor.
     */
    private val storageIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage,
        R.id.tvMemory, R.id.tvLastMemory
    )
    /**
     * Connectivity titles and values, which share one fixed colour separate from the storage
     * group.
     */
    private val bluetoothIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth,
        R.id.tvCellularTitle, R.id.tvCellular,
        R.id.tvWifiTitle, R.id.tvWifi
    )

    /**
     * Converts each byte count to GiB and rounds it up with ceil. For example, 1.5 GiB and 64 GiB
     * give "2/64", and StringCipher.decrypt's result is appended after that.
     */
    private fun formatUsage(used: Long, total: Long): String {
        val usedGB = used.toDouble() / (1024L * 1024 * 1024)
        val totalGB = total.toDouble() / (1024L * 1024 * 1024)
        val roundedUsed = Math.ceil(usedGB).toInt()
        val roundedTotal = Math.ceil(totalGB).toInt()
        return "$roundedUsed/$roundedTotal" + StringCipher.decrypt("")
    }

    /**
     * Does nothing when the layout has no ivBg, so variants without a background image are
     * skipped.
     */
    fun updateBackground(view: View, alpha: Int) {
        val bgView = view.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)
        if (bgView != null) {
            AlphaApplier.applyAlpha(bgView, alpha)
        }
    }

    /**
     * The local config shadows the parameter and is rebuilt from its code. Any id outside the
     * three fixed groups gets that variant's configured text colour.
     */
    fun updateTextColor(colorBean: ColorBean, config: WidgetConfig) {
        val config = XPanelConfig.createForWidget(config.code)
        textViews.forEach {
            // The lambda chooses the colour by id-group membership, and TextColorHelper decides
            // whether it is applied.
            TextColorHelper.setColorOrDisable(it, colorBean) {
                val textColor = when (it.id) {
                    in timeIds -> Color.WHITE
                    in storageIds -> Color.parseColor(StringCipher.decrypt(""))
                    in bluetoothIds -> Color.parseColor(StringCipher.decrypt(""))
                    else -> config.textColor.color
                }
                it.setTextColor(textColor)
            }
        }
    }

    /**
     * Chooses the icon from pageSize: any value above 0 shows the plain light image, and 0 or less
     * shows the "open" one. Only the 42 variant also shows the value as a percentage text.
     */
    fun updateBrightness(view: View, config: WidgetConfig, status: StorageState) {
        // 更新亮度显示
        val brightnessDrawable = if (status.pageSize > 0) {
            R.mipmap.img_widget_xpanel_fat_shark_light
        } else {
            R.mipmap.img_widget_xpanel_fat_shark_light_open
        }
        view.findViewById<ImageView>(R.id.ivBrightness).setImageResource(brightnessDrawable)
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBrightness).text = "${status.pageSize}%"
        }
    }

    /**
     * Chooses the icon from isDebugEnabled. Only the 42 variant writes a matching label into
     * tvWifi.
     */
    fun updateWifi(view: View, config: WidgetConfig, status: StorageState) {
        // 更新WiFi显示
        val wifiDrawable = if (status.isDebugEnabled) {
            R.mipmap.img_widget_xpanel_fat_shark_wifi_open
        } else {
            R.mipmap.img_widget_xpanel_fat_shark_wifi
        }
        view.findViewById<ImageView>(R.id.ivWifi).setImageResource(wifiDrawable)
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvWifi)
                .text = StringCipher.decrypt(if (status.isDebugEnabled) "" else (""))
        }

    }


    /**
     * Chooses the 4g icon from isAutoRefresh. The tvCellular label is written only for the 42
     * variant.
     */
    fun updateCellular(view: View, config: WidgetConfig, status: StorageState) {
        // 更新蜂窝网络显示
        val cellularDrawable = if (status.isAutoRefresh) {
            R.mipmap.img_widget_xpanel_fat_shark_4g_open
        } else {
            R.mipmap.img_widget_xpanel_fat_shark_4g
        }
        view.findViewById<ImageView>(R.id.ivCellular).setImageResource(cellularDrawable)
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvCellular)
                .text = StringCipher.decrypt(if (status.isAutoRefresh) "" else (""))
        }

    }

    /**
     * Chooses the Bluetooth icon from isHidden. Only the 42 variant sets tvBluetooth text as well.
     */
    fun updateBluetooth(root: View, config: WidgetConfig, status: StorageState) {
        val bluetoothIcon = root.findViewById<ImageView>(R.id.ivBluetooth)
        // 更新蓝牙显示
        val bluetoothDrawable = if (status.isHidden) {
            R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open
        } else {
            R.mipmap.img_widget_xpanel_fat_shark_blueteeth
        }
        bluetoothIcon.setImageResource(bluetoothDrawable)
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            root.findViewById<TextView>(R.id.tvBluetooth)
                .text = StringCipher.decrypt(if (status.isHidden) "" else (""))
        }

    }

    fun updateBackgroundColor(
        root: View,
        backgroundColorChoose: BackgroundColorChoose,
        config: WidgetConfig
    ) {
        val context = root.context
        // Returns early when the layout has no ivBg, so BackgroundLoader is never called for it.
        val ivBg = root.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return
        // 根据配置类型更新背景颜色
        val config = XPanelConfig.createForWidget(config.code)
        BackgroundLoader.load(
            context,
            ivBg,
            backgroundColorChoose
        ) {
            // If BackgroundLoader invokes this lambda, it paints the variant's configured
            // backgroundColor as a plain fill.
            ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    /**
     * Battery bar and text are set for every variant from pageIndex. Memory is shown only for the
     * 44 variant, and internal storage for both 42 and 44.
     */
    fun updateSystemStats(root: View, config: WidgetConfig, status: StorageState) {
        val batteryIcon = root.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery)
        batteryIcon.progress = status.pageIndex
        root.findViewById<TextView>(com.aldara.aestheticism.R.id.tvBattery).text = "${status.pageIndex}%"

        // 更新内存使用
        if (config.code == WidgetType.XPanel_Fat_Shark_44.code) {
            val memoryProgress = root.findViewById<CircularProgressBar>(R.id.pbMemory)
            // The percentage is 100 minus the available share, computed in float. For example, 16
            // of 64 bytes available gives 100 − 25 = 75.
            val usedPercentage = 100 - (status.externalStorage.availableBytes() * 100f) / (status.externalStorage.totalBytes())
            memoryProgress.progress = usedPercentage
            val usedMemoryText = formatUsage(
                status.externalStorage.availableBytes(),
                status.externalStorage.totalBytes()
            )
            root.findViewById<TextView>(R.id.tvLastMemory).text = usedMemoryText
        }

        if (config.code == WidgetType.XPanel_Fat_Shark_42.code || config.code == WidgetType.XPanel_Fat_Shark_44.code) {
            // 更新存储使用
            val storageProgress = root.findViewById<CircularProgressBar>(R.id.pbStorage)
            // Uses the same formula as the memory ring, but applied to internalStorage.
            val usedStoragePercentage =
                100 - (status.internalStorage.availableBytes() * 100f) / (status.internalStorage.totalBytes())
            storageProgress.progress = usedStoragePercentage
            val usedStorageText = formatUsage(
                status.internalStorage.availableBytes(),
                status.internalStorage.totalBytes()
            )
            root.findViewById<TextView>(R.id.tvLastStorage).text = usedStorageText
        }
    }

    /**
     * Reads the status once so every view in one pass shows the same snapshot.
     */
    fun updateViews(remoteViews: View, config: WidgetConfig) {
        val status = NewAppWidgetManager.getDeviceStatusData()
        // The 22 variant has no indicator row, so only updateSystemStats runs for it.
        if (config.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(remoteViews, config, status)
            updateCellular(remoteViews, config, status)
            updateBrightness(remoteViews, config, status)
            updateBluetooth(remoteViews, config, status)
        }

        // 更新其他系统状态
        updateSystemStats(remoteViews, config, status)
    }

    /**
     * Clears the cache first, so calling this again does not duplicate entries. It gathers into a
     * temporary list and then copies that list into textViews.
     */
    fun collectTextViews(root: View) {
        textViews.clear()
        val foundViews = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(root, foundViews)
        textViews.addAll(foundViews)
    }

}
