/*
 * Renders dial-style home-screen widgets. onUpdate stores the Context and uses config.code to pick
 * one of five draw routines. Each routine inflates an ordinary View, fills it through the shared
 * DialViewLogic, captures it as a bitmap and pushes it inside RemoteViews to AppWidgetManager for
 * widgetId. The vintage and broken-screen dials also register a weather request on every update:
 * weatherListener redraws them when a result for this widget arrives, and onStop removes the
 * request. onDeviceStatusChangeMsg redraws dials when matching ChangeList messages arrive, and
 * every draw routine does nothing until onUpdate has stored a context.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundLoader
import unnamed.ChangeList
import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

/**
 * @Description: 表盘
 */
class DialViewAdapter(id: Int, config: ConfigItemEntity
) : WidgetAdapter(id, config) {

    /**
     * Set in onUpdate and read by every draw routine; while it is still null, event and weather
     * callbacks silently draw nothing.
     */
    private var context: Context? = null
    /**
     * A single instance serves every redraw and fills each freshly inflated view.
     */
    private val dialLogic = DialViewLogic()


    /**
     * Only the two weather-backed dial types register a request in onUpdate, so only they
     * unregister here; other codes leave WeatherQueryManager untouched.
     */
    override fun onStop() {
        super.onStop()
        if (config.code == WidgetType.XPanel_Dial_Vintage.code || config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            WeatherQueryManager.getInstanceLazy().removeRequest(widgetId)
        }
    }

    /**
     * The dial is drawn first with whatever weather is already cached, and only then is fresh
     * weather requested; that result comes back through weatherListener, which draws again. A code
     * matching none of the five branches draws nothing.
     */
    override fun onUpdate(
            context: Context, appWidgetManager: AppWidgetManager,
            updateParams: WidgetUpdateParams, widgetConfig: ConfigItemEntity
    ) {
        // Must be stored before the dispatch below, because the draw methods read this field
        // instead of taking a Context parameter.
        this.context = context
        when (config.code) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                drawMacaronDial()
            }
            WidgetType.XPanel_Dial_Taikongren.code -> {
                drawTaikongrenDial()
            }
            WidgetType.Clock_Dial_Simple.code -> {
                updateClockSimpleDial()
            }
            WidgetType.XPanel_Dial_Vintage.code -> {
                drawVintageDial()
            }
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                drawBrokenScreenDial()
            }
        }

        // 天气更新
        if (config.code == WidgetType.XPanel_Dial_Vintage.code || config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // A missing or unparsable config falls back to a default ClockWeatherConfig, so the
            // request still goes out with that default's location and day count.
            val clockConfig =
                    config.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            val locationBean = clockConfig.customArea.locationBean
            val dailyNum = clockConfig.customArea.dailyNum
            // The request is keyed by widgetId, the same key that onStop removes and that
            // weatherListener compares against its tag.
            WeatherQueryManager.getInstanceLazy()
                .requestWeather(widgetId, locationBean, dailyNum, weatherListener)
        }
    }

    /**
     * The only branch that also applies text color and reads ClockCustomConfig; its RemoteViews is
     * sent directly, without the animation container.
     */
    private fun updateClockSimpleDial() {
        context?.let {
            val view = LayoutInflater.from(it)
                .inflate(R.layout.view_widget_dial_simple_22_1, null)
            // When parsing fails, the preset that ClockCustomConfig.fromCode returns for this
            // widget code is used instead.
            var clockConfig = config.parseConfig(ClockCustomConfig::class.java)
            if (clockConfig == null) {
                clockConfig = ClockCustomConfig.fromCode(config.code)
            }
            // Content, text color, background and alpha are all applied to the same view before it
            // is captured, so anything set after the capture would not appear.
            dialLogic.bindDialContent(view, it, config)
            dialLogic.updateTextColor(view, it, config, clockConfig)
            dialLogic.updateBackground(view, it, config, clockConfig)
            dialLogic.updateBackgroundAlpha(view, it, config, clockConfig)
            // RemoteViews cannot host the inflated view, so the view is rendered to a bitmap and
            // placed into ivBg of this layout.
            val rootView = createRemoteViews(
                it,
                R.layout.layout_widget_dial_simple_22_1
            )
            rootView.setImageViewBitmap(
                com.aldara.aestheticism.R.id.ivBg,
                WidgetUtils.captureViewBitmap(view, config)
            )

            // 全局点击
            rootView.setOnClickPendingIntent(
                com.aldara.aestheticism.R.id.rootView,
                createPendingIntent(it, widgetId)
            )
            AppWidgetManager.getInstance(it).updateAppWidget(widgetId, rootView)
        }
    }

    /**
     * Same render path as the Macaron dial, with its own layouts; only bindDialContent fills the
     * view, with no config-driven colors or background.
     */
    private fun drawTaikongrenDial() {
        context?.let {
            val view = LayoutInflater.from(it)
                .inflate(R.layout.view_widget_dial_taikongren_22_1, null)
            dialLogic.bindDialContent(view, it, config)
            val rootView = createRemoteViews(
                it,
                R.layout.layout_widget_dial_taikongren_22_1
            )
            rootView.setImageViewBitmap(
                com.aldara.aestheticism.R.id.ivBg,
                WidgetUtils.captureViewBitmap(view, config)
            )

            // 全局点击
            rootView.setOnClickPendingIntent(
                com.aldara.aestheticism.R.id.rootView,
                createPendingIntent(it, widgetId)
            )


            //套上动画
            val animView = createRemoteViews(
                    it,
                    R.layout.layout_widget_anim_container_22
            )
            // Clearing the container before addView keeps a redraw from stacking another copy of
            // rootView inside flAnimationContainer.
            animView.removeAllViews(R.id.flAnimationContainer)
            animView.addView(R.id.flAnimationContainer,rootView)
            AppWidgetManager.getInstance(it).updateAppWidget(widgetId, animView)
        }
    }

    /**
     * Binds content only, captures it into ivBg and wraps it in the 22 animation container,
     * matching drawTaikongrenDial step for step.
     */
    private fun drawMacaronDial() {
        context?.let {
            val view = LayoutInflater.from(it)
                .inflate(R.layout.view_widget_dial_macaron_22_1, null)
            dialLogic.bindDialContent(view, it, config)
            val rootView = createRemoteViews(
                it,
                R.layout.layout_widget_dial_macaron_22_1
            )
            rootView.setImageViewBitmap(
                com.aldara.aestheticism.R.id.ivBg,
                WidgetUtils.captureViewBitmap(view, config)
            )

            // 全局点击
            rootView.setOnClickPendingIntent(
                com.aldara.aestheticism.R.id.rootView,
                createPendingIntent(it, widgetId)
            )


            //套上动画
            val animView = createRemoteViews(
                    it,
                    R.layout.layout_widget_anim_container_22
            )
            animView.removeAllViews(R.id.flAnimationContainer)
            animView.addView(R.id.flAnimationContainer,rootView)
            AppWidgetManager.getInstance(it).updateAppWidget(widgetId, animView)
        }
    }

    /**
     * Uses the 44 layouts and the 44 animation container; a default ClockWeatherConfig stands in
     * when parsing fails, so background and temperature always get a config.
     */
    private fun drawVintageDial() {
        context?.let {
            val view = LayoutInflater.from(it)
                .inflate(R.layout.view_widget_xpanel_vintage_clock_44_1, null)
            val clockConfig =
                config.parseConfig(ClockWeatherConfig::class.java)
            val custom = clockConfig ?: ClockWeatherConfig()

            dialLogic.bindDialContent(view, it, config)
            dialLogic.updateBackground(view, it, config, custom)
            dialLogic.updateBackgroundAlpha(view, it, config, custom)
            // Reads what WeatherQueryManager holds for this widget right now. During onUpdate this
            // runs before requestWeather, so fresh data shows only after weatherListener triggers
            // another draw.
            val weatherBean = WeatherQueryManager.getInstanceLazy().getWeather(widgetId)
            dialLogic.updateTemperature(view, it, config, custom, weatherBean)

            val rootView = createRemoteViews(
                it,
                R.layout.layout_widget_xpanel_vintage_clock_44_1
            )
            // The captured dial goes into bg here, while the 22 dials use ivBg.
            rootView.setImageViewBitmap(
                com.aldara.aestheticism.R.id.bg,
                WidgetUtils.captureViewBitmap(view, config)
            )

            // 全局点击
            rootView.setOnClickPendingIntent(
                com.aldara.aestheticism.R.id.rootView,
                createPendingIntent(it, widgetId)
            )


            //套上动画
            val animView = createRemoteViews(
                    it,
                    R.layout.layout_widget_anim_container_44
            )
            animView.removeAllViews(R.id.flAnimationContainer)
            animView.addView(R.id.flAnimationContainer,rootView)
            AppWidgetManager.getInstance(it).updateAppWidget(widgetId, animView)
        }
    }

    /**
     * EventBus delivers this on the main thread. Macaron and Taikongren redraw when one decrypted
     * key is in message.changes; Vintage needs all three keys; Broken Screen redraws on every
     * message. Clock_Dial_Simple is not handled, so it refreshes only through onUpdate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: ChangeList) {
        when (config.code) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                if (message.changes.contains(StringCipher.decrypt(""))) {
                    drawMacaronDial()
                }
            }
            WidgetType.XPanel_Dial_Taikongren.code -> {
                if (message.changes.contains(StringCipher.decrypt(""))) {
                    drawTaikongrenDial()
                }
            }
            WidgetType.XPanel_Dial_Vintage.code -> {
                // Because containsAll is used, a message carrying only some of these keys leaves
                // the vintage dial unchanged.
                if (message.changes.containsAll(listOf(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt("")
                        ))
                ) {
                    drawVintageDial()
                }
            }
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                drawBrokenScreenDial()
            }
        }
    }

    /**
     * One listener serves every request this adapter makes; results are told apart by tag, which
     * is compared to widgetId.
     */
    private val weatherListener = object : WeatherQueryManager.WeatherCallback {
        override fun onResult(
                tag: Int, weatherBean: WeatherFetcher.LocationWeather
        ) {
            // Drops results that belong to another widget.
            if (widgetId != tag) {
                return
            }
            // The weatherBean argument is not passed on: the redraw reads the weather again
            // through getWeather(widgetId).
            when (config.code) {
                WidgetType.XPanel_Dial_Vintage.code -> {
                    drawVintageDial()
                }
                WidgetType.XPanel_Dial_Broken_Screen.code -> {
                    drawBrokenScreenDial()
                }
            }
        }
    }

    /**
     * Produces two bitmaps: the dial face with temperature goes into bg, and a separately rendered
     * background image goes into ivBg.
     */
    private fun drawBrokenScreenDial() {
        context?.let {
            val view = LayoutInflater.from(it)
                .inflate(R.layout.view_widget_xpanel_broken_screen_clock_22_1, null)
            val clockConfig =
                config.parseConfig(ClockWeatherConfig::class.java)
            // A default ClockWeatherConfig stands in when parsing fails, so custom.backgroundColor
            // and custom.alpha below are always available.
            val custom = clockConfig ?: ClockWeatherConfig()
            dialLogic.bindDialContent(view, it, config)
            val weatherBean = WeatherQueryManager.getInstanceLazy().getWeather(widgetId)
            dialLogic.updateTemperature(view, it, config, custom,weatherBean)
            val rootView = createRemoteViews(
                it,
                R.layout.layout_widget_xpanel_broken_screen_clock_22_1
            )
            rootView.setImageViewBitmap(
                com.aldara.aestheticism.R.id.bg,
                WidgetUtils.captureViewBitmap(view, config)
            )

            //背景
            val bgView = LayoutInflater.from(it)
                    .inflate(R.layout.layout_widget_custom_remote_temple_22, null)
            // The background is built from a separate template layout: BackgroundLoader fills bgIv
            // from custom.backgroundColor with an empty callback, and captureRoundedView then
            // renders it with custom.alpha applied.
            val bgIv = bgView.findViewById<ImageView>(com.aldara.aestheticism.R.id.bg)
            //设置背景
            BackgroundLoader.load(
                it, bgIv, custom.backgroundColor
            ) { }
            rootView.setImageViewBitmap(
                com.aldara.aestheticism.R.id.ivBg,
                WidgetUtils.captureRoundedView(bgIv, config, alpha = custom.alpha)
            )


            // 全局点击
            rootView.setOnClickPendingIntent(
                com.aldara.aestheticism.R.id.rootView,
                createPendingIntent(it, widgetId)
            )


            //套上动画
            val animView = createRemoteViews(
                    it,
                    R.layout.layout_widget_anim_container_22
            )
            // As in the other animated dials, the container is emptied before rootView is added
            // and the combined view is sent to AppWidgetManager.
            animView.removeAllViews(R.id.flAnimationContainer)
            animView.addView(R.id.flAnimationContainer,rootView)
            AppWidgetManager.getInstance(it).updateAppWidget(widgetId, animView)
        }
    }


}
