/*
 * Renders a worker-calendar home-screen widget by inflating an ordinary view layout, filling it
 * through CalendarWorkerViewLogic, drawing it into a bitmap sized to the widget, and setting that
 * bitmap as the background image of the RemoteViews. The large variant (config code equal to
 * Calendar_Worker_42) fills a week layout, and the other variant fills a title layout and also
 * colors two text clocks. Each render stores the inflated view in widgetView, and the EventBus
 * handler takes its context from it, so change messages are ignored until one render has run. When
 * the stored config cannot be parsed into a WorkerCalendarConfig, defaults are used.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWorkerWidget(widgetCode: Int, config: ConfigItemEntity) :
    WidgetAdapter(widgetCode, config) {
    private var widgetView: View? = null
    private val viewLogic = CalendarWorkerViewLogic()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(eo: ChangeList) {
        // Re-renders only when the change list holds the decoded key and a view from an earlier
        // render exists; MAIN thread delivery keeps the inflation and view work on the UI thread.
        if (eo.changes.contains(StringDecoder.decode("")) && widgetView != null) {
            val context = widgetView!!.context ?: return
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Uses the same variant choice as onUpdate, so a change message redraws the same
            // layout that was last pushed.
            if (config.code == WidgetType.Calendar_Worker_42.code) {
                updateLargeWidget(context, appWidgetManager, config)
            } else {
                updateSmallWidget(context, appWidgetManager, config)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: WidgetUpdateParams, config: ConfigItemEntity) {
        if (config.code == WidgetType.Calendar_Worker_42.code) {
            updateLargeWidget(context, appWidgetManager, config)
        } else {
            updateSmallWidget(context, appWidgetManager, config)
        }
    }

    /**
     * A disabled color falls back to black; otherwise the bean's own color is used.
     */
    private fun pickTextColor(color: ColorBean): Int {
        return if (color.disable) {
            Color.BLACK
        } else {
            color.color
        }
    }

    private fun updateSmallWidget(context: Context, appWidgetManager: AppWidgetManager, config: ConfigItemEntity) {
        // Inflated with no parent and never attached; it exists only to be drawn into the bitmap
        // below.
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_22, null)
        // Runs first on each fresh inflation, before the layout and color updates that follow.
        viewLogic.collectDayViews(contentView)
        var workerConfig = this.config.parseConfig(WorkerCalendarConfig::class.java)
        val size: IntArray
        val bitmap: Bitmap
        if (workerConfig == null) {
            workerConfig = WorkerCalendarConfig.createDefault()
        }
        viewLogic.updateTitleLayout(context, contentView)
        // Both the configured and the default text colors are passed, so the view logic has a
        // fallback color.
        viewLogic.updateTextColor(
            contentView,
            this.config,
            workerConfig!!.textColor,
            WorkerCalendarConfig.createDefault().textColor
        )
        widgetView = contentView
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        size = WidgetUtils.getWidgetSizeForWidget(context, config)
        // Drawn after all view updates so the bitmap captures them; size[0] and size[1] are passed
        // as width and height.
        bitmap = WidgetUtils.createViewBitmap(contentView, size[0], size[1])
        // The text clocks belong to the remote layout, not to the bitmap, so they are colored here
        // directly on the RemoteViews.
        val textColor = pickTextColor(workerConfig.textColor)
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        // Pushes the finished RemoteViews to the stored widgetId.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    private fun updateLargeWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        config: ConfigItemEntity,
    ) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null)
        viewLogic.collectDayViews(contentView)
        val workerConfig = this.config.parseConfig(
                WorkerCalendarConfig::class.java
        ) ?: WorkerCalendarConfig.createDefault()
        // The week layout takes the place of the title layout used by the small variant.
        viewLogic.updateWeekLayout(context, contentView)
        viewLogic.updateTextColor(
            contentView,
            this.config,
            workerConfig.textColor,
            WorkerCalendarConfig.createDefault().textColor
        )
        widgetView = contentView
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)
        val size = WidgetUtils.getWidgetSizeForWidget(context, config)
        val bitmap = WidgetUtils.createViewBitmap(contentView, size[0], size[1])
        // Unlike the small variant, no text clock colors are set here.
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
