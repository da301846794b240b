/*
 * Fills the views of the XPanel dinosaur widget layouts with device status and applies their
 * colors. refreshView is the entry point. It reads one StorageState snapshot from
 * NewAppWidgetManager and passes it to the toggle updaters, the battery and storage gauges and the
 * step counter, choosing sections by the widget's code. Colors take a separate path:
 * collectTextViews records the layout's TextViews, and updateTextColor later recolors only that
 * list, so collection must happen first. Background color and alpha go to the ivBg image when the
 * layout has one.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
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

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.ConfigItemEntity
import unnamed.DailyStepStore
import unnamed.StorageState
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class XPanelDinosaurLogic {

    /**
     * Holds the TextViews found by collectTextViews. updateTextColor iterates only this list, so
     * it recolors nothing until collectTextViews has run.
     */
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(root: View) {
        // The list is cleared first so that calling this again on a rebuilt view replaces the old
        // entries instead of adding duplicates.
        textViews.clear()
        val collected = ArrayList<TextView>()
        WidgetUtils.collectTextViews(root, collected)
        textViews.addAll(collected)
    }

    // 更新亮度
    fun updateBrightness(root: View, bean: StorageState) {
        val ivBrightness = root.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = root.findViewById<TextView>(R.id.tvBrightness)

        // 更新亮度图标和文本
        if (bean.pageSize > 0) {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            tvBrightness.text = StringCipher.decrypt("")
        } else {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            tvBrightness.text = StringCipher.decrypt("")
        }
    }

    // 更新数值(电池、内存、存储)
    fun updateStatusValues(root: View, item: ConfigItemEntity, bean: StorageState) {
        //电量
        root.findViewById<ImageView>(R.id.ivBattery).setImageLevel(bean.pageIndex)
        // pageIndex drives both the battery drawable's level and the percent label; for example,
        // 57 gives level 57 and the text 57%.
        root.findViewById<TextView>(com.aldara.aestheticism.R.id.tvBattery).text = bean.pageIndex.toString() + "%"

        //内存
        if (item.code == WidgetType.XPanel_Dinosaur_44.code) {
            val progressBar = root.findViewById<CircularProgressBar>(R.id.pbMemory)
            // progress is the available share, while the bar shows the used share. For example, 30
            // available of 120 total gives 25, so the bar is set to 75 and the label reads 25%.
            val progress = bean.externalStorage.availableSize * 100f / (bean.externalStorage.totalSize)
            progressBar.progress = 100 - progress
            // toInt truncates, so 24.9 shows as 24%.
            root.findViewById<TextView>(R.id.tvMemory).text =
                progress.toInt().toString() + "%"

            //剩余与总内存
            val tvLastMemory = root.findViewById<TextView>(R.id.tvLastMemory)
            val tvTotalMemory = root.findViewById<TextView>(R.id.tvTotalMemory)
            tvLastMemory.text = StringCipher.decrypt("") +
                WidgetUtils.formatFileSize(bean.externalStorage.availableSize)
            tvTotalMemory.text = StringCipher.decrypt("") +
                WidgetUtils.formatFileSize(bean.externalStorage.totalSize)
        }

        //内部存储
        if (item.code == WidgetType.XPanel_Dinosaur_42.code ||
            item.code == WidgetType.XPanel_Dinosaur_44.code) {
            val progressBar = root.findViewById<CircularProgressBar>(R.id.pbStorage)
            // This uses the same rule as the memory gauge, but reads internalStorage.
            val progress = bean.internalStorage.availableSize * 100f / (bean.internalStorage.totalSize)
            progressBar.progress = 100 - progress
            root.findViewById<TextView>(R.id.tvStorage).text =
                progress.toInt().toString() + "%"

            //剩余与总存储
            val tvLastMemory = root.findViewById<TextView>(R.id.tvLastStorage)
            val tvTotalMemory = root.findViewById<TextView>(R.id.tvTotalStorage)
            tvLastMemory.text = StringCipher.decrypt("") +
                WidgetUtils.formatFileSize(bean.internalStorage.availableSize)
            tvTotalMemory.text = StringCipher.decrypt("") +
                WidgetUtils.formatFileSize(bean.internalStorage.totalSize)
        }
    }

    //刷新界面
    fun refreshView(root: View, item: ConfigItemEntity) {
        // One snapshot is shared by every updater, so all sections show the same reading.
        val bean = NewAppWidgetManager.getDeviceStatusData()

        // The 22 layout skips the four toggle updaters and gets only the status values and the
        // step count.
        if (item.code != WidgetType.XPanel_Dinosaur_22.code) {
            updateWifi(root, bean)
            updateCellular(root, bean)
            updateBrightness(root, bean)
            updateBluetooth(root, bean)
        }

        updateStatusValues(root, item, bean)
        updateStep(root)
    }

    // 更新步数
    fun updateStep(root: View) {
        val tvStep = root.findViewById<TextView>(R.id.tvStep)
        // Shows today's count from DailyStepStore as a plain integer.
        tvStep.text = DailyStepStore.getTodayCount().toString()
    }

    // 更新背景色
    fun updateBackgroundColor(view: View, bgColor: BackgroundColorChoose, item: ConfigItemEntity) {
        val ctx: Context = view.context
        // Returns without any change when the layout has no ivBg.
        val ivBg = view.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return
        val config = XPanelConfig.createForWidget(item.code)

        // The lambda given to BackgroundLoader applies the default background resource from this
        // widget code's XPanelConfig.
        BackgroundLoader.loadBackground(ctx, ivBg, bgColor) {
            ivBg.setBackgroundResource(config.backgroundColor.resId)
        }
    }

    // 更新文字颜色
    fun updateTextColor(colorBean: ColorBean, item: ConfigItemEntity) {
        val config = XPanelConfig.createForWidget(item.code)
        textViews.forEach { textView ->
            TextColorHelper.setColorOrDisable(textView, colorBean) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    // 更新流量/数据开关
    fun updateCellular(view: View, state: StorageState) {
        val iv = view.findViewById<ImageView>(R.id.ivCellular)
        val tv = view.findViewById<TextView>(R.id.tvCellular)
        // isAutoRefresh being true selects the open cellular icon. Otherwise the plain icon is
        // shown.
        if (state.isAutoRefresh) {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            tv.text = StringCipher.decrypt("")
        } else {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            tv.text = StringCipher.decrypt("")
        }
    }

    // 仅应用背景透明度
    fun applyBackgroundColor(view: View, alpha: Int) {
        // Only the alpha is changed here. A missing ivBg makes this call do nothing.
        val ivBg = view.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return
        AlphaApplier.applyAlpha(ivBg, alpha)
    }

    // 更新蓝牙显示
    fun updateBluetooth(view: View, state: StorageState) {
        val iv = view.findViewById<ImageView>(R.id.ivBluetooth)
        val tv = view.findViewById<TextView>(R.id.tvBluetooth)
        // isHidden being true selects the open bluetooth icon. Otherwise the plain icon is shown.
        if (state.isHidden) {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            tv.text = StringCipher.decrypt("")
        } else {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            tv.text = StringCipher.decrypt("")
        }
    }

    // 更新WIFI显示
    fun updateWifi(view: View, state: StorageState) {
        val iv = view.findViewById<ImageView>(R.id.ivWifi)
        val tv = view.findViewById<TextView>(R.id.tvWifi)
        // isDebugEnabled being true selects the open wifi icon. Otherwise the plain icon is shown.
        if (state.isDebugEnabled) {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            tv.text = StringCipher.decrypt("")
        } else {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            tv.text = StringCipher.decrypt("")
        }
    }
}
