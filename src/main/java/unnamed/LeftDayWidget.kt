/*
 * Writes a days-left count into an inflated layout, draws that view into a bitmap sized for this
 * widget, and pushes it as the widget background with a launcher click action. onUpdate stores the
 * context that every redraw needs. EventBus change events delivered on the main thread trigger the
 * same redraw.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeftDayWidget(widgetId: Int, config: ConfigItemEntity) :
    WidgetAdapter(widgetId, config) {
    /**
     * Set by onUpdate; until then refreshWidgetView returns without doing anything.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, params: WidgetUpdateParams, config: ConfigItemEntity
    ) {
        this.context = context
        refreshWidgetView()
    }


    private fun refreshWidgetView() {
        val context: Context = context ?: return
        // 这里需要先根据布局文件，使用LayoutInflater进行绘制
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        // 写入实际的文案
        val tvLeftDay = view.findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getLunarDaysLeftInYear().toString()

        // 通过RemoteViews创建对应布局
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_weiniwu_46_1)
        // 获取组件的宽高，这里根据宽高，使用Bitmap绘制生成对应布局的图片
        val helper = WidgetUtils
        // The first two entries of the returned size become the bitmap width and height.
        val widgetSize = helper.getWidgetSizeForWidget(context, config)
        val bitmap = helper.createViewBitmap(
            view, widgetSize[0], widgetSize[1]
        )
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

        val intent = helper.buildLauncherIntent()
        // Offsetting the widget id gives each widget its own request code, so FLAG_UPDATE_CURRENT
        // replaces only this widget's pending intent. For example, widget 7 uses 1007.
        val requestCode = widgetId + 1000
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        remoteViews.setOnClickPendingIntent(
            R.id.rootView, pendingIntent
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: ChangeList) {
        // Every matching entry triggers a redraw, so a list that names the key twice redraws
        // twice.
        for (change in event.changes) {
            if (change == StringCipher.decode("")) {
                refreshWidgetView()
            }
        }
    }
}
