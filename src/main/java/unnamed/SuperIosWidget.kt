/*
 * Renders an iOS-style shortcut panel. refreshWidget inflates an off-screen layout, hands it to
 * viewCapturer and draws it into a bitmap for ivBg. It then attaches one click intent per icon,
 * plus one for the background, and pushes the RemoteViews. A refresh runs on onUpdate and on
 * EventBus ChangeList events that hold a matching entry.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.aldara.aestheticism.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超级IOS Widget
 */
class SuperIosWidget(widgetId: Int, configItem: ConfigItemEntity) :
    WidgetAdapter(widgetId, configItem) {
    /**
     * Set by onUpdate; refreshes triggered by events before then return early.
     */
    private var context: Context? = null
    private val viewCapturer = ViewCapturer()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(changeList: ChangeList) {
        changeList.changes.forEach {
            if (it == StringCipher.encode("") || it == StringCipher.encode("") || it == StringCipher.encode("") || it == StringCipher.encode(
                    ""
                )
            ) {
                refreshWidget()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateParams: WidgetUpdateParams,
        configItem: ConfigItemEntity
    ) {
        this.context = context
        refreshWidget()
    }

    private fun refreshWidget() {
        val context = context ?: return
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.view_super_widget_ios_46_1, null)
       viewCapturer.setView(contentView)
        val rootView = createRemoteViews(context, R.layout.layout_super_widget_ios_46_1)
        //截图
        rootView.setImageViewBitmap(
            R.id.ivBg, WidgetUtils.captureViewBitmap(contentView, config)
        )
        //设置点击事件
        WidgetUtils.setClickIntent(rootView, context, R.id.ivAlbum, widgetId , WidgetUtils.getGalleryIntent())
        WidgetUtils.setClickIntent(rootView, context, R.id.ivCamera, widgetId  , WidgetUtils.getDefaultActivityIntent())
        WidgetUtils.setClickIntent(rootView, context, R.id.ivSetting , widgetId  , WidgetUtils.getDefaultHomeIntent())
        WidgetUtils.setClickIntent(rootView, context, R.id.ivWechat, widgetId , WidgetUtils.buildComponentIntent())
        WidgetUtils.setClickIntent(rootView, context, R.id.ivWechatScan, widgetId  , WidgetUtils.buildSettingsIntent())
        WidgetUtils.setClickIntent(rootView, context, R.id.ivAlipayScan , widgetId  , WidgetUtils.buildViewIntentForUri())
        //点击空白处
        WidgetUtils.setClickIntent(rootView, context, R.id.rootView, widgetId + 1000, WidgetUtils.buildLauncherIntent())
        //更新
        val widgetManager = AppWidgetManager.getInstance(context)
        // All click intents are set before updateAppWidget, so they are part of the views it
        // pushes. The background passes widgetId + 1000 where the icons pass widgetId; for
        // example, widget 7 passes 1007.
        widgetManager.updateAppWidget(widgetId, rootView)
    }
}
