/*
 * Fills the views of an XPanel classic widget from device status. bindView stores the root view
 * and collects its TextViews, and every updater then finds child views by id to set icons, texts
 * and progress values. refresh reads one StorageState from NewAppWidgetManager and runs the wifi,
 * cellular, battery/storage, brightness and bluetooth updaters in that order, then fills the ROM
 * and model labels for codes 42 and 44. Each updater does nothing until bindView has set rootView,
 * and the widget code decides which parts apply: 22 skips bluetooth and brightness, and 44 adds
 * external storage. Color updates fall back to the XPanelConfig defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.ConfigItemEntity
import unnamed.StorageState
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/**
 * Holds one widget's config and bound views. config is built once from the code given at
 * construction, while bindView can later replace widgetInfo, so code checks follow the latest item
 * but config does not.
 */
class XPanelClassicWhiteLogic(
    info: ConfigItemEntity
) {
    /**
     * TextViews found under rootView at the last bindView; updateTextColor walks only this list,
     * so before binding it colors nothing.
     */
    private val textViews = mutableListOf<TextView>()
    var rootView: View? = null

    var config: XPanelConfig
    private var widgetInfo = info

    init {
        config = XPanelConfig.createForWidget(info.code)
    }

    fun bindView(rootView: View, item: ConfigItemEntity) {
        this.rootView = rootView
        // Clearing first keeps rebinding to a new root from leaving TextViews of the old view tree
        // in the list.
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(rootView, list)
        textViews.addAll(list)
        widgetInfo = item
    }

    fun updateBackgroundColor(bgColor: BackgroundColorChoose) {
        val view = this.rootView ?: return
        val context: Context = view.context
        // A missing ivBg returns quietly. In the fallback, Color.parseColor reads the config's
        // default color string and throws if that string is not a valid color.
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return

        BackgroundLoader.load(
            context = context,
            target = ivBg,
            choose = bgColor,
            fallback = {
                ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
            }
        )
    }

    fun updateTextColor(textBean: ColorBean) {
        // A title view is skipped, keeping its current color, only when its tag is exactly Boolean
        // false; any other tag, including null, lets it be recolored. In the fallback block the
        // config's default text color is applied.
        textViews.forEach { textView ->
            if (textView.id == com.dalritro.pipi.wallpaper.R.id.tvWifiTitle && textView.tag == false) return@forEach
            if (textView.id == com.dalritro.pipi.wallpaper.R.id.tvCellularTitle && textView.tag == false) return@forEach
            if (textView.id == com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle && textView.tag == false) return@forEach
            TextColorHelper.setColorOrDisable(
                view = textView,
                bean = textBean,
            ) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    fun updateBluetooth(storageState: StorageState) {
        // The 22 layout gets no bluetooth update; for other codes storageState.hidden picks the
        // colored or gray icon.
        if (widgetInfo.code == WidgetType.XPanel_Classic_22.code) return
        val view = rootView ?: return
        val ivBluetooth = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)

        /// 蓝牙是否打开
        val isBluetoothOpen = storageState.hidden
        if (isBluetoothOpen){
            ivBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_28d4cf_open)
        }else{
            ivBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_gray)
        }

        val isBLueToothCount = ""
        // A missing tvBluetooth is ignored through the safe call, unlike the icon lookup above.
        if (storageState.autoRefresh){
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)?.text = StringCipher.encode(isBLueToothCount)
        }else{
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)?.text = StringCipher.encode(isBLueToothCount)
        }
    }

    fun updateCellular(storageState: StorageState) {
        val view = rootView ?: return
        val ivCellular = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
        val tvCellular = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)

        // autoRefresh picks the colored or gray cellular icon.
        val isOpen = storageState.autoRefresh
        if (isOpen){
            ivCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_28d4cf_open)
            tvCellular.text = StringCipher.encode("")
        } else {
            ivCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_gray_open)
            tvCellular.text = StringCipher.encode("")
        }
    }

    fun updateBatteryAndStorage(storageState: StorageState) {
        val view = rootView ?: return

        val pbBattery = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery)
        // pageIndex is used directly as the bar progress and as the number before "%"; for 73 the
        // bar is set to 73 and the text ends in "73%".
        val quantity = storageState.pageIndex
        pbBattery.progress = quantity

        val tvBattery = view.findViewById<TextView>(R.id.tvBattery)
        tvBattery.text = StringCipher.encode("") + storageState.pageIndex + "%"


        val pbStorage = view.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage)

        /// 总内存
        val total = storageState.internalStorage.total()
        /// 已使用内存
        val used = storageState.internalStorage.used()

        // The ring shows the free share while the label shows the used size: with total 64 GB and
        // used 48 GB, 100 - 48 * 100 / 64 = 25, so the ring is a quarter full.
        pbStorage.progress = 100.0f - used * 100.0f / total
        val tvLastStorage = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage)
        tvLastStorage.text = StringCipher.encode("") +  WidgetUtils.formatFileSize(used)

        /// 44 额外显示内存
        if (widgetInfo.code == WidgetType.XPanel_Classic_44.code) {

            val pbMemory = view.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbMemory)

            val memorySpaceExternalTotalSize = storageState.externalStorage.total()
            val memorySpaceExternalUseSize = storageState.externalStorage.used()
            // Same free-share formula on externalStorage: 10 used of 40 gives 100 - 25 = 75; the
            // two labels below show the used and the total size.
            pbMemory.progress = 100.0f - memorySpaceExternalUseSize * 100.0f / memorySpaceExternalTotalSize

            val tvLastMemory = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastMemory)
            val tvTotalMemory = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTotalMemory)
            tvLastMemory.text =StringCipher.encode("") +
                    WidgetUtils.formatFileSize(memorySpaceExternalUseSize)

            tvTotalMemory.text = StringCipher.encode("") +
                    WidgetUtils.formatFileSize(memorySpaceExternalTotalSize)
        }
    }

    /**
     * Alpha is applied to ivBg alone, so texts and icons are not touched here; a missing ivBg is
     * skipped.
     */
    fun updateBackgroundAlpha(backgroundAlpha: Int) {
        val view = rootView ?: return
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        ivBg?.let {
            AlphaApplier.apply(it, backgroundAlpha)
        }
    }

    /**
     * A disabled bean resolves to black instead of its stored color.
     */
    fun resolveColor(bean: ColorBean): Int = if (bean.disable ) Color.BLACK else bean.color

    fun updateWifi(storageState: StorageState){
        val view = rootView ?: return
        val ivWifi = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
        val tvWifi = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)
        // debugEnabled picks the colored or gray wifi icon.
        val isOpen = storageState.debugEnabled
        if (isOpen){
            ivWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_28d4cf_open)
            val tvWifiName = ""
            tvWifi.text = StringCipher.encode(tvWifiName)
        }else{
            ivWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_gray_open)
            val tvWifiName = ""
            tvWifi.text = StringCipher.encode(tvWifiName)
        }
    }

    fun refresh() {
        // One snapshot feeds every updater, so all parts show the same reading; the updaters run
        // before the rootView check below, and each returns on its own when unbound.
        val data = NewAppWidgetManager.getDeviceStatusData()
        updateWifi(data)
        updateCellular(data)
        updateBatteryAndStorage(data)
        updateBrightness(data)
        updateBluetooth(data)
        val view = rootView ?: return
        // Only the 42 and 44 layouts carry the system and device type labels; the model string
        // comes from DeviceUtils.getModel.
        if (widgetInfo.code == WidgetType.XPanel_Classic_42.code ||
            widgetInfo.code == WidgetType.XPanel_Classic_44.code) {
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).text  = WidgetUtils.getRomVersion()
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text = DeviceUtils.getModel()
        }
    }

    fun updateBrightness(data: StorageState) {
        // The 22 layout gets no brightness update.
        if (widgetInfo.code == WidgetType.XPanel_Classic_22.code) return
        val view = rootView ?: return
        val ivBrightness = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBrightness)

        /// 获取亮度是否开启
        val isBrightOpen = data.pageSize > 0

        // pageSize above zero counts as on: 0 shows the gray icon and "0%", while 60 shows the
        // colored icon and "60%".
        if (isBrightOpen) {
            ivBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_28d4cf_open)
        }else{
            ivBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_gray)
        }

        /// 亮度百分比
        val countStr = data.pageSize.toString() + "%"
        // The percent text is plain, not passed through StringCipher, and a missing tvBrightness
        // is ignored.
        view.findViewById<TextView?>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)?.text = countStr
    }
}
