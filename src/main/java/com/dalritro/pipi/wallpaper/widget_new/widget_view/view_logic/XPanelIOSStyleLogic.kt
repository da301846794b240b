/*
 * Refreshes the views of two XPanel widget layouts, the Apple color 42 panel and the AppleWatch
 * dial, using the ConfigItemEntity code, a StorageState snapshot and the chosen colors and
 * backgrounds. Most update methods first compare the entity code with one or both widget types and
 * touch only the views of the matching layout, so any other code does nothing. The two background
 * methods instead work on the ivBg image of any layout that has one. updateTextColor recolors the
 * list cached by collectTextViews, so collectTextViews must run on the same root first. updateAll
 * reads one device status snapshot and passes it to the data updaters for the layout.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import kotlin.math.ceil
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.ConfigItemEntity
import unnamed.DailyStepStore
import unnamed.StorageState
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class XPanelIOSStyleLogic {

    /**
     * Shared between collectTextViews and updateTextColor, and holds only the views from the most
     * recently collected root.
     */
    private val textViews = mutableListOf<TextView>()

    /** 收集所有 TextView */
    fun collectTextViews(root: View) {
        // Clearing first stops views from an earlier root from being recolored alongside the new
        // ones.
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(root, list)
        textViews.addAll(list)
    }

    /** 亮度（仅 Apple 风格） */
    fun updateBrightness(root: View, vm: ConfigItemEntity, d: StorageState) {
        // Brightness is read from pageSize, so a pageSize of 70 shows as "70%".
        if (vm.code == WidgetType.XPanel_Apple_Color_42.code) {
            root.findViewById<TextView>(R.id.tvBrightness)
                .text = "${d.pageSize}%"
        }
    }

    /** 电量 + 存储 */
    fun updateBatteryAndStorage(root: View, vm: ConfigItemEntity, d: StorageState) {
        // Only the dial layout has these sector bars, and battery percent is taken from pageIndex,
        // so a pageIndex of 80 fills the bar to 80 and shows "80%".
        if (vm.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbBattery = root.findViewById<SimpleSectorProgressBar>(com.aldara.aestheticism.R.id.pbBattery)
            val tvBattery = root.findViewById<TextView>(com.aldara.aestheticism.R.id.tvBattery)
            val pbStorage = root.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = root.findViewById<TextView>(R.id.tvStorage)

            pbBattery.setProgress(d.pageIndex.toFloat())
            tvBattery.text = "${d.pageIndex}%"

            val storage = d.internalStorage
            // Used space times 100 divided by total space, so used 32 of total 128 gives 25, and
            // the label shows "25%".
            val storagePercentage =
                    (100 * storage.usedSpace / storage.totalSpace).toFloat()
            pbStorage.setProgress(storagePercentage)
            tvStorage.text = "${storagePercentage.toInt()}%"
        }
    }

    /** 表盘头像 */
    fun updateDialAvatar(root: View, config: XPanelConfig, vm: ConfigItemEntity) {
        val setting = config
        if (vm.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            if (setting !is XPanelAppleWatchConfig) return
            val avatarBean = setting.avatar.customAvatarBean
            val dialIv = root.findViewById<ImageView>(R.id.ivDial)
            // Clearing both background and image means the previous avatar never stays on screen,
            // even when the else branch finds no match.
            dialIv.background = null
            dialIv.setImageDrawable(null)
            // An itemType of -1 uses the default enum image, 0 loads a file path, and any other
            // value looks the enum up by resName.
            when (avatarBean.itemType) {
                -1 -> {
                    dialIv.setImageResource(AppWatchEnum.Default.resId)
                }

                0 -> {
                    WidgetUtils.setImageFromPath(avatarBean.filePath, dialIv)
                }

                else -> {
                    var currentAWEnum: AppWatchEnum? = null
                    // The labeled return stops at the first enum with a matching resName; if none
                    // matches, the variable stays null and the dial stays cleared.
                    run {
                        AppWatchEnum.values().forEach {
                            if (it.resName == avatarBean.resName) {
                                currentAWEnum = it
                                return@run
                            }
                        }
                    }
                    currentAWEnum?.let { dialIv.setImageResource(it.resId) }
                }
            }
        }
    }

    /** 文字颜色（通用） */
    fun updateTextColor(root: View, bean: ColorBean, vm: ConfigItemEntity) {
        val safe = vm
        // These lists feed the default-color lambda given to TextColorHelper.setColorOrDisable and
        // choose which default each text view gets.
        val defaultWhiteText = listOf(
                R.id.tvCellular,
                R.id.tvWifi,
                R.id.tvBluetooth,
                R.id.tvBrightness,
                R.id.tvStep
        )
        val defaultBlackText = listOf(
                com.aldara.aestheticism.R.id.tvMonday,
                R.id.tvWeekDay1,
                com.aldara.aestheticism.R.id.tvTuesday,
                R.id.tvWeekDay2,
                com.aldara.aestheticism.R.id.tvWednesday,
                R.id.tvWeekDay3,
                com.aldara.aestheticism.R.id.tvThursday,
                R.id.tvWeekDay4,
                com.aldara.aestheticism.R.id.tvFirday,
                R.id.tvWeekDay5,
                com.aldara.aestheticism.R.id.tvSaturday,
                R.id.tvWeekDay6,
                com.aldara.aestheticism.R.id.tvSunday,
                R.id.tvWeekDay7
        )
        // Icons in the Apple layout that get the chosen tint.
        val appleIconIds = listOf(
                R.id.ivCellular,
                R.id.ivWifi,
                R.id.ivBluetooth,
                R.id.ivBrightness,
                R.id.ivStep
        )
        // Sector bars in the dial layout that follow the chosen color.
        val dialProgressIds = listOf(
                R.id.pbStep,
                com.aldara.aestheticism.R.id.pbBattery,
                R.id.pbStorage
        )
        val dialIconIds = listOf(
                R.id.ivStep,
                R.id.ivBattery,
                R.id.ivStorage
        )
        if (safe.code == WidgetType.XPanel_Apple_Color_42.code) {
            // Supplies the default text color for views that appear in neither id list.
            val defaultConfig = XPanelConfig.createForWidget(safe.code)
            textViews.forEach {
                TextColorHelper.setColorOrDisable(it, bean) {
                    it.setTextColor(
                            when {
                                // White (-1 is opaque 0xFFFFFFFF) is checked first, then black
                                // (-16777216 is 0xFF000000), then the config default.
                                defaultWhiteText.contains(it.id) -> -1
                                defaultBlackText.contains(it.id) -> -16777216
                                else -> defaultConfig.textColor.color
                            }
                    )
                }
            }
            appleIconIds.forEach { id ->
                val iv = root.findViewById<ImageView>(id)
                // A null tint list lets the drawable show its own colors again.
                if (!bean.disable) {
                    iv.imageTintList = ColorStateList.valueOf(bean.color)
                } else {
                    iv.imageTintList = null
                }
            }
        } else if (safe.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // In the dial layout every collected text view defaults to white.
            textViews.forEach {
                TextColorHelper.setColorOrDisable(it, bean) {
                    it.setTextColor(
                            -1
                    )
                }
            }
            dialProgressIds.forEach {
                val sPb = root.findViewById<SimpleSectorProgressBar>(it)
                if (!bean.disable) {
                    sPb?.progressBarColor = bean.color
                    // The track is the chosen color passed through applyAlpha with a factor of
                    // 0.6, so it reads as a lighter shade of the progress color.
                    sPb.backgroundProgressBarColor =
                            WidgetUtils.applyAlpha(0.6f, bean.color)
                } else {
                    // When the color is disabled, progress falls back to white.
                    sPb?.progressBarColor = -1
                    sPb?.backgroundProgressBarColor = Color.parseColor(StringCipher.decode(""))
                }
            }
            dialIconIds.forEach {
                val iv = root.findViewById<ImageView>(it)
                if (!bean.disable) {
                    iv?.imageTintList = ColorStateList.valueOf(bean.color)
                } else {
                    iv?.imageTintList = null
                }
            }
        }
    }

    /** wifi（仅 Apple 风格） */
    fun updateWifi(root: View, vm: ConfigItemEntity, d: StorageState) {
        val safe = vm
        if (safe.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The label depends on isDebugEnabled and is decoded through StringCipher.
            root.findViewById<TextView>(R.id.tvWifi)
                .text = StringCipher.decode(if (d.isDebugEnabled) "" else "")
        }
    }

    /** 背景色 */
    fun updateBackgroundColor(
            root: View,
            choose: BackgroundColorChoose,
            appWidgetPo: ConfigItemEntity
    ) {
        val context = root.context
        // Layouts without ivBg skip background loading entirely.
        val imgBgView = root.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return
        XPanelConfig.createForWidget(appWidgetPo.code)
        // The callback handed to BackgroundLoader sets the Apple 42 layout's built-in background
        // image; for other codes it does nothing.
        BackgroundLoader.loadBackground(context, imgBgView, choose) {
            if (appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code) {
                imgBgView.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1)
            }
        }
    }

    /** 步数 */
    fun updateStep(root: View, vm: ConfigItemEntity, d: StorageState) {
        val safe = vm
        when {
            safe.code == WidgetType.XPanel_Apple_Color_42.code -> {
                // The Apple layout shows today's raw step count.
                val currentSteps = DailyStepStore.getTodayCount()
                root.findViewById<TextView>(R.id.tvStep)
                        .text = currentSteps.toString()
            }

            safe.code == WidgetType.XPanel_Dial_AppleWatch.code -> {
                val pbStep = root.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
                val tvStep = root.findViewById<TextView>(R.id.tvStep)
                val currentSteps =
                        ceil((DailyStepStore.getTodayCount() / 10000.0f) * 100)
                pbStep.setProgress(currentSteps)
                tvStep.text = "${currentSteps.toInt()}%"
            }
        }
    }

    /** 蜂窝（仅 Apple 风格） */
    fun updateCellular(root: View, vm: ConfigItemEntity, d: StorageState) {
        val safe = vm
        if (safe.code == WidgetType.XPanel_Apple_Color_42.code) {
            root.findViewById<TextView>(R.id.tvCellular)
                .text = StringCipher.decode(if (d.isAutoRefresh) "" else "")
        }
    }

    /** 背景透明度 */
    fun updateBackgroundImage(root: View, alpha: Int) {
        // The safe call makes this a no-op when ivBg is absent; alpha is passed to AlphaApplier
        // unchanged.
        root.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)?.let { iv ->
            AlphaApplier.setAlpha(iv, alpha)
        }
    }

    /** 蓝牙（仅 Apple 风格） */
    fun updateBluetooth(root: View, vm: ConfigItemEntity, d: StorageState) {
        val safe = vm
        if (safe.code == WidgetType.XPanel_Apple_Color_42.code) {
            root.findViewById<TextView>(R.id.tvBluetooth)
                .text = StringCipher.decode(if (d.isHidden) "" else "")
        }
    }

    /** 全量刷新 */
    fun updateAll(root: View, vm: ConfigItemEntity) {
        // All updaters read this single snapshot, so their values come from the same moment; text
        // color and background are not refreshed here.
        val d = NewAppWidgetManager.getDeviceStatusData()
        if (vm.code == WidgetType.XPanel_Apple_Color_42.code) {
            updateWifi(root, vm, d)
            updateCellular(root, vm, d)
            updateBrightness(root, vm, d)
            updateBluetooth(root, vm, d)
            updateStep(root, vm, d)
        } else if (vm.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The dial layout has no wifi, cellular, brightness or bluetooth text, so only
            // battery, storage and steps are refreshed.
            updateBatteryAndStorage(root, vm, d)
            updateStep(root, vm, d)
        }
    }
}
