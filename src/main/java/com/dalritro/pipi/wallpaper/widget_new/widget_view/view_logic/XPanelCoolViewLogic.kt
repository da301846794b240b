/*
 * Drives a control-panel style home screen widget: after bindView attaches an inflated view and
 * its config, refreshAllViews pulls one device status snapshot and pushes it into battery,
 * storage, cellular, wifi, bluetooth and brightness tiles. Each tile update colors its title with
 * one of two fixed colors and stores its flag in the title's tag, which updateTextColors later
 * reads to decide which texts to recolor. Every view operation goes through rootView, so calls
 * made before bindView do nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.R as WallpaperR
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StorageState
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetConfig
import unnamed.WidgetUtils

class XPanelCoolViewLogic(private var viewModel: WidgetConfig) {

    var rootView: View? = null
    private val textViews = mutableListOf<TextView>()

    /**
     * Divides by 1024 until the value drops below 1024 or the last of the five units is reached,
     * then truncates to a whole number; 5,000,000 bytes becomes 4882.8, then 4.77, so it prints 4
     * with the third unit.
     */
    private fun formatBytes(bytes: Long): String {
        val units = arrayOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""))
        var size = bytes.toDouble()
        var i = 0
        while (size >= 1024 && i < units.size - 1) { size /= 1024; i++ }
        return String.format(StringCipher.encode(""), size.toInt(), units[i])
    }

    /**
     * Re-collects the TextViews from the new root each time so later color updates never touch
     * views from a previously bound layout.
     */
    fun bindView(v: View, config: WidgetConfig) {
        rootView = v
        textViews.clear()
        val views = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(rootView, views)
        textViews.addAll(views)
        viewModel = config
    }

    private val disableColor = Color.parseColor(StringCipher.encode(""))
    private val enableColor = Color.parseColor(StringCipher.encode(""))
    /**
     * A disabled choice always maps to the fixed disable color, whatever color the bean carries.
     */
    fun resolveColor(colorBean: ColorBean): Int = if (colorBean.disable) disableColor else colorBean.color

    fun updateTextColors(colorBean: ColorBean) {
        val titleIds = listOf(
            WallpaperR.id.tvWifiTitle,
            WallpaperR.id.tvRemainingBattery,
            WallpaperR.id.tvCellularTitle,
            WallpaperR.id.tvBluetoothTitle
        )
        // Title tags are only set by the cellular, wifi and bluetooth updates, so the skip depends
        // on those having run; titles whose flag was false keep the enable color they were given
        // there.
        textViews.forEach { tv ->
            // The battery label and the titles of switched-off tiles keep their own color
            if (tv.id in titleIds && (tv.id == WallpaperR.id.tvRemainingBattery || tv.tag == false)) {
                return@forEach
            }
            TextColorHelper.setColorOrDisable(tv, colorBean) { tv.setTextColor(disableColor) }
        }
    }

    /**
     * Does nothing when no view is bound or the layout has no ivBg image.
     */
    fun updateBackgroundStyle(alpha: Int) {
        rootView?.let { root ->
            root.findViewById<ImageView>(R.id.ivBg)?.let { iv -> AlphaApplier.apply(iv, alpha) }
        }
    }

    fun applyBackgroundColor(colorBean: BackgroundColorChoose) {
        val root = rootView ?: return
        val context = root.context
        val bgView = root.findViewById<ImageView>(R.id.ivBg) ?: return
        // The lambda assigns this widget's fixed mipmap background if BackgroundLoader calls it.
        BackgroundLoader.load(context, bgView, colorBean) {
            bgView.setBackgroundResource(WallpaperR.mipmap.bg_widget_xpanel_cool_22_2)
        }
    }

    fun refreshAllViews() {
        // One snapshot feeds every tile so they all show the same moment.
        val deviceStatusData = NewAppWidgetManager.getDeviceStatusData()
        updateBattery(deviceStatusData)
        updateCellular(deviceStatusData)
        updateWifi(deviceStatusData)
        updateBluetooth(deviceStatusData)
        updateBrightness(deviceStatusData)
        rootView?.apply {
            // Only the 42 and 44 layouts show ROM version and device model.
            if (viewModel.code == WidgetType.XPanel_Cool_42.code || viewModel.code == WidgetType.XPanel_Cool_44.code) {
                findViewById<TextView>(WallpaperR.id.tvSystemType).text = WidgetUtils.getRomVersion()
                findViewById<TextView>(WallpaperR.id.tvDeviceType).text = DeviceUtils.getModel()
            }
        }
    }

    fun updateBattery(data: StorageState) {
        rootView?.apply {
            findViewById<ImageView>(R.id.pbBattery).apply { this.setImageLevel(data.pageIndex) }
            findViewById<TextView>(R.id.tvBattery).apply { text = "${data.pageIndex}%" }
            val total = data.internalStorage.total
            val used = data.internalStorage.used
            // Shows the free share of internal storage: total 200 and used 50 give 100 - 25 = 75.
            findViewById<CircularProgressBar>(WallpaperR.id.pbStorage).apply { this.progress = 100f - used * 100f / total }
            findViewById<TextView>(WallpaperR.id.tvLastStorage).text = formatBytes(total - used)
        }
    }

    fun updateBrightness(data: StorageState) {
        // The 22 layout has no brightness tile, so it returns before any lookup.
        if (viewModel.code == WidgetType.XPanel_Cool_22.code) return
        rootView?.apply { findViewById<TextView>(WallpaperR.id.tvBrightness).text = "${data.pageSize}%" }
    }

    fun updateCellular(data: StorageState) {
        rootView?.apply {
            val ivCell = findViewById<ImageView>(WallpaperR.id.ivCellular)
            val tvTitle = findViewById<TextView>(WallpaperR.id.tvCellularTitle)
            // A true flag selects the icon and gives both texts the disable color; false gives the
            // enable color.
            ivCell.isSelected = data.isAutoRefresh
            tvTitle.setTextColor(if (data.isAutoRefresh) disableColor else enableColor)
            // The flag is kept on the title so updateTextColors can tell whether to leave this
            // title alone.
            tvTitle.tag = data.isAutoRefresh
            val tvSub = findViewById<TextView>(WallpaperR.id.tvCellular)
            // The subtitle is looked up with a null check since not every layout defines it.
            tvSub?.apply {
                setTextColor(if (data.isAutoRefresh) disableColor else enableColor)
                text = StringCipher.encode(if (data.isAutoRefresh) "" else "")
            }
        }
    }

    fun updateWifi(data: StorageState) {
        rootView?.apply {
            val ivWifi = findViewById<ImageView>(WallpaperR.id.ivWifi)
            val tvTitle = findViewById<TextView>(WallpaperR.id.tvWifiTitle)
            // Same pattern as cellular, driven by isDebugEnabled.
            ivWifi.isSelected = data.isDebugEnabled
            tvTitle.setTextColor(if (data.isDebugEnabled) disableColor else enableColor)
            tvTitle.tag = data.isDebugEnabled
            val tvSub = findViewById<TextView>(WallpaperR.id.tvWifi)
            tvSub?.apply {
                setTextColor(if (data.isDebugEnabled) disableColor else enableColor)
                text = StringCipher.encode(if (data.isDebugEnabled) "" else "")
            }
        }
    }

    fun updateBluetooth(data: StorageState) {
        // Like brightness, the 22 layout has no bluetooth tile.
        if (viewModel.code == WidgetType.XPanel_Cool_22.code) return
        rootView?.apply {
            val ivWifi = findViewById<ImageView>(WallpaperR.id.ivBluetooth)
            val tvTitle = findViewById<TextView>(WallpaperR.id.tvBluetoothTitle)
            // Same pattern as cellular, driven by isHidden; the tag written below feeds
            // updateTextColors.
            ivWifi.isSelected = data.isHidden
            tvTitle.setTextColor(if (data.isHidden) disableColor else enableColor)
            tvTitle.tag = data.isHidden
            val tvSub = findViewById<TextView>(WallpaperR.id.tvBluetooth)
            tvSub?.apply {
                setTextColor(if (data.isHidden) disableColor else enableColor)
                text = StringCipher.encode(if (data.isHidden) "" else "")
            }
        }
    }
}
