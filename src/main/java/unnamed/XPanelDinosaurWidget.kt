/*
 * Draws one XPanel dinosaur home-screen widget: it inflates an ordinary View chosen by the
 * record's code, styles it from the parsed config, captures it as a bitmap and sends that bitmap
 * inside RemoteViews to AppWidgetManager. onUpdate stores the Context and redraws, and each later
 * ChangeList event redraws through the same refresh path. Codes other than the 42 and 44 variants
 * fall back to the 2x2 layouts.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelDinosaurWidget(id: Int, config: ConfigItemEntity) : WidgetAdapter(id, config) {
    private var context: Context? = null
    private val xPanelDinosaurLogic = XPanelDinosaurLogic()

    private fun refresh() {
        // Returns without drawing until onUpdate has stored a Context, so earlier events are
        // dropped.
        val appCtx = context ?: return
        //组件View
        val baseView: View = when (config!!.code) {
            WidgetType.XPanel_Dinosaur_42.code -> {
                LayoutInflater.from(appCtx).inflate(R.layout.view_widget_xpanel_dinosaur_42_1, null)
            }

            WidgetType.XPanel_Dinosaur_44.code -> {
                LayoutInflater.from(appCtx).inflate(R.layout.view_widget_xpanel_dinosaur_44_1, null)
            }

            else -> {
                LayoutInflater.from(appCtx).inflate(R.layout.view_widget_xpanel_dinosaur_22_1, null)
            }
        }

        /**
         * 实时配置 XPanelConfig xPanelConfig
         */
        var xPanelConfig: XPanelConfig? = config!!.parseConfig<XPanelConfig>(XPanelConfig::class.java)

        // A null from parseConfig, meaning the stored JSON is absent or unreadable, is replaced by
        // defaults built from the code.
        if (null == xPanelConfig) {
            xPanelConfig = XPanelConfig.fromCode(config!!.code)
        }

        /**
         * 1、收集文本View列表
         * 2、刷新组件View
         * 3、更新前景、更新背景
         */
        xPanelDinosaurLogic.collectTextViews(baseView)
        xPanelDinosaurLogic.refreshView(baseView, config!!)
        //更新前景
        xPanelDinosaurLogic.updateTextColor(xPanelConfig!!.textColor, config!!)
        //更新背景
        xPanelDinosaurLogic.updateBackgroundColor(baseView, xPanelConfig.backgroundColor, config!!)
        //应用透明度
        xPanelDinosaurLogic.applyBackgroundColor(baseView, xPanelConfig.alpha)

        // The remote layout follows the same code as the inflated view: 42 with 42, 44 with 44,
        // and anything else with the 22 template.
        val remoteView = createRemoteViews(
            appCtx,
            when (config!!.code) {
                WidgetType.XPanel_Dinosaur_42.code -> {
                    R.layout.layout_widget_xpanel_dinosaur_42_1
                }

                WidgetType.XPanel_Dinosaur_44.code -> {
                    R.layout.layout_widget_xpanel_dinosaur_44_1
                }

                else -> {
                    R.layout.layout_widget_custom_remote_temple_22
                }
            }
        )
        // RemoteViews cannot carry the inflated View itself, so its rendered bitmap fills the bg
        // image instead.
        val bitmap = WidgetUtils.captureViewBitmap(baseView, config!!)
        remoteView.setImageViewBitmap(R.id.bg, bitmap)
        //2*2不需要绑定事件
        if (config!!.code != WidgetType.XPanel_Dinosaur_22.code) {
            /**
             * 蜂窝
             */
            WidgetUtils.setClickIntent(
                remoteView,
                appCtx,
                R.id.ivCellular,
                widgetId,
                WidgetUtils.buildNewTaskIntentAlt()
            )
            /**
             * wifi
             */
            WidgetUtils.setClickIntent(
                remoteView,
                appCtx,
                R.id.ivWifi,
                widgetId,
                WidgetUtils.buildNewTaskIntent()
            )
        }

        // The root click is attached for every size, including the 2x2 one that skips the cellular
        // and Wi-Fi buttons.
        val clickPendingIntent: PendingIntent = createPendingIntent(appCtx, widgetId)
        remoteView.setOnClickPendingIntent(R.id.rootView, clickPendingIntent)

        val appWidgetManager = AppWidgetManager.getInstance(appCtx)
        // Replaces whatever this widgetId was showing with the newly built RemoteViews.
        appWidgetManager.updateAppWidget(widgetId, remoteView);
    }

    /**
     * Each ChangeList event triggers a full redraw on the main thread; the event's contents are
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(messageEvent: ChangeList) {
        refresh();
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: ConfigItemEntity
    ) {
        // Kept so that later ChangeList events can redraw without another onUpdate call.
        this.context = context
        refresh()
    }
}
