/*
 * Draws a home-screen widget by inflating a layout and binding it through the view binder. The
 * layout is then captured as a bitmap into RemoteViews, which are pushed to the AppWidgetManager.
 * onUpdate stores the context and redraws. The EventBus handler also redraws when a change flag
 * matches. Both redraws work only after onUpdate has set the context, because updateWidget does
 * nothing while it is null.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KulomiWidgetProvider(widgetId: Int, vm: ConfigItemEntity) : WidgetAdapter(widgetId, vm) {

    private val viewCache = StatusViewBinder()

    private var context: Context? = null

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, um: WidgetUpdateParams, vm: ConfigItemEntity) {
        this.context = context
        updateWidget()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(eo: ChangeList) {
        // Each matching flag triggers its own redraw, so a list with several matches redraws
        // several times.
        for (flag in eo.changes) {
            when (flag) {
                StringCipher.encode("") -> updateWidget()
                StringCipher.encode("") -> updateWidget()
                StringCipher.encode("") -> updateWidget()
            }
        }
    }

    private fun updateWidget() {
        context?.let { con ->
            val view: View = LayoutInflater.from(con).inflate(R.layout.view_super_widget_kulomi_46_1, null)
            viewCache.bindView(view)

            val remoteViews: RemoteViews = createRemoteViews(con, R.layout.layout_super_widget_kulomi_46_1)
            // The widget's background is this snapshot, so the bound state shows only after
            // capture.
            val bitmap = WidgetUtils.captureViewBitmap(view, config)
            remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

            WidgetUtils.setClickIntent(remoteViews, con, R.id.ivAlipay, widgetId, WidgetUtils.buildBrowseIntent())
            WidgetUtils.setClickIntent(remoteViews, con, R.id.ivWechat, widgetId, WidgetUtils.buildComponentIntent())
            WidgetUtils.setClickIntent(remoteViews, con, R.id.ivQQ, widgetId, WidgetUtils.getShortcutIntent(AppEnum.QQ.appPackage))
            WidgetUtils.setClickIntent(remoteViews, con, R.id.ivTel, widgetId, WidgetUtils.getUriHandlerIntent())
            // Passes widgetId + 1000 instead of widgetId, giving the root click a different number
            // from the four icon clicks.
            WidgetUtils.setClickIntent(remoteViews, con, R.id.rootView, widgetId + 1000, WidgetUtils.buildLauncherIntent())
            val componentName = AppWidgetManager.getInstance(con)
            // Despite its name, this holds the AppWidgetManager. Updating with these RemoteViews
            // replaces the widget's whole view.
            componentName.updateAppWidget(widgetId, remoteViews)
        }
    }

}
