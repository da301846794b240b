/*
 * Draws one home-screen widget by inflating a layout, binding it, capturing it as a bitmap and
 * pushing that into RemoteViews along with click intents. onUpdate stores the Context and draws
 * the widget. After that, event-bus messages received on the main thread redraw it again. Until
 * onUpdate has run, a bus message draws nothing because no Context is held.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 桌面Widget类，负责显示相关Widget视图。
 * 
 * @param widgetId Widget的唯一ID
 * @param config Widget配置信息
 */
class ComicStyle46Widget(widgetId: Int, config: ConfigItemEntity) : WidgetAdapter(widgetId, config) {
    /**
     * Set only in onUpdate and read by refreshWidget, which needs it to inflate views and reach
     * AppWidgetManager.
     */
    private var context: Context? = null
    private val viewRenderer = ComicStyleBinder()
    
    /**
     * 刷新Widget视图
     * 将自定义布局转换为Bitmap并应用到RemoteViews
     */
    private fun refreshWidget() {
        // Returns quietly if onUpdate has not yet supplied a Context.
        val context = this.context ?: return
        
        // 创建UI视图
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_comic_style_46_1, null)
        // The bound view is never attached to a window; its pixels reach the widget only through
        // the captured bitmap placed in ivBg.
        viewRenderer.bind(view)
        
        // 创建RemoteViews
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_comic_style_46_1)
        
        // 将视图转换为Bitmap并应用到RemoteViews
        val bitmap = WidgetUtils.captureViewBitmap(view, config)
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

        // 设置点击事件
        WidgetUtils.setClickIntent(remoteViews, context, R.id.ivAlipay, widgetId, WidgetUtils.buildBrowseIntent())
        WidgetUtils.setClickIntent(remoteViews, context, R.id.ivWechat, widgetId, WidgetUtils.buildComponentIntent())
        WidgetUtils.setClickIntent(remoteViews, context, R.id.ivQQ, widgetId, WidgetUtils.getShortcutIntent(AppEnum.QQ.appPackage))
        WidgetUtils.setClickIntent(remoteViews, context, R.id.ivTel, widgetId, WidgetUtils.getUriHandlerIntent())
        // The root view uses widgetId plus 1000 instead of widgetId, which the icon clicks use;
        // for widget 7 that is 1007.
        WidgetUtils.setClickIntent(remoteViews, context, R.id.rootView, widgetId+1000, WidgetUtils.buildLauncherIntent())

        // 更新Widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 事件总线消息处理
     * 变化项中包含指定项时刷新Widget
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(eo: ChangeList) {
        // There is no break, so each matching entry in the change list triggers its own full
        // redraw.
        for (it in eo.changes) {
            if (it == StringCipher.encode("") || it == StringCipher.encode("")) {
                refreshWidget()
            }
        }
    }
    
    /**
     * Widget更新方法
     * 保存上下文并刷新Widget视图
     *
     * @param context 上下文
     * @param appWidgetManager AppWidgetManager
     * @param updateParams 更新参数
     * @param config Widget配置
     */
    override fun onUpdate(
        context: Context, 
        appWidgetManager: AppWidgetManager, 
        updateParams: WidgetUpdateParams, 
        config: ConfigItemEntity
    ) {
        // Must be stored before refreshWidget runs, which otherwise returns without drawing.
        this.context = context
        refreshWidget()
    }
}
