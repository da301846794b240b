/*
 * Drives the edit-screen preview of the smart panel widget. The config is parsed lazily or falls
 * back to a code-independent default. applyAllConfigs looks up the XPanelSmartView, then replays
 * avatar, text, text color, background and alpha before setting the battery from the device
 * status. Every apply method stores its value in the config, so serializeConfig captures all
 * edits. Avatar, text and text color reach the view only through smartView, which is null until
 * applyAllConfigs runs, whereas background and alpha look up the bg ImageView on each call.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.WidgetConfig
import unnamed.enCode

class XPanelSmartEditProvider(widgetConfig: WidgetConfig) : BaseEditProvider(widgetConfig) {

    /**
     * Null until applyAllConfigs finds it; the safe calls mean avatar, text or color applied
     * earlier change only the config, not the view.
     */
    var smartView: XPanelSmartView? = null

    private val config: XPanelSmartConfig by lazy {
        this.widgetConfig.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            config.text,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            //文字颜色
            EditConfig.TextColor(config.textColor),
        )
    }

    override fun applyAllConfigs(context: Context) {
        // Must precede the apply calls below, since they write to smartView.
        smartView = getView().findViewById(R.id.smartView)
        applyAvatar()
        applyText()
        applyTextColor(config.textColor)
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)

        //准备数据
        val storageState = NewAppWidgetManager.getDeviceStatusData()
        smartView?.setBattery(storageState.pageIndex)
    }

    override fun getLayoutRes(code: String): Int {
        // The same layout is used whatever code is passed.
        return R.layout.view_widget_xpanel_smart_42_1
    }

    override fun serializeConfig(): String = GsonUtils.toJson(config)

    /**
     * The list holds an itemType -1 entry, an itemType 0 entry, then one itemType 1 entry per
     * CustomAvatarEnum value in enum order; with five enum values it has seven items.
     */
    override fun getAvatarBeans(): ArrayList<CustomAvatarBean> {
        val temp =
            arrayListOf(CustomAvatarBean(itemType = -1), CustomAvatarBean(itemType = 0))
        CustomAvatarEnum.values().forEach {
            temp.add(CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1))
        }
        return temp
    }

    // Reports the chosen avatar kind and the entered text
    override fun trackEditEvent(){
        super.trackEditEvent()
        // The default-name check comes first, so a bean matching the default resName gets that
        // label whatever its itemType.
        val pd = if (config.avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName) {
            "".enCode()
        } else if (config.avatar.customAvatarBean.itemType == -1) {
            "".enCode()
        } else if (config.avatar.customAvatarBean.itemType == 0) {
            "".enCode()
        } else {
            "".enCode()
        }
        EventTracker.track(
            "".enCode(),
            EventTracker.copy(
                eventKey = "".enCode(),
                eventName = "".enCode(),
                eventType = "".enCode(),
                businessTab = "".enCode(),
                param2 = pd,
                widgetType = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode().orEmpty(),
                widgetName = config.text.text,
                gid = widgetConfig.code
            )
        )
    }

    override fun applyText() {
        super.applyText()
        smartView?.setText(config.text.text)
    }

    override fun applyAvatar() {
        super.applyAvatar()

        val item = config.avatar.customAvatarBean
        smartView?.setAvatar(item)
    }

    override fun applyTextColor(bean: ColorBean) {
        super.applyTextColor(bean)

        config.textColor = bean
        // A fresh default is built on each call just to read its fallback text color.
        val defaultConfig = XPanelSmartConfig.createDefault()
        //文字主色
        if (bean.disable) {
            smartView?.setTextColor(defaultConfig.textColor.color)
        } else {
            smartView?.setTextColor(bean.color)
        }
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        super.applyBackgroundColor(choose)
        config.backgroundColor = choose

        // The bg ImageView is looked up again on each call, so this works before or after
        // applyAllConfigs.
        val imageView: ImageView = getView().findViewById(com.aldara.aestheticism.R.id.bg)
        val defaultConfig = XPanelSmartConfig.createDefault()

        // When BackgroundLoader invokes the callback, the image is replaced with the default
        // config's background resource.
        BackgroundLoader.load(getView().context, imageView, config.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun applyAlpha(i: Int) {
        super.applyAlpha(i)

        val imageView: ImageView = getView().findViewById(com.aldara.aestheticism.R.id.bg)
        // The stored value is written first, and the applier reads it back from config.
        config.alpha = i
        AlphaApplier.applyAlpha(imageView, config.alpha)
    }
}
