/*
 * Renders one home-screen widget by drawing an inflated layout into a bitmap and pushing it to
 * AppWidgetManager, with click intents on each icon. onUpdate stores the context, draws at once
 * with any weather already held, then requests fresh weather. The listener redraws when a result
 * for this widgetId arrives. An EventBus subscriber also redraws on matching device status
 * changes. Every redraw goes through refreshWidget, which does nothing until onUpdate has set the
 * context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeatherWidgetProvider(
    widgetId: Int,
    config: ConfigItemEntity,
) : WidgetAdapter(widgetId, config) {

    /**
     * Null until the first onUpdate. It is kept so that weather callbacks and bus events, which
     * carry no context, can still redraw.
     */
    private var context: Context? = null

    /**
     * One binder is reused by every redraw, and attachView is called on each newly inflated view
     * before weather is bound.
     */
    private val imageBinder: ImageBinder = ImageBinder()

    private val weatherListener = object : WeatherQueryManager.WeatherCallback {
        override fun onResult(id: Int, weather: WeatherFetcher.LocationWeather) {
            // Ignores results for any other id; for example, a result for id 12 arriving at widget
            // 7 causes no redraw.
            if (id != widgetId) {
                return
            }
            refreshWidget()
        }
    }

    private fun refreshWidget() {
        val context = context ?: return
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_smart_purple_46_1, null)
        imageBinder.attachView(view)

        // Uses whatever weather is already held for this widget; when none is held, the view is
        // captured without weather data.
        WeatherQueryManager.instance.getWeather(widgetId)?.let {
            imageBinder.bindWeather(view, it)
        }

        val remoteView = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1).apply {
            // The whole inflated view becomes one background bitmap, so the displayed content
            // changes only when this method runs again.
            setImageViewBitmap(R.id.ivBg, WidgetUtils.captureViewBitmap(view, config))
            WidgetUtils.setClickIntent(
                this, context, R.id.ivTaobao, widgetId, WidgetUtils.getShortcutIntent(AppEnum.TAO_BAO.appPackage)
            )
            WidgetUtils.setClickIntent(
                this, context, R.id.ivWangyiyun, widgetId, WidgetUtils.getShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
            )
            WidgetUtils.setClickIntent(
                this, context, R.id.ivTel, widgetId, WidgetUtils.getUriHandlerIntent()
            )
            WidgetUtils.setClickIntent(
                this, context, R.id.ivWeibo, widgetId, WidgetUtils.getShortcutIntent(AppEnum.WEI_BO.appPackage)
            )
            WidgetUtils.setClickIntent(
                this, context, R.id.ivXiaohongshu, widgetId, WidgetUtils.getShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage)
            )
            WidgetUtils.setClickIntent(
                this, context, R.id.ivSms, widgetId, WidgetUtils.getDefaultUriIntent()
            )
            WidgetUtils.setClickIntent(
                this, context, R.id.ivWechat, widgetId, WidgetUtils.buildComponentIntent()
            )
            WidgetUtils.setClickIntent(
                this, context, R.id.ivAlipay, widgetId, WidgetUtils.buildBrowseIntent()
            )
            WidgetUtils.setClickIntent(
                this, context, R.id.ivAlbum, widgetId, WidgetUtils.getGalleryIntent()
            )
            WidgetUtils.setClickIntent(
                this, context, R.id.ivDouyin, widgetId, WidgetUtils.getShortcutIntent(AppEnum.DOU_YIN.appPackage)
            )
            // Passes widgetId + 1000 instead of widgetId, so the root's value differs from the one
            // given to each icon; for widget 7 it is 1007.
            WidgetUtils.setClickIntent(
                this, context, R.id.rootView, widgetId + 1000, WidgetUtils.buildLauncherIntent()
            )
        }

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteView)
    }

    /**
     * Runs on the main thread and redraws only when the change list contains every listed key; a
     * list missing any one of them is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(reset: ChangeList) {
        if (reset.changes.containsAll(
                listOf(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
        ) {
            refreshWidget()
        }
    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: ConfigItemEntity,
    ) {
        this.context = context
        refreshWidget()
        // Called after the first draw so the widget shows at once; weatherListener redraws the
        // widget once the result arrives.
        WeatherQueryManager.instance.requestWeather(widgetId, null, 3, weatherListener)
    }

}
