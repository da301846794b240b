/*
 * Renders a home-screen widget for two config codes, a color panel and a dial. It inflates an
 * ordinary view, styles it through XPanelIOSStyleLogic, captures it to a rounded bitmap and sends
 * that bitmap inside RemoteViews to AppWidgetManager. onUpdate stores the Context and draws. Later
 * EventBus messages on the main thread redraw only when a listed change key arrives. The config
 * code picks the layout, the parsed config class and which RemoteViews branch runs.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppleWatchAdapter(widgetId: Int, configItem: ConfigItemEntity) :
    WidgetAdapter(widgetId, configItem) {

    /**
     * Set only by onUpdate; while it is null, refreshWidgetView does nothing, so device-status
     * messages that arrive earlier are dropped.
     */
    private var context: Context? = null

    /**
     * One logic instance is reused for every redraw; collectTextViews is called on each newly
     * inflated parent before the style updates run against it.
     */
    private val styleLogic = XPanelIOSStyleLogic()

    /**
     * Rebuilds the whole widget from the current config on each call; nothing from an earlier draw
     * is kept except the shared styleLogic.
     */
    private fun refreshWidgetView() {
        context?.let { ctx ->
            // 1. 加载布局模板（默认使用彩色模板，表盘模式切换）
            val parent: View = LayoutInflater.from(ctx).inflate(
                if (config.code == WidgetType.XPanel_Apple_Color_42.code) R.layout.view_widget_xpanel_color_42_1
                else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) R.layout.view_widget_xpanel_applewatch_22_1
                else R.layout.view_widget_xpanel_color_42_1, null
            )
            // The color code parses XPanelConfig, falling back to XPanelConfig.fromCode; every
            // other code parses XPanelAppleWatchConfig with a default instance, stored here as its
            // XPanelConfig supertype.
            val applewatchConfig: XPanelConfig = if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
                config.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(config.code)
            } else {
                config.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
            }

            // 2. 收集文本视图并更新样式
            styleLogic.collectTextViews(parent)
            styleLogic.updateAll(parent, config)
            // Background colour, image alpha and text colour come from the parsed config, while
            // updateAll receives the raw config entity.
            styleLogic.updateBackgroundColor(parent, applewatchConfig.backgroundColor, config)
            styleLogic.updateBackgroundImage(parent, applewatchConfig.alpha)
            styleLogic.updateTextColor(parent, applewatchConfig.textColor, config)

            // A code that matches neither branch ends after styling, and no widget update is sent.
            if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
                // The styled view is captured to a bitmap and shown in the bg ImageView, because
                // RemoteViews can only carry layout resources, not an inflated view instance.
                val bitmap = WidgetUtils.captureRoundedView(parent, config)

                // 4. 构建RemoteViews更新小部件
                val remoteViews: RemoteViews = createRemoteViews(ctx, R.layout.layout_widget_xpanel_color_42_1)
                remoteViews.setImageViewBitmap(R.id.bg, bitmap)
                // Four tap zones: click1 and click2 get the component and browse intents, and
                // click3 and click4 launch apps by package names taken from AppEnum.
                WidgetUtils.setClickIntent(
                    remoteViews,
                    ctx,
                    R.id.click1,
                    widgetId,
                    WidgetUtils.buildComponentIntent()
                )
                WidgetUtils.setClickIntent(
                    remoteViews,
                    ctx,
                    R.id.click2,
                    widgetId,
                    WidgetUtils.buildBrowseIntent()
                )
                WidgetUtils.setClickIntent(
                    remoteViews,
                    ctx,
                    R.id.click3,
                    widgetId,
                    WidgetUtils.getShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
                )
                WidgetUtils.setClickIntent(
                    remoteViews,
                    ctx,
                    R.id.click4,
                    widgetId,
                    WidgetUtils.getShortcutIntent(AppEnum.DOU_YIN.appPackage)
                )
                // rootView gets the adapter's own pending intent in addition to the four zone
                // intents.
                remoteViews.setOnClickPendingIntent(
                    R.id.rootView, createPendingIntent(ctx, widgetId)
                )

                // 5. 推送给系统
                val appWidgetManager = AppWidgetManager.getInstance(ctx)
                appWidgetManager.updateAppWidget(widgetId, remoteViews)
            } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
                // Only the dial branch applies the avatar, and it passes the parsed dial config to
                // do so.
                styleLogic.updateDialAvatar(parent, applewatchConfig, config)
                val bitmap = WidgetUtils.captureRoundedView(parent, config)

                // 4. 构建RemoteViews更新小部件
                val remoteViews: RemoteViews = createRemoteViews(ctx, R.layout.layout_widget_xpanel_applewatch_22_1)
                remoteViews.setImageViewBitmap(R.id.bg, bitmap)

                // The three clock text views in the RemoteViews layout take the configured text
                // colour, or white when that colour is disabled.
                val textColor =  if (!applewatchConfig.textColor.disable) {
                    applewatchConfig.textColor.color
                } else {
                    Color.WHITE
                }
                remoteViews.setTextColor(R.id.textClock1,textColor)
                remoteViews.setTextColor(R.id.textClock2,textColor)
                remoteViews.setTextColor(R.id.textClock3,textColor)
                remoteViews.setOnClickPendingIntent(
                    R.id.rootView, createPendingIntent(ctx, widgetId)
                )

                // 5. 推送给系统
                val appWidgetManager = AppWidgetManager.getInstance(ctx)
                appWidgetManager.updateAppWidget(widgetId, remoteViews)
            }
        }
    }

    /**
     * 接受设备状态变化的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: ChangeList) {
        // Each change key that matches a listed case triggers a full redraw, so a message carrying
        // several matching keys redraws once per match; unmatched keys, and codes other than the
        // two widgets, are ignored.
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            for (change in msg.changes) {
                when (change) {
                    StringCipher.encode("") -> {
                        refreshWidgetView()
                    }

                    StringCipher.encode("") -> {
                        refreshWidgetView()
                    }

                    StringCipher.encode("") -> {
                        refreshWidgetView()
                    }

                    StringCipher.encode("") -> {
                        refreshWidgetView()
                    }

                    StringCipher.encode("") -> {
                        refreshWidgetView()
                    }

                    StringCipher.encode("") -> {
                        refreshWidgetView()
                    }
                }
            }
        } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The dial widget reacts to a shorter list of change keys than the color panel.
            for (change in msg.changes) {
                when (change) {
                    StringCipher.encode("") -> {
                        refreshWidgetView()
                    }

                    StringCipher.encode("") -> {
                        refreshWidgetView()
                    }
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        updateParams: WidgetUpdateParams, configItem: ConfigItemEntity
    ) {
        // The context is stored before drawing so that later event-driven redraws can use it;
        // manager, updateParams and configItem are not read here.
        this.context = context
        refreshWidgetView()
    }
}
