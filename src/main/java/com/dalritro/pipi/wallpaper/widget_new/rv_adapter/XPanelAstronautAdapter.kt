/*
 * Builds an astronaut-themed status widget in one of three sizes by inflating an ordinary layout
 * off-screen, filling it with device status, rendering it to a bitmap and pushing that bitmap
 * through RemoteViews. onUpdate inflates and styles the off-screen view, stores it with the
 * context, binds all status sections and then publishes. Later EventBus change messages rebind
 * only the named sections on the same stored view and publish again. The update methods share the
 * cached root view and do nothing until onUpdate has stored it.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundLoader
import unnamed.ChangeList
import unnamed.ConfigItemEntity
import unnamed.StorageState
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

/**
 * Keeps one inflated off-screen view per widget id, so each later refresh redraws the same view
 * instead of inflating a new one.
 */
class XPanelAstronautAdapter(widgetId: Int, config: ConfigItemEntity) : WidgetAdapter(widgetId, config) {

    /**
     * Parsed once from the widget code at construction; used for colors whenever parseConfig
     * returns null, and inside the fallback blocks for text and background colors.
     */
    private val config2 = XPanelConfig.create(config.code)
    /**
     * Stays null until onUpdate finishes styling; every update method returns early while it is
     * null.
     */
    private var rootView: View? = null
    /**
     * Assigned in onUpdate before rootView, so a non-null rootView means this is already
     * initialized when refreshWidget reads it.
     */
    private lateinit var context: Context

    /**
     * <item>1.无线网络</item>
     * <item>2.蓝牙</item>
     * <item>3.Wi-Fi网络</item>
     * <item>4.屏幕高亮</item>
     * <item>5.蜂窝移动网络</item>
     * <item>6.蓝牙</item>
     * <item>7.Wi-Fi网络</item>
     * <item>8.屏幕高亮</item>
     */
    private fun updateCellular(deviceData: StorageState) {
        // Each lookup below uses a safe call, so a layout that lacks one of these ids skips that
        // view instead of failing.
        val rootView = rootView?:return
        val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
        // isAutoRefresh alone chooses between asset 1 and asset 5 for this section.
        if (deviceData.isAutoRefresh) {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = StringCipher.encode("")
        } else {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = StringCipher.encode("")
        }
    }

    private fun updateWifi(deviceData: StorageState) {
        val rootView = rootView?:return
        val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)
        // isDebugEnabled picks asset 3 when true, otherwise asset 7.
        if (deviceData.isDebugEnabled) {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = StringCipher.encode("")
        } else {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = StringCipher.encode("")
        }
    }

    private fun updateBluetooth(deviceData: StorageState) {
        val rootView = rootView?:return
        val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
        // isHidden picks asset 2 when true, otherwise asset 6.
        if (deviceData.isHidden) {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = StringCipher.encode("")
        } else {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = StringCipher.encode("")
        }
    }

    private fun updateBrightness(deviceData: StorageState) {
        val rootView = rootView?:return
        val ivBrightness = rootView.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = rootView.findViewById<TextView>(R.id.tvBrightness)
        // Only a positive pageSize selects asset 4; zero or a negative value falls through to
        // asset 8.
        if (deviceData.pageSize > 0) {
            ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
            tvBrightness?.text = StringCipher.encode("")
        } else {
            ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
            tvBrightness?.text = StringCipher.encode("")
        }
    }

    private fun updateBatteryAndStorage(deviceData: StorageState) {
        val rootView = rootView?:return
        val pbBattery = rootView.findViewById<ProgressBar>(com.aldara.aestheticism.R.id.pbBattery)
        // The same pageIndex drives both the bar and the label, so a value of 73 shows a bar at 73
        // and the text "73%".
        pbBattery?.progress = deviceData.pageIndex
        val tvBattery = rootView.findViewById<TextView>(com.aldara.aestheticism.R.id.tvBattery)
        tvBattery?.text = "${deviceData.pageIndex}%"

        val pbStorage = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
        // Percentage of storage used, e.g. usedSpace 32 and totalSpace 128 give 3200f / 128 = 25f.
        pbStorage?.progress = deviceData.internalStorage.usedSpace * 100f / deviceData.internalStorage.totalSpace
        val tvLastStorage = rootView.findViewById<TextView>(R.id.tvLastStorage)
        tvLastStorage?.text = StringCipher.encode("") + WidgetUtils.formatFileSize(deviceData.internalStorage.usedSpace)
        val tvTotalStorage = rootView.findViewById<TextView>(R.id.tvTotalStorage)
        tvTotalStorage?.text = StringCipher.encode("") + WidgetUtils.formatFileSize(deviceData.internalStorage.totalSpace)
    }

    private fun updateSystemInfo() {
        // One snapshot is read and passed to all five sections so they show consistent data in a
        // single pass.
        val deviceData = NewAppWidgetManager.getDeviceStatusData()
        updateWifi(deviceData)
        updateCellular(deviceData)
        updateBatteryAndStorage(deviceData)
        updateBrightness(deviceData)
        updateBluetooth(deviceData)
        val rootView = rootView?:return
        // Only the 42 and 44 variants show the ROM version and device model; the 22 variant skips
        // these two views.
        if (this.config.code == WidgetType.XPanel_Astronaut_42.code || this.config.code == WidgetType.XPanel_Astronaut_44.code) {

            rootView.findViewById<TextView>(R.id.tvSystemType)?.text = WidgetUtils.getRomVersion()
            rootView.findViewById<TextView>(R.id.tvDeviceType)?.text = DeviceUtils.getModel()
        }
    }

    /**
     * Walks the tree depth-first, appending TextViews in layout order, and returns how many
     * non-group views were visited; null gives 0 and a single non-group view gives 1.
     */
    private fun collectTextViews(view: View?, textViews: ArrayList<TextView>): Int {

        if (view == null) {
            return 0
        }
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
        var count = 0
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            // Nested groups recurse, so TextViews at any depth are collected; leaf views,
            // including non-text ones, add one to the count.
            if (child is ViewGroup) {
                count += collectTextViews(view.getChildAt(i), textViews)
            } else {
                if (child is TextView) {
                    textViews.add(child)
                }
                count++
            }
        }
        return count
    }

    /**
     * Delivered on the main thread, so the findViewById and view setters below run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: ChangeList) {
        Tag.log(StringCipher.encode("") + msg.changes.joinToString(StringCipher.encode("")), StringCipher.encode(""))
        val deviceData = NewAppWidgetManager.getDeviceStatusData()
        // Each change key reruns at most its matching section; unknown keys match no branch and
        // are ignored, and a repeated key just redraws that section again.
        msg.changes.forEach {
            when (it) {
                StringCipher.encode("") -> {
                    updateWifi(deviceData)
                }

                StringCipher.encode("") -> {
                    updateBluetooth(deviceData)
                }

                StringCipher.encode("") -> {
                    updateCellular(deviceData)
                }

                StringCipher.encode("") -> {
                    updateBatteryAndStorage(deviceData)
                }

                StringCipher.encode("") -> {
                    updateBrightness(deviceData)
                }
            }
        }
        // Called once after the loop, so several changes in one message publish a single widget
        // update.
        refreshWidget()
    }

    /**
     * Renders the current off-screen view into the layer2 RemoteViews and pushes it; calling it
     * before onUpdate does nothing because rootView is still null.
     */
    private fun refreshWidget() {
        val rootView = rootView
        if (rootView == null) {
            return
        }
        // A null parse result falls back to config2, so the colors below always come from some
        // XPanelConfig.
        val config = this.config.parseConfig(XPanelConfig::class.java)
        val mConfig = config ?: config2
        // The layout and bitmap size follow the widget code: 42 uses 305 by 145 dp, 44 uses 305 by
        // 320 dp, and every other code uses a 140 dp square.
        val layer2 = when (this.config.code) {
            WidgetType.XPanel_Astronaut_42.code -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_42_1_layer2)
                    .also {
                        val realWidth = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                        val realHeight = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                        // The bitmap is a snapshot of rootView's current contents, so any section
                        // rebound earlier appears in this update.
                        val bitmap = WidgetUtils.createViewBitmap(rootView, realWidth, realHeight)
                        it.setImageViewBitmap(com.aldara.aestheticism.R.id.bg, bitmap)
                    }
            }

            WidgetType.XPanel_Astronaut_44.code -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_44_1_layer2)
                    .also {
                        val realWidth = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                        val realHeight = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                        val bitmap = WidgetUtils.createViewBitmap(rootView, realWidth, realHeight)
                        it.setImageViewBitmap(com.aldara.aestheticism.R.id.bg, bitmap)
                        it.setTextColor(R.id.tvDate2, mConfig.textColor.color)
                    }
            }

            else -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_22_1_layer2)
                    .also {
                        val realSize = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                        val bitmap = WidgetUtils.createViewBitmap(rootView, realSize, realSize)
                        it.setImageViewBitmap(com.aldara.aestheticism.R.id.bg, bitmap)
                    }
            }
        }
        layer2.setTextColor(com.aldara.aestheticism.R.id.tvTime, mConfig.textColor.color)
        layer2.setTextColor(R.id.tvWeek, mConfig.textColor.color)
        layer2.setTextColor(com.aldara.aestheticism.R.id.tvDate, mConfig.textColor.color)
        layer2.setTextColor(R.id.tvDate2, mConfig.textColor.color)
        layer2.setTextColor(R.id.tvAP, mConfig.textColor.color)
        // Both click intents use request code 100; Android tells such PendingIntents apart only by
        // Intent.filterEquals, and FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        layer2.setOnClickPendingIntent(R.id.clickCellular, PendingIntent.getActivity(context, 100, WidgetUtils.buildNewTaskIntentAlt(), PendingIntent.FLAG_UPDATE_CURRENT))
        layer2.setOnClickPendingIntent(R.id.clickWifi, PendingIntent.getActivity(context, 100, WidgetUtils.buildNewTaskIntent(), PendingIntent.FLAG_UPDATE_CURRENT))
        layer2.setOnClickPendingIntent(com.aldara.aestheticism.R.id.rootView, createPendingIntent(context, widgetId))
        // updateAppWidget replaces the widget's whole RemoteViews, so every color and click target
        // has to be set again on each call.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, layer2)
    }


    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetUpdateParams,
        config: ConfigItemEntity
    ) {
        // The layer1 layout chosen here must match the layer2 layout and bitmap size chosen in
        // refreshWidget for the same code.
        val view = when (config.code) {
            WidgetType.XPanel_Astronaut_44.code -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_44_1_layer1, null)
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_42_1_layer1, null)
            }

            else -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_22_1_layer1, null)
            }
        }
        // Parsed from the adapter's stored config rather than the config parameter.
        val config = this.config.parseConfig(XPanelConfig::class.java)
        this.context = context
        val textViews = ArrayList<TextView>()
        collectTextViews(view, textViews)
        textViews.forEach {
            // Each TextView gets the configured text color; the block supplies config2's color as
            // the fallback.
            TextColorHelper.setColorOrDisable(it, (config ?: config2).textColor) {
                it.setTextColor(config2.textColor.color)
            }
        }
        val bgView = view.findViewById<ImageView>(com.aldara.aestheticism.R.id.imgBg)
        // The background gets the configured color, with a fallback block that parses config2's
        // color string.
        BackgroundLoader.loadBackground(
            context, bgView, (config ?: config2).backgroundColor
        ) {
            bgView.setBackgroundColor(Color.parseColor(config2.backgroundColor.color))
        }
        // Stored only after styling, then the data is bound before refreshWidget captures the
        // bitmap; reversing the last two calls would publish a view without current status.
        rootView = view
        updateSystemInfo()
        refreshWidget()
    }

}
